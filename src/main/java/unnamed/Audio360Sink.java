/*
 * Adapts ExoPlayer's AudioSink to an AudioRenderer. configure accepts only 16-bit PCM at 48 kHz
 * whose channel count matches the current ChannelMap, and handleBuffer then copies whole buffers
 * into the renderer's queue for that map. The first buffer's timestamp becomes positionBaseUs.
 * Later timestamps are checked against the time implied by bytesWritten, and a jump rebases the
 * position and notifies the listener. getCurrentPositionUs adds to that base either the renderer's
 * dequeued position or, once playing, the clock corrected by an averaged latency offset. reset,
 * which configure and release call, flushes the queue and returns to the idle state.
 */
package unnamed;

import android.util.Log;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.audio.AudioSink;
import com.twobigears.audio360.ChannelMap;
import com.twobigears.audio360.PlayState;

import java.nio.ByteBuffer;

public class Audio360Sink implements AudioSink {

  private static final String TAG = "Audio360Sink";
  /**
   * The only sample rate configure accepts; samplesToUs also converts with this rate.
   */
  private static final int SAMPLE_RATE = 48000;
  private static final int BITS_PER_SAMPLE = 16;
  private static final int BYTES_PER_SAMPLE = BITS_PER_SAMPLE / 8;
  private AudioRenderer renderer;
  private ChannelMap channelMap;

  /**
   * Latency is sampled at most once per RESYNC_INTERVAL_US (30 ms), and the last
   * LATENCY_HISTORY_SIZE samples are averaged.
   */
  private static final int LATENCY_HISTORY_SIZE = 10;
  private static final int RESYNC_INTERVAL_US = 30000;
  /**
   * Ring buffer of dequeued position minus clock, both in microseconds; historyIndex is the next
   * slot and historyCount is how many slots hold data.
   */
  private final long[] latencyHistory;
  private int historyIndex, historyCount;
  private long lastUpdateUs;
  private long latencyOffsetUs;
  @Nullable
  private Listener listener;
  /**
   * Subtracted from the reported position while the source has not ended.
   */
  private long delayUs;

  public Audio360Sink(AudioRenderer renderer, ChannelMap map) {
    this(renderer, map, 0);
  }

  public Audio360Sink(AudioRenderer renderer, ChannelMap map, double delayMs) {
    this.renderer = renderer;
    this.channelMap = map;
    positionBaseUs = 0;
    state = STATE_IDLE;
    latencyHistory = new long[LATENCY_HISTORY_SIZE];
    // The delay is truncated to whole microseconds, so 12.3456 ms gives 12345 µs.
    delayUs = msToUs(delayMs);
  }

  /**
   * IDLE means no buffer since reset, SYNCED means positionBaseUs is set, and STOPPED means the
   * next buffer must rebase positionBaseUs.
   */
  private static final int STATE_IDLE = 0;
  /**
   * A timestamp more than 200 ms from the expected one is treated as a discontinuity.
   */
  private static final long POSITION_RESYNC_THRESHOLD_US = 200000;
  private static final int STATE_SYNCED = 1;
  private static final int STATE_STOPPED = 2;

  private long positionBaseUs;
  private int state;
  /**
   * Bytes accepted since reset; dividing by channelCount * 2 gives frames written.
   */
  private long bytesWritten;
  private int channelCount;

  @Override
  public void configure(int pcmEncoding, int channelCount, int sampleRate, int specifiedBufferSize, @Nullable int[] outputChannels,
      int trimStartFrames, int trimEndFrames) throws ConfigurationException {
    // A rejected configuration leaves the previous one and the queue untouched, because reset runs
    // only after every check passes.
    if (pcmEncoding != C.ENCODING_PCM_16BIT) {
      throw new ConfigurationException("Incompatible bit depth");
    }
    if (sampleRate != SAMPLE_RATE) {
      throw new ConfigurationException("Incompatible sample rate");
    } else {
      int expectedNumChannels = ChannelMaps.getNumChannelsForMap(this.channelMap);
      if (expectedNumChannels != channelCount) {
        throw new ConfigurationException("Incorrect number of channels for defined ChannelMap. The stream has " + channelCount + " channels, expected " + expectedNumChannels + " channels.");
      }
      this.channelCount = channelCount;
    }
    // Reconfiguring drops all queued audio and returns to idle, so the next buffer sets a fresh
    // base.
    reset();
  }

