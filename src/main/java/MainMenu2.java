import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Main menu with six entries. Entries 0 and 5 are always enabled; entries 1 to 4 follow
 * Game.hasCar.
 */
public final class MainMenu2 extends BaseScreen {

  public boolean[] enabled; 

  private boolean saved = false;

  public GameScreens renderer = null;

  public MainMenu2() {
    this.counter = 6;
    this.renderer = Game.painter;
    this.state = 0;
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

  public final void drawScreen(Graphics g) {
    // Enabled flags are rebuilt on every paint so they track Game.hasCar after returning
    // from other screens.
    updateEnabled();
    GameScreens.drawBackground(g, 2);

    if (Game.player != null)
      GameScreens.drawNumber(g, Game.player.money);

    if (Game.hasCar) {
      // Sets entry counter-2 (4) again; updateEnabled has already set it to the same value.
      this.enabled[(this.counter - 2)] = true;
    }
    GameScreens.drawItemList(g, this.counter, this.state, this.enabled);
    // The confirmation is drawn once, then the flag is cleared so the next paint drops it.
    if (this.saved) {
      this.renderer.showMessage(g, "Saved game");
      this.saved = false;
    }
  }

  public final void processKey(int key) {
    // With no car yet, up and down jump straight between the first and last entries, skipping
    // the disabled ones.
    if (!Game.hasCar) {
      if (key == Canvas.UP)
        if (this.state == this.counter - 1)
          this.state = 0;
        else
          this.state = (this.counter - 1); 
      if (key == Canvas.DOWN) {
        if (this.state == this.counter - 1)
          this.state = 0;
        else
          this.state = (this.counter - 1);
      }
    }
    else {
      if (key == Canvas.UP) {
        if (this.state > 0)
          this.state -= 1;
        else {
          this.state = (this.counter - 1);
        }
      }
      if (key == Canvas.DOWN) {
        if (this.state < this.counter - 1)
          this.state += 1;
        else {
          this.state = 0;
        }
      }
    }
    if (key == Canvas.FIRE) {
      activate();
    }

    // GAME_A always acts as the last entry (5), whatever is selected.
    if (key == Canvas.GAME_A) {
      this.state = (this.counter - 1);
      activate();
    }
    RaceCanvas.instance.repaint();
  }

  private void activate() {
    switch (this.state) {
    case 0:
      GameMenu s = new GameMenu();
      // The flag is raised only around the screen switch and cleared right after.
      this.busy = true;
      RaceCanvas.instance.repaint();
      RaceCanvas.currentScreen = s;
      RaceCanvas.instance.repaint();
      this.busy = false;
      break;
    case 1:
      // Entries 1 to 3 need a purchased car; otherwise a mode-0 ResultScreen ("First buy one car")
      // opens and returns here.
      if (Game.player.purchased) {
        RaceCanvas.currentScreen = new LevelSelectMenu();
        RaceCanvas.instance.repaint();
      } else {
        RaceCanvas.currentScreen = new ResultScreen(0);
        RaceCanvas.instance.repaint();
        RaceCanvas.currentScreen.nextScreen = this;
      }
      break;
    case 2:
      if (Game.player.purchased) {
        RaceCanvas.currentScreen = new RoundMenu();
        RaceCanvas.instance.repaint();
      }
      else
      {
        RaceCanvas.currentScreen = new ResultScreen(0);
        RaceCanvas.instance.repaint();
        RaceCanvas.currentScreen.nextScreen = this;
      }break;
    case 3:
      if (Game.player.purchased)
      {
        RaceCanvas.currentScreen = new ResultScreen(1);
        RaceCanvas.instance.repaint();
        RaceCanvas.currentScreen.nextScreen = this;
      }
      else
      {
        RaceCanvas.currentScreen = new ResultScreen(0);
        RaceCanvas.instance.repaint();
        RaceCanvas.currentScreen.nextScreen = this;
      }break;
    case 4:
      // Saving does nothing unless the player has a car.
      if (Game.hasCar) {
        SaveStore save = new SaveStore(Game.player.saveName);
        // With three or more saves and no slot of this name, let the user pick one to replace.
        if ((save.getRecordCount() < 3) || (save.hasName()))
        {
          try {
            save.save();
            // Set only after a successful save, so failures show no message.
            this.saved = true;
          } catch (RecordStoreFullException e) {
            e.printStackTrace();
          } catch (RecordStoreNotFoundException e) {
            e.printStackTrace();
          } catch (RecordStoreException e) {
            e.printStackTrace();
          }
        } else {
          RaceCanvas.currentScreen = new SavedGamesMenu(this, save);
          RaceCanvas.currentScreen.nextScreen = this;
        }
        RaceCanvas.instance.repaint();
      }
      break;
    case 5:
      RaceCanvas.currentScreen = new MainMenu(this);
      RaceCanvas.currentScreen.startWorker();
      break;
    default:
      break;
    }
    // Every screen opened from here returns to this menu. Entry 5 instead resets the selection to
    // 0 for the next visit.
    if (this.state != 5) {
      RaceCanvas.currentScreen.nextScreen = this;
      return;
    }

    this.state = 0;
  }

  public final void tick() {
    Game.getBackground(2);
  }
}
