/*
 * Runs every screen from one menuState number: 0 main menu, 1 help, 2 about, 3 high scores, 4
 * world screen, 5 route choice, 6 race, 7 race menu. keyPressed moves the highlight, and select()
 * turns it into a new state, a new GameLoop or an exit. In the race states painting goes to the
 * race renderer, and in state 6 keys go to the loop. The constructor reads the saved game string
 * into the score table and the player fields.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MainCanvas
  extends Canvas
{
  static final String[] routeItems = { "1", "2", "3" };
  static GameLoop loop;
  GMIDlet midlet;
  Image menuImage;
  int menuState;
  int choice;
  boolean paused;
  boolean sound = true;
  String scoreText = "0";
  int gameMode;
  int[] highScores = new int[5];
  String[] highScoreNames = new String[5];

  public MainCanvas(GMIDlet midlet)
  {
    this.midlet = midlet;
    setFullScreenMode(true);
    try
    {
      menuImage = Image.createImage("/menu.png");
    }
    catch (Exception e)
    {
      System.out.println("menu.png " + e);
    }
    ScoreSubmitForm.loadGame();
    String[] fields = new String[15];
    // Field i ends at the i-th separator character after the previous field: fields 0 to 9 are
    // five name/score pairs, 10 to 12 are the player name, e-mail and country, and 13 and 14 are
    // the bonuses. A missing separator makes indexOf return -1, and substring then throws.
    for (int i = 0, p = 0; i < 15; i++)
    {
      int q = ScoreSubmitForm.gameData.indexOf("@/*~^()!#%&$+?-".charAt(i), p);
      fields[i] = ScoreSubmitForm.gameData.substring(p, q);
      p = q + 1;
    }
    for (int i = 0; i < 5; i++)
    {
      highScoreNames[i] = fields[2 * i];
      highScores[i] = Integer.parseInt(fields[2 * i + 1]);
    }
    // An empty field means unset and becomes null.
    GMIDlet.playerName = fields[10].length() == 0 ? null : fields[10];
    GMIDlet.playerEmail = fields[11].length() == 0 ? null : fields[11];
    GMIDlet.playerCountry = fields[12].length() == 0 ? null : fields[12];
    midlet.scoreForm.bonusA = Integer.parseInt(fields[13]);
    midlet.scoreForm.bonusB = Integer.parseInt(fields[14]);
  }

  public static void shutdown()
  {
    if (loop != null)
    {
      loop.quit();
    }
  }

  public void openMenu()
  {
    paused = true;
    menuState = 7;
    choice = 0;
  }

  private void drawLines(Graphics g, String[] lines, int y)
  {
    for (int i = 0; i < lines.length; i++)
    {
      // Rows are 20 pixels apart; anchor 17 is HCENTER | TOP.
      GMIDlet.font.drawString(g, lines[i], getWidth() / 2, y + i * 20, 17);
    }
  }

  private void drawList(Graphics g, String[] items, int y)
  {
    drawLines(g, items, y);
    g.setColor(0);
    g.drawRect(20, y + choice * 20 - 2, getWidth() - 40, 20);
  }

  protected void paint(Graphics g)
  {
    int w = getWidth();
    int h = getHeight();
    if (menuState >= 6)
    {
      loop.gameScreen.renderer.draw(g, loop.gameScreen, w, h);
      if (menuState == 7)
      {
        g.setColor(0xFFFFFF);
        g.fillRect(20, 96, w - 40, 88);
        drawList(g, UiStrings.subMenuItems, 100);
      }
      return;
    }
    g.drawImage(menuImage, 0, 0, 20);
    if (menuState == 0)
    {
      drawList(g, UiStrings.menuItems, 80);
      if (!sound)
      {
        // Strikes through the third item (the row at y 120) while sound is off.
        g.drawLine(70, 129, w - 70, 129);
      }
    }
    else if (menuState == 1)
    {
      drawLines(g, UiStrings.helpLines, 40);
    }
    else if (menuState == 2)
    {
      drawLines(g, UiStrings.aboutLines, 60);
    }
    else if (menuState == 3)
    {
      GMIDlet.font.drawString(g, UiStrings.scoresTitle, w / 2, 60, 17);
      for (int i = 0; i < 5; i++)
      {
        GMIDlet.font.drawString(g, "" + highScoreNames[i], 30, 100 + i * 25, 20);
        GMIDlet.font.drawString(g, "" + highScores[i], w - 30, 100 + i * 25, 24);
      }
    }
    else if (menuState == 4)
    {
      drawLines(g, UiStrings.worldLines, 40);
      drawLines(g, UiStrings.worldOnlineLines, 120);
      GMIDlet.font.drawString(g, UiStrings.continueText, 2, h, 36);
      GMIDlet.font.drawString(g, UiStrings.addText, w - 2, h, 40);
    }
    else
    {
      GMIDlet.font.drawString(g, UiStrings.chooseRouteText, w / 2, 60, 17);
      drawList(g, routeItems, 120);
    }
    if (menuState > 0 && menuState < 4)
    {
      GMIDlet.font.drawString(g, UiStrings.backText, w - 2, h, 40);
    }
  }

  public void keyPressed(int key)
  {
    // The list is picked before any state change, so the wrap uses the list of the screen the key
    // arrived on.
    String[] items = menuState == 0 ? UiStrings.menuItems : menuState == 5 ? routeItems : UiStrings.subMenuItems;
    int old = menuState;
    if (menuState == 6)
    {
      loop.handleKey(key);
    }
    else if (menuState == 4 && key == -6)
    {
      GMIDlet.highScoreCanvas.requestState = 1;
      GMIDlet.display.setCurrent(GMIDlet.highScoreCanvas);
    }
    else if (menuState == 4 && key == -7)
    {
      GMIDlet.display.setCurrent(new ScoreSubmitForm());
    }
    else if (menuState > 0 && menuState < 4)
    {
      menuState = key == -7 ? 0 : menuState;
    }
    else if (menuState == 4 || key == -6 || key == -7)
    {
      return;
    }
    else if (getGameAction(key) == UP)
    {
      // For example, UP from 0 in the seven-item main menu gives (0 + 7 - 1) % 7 = 6.
      choice = (choice + items.length - 1) % items.length;
    }
    else if (getGameAction(key) == DOWN)
    {
      choice = (choice + 1) % items.length;
    }
    else if (getGameAction(key) == FIRE || key == KEY_NUM5)
    {
      select();
    }
    // A screen change highlights the first item again, except when entering the race.
    if (menuState != old && menuState != 6)
    {
      choice = 0;
    }
    repaint();
  }

  private void select()
  {
    if (menuState == 5)
    {
      gameMode = choice;
      loop = new GameLoop(midlet, this);
      loop.start();
      loop.beginRound(false);
      menuState = 6;
    }
    else if (menuState == 7)
    {
      paused = false;
      // Items 0 and 1 go back to the race, resuming or restarting it; later items quit the loop
      // and return to the main menu.
      menuState = choice < 2 ? 6 : 0;
      if (choice == 1)
      {
        loop.beginRound(true);
      }
      else if (choice > 1)
      {
        loop.quit();
      }
    }
    else
    {
      if (choice == 2)
      {
        sound = !sound;
      }
      // Item 2 only toggles sound; its table entry 0 keeps the main menu open.
      menuState = new int[] { 5, 1, 0, 3, 4, 2, 0 }[choice];
    }
    // Exiting needs state 0 and a choice above 2, so main-menu item 6 or a race-menu item after
    // the third quits, while the sound item does not.
    if (menuState == 0 && choice > 2)
    {
      midlet.destroyApp(true);
      midlet.notifyDestroyed();
    }
  }

  protected void keyReleased(int key)
  {
    if (menuState == 6)
    {
      loop.keyReleased(key);
    }
  }

  protected void keyRepeated(int key)
  {
    if (menuState == 6)
    {
      loop.keyRepeated(key);
    }
  }
}
