/*
 * Hub menu that routes to five sub-screens and back out. Each paint rebuilds the enabled flags
 * from Game.hasCar and draws the background, money and item list. Keys move the selection held in
 * state, and FIRE, RIGHT or GAME_A open the chosen entry. Opened sub-screens get this menu as
 * their nextScreen, while the last entry hands control to this menu's own nextScreen and releases
 * the flags.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Game menu: entries 0 and 5 are always enabled, and entries 1 to 4 need Game.hasCar.
 */
public final class GameMenu extends BaseScreen
{
  public boolean[] enabled;
  public GameScreens renderer = null;

  public GameMenu() {
    this.counter = 6;
    this.renderer = Game.painter;
    this.enabled = new boolean[this.counter];
    updateEnabled();
  }

  // First and last entries are always enabled; the others only once the player has a car.
  private void updateEnabled() {
    for (int i = 0; i < this.counter; i++) {
      if ((i != this.counter - 1) && (i != 0)) {
        if (Game.hasCar)
          this.enabled[i] = true;
        else
          this.enabled[i] = false;
      } else {
        this.enabled[i] = true;
      }
    }
  }

  public final void drawScreen(Graphics g)
  {
    updateEnabled();
    GameScreens.drawBackground(g, 4);

    GameScreens.drawNumber(g, Game.player.money);
    GameScreens.drawItemList(g, this.counter, this.state, this.enabled);
  }

  public final void processKey(int key)
  {
    // Only enabled[1] is checked, and it stands for all middle entries: without a car, UP from any
    // entry goes to 0 and DOWN goes to the last, skipping the disabled ones, while at the ends
    // both keys wrap.
    if (key == Canvas.UP) {
      if (this.state > 0) {
        if (this.enabled[1] == true)
          this.state -= 1;
        else {
          this.state = 0;
        }
      }
      else this.state = (this.counter - 1);
    }

    if (key == Canvas.DOWN) {
      if (this.state < this.counter - 1) {
        if (this.enabled[1] == true)
          this.state += 1;
        else {
          this.state = (this.counter - 1);
        }
      }
      else this.state = 0;
    }

    // Both FIRE and RIGHT activate the selected entry.
    if ((key == Canvas.FIRE) || (key == Canvas.RIGHT)) {
      activate();
    }

    if (key == Canvas.GAME_A) {
      this.state = (this.counter - 1);
      activate();
    }

    // Repaint after every key, even unhandled ones, so the new selection shows.
    RaceCanvas.instance.repaint();
  }

  private void activate() {
    switch (this.state) {
    case 0:
      RaceCanvas.currentScreen = new CarSelectMenu();
      RaceCanvas.instance.repaint();
      break;
    case 1:
      RaceCanvas.currentScreen = new SpeedMenu();
      RaceCanvas.instance.repaint();
      break;
    case 2:
      RaceCanvas.currentScreen = new GearMenu();
      RaceCanvas.instance.repaint();
      break;
    case 3:
      RaceCanvas.currentScreen = new PurchaseMenu();
      RaceCanvas.instance.repaint();
      break;
    case 4:
      RaceCanvas.currentScreen = new ShopMenu();
      RaceCanvas.instance.repaint();
      break;
    case 5:
      // Leaving goes to whichever screen set this menu's nextScreen; that screen's worker is
      // started before this menu marks itself suspended.
      RaceCanvas.currentScreen = this.nextScreen;
      RaceCanvas.currentScreen.startWorker();
      this.suspended = true;
      flushIfActive();
      clearEnabled();
      GameScreens.inShowroom = false;
      break;
    default:
      break;
    }

    // Every entry but the last gets this menu as its return target, so backing out of a sub-screen
    // lands here.
    if (this.state != this.counter - 1)
      RaceCanvas.currentScreen.nextScreen = this;
  }

  public final void tick()
  {
    Game.getBackground(4);
  }
  private void clearEnabled() {
    this.enabled = null;
    System.gc();
  }
}
