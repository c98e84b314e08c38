// Stand-in for ExoPlayer 2: audio attributes (no fields are read here).
package com.google.android.exoplayer2.audio;

/**
 * Empty in this stub, unlike ExoPlayer, where it carries content type, flags and usage and is
 * built with a Builder.
 */
public final class AudioAttributes {
}
