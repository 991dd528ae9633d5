/*
 * Checks both exits on fresh starts: the main menu's last item (UP, FIRE), and the race menu's
 * last item after starting a race, which must also quit the loop.
 */
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest
{
  @Test
  public void chiqishInTheMainMenuOrTheRaceMenuEndsTheMidlet() throws Exception
  {
    HeadlessMidlet.start();
    HeadlessMidlet.press(-1, -5);
    HeadlessMidlet.waitFor(() -> MIDletBridge.getCurrentMIDlet() != GMIDlet.instance);
    HeadlessMidlet.start();
    HeadlessMidlet.press(-5, -5, -6, -1, -5);
    HeadlessMidlet.waitFor(() -> MIDletBridge.getCurrentMIDlet() != GMIDlet.instance);
    assertTrue(MainCanvas.loop.quit);
  }
}
