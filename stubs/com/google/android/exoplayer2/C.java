// Stand-in for ExoPlayer 2: the one constant used here.
package com.google.android.exoplayer2;

public final class C {
  public static final int ENCODING_PCM_16BIT = 2;
}
