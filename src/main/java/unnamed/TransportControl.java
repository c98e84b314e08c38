/*
 * Wraps a native transport control. Each play, pause and stop call, whether immediate, scheduled
 * or faded, passes the handle in swigCPtr to Audio360JNI and maps the returned code to an
 * EngineError. getPlayState maps its code to a PlayState. Objects come only from the protected
 * constructor with a handle obtained elsewhere. There is no finalize, and delete on an owning
 * object throws instead of freeing.
 */
package unnamed;

import com.twobigears.audio360.Audio360JNI;
import com.twobigears.audio360.EngineError;
import com.twobigears.audio360.PlayState;

public class TransportControl {
  protected TransportControl(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(TransportControl obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        // An owning object cannot be freed from Java. Ownership is cleared before the throw and
        // the handle stays set, so a second delete zeroes it without throwing.
        throw new UnsupportedOperationException("C++ destructor does not have public access");
      }
      swigCPtr = 0;
    }
  }

  public EngineError play() {
    return EngineError.swigToEnum(Audio360JNI.TransportControl_play(swigCPtr, this));
  }

  /**
   * Scheduled variants take a time in seconds, and fade variants take a fade duration in seconds.
   */
  public EngineError playScheduled(float timeInSeconds) {
    return EngineError.swigToEnum(Audio360JNI.TransportControl_playScheduled(swigCPtr, this, timeInSeconds));
  }

  public EngineError playWithFade(float fadeTimeInSeconds) {
    return EngineError.swigToEnum(Audio360JNI.TransportControl_playWithFade(swigCPtr, this, fadeTimeInSeconds));
  }

  public EngineError pause() {
    return EngineError.swigToEnum(Audio360JNI.TransportControl_pause(swigCPtr, this));
  }

  public EngineError pauseScheduled(float timeInSeconds) {
    return EngineError.swigToEnum(Audio360JNI.TransportControl_pauseScheduled(swigCPtr, this, timeInSeconds));
  }

  public EngineError pauseWithFade(float fadeTimeInSeconds) {
    return EngineError.swigToEnum(Audio360JNI.TransportControl_pauseWithFade(swigCPtr, this, fadeTimeInSeconds));
  }

  public EngineError stop() {
    return EngineError.swigToEnum(Audio360JNI.TransportControl_stop(swigCPtr, this));
  }

  public EngineError stopScheduled(float timeInSeconds) {
    return EngineError.swigToEnum(Audio360JNI.TransportControl_stopScheduled(swigCPtr, this, timeInSeconds));
  }

  public EngineError stopWithFade(float fadeTimeInSeconds) {
    return EngineError.swigToEnum(Audio360JNI.TransportControl_stopWithFade(swigCPtr, this, fadeTimeInSeconds));
  }

  public PlayState getPlayState() {
    // The native code is turned into a PlayState, the type Audio360Sink compares against PLAYING.
    return PlayState.swigToEnum(Audio360JNI.TransportControl_getPlayState(swigCPtr, this));
  }

  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;
}
