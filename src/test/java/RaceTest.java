/*
 * Covers the race through the UI of one shared MIDlet and also on bare GameScreen objects from
 * screen(). Those have no loop, so they are stepped only with tick(), and they still need the
 * started MIDlet because reset() and tick() write GMIDlet.mainCanvas.scoreText.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class RaceTest
{
  @BeforeClass
  public static void start() throws Exception
  {
    HeadlessMidlet.start();
  }

  private static GameScreen screen(int mode)
  {
    GameScreen screen = new GameScreen();
    screen.setGameMode(mode);
    screen.prepare();
    return screen;
  }

  @Test
  public void aRaceOfThreeLapsEndsWithItsScoreInTheTopFive() throws Exception
  {
    // FIRE opens route choice, then DOWN and FIRE start the second route, mode 1.
    HeadlessMidlet.press(-5, -2, -5);
    assertEquals(6, GMIDlet.mainCanvas.menuState);
    assertEquals(1, GMIDlet.mainCanvas.gameMode);
    HeadlessMidlet.display().keyPressed('2');
    HeadlessMidlet.waitFor(() -> GMIDlet.mainCanvas.menuState == 3);
    HeadlessMidlet.display().keyReleased('2');
    assertTrue(ScoreSubmitForm.score > 0);
    assertEquals(ScoreSubmitForm.score, GMIDlet.mainCanvas.highScores[0]);
    // The whole saved string is checked; its first entry is the new score under the name null.
    assertEquals("null@" + ScoreSubmitForm.score + "/B*0~C^0(D)0!E#0%null&null$null+0?0-", ScoreSubmitForm.gameData);
    HeadlessMidlet.press(-7);
    assertEquals(0, GMIDlet.mainCanvas.menuState);
  }

  @Test
  public void softKeysPauseTheRaceAndOpenItsMenu() throws Exception
  {
    HeadlessMidlet.press(-5, -5);
    GameScreen race = MainCanvas.loop.gameScreen;
    HeadlessMidlet.waitFor(() -> race.time > 0);
    HeadlessMidlet.press(-7);
    int time = race.time;
    Thread.sleep(300);
    assertEquals(time, race.time);
    HeadlessMidlet.press(-7);
    HeadlessMidlet.waitFor(() -> race.time > 500);
    HeadlessMidlet.press(-6);
    assertEquals(7, GMIDlet.mainCanvas.menuState);
    assertTrue(GMIDlet.mainCanvas.paused);
    HeadlessMidlet.press(-5);
    assertFalse(GMIDlet.mainCanvas.paused);
    int before = race.time;
    // Race-menu item 1 restarts the race, so time falls back.
    HeadlessMidlet.press(-6, -2, -5);
    HeadlessMidlet.waitFor(() -> race.time < before);
    HeadlessMidlet.press(-6, -2, -2, -5);
    assertEquals(0, GMIDlet.mainCanvas.menuState);
    assertTrue(MainCanvas.loop.quit);
  }

  @Test
  public void lapsCountTheDistanceAndTheThirdFinishes()
  {
    GameScreen race = screen(0);
    race.keyPressed('2');
    int distance = 0;
    while (!race.isFinished())
    {
      // Holding x at 0 keeps the bike on the road under the 2000 cap, and distance mirrors pos, so
      // lap equals distance / LAP.
      race.x = 0;
      race.tick();
      distance += race.speed * 10;
      assertEquals(distance / GameScreen.LAP, race.lap);
    }
    assertEquals(3, race.lap);
    int time = race.time;
    race.tick();
    assertEquals(time, race.time);
  }

  @Test
  public void offTheRoadTheBikeSlowsAndScoresNothing()
  {
    GameScreen race = screen(0);
    race.keyPressed('2');
    for (int i = 0; i < 300; i++)
    {
      race.x = 0;
      race.tick();
    }
    // Adding 15 per tick reaches 2010 at tick 134, which is cut to max(2000, 1980) = 2000.
    assertEquals(2000, race.speed);
    int score = race.score;
    assertTrue(score > 0);
    assertEquals(String.valueOf(score), GMIDlet.mainCanvas.scoreText);
    for (int i = 0; i < 300; i++)
    {
      // Off the road each tick adds 15 and sheds 30, a net 15 down to 600, and the score stops
      // growing.
      race.x = 150000;
      race.tick();
    }
    assertEquals(600, race.speed);
    assertEquals(score, race.score);
  }

  @Test
  public void curvesPushTheBikeOutAndHeldKeysSteerAndDrive()
  {
    GameScreen race = screen(0);
    assertNotEquals(race.curve(20), screen(2).curve(20));
    // Segment 20 uses route[1] = 2: the first tick adds 2 * 2000 / 4 = 1000 to x, the second (with
    // '1' held) adds 1000 - 1500, and after release speed 1992 adds 996.
    race.pos = 2000000;
    race.speed = 2000;
    race.keyPressed('2');
    race.tick();
    assertTrue(race.x > 0);
    race.keyRepeated('1');
    int x = race.x;
    race.tick();
    assertTrue(race.x < x);
    race.keyReleased('1');
    race.keyReleased('2');
    race.tick();
    assertTrue(race.x > x && race.speed < 2000);
  }
}
