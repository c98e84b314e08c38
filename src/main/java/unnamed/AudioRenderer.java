/*
 * Wraps a native audio renderer held by address: each queue and volume call goes to Audio360JNI
 * with that address, and returned codes become EngineError values. Callers fill the queue with
 * enqueueDataInt16, watch the free space and the dequeued sample count to pace their writes, and
 * call setEndOfStream to let the queue drain. delete frees the native object once, and finalize
 * calls it too, so a wrapper that was never deleted is freed when it is collected.
 */
package unnamed;

import com.twobigears.audio360.Audio360JNI;
import com.twobigears.audio360.ChannelMap;
import com.twobigears.audio360.EngineError;

import java.nio.ByteBuffer;

/**
 * Plays interleaved PCM from a queue. Its transport (play, pause, stop) is the inherited one.
 */
public class AudioRenderer extends TransportControl {
  /**
   * Wraps a native renderer by address. The transport part is the same native object, so the
   * base wrapper gets the same address.
   */
  protected AudioRenderer(long cPtr, boolean cMemoryOwn) {
    super(cPtr, cMemoryOwn);
    // This class keeps its own copy of the address, and each delete() zeroes its own copy.
    swigCPtr = cPtr;
  }

  protected static long getCPtr(AudioRenderer obj) {
    // Null maps to address 0.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override protected void finalize() {
    delete();
  }

  /**
   * Frees an owned renderer once. Ownership is cleared first, so the base delete() then only
   * zeroes its address.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        Audio360JNI.delete_AudioRenderer(swigCPtr);
      }
      swigCPtr = 0;
    }
    // The base delete always runs, even when this wrapper's address was already zero.
    super.delete();
  }

  public AudioRenderer() {
    // Created as the owner, so delete() frees the native renderer.
    this(Audio360JNI.new_AudioRenderer(), true);
  }

  /**
   * Sizes are in samples, counting every channel of the map.
   */
  public int getFreeSpaceInQueue(ChannelMap map) {
    return Audio360JNI.AudioRenderer_getFreeSpaceInQueue(swigCPtr, this, map.swigValue());
  }

  public int getQueueSize(ChannelMap map) {
    return Audio360JNI.AudioRenderer_getQueueSize(swigCPtr, this, map.swigValue());
  }

  public EngineError enqueueDataInt16(ByteBuffer data, int numSamples, ChannelMap map) {
    return EngineError.swigToEnum(Audio360JNI.AudioRenderer_enqueueDataInt16(swigCPtr, this, data, numSamples, map.swigValue()));
  }

  public EngineError flushQueue() {
    return EngineError.swigToEnum(Audio360JNI.AudioRenderer_flushQueue(swigCPtr, this));
  }

  public EngineError setEndOfStream(boolean endOfStream) {
    return EngineError.swigToEnum(Audio360JNI.AudioRenderer_setEndOfStream(swigCPtr, this, endOfStream));
  }

  public boolean getEndOfStreamStatus() {
    return Audio360JNI.AudioRenderer_getEndOfStreamStatus(swigCPtr, this);
  }

  public EngineError setVolume(float volume, float fade) {
    return EngineError.swigToEnum(Audio360JNI.AudioRenderer_setVolume(swigCPtr, this, volume, fade));
  }

  /**
   * An unsigned 64-bit count, hence BigInteger.
   */
  public java.math.BigInteger getNumSamplesDequeuedPerChannel() {
    return Audio360JNI.AudioRenderer_getNumSamplesDequeuedPerChannel(swigCPtr, this);
  }

  /**
   * transient: a native address has no meaning outside this process, so it is never serialised.
   */
  private transient long swigCPtr;
}
