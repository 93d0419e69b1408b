/*
 * Shows a start-up image sequence on a background thread before switching to the title menu. The
 * constructor creates the shared painter and font, loads the first image and builds the title menu
 * before starting the thread, so the menu exists before any switch. The thread repaints every 100
 * ms through two three-second phases. Any key press switches to the menu at once and sets skipped,
 * which the thread checks so it does not switch a second time.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen extends BaseScreen
  implements Runnable
{
  private int centerX;
  private int centerY;
  public Image splashImage = null;
  private Thread animThread;
  public MainMenu titleMenu;
  private boolean skipped = false;

  public SplashScreen()
  {
    this.centerX = (Game.viewWidth / 2);
    this.centerY = (Game.viewHeight / 2);

    this.animThread = new Thread(this);

    this.state = 0;

    Game.painter = new GameScreens();

    Game.loadFont();

    try
    {
      this.splashImage = Image.createImage("/palmsoft.png");
    } catch (IOException e) {
      e.printStackTrace();
    }
    this.titleMenu = new MainMenu();

    this.animThread.start();
  }

  public final void drawScreen(Graphics g)
  {
    // Anchor 3 (horizontal and vertical centre) centres the current image on the view; the thread
    // swaps in the second image by replacing splashImage.
    g.drawImage(this.splashImage, this.centerX, this.centerY, 3);
  }

  public final void processKey(int key)
  {
    this.skipped = true;
    showTitleMenu();
  }

  private void showTitleMenu() {
    this.skipped = true;
    RaceCanvas.currentScreen = this.titleMenu;
    RaceCanvas.currentScreen.startWorker();
    clearImage();
  }

  private void clearImage()
  {
    // Dropping the image and requesting a collection frees its memory once the menu has taken
    // over.
    this.splashImage = null;
    System.gc();
  }

  public final void tick()
  {
  }

  // Shows the logo for three seconds, then the title image for three more unless a key was pressed.
  public final void run()
  {
    long executionTime = System.currentTimeMillis() + 3000L;
    while (executionTime > System.currentTimeMillis())
      try {
        RaceCanvas.instance.repaint();
        Thread.sleep(100L);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    RaceCanvas.instance.repaint();

    // If a key skipped the first phase, the thread ends without calling showTitleMenu again.
    if (!this.skipped) {
      try {
        this.splashImage = Image.createImage("/abertura.png");
      } catch (IOException e) {
        e.printStackTrace();
      }
      executionTime = System.currentTimeMillis() + 3000L;

      while ((executionTime > System.currentTimeMillis()) && (!this.skipped)) {
        try {
          RaceCanvas.instance.repaint();
          Thread.sleep(100L);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }
      // A key pressed during this wait has already switched to the menu.
      if (!this.skipped)
        showTitleMenu();
    }
    System.out.println("saiu da thread 1");
  }
}
