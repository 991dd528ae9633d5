/*
 * Runs the MIDlet in MicroEmulator's headless mode and drives it like a user. start() waits for
 * the main canvas; press() sends each key as a press plus a release, then waits up to 5 s for a
 * callSerially task and 50 ms more before the next key.
 */
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

public class HeadlessMidlet
{
  public static void start() throws Exception
  {
    Headless.main(new String[] { "--appclassloader", "system", "GMIDlet" });
    waitFor(() -> GMIDlet.display != null && GMIDlet.display.getCurrent() == GMIDlet.mainCanvas);
  }

  public static DisplayAccess display()
  {
    return MIDletBridge.getMIDletAccess(GMIDlet.instance).getDisplayAccess();
  }

  public static void press(int... keys) throws Exception
  {
    for (int key : keys)
    {
      DisplayAccess access = display();
      access.keyPressed(key);
      access.keyReleased(key);
      CountDownLatch handled = new CountDownLatch(1);
      GMIDlet.display.callSerially(handled::countDown);
      handled.await(5, TimeUnit.SECONDS);
      Thread.sleep(50);
    }
  }

  public static void waitFor(Callable<Boolean> condition) throws Exception
  {
    // Polls every 100 ms for up to 1200 tries (about two minutes), then checks once more and fails
    // with an AssertionError.
    for (int i = 0; i < 1200 && !condition.call(); i++)
    {
      Thread.sleep(100);
    }
    if (!condition.call())
    {
      throw new AssertionError("timed out");
    }
  }
}