  @Override
  public void setAudioAttributes(AudioAttributes audioAttributes) {
  }

  @Override
  public void setAudioSessionId(int audioSession) {

  }

  @Override
  public void enableTunnelingV21(int av) {
  }

  @Override
  public void disableTunneling() {
    // Do nothing.
  }

  @Override
  public void play() {
    renderer.play();
  }

  @Override
  public void handleDiscontinuity() {
    // Only a synced sink is marked, since in the idle state the next buffer sets the base anyway.
    // Once STOPPED, the next buffer is rebased whatever its timestamp.
    if (state == STATE_SYNCED) {
      // After discontinuity, we'll need to recalculate the position.
      state = STATE_STOPPED;
    }
  }

  @Override
  public boolean handleBuffer(ByteBuffer buffer, long presentationTimeUs) throws InitializationException, WriteException {
    if (!buffer.hasRemaining()) {
      return true;
    }

    if (state == STATE_IDLE) {
      // A negative first timestamp is clamped to 0.
      positionBaseUs = Math.max(0L, presentationTimeUs);
      state = STATE_SYNCED;
    } else {
      // We're synced and playing back. Check if we've drifted too far from the expected presentation time, and if so fix it.
      long expectedPresentationTimeUs = positionBaseUs + samplesToUs(getFrameCount());
      // Example: with 2 channels, 384000 bytes written give 96000 frames, which is 2000000 µs.
      // With base 0, a buffer stamped 2300000 is 300000 µs off and exceeds the threshold.
      if (state == STATE_SYNCED && Math.abs(expectedPresentationTimeUs - presentationTimeUs) > POSITION_RESYNC_THRESHOLD_US) {
        Log.e(TAG, "Discontinuity detected [expected " + expectedPresentationTimeUs + ", got " + presentationTimeUs + "]");
        state = STATE_STOPPED;
      }
      if (state == STATE_STOPPED) {
        // Shifts the base by the gap so that expected and actual timestamps agree; in the example
        // above positionBaseUs grows by 300000.
        positionBaseUs += presentationTimeUs - expectedPresentationTimeUs;
        state = STATE_SYNCED;
        if (listener != null) {
          listener.onPositionDiscontinuity();
        }
      }
    }

    // Write the data if the queue has room for it.
    int remainingSamples = buffer.remaining() / BYTES_PER_SAMPLE;
    // remainingSamples counts 16-bit samples across all channels, not frames. The buffer is
    // enqueued only if all of it fits; otherwise returning false leaves it unconsumed for
    // ExoPlayer to offer again.
    int freeSpaceInQueue = renderer.getFreeSpaceInQueue(channelMap);
    if (freeSpaceInQueue >= remainingSamples) {
      // bytesWritten grows only for accepted buffers, which keeps the expected-timestamp check in
      // step with the queue.
      bytesWritten += buffer.remaining();
      renderer.enqueueDataInt16(buffer, remainingSamples, channelMap);
      return true;
    } else {
      return false;
    }
  }

  @Override
  public long getCurrentPositionUs(boolean sourceEnded) {
    if (!isStarted()) {
      // Before the first buffer there is no base; Long.MIN_VALUE is ExoPlayer's value for an unset
      // position.
      return Long.MIN_VALUE;
    }

    // Latency is sampled only while playing, because the dequeued position stands still otherwise.
    if (renderer.getPlayState() == PlayState.PLAYING)
      updateLatency();

    // Compute the presentation position
    long timeNs = System.nanoTime();
    long approximatePresentationTimeUs = timeNs / 1000;

    // With no measurement the dequeued position is used directly. Otherwise the clock plus the
    // averaged offset (dequeued minus clock) extrapolates that position to the current time.
    if (historyCount == 0) { // no latency measurement has yet been made
      approximatePresentationTimeUs = getDequeuedPositionUs();
    } else {
      approximatePresentationTimeUs += latencyOffsetUs;
    }

    if (!sourceEnded)
      approximatePresentationTimeUs -= delayUs;
    // determine the current offset from the reference presentation position
    return positionBaseUs + approximatePresentationTimeUs;
  }

