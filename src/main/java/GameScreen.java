/**
 * Holds one race and steps it per tick: keys '1', '2' and '3' set bits 1, 2 and 4 (left, throttle,
 * right), and tick() turns them into speed, sideways offset x and track position pos. A lap is 160
 * segments of 100000 units, and each of the route's 8 curve values covers 20 of them. The mode
 * must be set before prepare(), which picks the route and zeroes the race. After the third lap,
 * render() saves the score, quits the loop and shows the score table.
 */
public class GameScreen
{
  static final int LAP = 16000000;
  static final int[][] ROUTES = { { 0, 2, 0, -2, 0, 3, 0, -3 }, { 0, -2, 2, 0, -3, 0, 3, -1 }, { 1, 3, -3, 0, 2, -2, 3, -1 } };
  GameLoop loop;
  Renderer renderer;
  int[] route;
  int mode;
  int keys;
  int pos;
  int x;
  int speed;
  int lap;
  int time;
  int score;
  long points;
  int countdown;

  public void setRenderer(Renderer renderer)
  {
    this.renderer = renderer;
  }

  public void setGameMode(int mode)
  {
    this.mode = mode;
  }

  public void prepare()
  {
    route = ROUTES[mode];
    reset();
  }

  public void restartRace()
  {
    prepare();
  }

  public void reset()
  {
    pos = x = speed = lap = time = score = 0;
    points = 0;
    GMIDlet.mainCanvas.scoreText = "0";
  }

  int curve(int segment)
  {
    return route[segment / 20 % 8];
  }

  boolean onRoad()
  {
    return Math.abs(x) <= 100000;
  }

  public void tick()
  {
    if (isFinished())
    {
      return;
    }
    time += 10;
    int max = onRoad() ? 2000 : 600;
    speed += (keys & 2) != 0 ? 15 : -8;
    // Above the cap (2000 on the road, 600 off it) speed sheds 30 per tick but never drops below
    // the cap; below the cap, only negative values are clipped.
    speed = speed > max ? Math.max(max, speed - 30) : Math.max(speed, 0);
    x += curve(pos / 100000) * speed / 4 + ((keys & 4) - (keys & 1) * 4) * 375;
    x = Math.max(-250000, Math.min(x, 250000));
    pos += speed * 10;
    if (pos >= LAP)
    {
      pos -= LAP;
      lap++;
    }
    if (onRoad())
    {
      points += (long)speed * speed * 10;
      score = (int)(points / 32000000L);
      GMIDlet.mainCanvas.scoreText = String.valueOf(score);
    }
  }

  public boolean isFinished()
  {
    return lap >= 3;
  }

  public void render()
  {
    if (isFinished())
    {
      ScoreSubmitForm.score = loop.getScore();
      GMIDlet.instance.scoreForm.saveGame();
      loop.quit();
      GMIDlet.mainCanvas.menuState = 3;
    }
    GMIDlet.mainCanvas.repaint();
  }

  public void keyPressed(int key)
  {
    if (key >= '1' && key <= '3')
    {
      keys |= 1 << (key - '1');
    }
  }

  public void keyReleased(int key)
  {
    if (key >= '1' && key <= '3')
    {
      keys &= ~(1 << (key - '1'));
    }
  }

  public void keyRepeated(int key)
  {
    keyPressed(key);
  }
}
