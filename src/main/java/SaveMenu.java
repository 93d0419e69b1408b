/*
 * Menu screen listing up to three saved games from a SaveStore, plus a Back entry; used slots show
 * the save name and free ones show EMPTY and the slot number. Choosing a used slot loads that
 * save, marks the player as having a car and hands control to the return menu's worker. Back or
 * cancel returns to nextScreen.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class SaveMenu extends BaseScreen {
	public String[] slotNames;
	public String[] slotLabels;
	public boolean[] slotUsed;
	public int slotCount;
	public boolean hasSaves = false;
	public MainMenu2 returnScreen;
	public GameScreens painter = null;
	public SaveStore recordStore;

	public SaveMenu(MainMenu2 returnMenu) {
		this.painter = Game.painter;
		this.returnScreen = returnMenu;
		this.recordStore = new SaveStore(null);
		this.slotNames = this.recordStore.getNames();
		// Four labels: three slots and Back, which is always the last label.
		this.slotLabels = new String[4];
		this.slotUsed = new boolean[3];
		this.slotCount = 0;
		int slot;
		if (this.slotNames != null) {
			this.slotCount = this.slotNames.length;

			// Only the first three names are shown; for example, two names fill slots 0 and 1 and
			// leave EMPTY 2.
			for (slot = 0; slot < this.slotLabels.length - 1; ++slot) {
				if (this.slotCount > slot) {
					this.hasSaves = true;
					this.slotUsed[slot] = true;
					this.slotLabels[slot] = this.slotNames[slot];
				} else {
					this.slotLabels[slot] = "EMPTY " + slot;
					this.slotUsed[slot] = false;
				}
			}
		} else {
			// The store is closed only when it returned no names.
			this.recordStore.close();

			for (slot = 0; slot < this.slotLabels.length - 1; ++slot) {
				this.slotUsed[slot] = false;
				this.slotLabels[slot] = "EMPTY " + slot;
			}
		}

		this.slotLabels[this.slotLabels.length - 1] = "Back";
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

		if (keyAction == Canvas.GAME_A || keyAction == Canvas.LEFT) {
			this.state = this.slotLabels.length - 1;
			this.loadSelected();
		}

		if (keyAction == Canvas.FIRE) {
			this.loadSelected();
		}

		RaceCanvas.instance.repaint();
	}

	private void loadSelected() {
		// With no saves at all, any slot acts like Back; with saves, an empty slot does nothing.
		if (this.state != this.slotLabels.length - 1 && this.hasSaves) {
			if (this.slotUsed[this.state] && this.recordStore.hasRecords()) {
				try {
					// Load errors are only logged, and the code still sets hasCar and switches
					// screens.
					this.recordStore.load(this.slotLabels[this.state]);
				} catch (RecordStoreFullException e) {
					e.printStackTrace();
				} catch (RecordStoreNotFoundException e) {
					e.printStackTrace();
				} catch (RecordStoreException e) {
					e.printStackTrace();
				}

				Game.hasCar = true;
				RaceCanvas.currentScreen = this.returnScreen;
				RaceCanvas.currentScreen.startWorker();
			}



		} else {
			RaceCanvas.currentScreen = this.nextScreen;
			RaceCanvas.instance.repaint();
		}
	}

	public final void tick() {
	}
}
