import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest
{
  @Test
  public void chiqishEndsTheMidlet() throws Exception
  {
    HeadlessMidlet.start();
    HeadlessMidlet.press(-1, -5);
    HeadlessMidlet.waitFor(() -> MIDletBridge.getCurrentMIDlet() != GMIDlet.instance);
  }
}
