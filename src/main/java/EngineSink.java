/*
 * Beeps once per countdown change while sound is on: note 60 while still counting, note 72 at zero
 * and below.
 */
import javax.microedition.media.Manager;

public class EngineSink
{
  public void play(int count)
  {
    if (!GMIDlet.mainCanvas.sound)
    {
      return;
    }
    try
    {
      Manager.playTone(count > 0 ? 60 : 72, 200, 80);
    }
    catch (Exception e)
    {
      System.out.println("tone " + e);
    }
  }
}
