/*
 * Checks that AudioRenderer's play state follows play, pause and stop, that a scheduled play
 * starts only after its delay, and that a deleted renderer rejects play.
 */
package unnamed;

import static org.junit.Assert.*;

import com.twobigears.audio360.EngineError;
import com.twobigears.audio360.PlayState;
import org.junit.Test;

public class TransportControlTest {
  @Test
  public void statesFollowCallsAndSchedules() throws Exception {
    ThreadSettings t = new ThreadSettings();
    t.setUseDecoderThread(true);
    assertTrue(t.getUseDecoderThread());

    AudioRenderer r = new AudioRenderer();
    assertEquals(EngineError.OK, r.play());
    assertEquals(PlayState.PLAYING, r.getPlayState());
    r.pause();
    assertEquals(PlayState.PAUSED, r.getPlayState());
    r.stop();
    assertEquals(PlayState.STOPPED, r.getPlayState());
    // The state stays STOPPED right after scheduling; the 400 ms sleep gives the 0.3 delay time to
    // pass before PLAYING is expected.
    r.playScheduled(0.3f);
    assertEquals(PlayState.STOPPED, r.getPlayState());
    Thread.sleep(400);
    assertEquals(PlayState.PLAYING, r.getPlayState());
    r.delete();
    // After delete, play returns INVALID_HANDLE instead of OK.
    assertEquals(EngineError.INVALID_HANDLE, r.play());
  }
}
