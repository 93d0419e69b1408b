import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Upgrade shop with four levels. Levels below minIndex are already bought and can't be picked
 * again; subclasses fill the prices and apply the purchase.
 */
public abstract class ValueMenu extends BaseScreen {

	public int[] values;

	public int minIndex;

	public GameScreens renderer;

	public ValueMenu(int level) {
		this.minIndex = level;
		this.state = level;
		this.values = new int[4];
		finishRun();

		renderer = Game.painter;
		// Prices are drawn on the first pass only, so a new shop asks for them again.
		renderer.firstDraw = true;
		renderer.loadLevelImages();
	}

	public abstract void finishRun();

	public abstract void applyValue();

	public void drawScreen(Graphics g) {
		// Lets the no-cash timer come back through refresh().
		GameScreens.inMenu = false;
		renderer.drawPriceList(g, values, state, minIndex);

		if (Game.noMoney) {
			renderer.drawNoCashDialog(g);
		}
	}

	public void refresh() {
		// Briefly shows the previous screen, then returns to this one
		RaceCanvas.currentScreen = RaceCanvas.currentScreen.nextScreen;
		((Canvas) RaceCanvas.instance).repaint();
		((Canvas) RaceCanvas.instance).serviceRepaints();
		RaceCanvas.currentScreen = this;
		((Canvas) RaceCanvas.instance).repaint();
	}

	public void processKey(int key) {
		// Up and down move over the levels not yet bought and wrap around.
		if (key == 1) {
			if (state > minIndex) {
				state--;
			} else {
				state = values.length - 1;
			}
		}

		if (key == 6) {
			if (state < values.length - 1) {
				state++;
			} else {
				state = minIndex;
			}
		}

		if (key == 8 && state >= minIndex && state < values.length) {
			applyValue();
		}

		if (key == 9 || key == 2) {
			GameScreens.inMenu = true;
			RaceCanvas.currentScreen = this.nextScreen;
			renderer.releaseLevelImages();
		}

		((Canvas) RaceCanvas.instance).repaint();
	}
}
