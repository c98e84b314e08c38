/*
 * Wraps a native settings object holding one flag, useDecoderThread, which is read and written
 * through Audio360JNI using the handle in swigCPtr. The no-argument constructor creates an owning
 * object that delete or finalize frees.
 */
package unnamed;

import com.twobigears.audio360.Audio360JNI;

public class ThreadSettings {
  protected ThreadSettings(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ThreadSettings obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override protected void finalize() {
    delete();
  }

  /**
   * Ownership is cleared before the native free, so repeated calls free at most once.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        Audio360JNI.delete_ThreadSettings(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setUseDecoderThread(boolean value) {
    Audio360JNI.ThreadSettings_useDecoderThread_set(swigCPtr, this, value);
  }

  public boolean getUseDecoderThread() {
    return Audio360JNI.ThreadSettings_useDecoderThread_get(swigCPtr, this);
  }

  public ThreadSettings() {
    this(Audio360JNI.new_ThreadSettings(), true);
  }

  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;
}
