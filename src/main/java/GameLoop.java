/**
 * Runs the game on its own thread in two phases selected by state: an engine phase that ticks the
 * Engine until it reports done, then a screen phase that ticks GameScreen, rendering every
 * unpaused pass. The constructor links Engine and GameScreen back to this loop, start initialises
 * both and launches the thread, and beginRound sets state to 0 to begin an engine phase. Until
 * beginRound is called, state stays -1 and the thread only renders. Key input is routed through
 * here, with keys -7 and -6 handled before the screen sees them.
 */
public final class GameLoop
  implements Runnable
{
  private Thread thread;
  private boolean pending;
  private int state;
  private MainCanvas canvas = null;
  public boolean quit;
  private boolean paused;
  private boolean firstRun;
  public GameScreen gameScreen;
  private Engine engine;
  
  public final int getScore()
  {
    int score = 0;
    try
    {
      // The score comes from the canvas's score text; a parse failure, including null text, yields
      // 0.
      score = Integer.parseInt(canvas.scoreText);
    }
    catch (Exception e) {}
    return score;
  }
  
  public final void quit()
  {
    System.out.println("===============quit==========");
    quit = true;
    // Clearing the reference does not stop the thread; run exits when it next checks quit.
    thread = null;
    gameScreen.reset();
  }
  
  public final void handleKey(int key)
  {
    // Key -7 toggles the canvas pause flag that run polls, and key -6 opens the menu; neither key
    // is passed to the game screen.
    if (key == -7)
    {
      if (!canvas.paused) {
        canvas.paused = true;
      } else {
        canvas.paused = false;
      }
      return;
    }
    if (key == -6)
    {
      canvas.openMenu();
      return;
    }
    gameScreen.keyPressed(key);
  }
  
  public final void keyReleased(int key)
  {
    gameScreen.keyReleased(key);
  }
  
  protected final void keyRepeated(int key)
  {
    gameScreen.keyRepeated(key);
  }
  
  public GameLoop(GMIDlet midlet, MainCanvas canvas)
  {
    this.canvas = canvas;
    firstRun = true;
    state = -1;
    paused = false;
    quit = false;
    try
    {
      EngineSink engineSink = new EngineSink();
      engine = new Engine();
      engine.setSink(engineSink);
      engine.loop = this;
      Renderer renderer = new Renderer();
      gameScreen = new GameScreen();
      gameScreen.loop = this;
      gameScreen.setRenderer(renderer);
      gameScreen.setGameMode(canvas.gameMode);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  public final void start()
  {
    try
    {
      engine.init();
      gameScreen.prepare();
      thread = new Thread(this);
      thread.start();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  public final void beginRound(boolean pending)
  {    
    this.pending = pending;
    // The pending flag is read when the engine phase finishes, and it decides how the game screen
    // is set up for the next phase.
    state = 0;
  }
  
  public final void run()
  {    
    while (!quit) {
      try
      {
        // While paused, the thread still wakes every 10 ms but neither ticks nor renders.
        if (canvas.paused)
        {
          Thread.sleep(10L);
        }
        else
        {
          Thread.sleep(10L);
          boolean done = false;
          if (state == 0)
          {
            engine.tick();
            done = engine.isDone();
          }
          else if (state == 1)
          {
            gameScreen.tick();
            done = gameScreen.isFinished();
          }
          if (done) {
            switch (state)
            {
            case 0: 
              // engine phase finished: hand over to the game screen
              if (state != 1)
              {
                engine.stop();
                state = 1;
                if (pending)
                {
                  if ((!gameScreen.isFinished()) && (!firstRun)) {
                    gameScreen.restartRace();
                  }
                  gameScreen.reset();
                }
                else if (gameScreen.isFinished())
                {
                  gameScreen.reset();
                }
                else
                {
                  gameScreen.prepare();
                }
                firstRun = false;
              }
              break;
            }
          }
          // Rendering runs on every unpaused pass in any state, including -1 before the first
          // round.
          gameScreen.render();
        }
      }
      catch (Exception e)
      {
        // The exception is printed with the current state and the loop carries on, so a failing
        // tick does not end the thread.
        System.out.println("=======run()=========" + e + "==" + state);
      }
    }
    System.out.println("=======run()====End=====" + quit);
  }
}
