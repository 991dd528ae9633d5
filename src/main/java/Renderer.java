/*
 * Paints the race as a pseudo-3D road: sky above a horizon at a third of the height, then road
 * strips from the nearest outward, each narrower and higher, then the bike and the time, score,
 * lap and countdown text.
 */
import javax.microedition.lcdui.Graphics;

public class Renderer
{
  public void draw(Graphics g, GameScreen s, int w, int h)
  {
    int horizon = h / 3;
    g.setColor(0x80C0FF);
    g.fillRect(0, 0, w, horizon);
    g.setColor(0x289028);
    g.fillRect(0, horizon, w, h - horizon);
    int segment = s.pos / 100000;
    int frac = s.pos % 100000 / 100;
    int dx = 0;
    int cx = 0;
    int bottom = h;
    for (int i = 1; i < 40 && bottom > horizon; i++)
    {
      // Depth grows 1000 per segment and frac scrolls it. For example, with h 320 (horizon 106), i
      // 1 and frac 0: depth 5000, top 106 + 214 * 4000 / 5000 = 277, half 128.
      int depth = i * 1000 - frac + 4000;
      int top = horizon + (h - horizon) * 4000 / depth;
      int half = 160 * 4000 / depth;
      // Curves accumulate twice (dx, then cx), so bends grow with distance; at the road edge, x =
      // 100000 shifts the centre by exactly half.
      int center = w / 2 - cx / 8 - s.x / 1000 * half / 100;
      dx += s.curve(segment + i);
      cx += dx;
      int stripe = (segment + i) & 1;
      g.setColor(stripe == 0 ? 0x30A030 : 0x289028);
      g.fillRect(0, top, w, bottom - top);
      g.setColor(stripe == 0 ? 0xFFFFFF : 0xD02020);
      g.fillRect(center - half * 9 / 8, top, half * 9 / 4, bottom - top);
      g.setColor(stripe == 0 ? 0x707070 : 0x666666);
      g.fillRect(center - half, top, half * 2, bottom - top);
      bottom = top;
    }
    g.setColor(0x202020);
    g.fillRect(w / 2 - 5, h - 50, 10, 40);
    g.setColor(0xD02020);
    g.fillRect(w / 2 - 12, h - 40, 24, 14);
    g.setColor(0xFFD000);
    g.fillArc(w / 2 - 7, h - 58, 14, 14, 0, 360);
    GMIDlet.font.drawString(g, UiStrings.raceTimeLabel + s.time / 1000 + "." + s.time / 100 % 10, 2, 2, 20);
    GMIDlet.font.drawString(g, UiStrings.scoreLabel + GMIDlet.mainCanvas.scoreText, 2, 20, 20);
    GMIDlet.font.drawString(g, Math.min(s.lap + 1, 3) + "/3", w - 2, 2, 24);
    if (s.countdown > 0)
    {
      GMIDlet.font.drawString(g, String.valueOf(s.countdown), w / 2, h / 2, 17);
    }
    GMIDlet.font.drawString(g, UiStrings.menuText, 2, h, 36);
  }
}
