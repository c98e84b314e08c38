/*
 * Checks that Audio360Sink writes 16-bit PCM into an AudioRenderer's queue, refuses data that
 * would overflow it, tracks the playback position across timestamp jumps and rejects formats that
 * do not fit its channel map.
 */
package unnamed;

import static org.junit.Assert.*;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.audio.AudioSink.ConfigurationException;
import com.twobigears.audio360.ChannelMap;
import java.nio.ByteBuffer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Audio360SinkTest {
  private static final int PCM = C.ENCODING_PCM_16BIT;

  @Test
  public void feedsRendererAndTracksPosition() throws Exception {
    AudioRenderer r = new AudioRenderer();
    Audio360Sink s = new Audio360Sink(r, ChannelMap.STEREO);
    s.configure(PCM, 2, 48000, 0, null, 0, 0);
    int q = r.getQueueSize(ChannelMap.STEREO);
    assertTrue(s.handleBuffer(ByteBuffer.allocate(q), 0)); // q bytes: half the queue
    assertFalse(s.handleBuffer(ByteBuffer.allocate(q + 4), 100_000)); // one frame too many
    // Only the first buffer was accepted, leaving q / 2 samples free: q bytes are q / 2 16-bit
    // samples.
    assertEquals(q / 2, r.getFreeSpaceInQueue(ChannelMap.STEREO));
    // reset drops pending input, so no data is left to hand on.
    s.reset();
    assertFalse(s.hasPendingData());

    int[] jumps = {0};
    s.setListener(() -> jumps[0]++);
    assertTrue(s.handleBuffer(ByteBuffer.allocate(4800), 1_000_000)); // 25 ms
    assertTrue(s.handleBuffer(ByteBuffer.allocate(4800), 1_400_000)); // 1_025_000 expected
    // The second start time, 1_400_000, is 375_000 after the 1_025_000 expected from the first
    // buffer, so the listener hears one jump.
    assertEquals(1, jumps[0]);
    // Nothing has played yet, so the position is the first start time shifted by the 375_000 jump:
    // 1_000_000 + 375_000.
    assertEquals(1_375_000, s.getCurrentPositionUs(false));
    s.playToEndOfStream();
    // The queued data has not played yet, so the sink has not ended.
    assertFalse(s.isEnded());
    s.play();
    Thread.sleep(100);
    // After both 25 ms buffers play, the position reaches 1_375_000 + 50_000, within 5 ms.
    assertEquals(1_425_000, s.getCurrentPositionUs(false), 5_000);
    assertTrue(s.isEnded());
  }

  @Test
  public void configureRejectsEachMismatch() {
    // The test expects 10 channels for TBE_8_2, so each call below breaks exactly one rule.
    Audio360Sink s = new Audio360Sink(new AudioRenderer(), ChannelMap.TBE_8_2);
    rejects("bit depth", () -> s.configure(3, 10, 48000, 0, null, 0, 0));
    rejects("sample rate", () -> s.configure(PCM, 10, 44100, 0, null, 0, 0));
    rejects("expected 10", () -> s.configure(PCM, 2, 48000, 0, null, 0, 0));
  }

  private static void rejects(String why, org.junit.function.ThrowingRunnable call) {
    assertTrue(assertThrows(ConfigurationException.class, call).getMessage().contains(why));
  }
}
