/**
 * Counts down from 3, one step per 700 ms from the first tick after stop(), copying the value to
 * the race screen and beeping on each change; stop() sets count to 4 so that the opening 3 also
 * beeps.
 */
public class Engine
{
  GameLoop loop;
  private EngineSink sink;
  private long startTime;
  private int count;

  public void setSink(EngineSink sink)
  {
    this.sink = sink;
  }

  public void init()
  {
    stop();
  }

  public void tick()
  {
    if (startTime == 0)
    {
      startTime = System.currentTimeMillis();
    }
    int left = 3 - (int)((System.currentTimeMillis() - startTime) / 700);
    if (left != count)
    {
      count = left;
      sink.play(left);
    }
    loop.gameScreen.countdown = left;
  }

  public boolean isDone()
  {
    return count <= 0;
  }

  public void stop()
  {
    startTime = 0;
    count = 4;
    loop.gameScreen.countdown = 0;
  }
}
