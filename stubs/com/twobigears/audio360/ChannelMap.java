// Stand-in for the audio engine's native SDK: channel layouts (counts are in Audio360JNI).
package com.twobigears.audio360;

/**
 * Channel layouts, coded by ordinal.
 */
public enum ChannelMap {
  STEREO, TBE_8_2, AMBIX_4;

  public int swigValue() {
    return ordinal();
  }

  public static ChannelMap swigToEnum(int value) {
    return values()[value];
  }
}
