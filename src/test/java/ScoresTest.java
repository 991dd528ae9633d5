/*
 * Checks the score table on one shared MIDlet: the menu path to it and back, how saveGame() ranks
 * a score, and how a new MainCanvas reads the table back.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class ScoresTest
{
  @BeforeClass
  public static void start() throws Exception
  {
    HeadlessMidlet.start();
  }

  @Test
  public void achkolarShowsTheTopFiveAndGoesBack() throws Exception
  {
    HeadlessMidlet.press(-2, -2, -2, -5);
    assertEquals(3, GMIDlet.mainCanvas.menuState);
    HeadlessMidlet.press(-7);
    assertEquals(0, GMIDlet.mainCanvas.menuState);
  }

  @Test
  public void aScoreTakesItsPlaceInTheFiveAndIsReadBackAfterARestart()
  {
    MainCanvas canvas = GMIDlet.mainCanvas;
    assertArrayEquals(new String[] { "A", "B", "C", "D", "E" }, canvas.highScoreNames);
    assertNull(GMIDlet.playerName);
    canvas.highScores = new int[] { 50, 40, 30, 20, 10 };
    GMIDlet.playerName = "Zed";
    GMIDlet.playerEmail = "z@x.uz";
    GMIDlet.instance.scoreForm.bonusB = 7;
    ScoreSubmitForm.score = 35;
    GMIDlet.instance.scoreForm.saveGame();
    // 35 falls between 40 and 30, so it takes place 2 and 10 drops off the end.
    assertArrayEquals(new int[] { 50, 40, 35, 30, 20 }, canvas.highScores);
    assertArrayEquals(new String[] { "A", "B", "Zed", "C", "D" }, canvas.highScoreNames);
    GMIDlet.playerName = null;
    GMIDlet.instance.scoreForm.bonusB = 0;
    // Clearing the name and bonus first shows that the new canvas restores them from the saved
    // string.
    MainCanvas restarted = new MainCanvas(GMIDlet.instance);
    assertArrayEquals(canvas.highScores, restarted.highScores);
    assertArrayEquals(canvas.highScoreNames, restarted.highScoreNames);
    assertEquals("Zed", GMIDlet.playerName);
    assertEquals("z@x.uz", GMIDlet.playerEmail);
    // The unset country was saved as the text null, which is not empty, so it comes back as
    // "null".
    assertEquals("null", GMIDlet.playerCountry);
    assertEquals(7, GMIDlet.instance.scoreForm.bonusB);
  }
}
