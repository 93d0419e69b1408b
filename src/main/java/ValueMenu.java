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
		// With all four levels bought, minIndex and state are both 4, one past the last price.
		this.state = level;
		this.values = new int[4];
		// Called from this constructor, before subclass fields are set, so setPrices may only fill
		// values, which is allocated just above.
		setPrices();

		renderer = Game.painter;
		// Prices are drawn on the first pass only, so a new shop asks for them again.
		renderer.firstDraw = true;
		renderer.loadLevelImages();
	}

	public abstract void setPrices();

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
		RaceCanvas.instance.repaint();
		// Forces that paint now; otherwise the two repaints merge and only this screen is drawn.
		RaceCanvas.instance.serviceRepaints();
		RaceCanvas.currentScreen = this;
		RaceCanvas.instance.repaint();
	}

	public void processKey(int key) {
		// Up and down move over the levels not yet bought and wrap around.
		if (key == Canvas.UP) {
			// UP at the lowest open level goes to level 3; DOWN at 3 goes back to minIndex.
			if (state > minIndex) {
				state--;
			} else {
				state = values.length - 1;
			}
		}

		if (key == Canvas.DOWN) {
			if (state < values.length - 1) {
				state++;
			} else {
				state = minIndex;
			}
		}

		// The range check keeps FIRE from indexing values when all four levels are bought.
		if (key == Canvas.FIRE && state >= minIndex && state < values.length) {
			applyValue();
		}

		if (key == Canvas.GAME_A || key == Canvas.LEFT) {
			GameScreens.inMenu = true;
			RaceCanvas.currentScreen = this.nextScreen;
			// Frees the images the constructor loaded.
			renderer.releaseLevelImages();
		}

		RaceCanvas.instance.repaint();
	}
}
