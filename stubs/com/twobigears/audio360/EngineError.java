// Stand-in for the audio engine's native SDK: the error codes its calls answer.
package com.twobigears.audio360;

/**
 * Engine call results, coded by ordinal.
 */
public enum EngineError {
  OK, QUEUE_FULL, INVALID_HANDLE;

  public int swigValue() {
    return ordinal();
  }

  public static EngineError swigToEnum(int value) {
    return values()[value];
  }
}
