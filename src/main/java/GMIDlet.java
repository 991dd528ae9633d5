/*
 * Serves as the application entry point and as a hub of static references that the other screens
 * use. The constructor builds the score form, the high-score canvas, the main canvas and the
 * bitmap font, and startApp shows the main canvas. Player name, email and country are static so
 * the score form can set them and both network requests can read them, through urlEncode.
 */
import java.io.UnsupportedEncodingException;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GMIDlet
  extends MIDlet
{
  static GMIDlet instance;
  public static Display display;
  public static MainCanvas mainCanvas;
  int screenWidth = 240;
  int screenHeight = 320;
  public static GameFont font;
  
  public GMIDlet()
  {
    instance = this;
    // The score form copies playerName and playerEmail into its fields only when they are
    // non-null, which they are not on this first construction.
    scoreForm = new ScoreSubmitForm();
    // Constructing the high-score canvas starts its polling thread immediately.
    highScoreCanvas = new HighScoreCanvas();
    display = Display.getDisplay(this);
    mainCanvas = new MainCanvas(this);
    try
    {
       // If loading throws, font stays null and only a message is printed.
       font = GameFont.load("/17y_Fugu.fnt", 17);
    }
    catch (Exception e)
    {
      System.out.println("create is error");
    }
  }
  
  public void startApp()
  {
    display.setCurrent(mainCanvas);
  }
  
  public void pauseApp()
  {
  }
  
  public void destroyApp(boolean unconditional)
  {
    MainCanvas.shutdown();
  }
  
  ScoreSubmitForm scoreForm;
  public static HighScoreCanvas highScoreCanvas;
  public static String playerName;
  public static String playerEmail;
   public static String playerCountry;

  /** Percent-encodes a value for use in a URL query string. */
  static String urlEncode(String value)
  {
    // A null value becomes the literal text null in the query rather than an empty parameter.
    if (value == null) {
      return "null";
    }
    byte[] bytes;
    try
    {
      // UTF-8 bytes are encoded, so é (bytes 0xC3 0xA9) becomes %C3%A9; the platform default
      // charset is used only if UTF-8 is unsupported.
      bytes = value.getBytes("UTF-8");
    }
    catch (UnsupportedEncodingException e)
    {
      bytes = value.getBytes();
    }
    String hex = "0123456789ABCDEF";
    StringBuffer out = new StringBuffer();
    for (int n = 0; n < bytes.length; n++)
    {
      int ch = bytes[n] & 0xFF;
      // Only ASCII letters, digits, dot, hyphen and underscore pass through unchanged; a space
      // becomes %20 and '@' becomes %40.
      if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') || (ch >= '0' && ch <= '9') || ch == '.' || ch == '-' || ch == '_') {
        out.append((char)ch);
      } else {
        // The high nibble then the low nibble index the hex table, so byte 0x2F produces %2F.
        out.append('%').append(hex.charAt(ch >> 4)).append(hex.charAt(ch & 15));
      }
    }
    return out.toString();
  }
}
