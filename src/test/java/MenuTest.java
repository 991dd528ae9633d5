/*
 * Walks the main menu on one shared MIDlet; each test leaves state 0 with choice 0, the position
 * the other tests start from.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class MenuTest
{
  @BeforeClass
  public static void start() throws Exception
  {
    HeadlessMidlet.start();
  }

  @Test
  public void startShowsTheMainMenuInTheGameFont()
  {
    assertEquals(0, GMIDlet.mainCanvas.menuState);
    assertNotNull(GMIDlet.font);
    assertNotNull(GMIDlet.mainCanvas.menuImage);
  }

  @Test
  public void upAndDownMoveTheChoiceAndWrap() throws Exception
  {
    HeadlessMidlet.press(-1);
    assertEquals(6, GMIDlet.mainCanvas.choice);
    // Pressing DOWN three times from 6 wraps through 0 and 1 to 2.
    HeadlessMidlet.press(-2, -2, -2);
    assertEquals(2, GMIDlet.mainCanvas.choice);
    HeadlessMidlet.press(-1, -1);
    assertEquals(0, GMIDlet.mainCanvas.choice);
  }

  @Test
  public void helpAndAboutOpenAndGoBack() throws Exception
  {
    HeadlessMidlet.press(-2, -5);
    assertEquals(1, GMIDlet.mainCanvas.menuState);
    HeadlessMidlet.press(-7);
    assertEquals(0, GMIDlet.mainCanvas.menuState);
    // Key 53 is KEY_NUM5, which selects like FIRE; item 5 opens the about screen.
    HeadlessMidlet.press(-2, -2, -2, -2, -2, 53);
    assertEquals(2, GMIDlet.mainCanvas.menuState);
    HeadlessMidlet.press(-7);
    assertEquals(0, GMIDlet.mainCanvas.menuState);
  }

  @Test
  public void soundTurnsOffAndOn() throws Exception
  {
    HeadlessMidlet.press(-2, -2, -5);
    assertFalse(GMIDlet.mainCanvas.sound);
    assertEquals(0, GMIDlet.mainCanvas.menuState);
    // The choice stays at 2 because the state did not change, so FIRE toggles sound again.
    HeadlessMidlet.press(-5);
    assertTrue(GMIDlet.mainCanvas.sound);
    // Moves back up to choice 0 for the next test.
    HeadlessMidlet.press(-1, -1);
  }
}
