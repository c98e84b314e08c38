// Stand-in for ExoPlayer 2: the audio sink interface, as far as Audio360Sink implements it.
package com.google.android.exoplayer2.audio;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.PlaybackParameters;

import java.nio.ByteBuffer;

public interface AudioSink {

  /**
   * ExoPlayer's listener also has onAudioSessionId and onUnderrun; only onPositionDiscontinuity
   * exists in this stub.
   */
  interface Listener {
    void onPositionDiscontinuity();
  }

  final class ConfigurationException extends Exception {
    public ConfigurationException(String message) {
      super(message);
    }
  }

  final class InitializationException extends Exception {
    public InitializationException(String message) {
      super(message);
    }
  }

  /**
   * ExoPlayer's WriteException takes the AudioTrack write error code rather than a message, and
   * keeps it as errorCode.
   */
  final class WriteException extends Exception {
    public WriteException(String message) {
      super(message);
    }
  }

  void setListener(Listener listener);

  boolean isEncodingSupported(int encoding);

  long getCurrentPositionUs(boolean sourceEnded);

  void configure(int pcmEncoding, int channelCount, int sampleRate, int specifiedBufferSize,
      @Nullable int[] outputChannels, int trimStartFrames, int trimEndFrames)
      throws ConfigurationException;

  void play();

  void handleDiscontinuity();

  boolean handleBuffer(ByteBuffer buffer, long presentationTimeUs)
      throws InitializationException, WriteException;

  void playToEndOfStream() throws WriteException;

  boolean isEnded();

  boolean hasPendingData();

  PlaybackParameters setPlaybackParameters(PlaybackParameters playbackParameters);

  PlaybackParameters getPlaybackParameters();

  void setAudioAttributes(AudioAttributes audioAttributes);

  void setAudioSessionId(int audioSessionId);

  void enableTunnelingV21(int tunnelingAudioSessionId);

  void disableTunneling();

  void setVolume(float volume);

  void pause();

  void reset();

  void release();
}
