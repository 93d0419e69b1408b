/*
 * Runs the title menu on the race canvas: keys move a selection that wraps over the seven entries,
 * and FIRE opens one. Most entries replace RaceCanvas.currentScreen with a screen whose nextScreen
 * points back here. A new game instead leaves the canvas for a name TextBox, and commandAction
 * later returns to the canvas on the kept game menu.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * Title menu with seven entries, all enabled: new game, load game, high scores, sound, help, about
 * and exit. New game and load game lead to the game menu it keeps.
 */
public final class MainMenu extends BaseScreen implements CommandListener {

  public boolean[] enabled;

  public MainMenu2 gameMenu;

  public TextBox nameBox;

  public Command okCommand;

  public MainMenu() {
    this(new MainMenu2());
  }

  public MainMenu(MainMenu2 gameMenu) {
    this.gameMenu = gameMenu;
    // counter is the number of entries. It sizes enabled and bounds the selection in processKey.
    this.counter = 7;
    this.enabled = new boolean[this.counter];
    for (int i = 0; i < this.counter; i++)
      this.enabled[i] = true;
  }

  public final void drawScreen(Graphics g) {
    GameScreens.drawBackground(g, 1);
    GameScreens.drawItemList(g, this.counter, this.state, this.enabled);
  }

  public final void processKey(int key) {
    // Up from entry 0 wraps to entry 6, and down from 6 wraps to 0.
    if (key == Canvas.UP) {
      if (this.state > 0)
        this.state -= 1;
      else
        this.state = (this.counter - 1);
    }
    if (key == Canvas.DOWN) {
      if (this.state < this.counter - 1)
        this.state += 1;
      else
        this.state = 0;
    }
    if (key == Canvas.FIRE) {
      activate();
    }
    // The canvas is repainted after every key, even one that changes nothing.
    RaceCanvas.instance.repaint();
  }

  private void activate() {
    switch (this.state) {
    case 0:
      // The driver's name is asked for first; commandAction starts the game.
      this.nameBox = new TextBox("Name", "", 10, TextField.ANY);
      this.okCommand = new Command("OK", Command.OK, 1);
      this.nameBox.addCommand(this.okCommand);
      Display.getDisplay(DragRacerS60MIDlet.instance).setCurrent(this.nameBox);
      this.nameBox.setCommandListener(this);
      break;
    case 1:
      RaceCanvas.currentScreen = new SaveMenu(this.gameMenu);
      // Setting nextScreen after the switch is how these screens find their way back to this menu.
      RaceCanvas.currentScreen.nextScreen = this;
      break;
    case 2:
      RaceCanvas.currentScreen = new ResultScreen(5);
      RaceCanvas.currentScreen.nextScreen = this;
      break;
    case 3:
      Game.soundOn = !Game.soundOn;
      RaceCanvas.currentScreen = new ResultScreen(6);
      RaceCanvas.currentScreen.nextScreen = this;
      break;
    case 4:
      new InfoScreen(1).show();
      break;
    case 5:
      new InfoScreen(0).show();
      break;
    case 6:
      DragRacerS60MIDlet.exitApp();
      break;
    default:
      break;
    }
  }

  /**
   * Runs for the name box's OK, the only command added to it. A fresh Player replaces any loaded
   * one and hasCar is cleared, so the game starts over under the typed name. The box and the
   * command are dropped once the name has been read.
   */
  public final void commandAction(Command command, Displayable tela) {
    Game.player = new Player();
    Game.player.saveName = this.nameBox.getString();
    Game.hasCar = false;
    this.nameBox = null;
    this.okCommand = null;
    DragRacerS60MIDlet.display.setCurrent(RaceCanvas.instance);
    RaceCanvas.currentScreen = this.gameMenu;
    // The game menu's worker is started only after that menu has become the current screen.
    RaceCanvas.currentScreen.startWorker();
  }

  public final void tick() {
    Game.getBackground(1);
  }
}
