/*
 * Runs the score server as a separate java process on the port in the http.proxyPort property,
 * then checks that submitted scores come back best first in the world list and that an empty field
 * is refused. The helpers open the submit form from the main menu (DOWN four times, FIRE, soft key
 * -7) and fire the form's private commands by reflection.
 */
import static org.junit.Assert.*;

import java.net.Socket;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class WorldTest
{
  static Process server;

  @BeforeClass
  public static void start() throws Exception
  {
    server = startServer();
    HeadlessMidlet.start();
  }

  static Process startServer() throws Exception
  {
    // Launches the single source file directly; if http.proxyPort is unset the argument is null,
    // and ProcessBuilder.start throws a NullPointerException.
    Process process = new ProcessBuilder("java", "stubs/ScoreServer.java", System.getProperty("http.proxyPort")).inheritIO().start();
    HeadlessMidlet.waitFor(() ->
    {
      // The server is ready once a TCP connect succeeds; any failure, including an unset port,
      // just means try again.
      try (Socket socket = new Socket("localhost", Integer.getInteger("http.proxyPort")))
      {
        return true;
      }
      catch (Exception e)
      {
        return false;
      }
    });
    return process;
  }

  @AfterClass
  public static void stop() throws Exception
  {
    server.destroy();
    server.waitFor();
  }

  static ScoreSubmitForm openForm() throws Exception
  {
    HeadlessMidlet.press(-2, -2, -2, -2, -5, -7);
    HeadlessMidlet.waitFor(() -> GMIDlet.display.getCurrent() instanceof ScoreSubmitForm);
    return (ScoreSubmitForm)GMIDlet.display.getCurrent();
  }

  static void command(ScoreSubmitForm form, String name) throws Exception
  {
    java.lang.reflect.Field field = ScoreSubmitForm.class.getDeclaredField(name);
    field.setAccessible(true);
    HeadlessMidlet.display().commandAction((Command)field.get(form), form);
  }

  /**
   * The form's first two items are the name and e-mail fields.
   */
  static void send(ScoreSubmitForm form, String name, String email) throws Exception
  {
    ((TextField)form.get(0)).setString(name);
    ((TextField)form.get(1)).setString(email);
    command(form, "okCommand");
  }

  @Test
  public void scoresSentFromTheFormShowBestFirstInTheWorldList() throws Exception
  {
    ScoreSubmitForm.score = 120;
    send(openForm(), "Ann", "ann@x.uz");
    HeadlessMidlet.waitFor(() -> GMIDlet.display.getCurrent() == GMIDlet.mainCanvas);
    ScoreSubmitForm.score = 300;
    send(openForm(), "Bob", "bob@x.uz");
    HeadlessMidlet.waitFor(() -> GMIDlet.display.getCurrent() == GMIDlet.mainCanvas);
    HeadlessMidlet.press(-2, -2, -2, -2, -5, -6);
    java.lang.reflect.Field names = HighScoreCanvas.class.getDeclaredField("names");
    names.setAccessible(true);
    // requestState above 1 marks the list as fetched; the entries read name-score with no country
    // part.
    HeadlessMidlet.waitFor(() -> GMIDlet.highScoreCanvas.requestState > 1);
    assertArrayEquals(new String[] { "Bob-300", "Ann-120" }, (String[])names.get(GMIDlet.highScoreCanvas));
    // Paints the loaded list onto a 240 x 320 offscreen image to check that drawing runs.
    GMIDlet.highScoreCanvas.paint(Image.createImage(240, 320).getGraphics());
    HeadlessMidlet.press(-7);
    HeadlessMidlet.waitFor(() -> GMIDlet.display.getCurrent() == GMIDlet.mainCanvas);
    assertEquals(0, GMIDlet.mainCanvas.menuState);
  }

  @Test
  public void anEmptyNameOrEmailIsRefusedAndOrtgaGoesBack() throws Exception
  {
    ScoreSubmitForm form = openForm();
    send(form, "", "ann@x.uz");
    send(form, "Ann", "");
    assertEquals("Please fill in name and e-mail\n", ((StringItem)form.get(3)).getText());
    // Both refused sends leave the form at five items, with the message at index 3.
    assertEquals(5, form.size());
    command(form, "cancelCommand");
    HeadlessMidlet.waitFor(() -> GMIDlet.display.getCurrent() == GMIDlet.mainCanvas);
  }
}
