/*
 * With no score server running, the world list falls back to the main menu and a submit leaves the
 * form showing one error line. Once the server is up, OK on the same form succeeds and returns to
 * the main canvas.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.StringItem;

import org.junit.Test;

public class WorldOfflineTest
{
  @Test
  public void withoutTheServerTheListGoesBackAndTheFormShowsItsErrorLineThenOkTriesAgain() throws Exception
  {
    HeadlessMidlet.start();
    HeadlessMidlet.press(-2, -2, -2, -2, -5, -6);
    HeadlessMidlet.waitFor(() -> GMIDlet.mainCanvas.menuState == 0 && GMIDlet.display.getCurrent() == GMIDlet.mainCanvas);
    ScoreSubmitForm form = WorldTest.openForm();
    WorldTest.send(form, "Ann", "ann@x.uz");
    HeadlessMidlet.waitFor(() -> form.size() == 1);
    assertEquals("Hozir ishlamayapti.Iltimos keyinroq urunib ko'ring.\n", ((StringItem)form.get(0)).getText());
    assertSame(form, GMIDlet.display.getCurrent());
    // The server starts only now, so the retry reuses the form that failed.
    Process server = WorldTest.startServer();
    try
    {
      WorldTest.command(form, "okCommand");
      HeadlessMidlet.waitFor(() -> GMIDlet.display.getCurrent() == GMIDlet.mainCanvas);
    }
    finally
    {
      server.destroy();
    }
  }
}
