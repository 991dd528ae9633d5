/*
 * Fetches the global high-score list over HTTP and draws it on a full-screen canvas. The
 * constructor starts a background thread that polls requestState every 60 ms. When requestState is
 * 1, the thread makes one request, collects the body into response, splits it into entries and
 * asks for a repaint. After each pass a positive requestState is incremented, so each setting to 1
 * triggers one request. Key -7 closes the connection and returns to the main canvas.
 */
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class HighScoreCanvas
  extends Canvas
  implements Runnable
{
  private HttpConnection httpConn;
  private String response;
  private Thread httpPost;
  private int scoresCount;
  private String[] names;
  private int gap = 25;
   /**
    * 0 means idle and 1 requests a fetch on the next pass; afterwards the value keeps counting up.
    */
   int requestState = 0;
  
  HighScoreCanvas()
  {
    setFullScreenMode(true);
    httpPost = new Thread(this);
    httpPost.start();
  }
  
  private void extractNamesAndScores()
  {
    try
    {
      // The declared count is the text from just after the first '{' to the end, so the body
      // "A-10~~B-5~~{2" gives 2 and two '~~' separators.
      int count = Integer.parseInt(response.substring(response.indexOf('{') + 1, response.length()));
      int entries = 0;
      for (int p = response.indexOf("~~"); p != -1; p = response.indexOf("~~", p + 2)) {
        entries++;
      }
      // The count is clamped to between 0 and the number of '~~' separators found.
      if (count < 0) {
        count = 0;
      }
      if (count > entries) {
        count = entries;
      }
      scoresCount = 0;
      names = new String[count];
      int i = 0;
      // Each piece before a '~~' is stored and cut off. Index i stops at count-1, so any extra
      // pieces land in the last slot. The example body yields {"A-10","B-5"} and leaves "{2".
      while (response.indexOf("~~") != -1)
      {
        names[i] = response.substring(0, response.indexOf("~~"));
        response = response.substring(response.indexOf("~~") + 2);
        if (i < count - 1) {
          i++;
        }
      }
      scoresCount = count;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // The repaint also happens after a parse failure, in which case it shows whatever scoresCount
    // already held.
    repaint();
  }
  
  public final void run()
  {
    while (true)
    {
      if (requestState == 1) {
        InputStream istrm = null;
        try
        {
          response = "";
          // Name and email are percent-encoded; a null value is sent as the text null.
          String url = "http://www.scores.example/backend/globalhighscore1.asp?game=EnduroChamp&series=N240_320&name=" + 
            GMIDlet.urlEncode(GMIDlet.playerName) + "&email=" + GMIDlet.urlEncode(GMIDlet.playerEmail);
          System.out.println(url);
          httpConn = (HttpConnection)Connector.open(url);
          istrm = httpConn.openInputStream();
          httpConn.getType();
          httpConn.getLength();
          httpConn.getResponseCode();
          // Each byte read is cast to one char and appended to response.
          for (int ch = 0; (ch = istrm.read()) != -1;) {
            response = response + (char)ch;
          }
          extractNamesAndScores();
        }
        catch (Exception e)
        {
          // Any failure sends the user back to the main canvas with menu state 0.
          GMIDlet.mainCanvas.menuState = 0;
          GMIDlet.display.setCurrent(GMIDlet.mainCanvas);
          e.printStackTrace();
        }
        finally
        {
          if (istrm != null) {
            try
            {
              istrm.close();
            }
            catch (Exception e) {}
          }
          if (httpConn != null) {
            try
            {
              httpConn.close();
            }
            catch (Exception e) {}
          }
        }
      }
      // Because the value moves past 1, no further request is made until requestState is set back
      // to 1.
      if (requestState > 0) {
        requestState += 1;
      }
      try
      {
        Thread.sleep(60L);
      }
      catch (InterruptedException e)
      {
        e.printStackTrace();
      }
    }
  }
  
  public final void paint(Graphics g)
  {
    g.setClip(0, 0, getWidth(), getHeight());
    if (GMIDlet.mainCanvas.menuImage == null) {
      try
      {
        GMIDlet.mainCanvas.menuImage = Image.createImage("/menu.png");
      }
      catch (Exception e) {}
    }
    // Anchor 20 is TOP|LEFT, so the background image starts at the top-left corner.
    g.drawImage(GMIDlet.mainCanvas.menuImage, 0, 0, 20);
    GMIDlet.font.drawString(g, "Ism", 51, 85, 20);
    GMIDlet.font.drawString(g, "Achko", 160, 85, 20);
    // At most six rows are drawn, 25 pixels apart starting at y 110. Each entry is split at '-'
    // into a name at x 34 and a score at x 163, and a name containing ',' is cut at the comma
    // instead.
    for (int i = 0; i < scoresCount; i++) {
      if (i < 6)
      {
        if (names[0].indexOf(",") == -1)
        {
          if (names[i].indexOf(",") == -1) {
            GMIDlet.font.drawString(g, names[i].substring(0, names[i].indexOf("-")), 34, 110 + i * gap, 20);
          } else {
            GMIDlet.font.drawString(g, names[i].substring(0, names[i].indexOf(",")), 34, 110 + i * gap, 20);
          }
          GMIDlet.font.drawString(g, names[i].substring(names[i].indexOf("-") + 1), 163, 110 + i * gap, 20);
        }
        else
        {
          if (names[i].indexOf(",") != -1) {
            GMIDlet.font.drawString(g, names[i].substring(0, names[i].indexOf(",")), 34, 110 + i * gap, 20);
          } else {
            GMIDlet.font.drawString(g, names[i].substring(0, names[i].indexOf("-")), 34, 110 + i * gap, 20);
          }
          GMIDlet.font.drawString(g, names[i].substring(names[i].indexOf("-") + 1), 163, 110 + i * gap, 20);
        }
      }
    }
    // Anchor 40 is BOTTOM|RIGHT, which places the back caption against the lower-right corner.
    GMIDlet.font.drawString(g, UiStrings.backText, getWidth() - 21, getHeight() - 13, 40);
  }
  
  public final void keyPressed(int keycode)
  {
    // Closing can cut short a request in progress; a failure, including no connection having been
    // opened yet, is ignored.
    if (keycode == -7) {
      try
      {
        httpConn.close();
      }
      catch (Exception e) {}
      System.gc();
      GMIDlet.mainCanvas.menuState = 0;
      GMIDlet.display.setCurrent(GMIDlet.mainCanvas);
    }
  }
}
