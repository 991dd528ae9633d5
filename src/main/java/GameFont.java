/*
 * Draws text from a one-row strip image of 95 equal glyph cells for characters 32 to 126,
 * resolving the anchor itself and blitting each glyph with drawRegion.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameFont
{
  private Image glyphs;
  private int width;
  private int height;

  public static GameFont load(String path, int height) throws Exception
  {
    GameFont font = new GameFont();
    font.glyphs = Image.createImage(path);
    // The cell width is the strip width over 95, so a 570-pixel strip gives 6-pixel glyphs.
    font.width = font.glyphs.getWidth() / 95;
    font.height = height;
    return font;
  }

  public void drawString(Graphics g, String text, int x, int y, int anchor)
  {
    int w = text.length() * width;
    if ((anchor & Graphics.RIGHT) != 0)
    {
      x -= w;
    }
    else if ((anchor & Graphics.HCENTER) != 0)
    {
      x -= w / 2;
    }
    // Only BOTTOM moves y; any other vertical anchor draws with y as the top.
    if ((anchor & Graphics.BOTTOM) != 0)
    {
      y -= height;
    }
    for (int i = 0; i < text.length(); i++)
    {
      int c = text.charAt(i) - 32;
      // Index 0 (the space) and codes outside the strip draw nothing but still take up one cell.
      if (c > 0 && c < 95)
      {
        g.drawRegion(glyphs, c * width, 0, width, height, 0, x + i * width, y, 20);
      }
    }
  }
}
