// Stand-in for the audio engine's native SDK: a transport's play state.
package com.twobigears.audio360;

/**
 * Transport play states, coded by ordinal.
 */
public enum PlayState {
  PLAYING, PAUSED, STOPPED, INVALID;

  public int swigValue() {
    return ordinal();
  }

  public static PlayState swigToEnum(int value) {
    return values()[value];
  }
}
