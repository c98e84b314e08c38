/*
 * Asks the native library how many channels a ChannelMap holds, passing the map's native value.
 */
package unnamed;

import com.twobigears.audio360.Audio360JNI;
import com.twobigears.audio360.ChannelMap;

public class ChannelMaps {
  public static int getNumChannelsForMap(ChannelMap map) {
    return Audio360JNI.ChannelMaps_getNumChannelsForMap(map.swigValue());
  }
}
