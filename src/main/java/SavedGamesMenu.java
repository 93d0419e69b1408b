/*
 * Lets the player choose which stored save the current game overwrites. The constructor copies the
 * names from the SaveStore and adds Back as the last label. processKey moves a selection that
 * wraps; on FIRE it either replaces the chosen save and returns to the game menu, or closes the
 * store and goes to nextScreen.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStoreException;

/**
 * Shown when three games are saved and the current one has a new name: lists the three saves and
 * Back. Picking a save replaces it with the current game.
 */
public final class SavedGamesMenu extends BaseScreen {
	public String[] slotLabels;
	public MainMenu2 returnScreen;
	public GameScreens painter = null;
	public SaveStore recordStore;

	public SavedGamesMenu(MainMenu2 menu, SaveStore store) {
		this.painter = Game.painter;
		this.returnScreen = menu;
		this.recordStore = store;
		// The store must hold at least one save, because getNames returns null for an empty store
		// and names.length is read below.
		String[] names = store.getNames();
		this.slotLabels = new String[names.length + 1];
		for (int slot = 0; slot < names.length; ++slot) {
			this.slotLabels[slot] = names[slot];
		}
		this.slotLabels[names.length] = "Back";
	}

	public final void drawScreen(Graphics g) {
		this.painter.drawMenu(g, this.slotLabels, this.state);
	}

	public final void processKey(int keyAction) {
		if (keyAction == Canvas.UP) {
			if (this.state > 0) {
				this.state--;
			} else {
				this.state = this.slotLabels.length - 1;
			}
		}

		if (keyAction == Canvas.DOWN) {
			if (this.state < this.slotLabels.length - 1) {
				this.state++;
			} else {
				this.state = 0;
			}
		}

		// GAME_A and LEFT select Back, so the check below treats them as choosing it.
		if (keyAction == Canvas.GAME_A || keyAction == Canvas.LEFT) {
			this.state = this.slotLabels.length - 1;
		}

		if (keyAction == Canvas.FIRE || keyAction == Canvas.GAME_A || keyAction == Canvas.LEFT) {
			if (this.state != this.slotLabels.length - 1) {
				try {
					// replace closes the store itself, so both ways out leave the store closed.
					this.recordStore.replace(this.slotLabels[this.state]);
				} catch (RecordStoreException e) {
					e.printStackTrace();
				}
				RaceCanvas.currentScreen = this.returnScreen;
			} else {
				this.recordStore.close();
				RaceCanvas.currentScreen = this.nextScreen;
			}
		}

		RaceCanvas.instance.repaint();
	}

	public final void tick() {
	}
}