  @Override
  public void playToEndOfStream() throws WriteException {
    renderer.setEndOfStream(true);
  }

  @Override
  public boolean isEnded() {
    // Ended once end of stream was signalled and the queue for the current map has drained.
    return renderer.getEndOfStreamStatus() && !hasPendingData();
  }

  @Override
  public boolean hasPendingData() {
    // The queue is empty exactly when its free space equals its size.
    return renderer.getFreeSpaceInQueue(channelMap) != renderer.getQueueSize(channelMap);
  }

  @Override
  public PlaybackParameters setPlaybackParameters(PlaybackParameters playbackParameters) {
    // Requested parameters are not applied; default parameters are always reported.
    return PlaybackParameters.DEFAULT;
  }

  @Override
  public PlaybackParameters getPlaybackParameters() {
    return PlaybackParameters.DEFAULT;
  }

  @Override
  public void pause() {
    renderer.pause();
    // While paused, the dequeued position stops but the clock keeps running, so old offsets would
    // go stale. Clearing them makes getCurrentPositionUs fall back to the dequeued position.
    resetLatency();
  }

  @Override
  public void reset() {
    renderer.flushQueue();
    positionBaseUs = 0;
    state = STATE_IDLE;
    bytesWritten = 0;
    resetLatency();
  }

  @Override
  public void release() {
    reset();
  }

  @Override
  public void setListener(Listener listener) {
    this.listener = listener;
  }

  @Override
  public void setVolume(float newVolume) {
    renderer.setVolume(newVolume, 0);
  }

  private long samplesToUs(long samplesPerChannel) {
    // Takes frames per channel at 48 kHz: 48000 gives 1000000 µs, and 4800 gives 100000 µs.
    return samplesPerChannel * 1000000 / SAMPLE_RATE;
  }

  private long getFrameCount() {
    return bytesWritten / (channelCount * BYTES_PER_SAMPLE);
  }

  private boolean isStarted() {
    return state != STATE_IDLE;
  }

  public void setChannelMap(ChannelMap newMap) {
    this.channelMap = newMap;
  }

  public ChannelMap getChannelMap() {
    return channelMap;
  }

  public int getNumDecoderChannels() {
    return channelCount;
  }

  private long getDequeuedPositionUs() {
    return samplesToUs(renderer.getNumSamplesDequeuedPerChannel().longValue());
  }

  @Override
  public boolean isEncodingSupported(int encoding) {
    return encoding == C.ENCODING_PCM_16BIT;
  }

  private void updateLatency() {
    long dequeuedPositionUs = getDequeuedPositionUs();
    // Skips until the renderer reports dequeued audio.
    if (dequeuedPositionUs == 0) {
      return; // lack of data
    }

    long currentTimeUs = System.nanoTime() / 1000;
    if ((currentTimeUs - lastUpdateUs) >= RESYNC_INTERVAL_US) {
      // record the current latency
      latencyHistory[this.historyIndex] = dequeuedPositionUs - currentTimeUs;
      // Index and count go back to 0 together in resetLatency, so while the history fills, slots 0
      // to historyCount - 1 are the filled ones.
      this.historyIndex = (historyIndex + 1) % LATENCY_HISTORY_SIZE;
      if (historyCount < LATENCY_HISTORY_SIZE)
        historyCount++;
      lastUpdateUs = currentTimeUs;

      latencyOffsetUs = 0;
      // Use an average over the recorded history
      for (int i = 0; i < historyCount; i++) {
        // Each entry is divided before summing, so truncation can shift the mean: entries -10, -20
        // and -30 give -3 - 6 - 10 = -19 rather than -20.
        latencyOffsetUs += latencyHistory[i] / historyCount;
      }
    }
  }

  private void resetLatency() {
    this.latencyOffsetUs = 0;
    this.historyCount = 0;
    this.historyIndex = 0;
    this.lastUpdateUs = 0;
  }

  private long msToUs(double millis) {
    return (long) (millis * 1000);
  }
}
