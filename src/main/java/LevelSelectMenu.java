/*
 * Lets the player pick a level slot or the exit slot, then opens a difficulty menu or returns to
 * the previous screen. processKey moves state with wrap-around, repaints through refresh, then
 * calls activate, which acts on state; drawScreen paints the slots and copies state into
 * GameScreens.lastAction. Difficulty images loaded in the constructor are released only when
 * leaving through the exit slot.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class LevelSelectMenu extends BaseScreen {

	public boolean[] slotEnabled = new boolean[4];

	private int maxSlot = 0;
	
	public GameScreens renderer;

	public LevelSelectMenu() {
		counter = 4;

		maxSlot = 2;

		// Since maxSlot is 2, slots 0 to 2 are enabled; slot 3, the exit slot (counter - 1), is
		// always enabled.
		for (int i = 0; i < 3; i++) {
			if (i <= maxSlot) {
				slotEnabled[i] = true;
			} else {
				slotEnabled[i] = false;
			}
		}
		slotEnabled[3] = true;
		
		renderer = Game.painter;
		renderer.loadDifficultyImages();
	}

	private void refresh() {
		// Briefly shows the previous screen, then returns to this one
		RaceCanvas.currentScreen = RaceCanvas.currentScreen.nextScreen;
		RaceCanvas.instance.repaint();
		RaceCanvas.instance.serviceRepaints();
		RaceCanvas.currentScreen = this;
		RaceCanvas.instance.repaint();
	}

	public void tick() {
	}

	public void drawScreen(Graphics g) {
		renderer.drawDifficultyLevels(g, counter - 1, state, maxSlot + 1);

		GameScreens.lastAction = state;
	}

	public void processKey(int key) {
		// Was up
		if (key == Canvas.UP) {
			if (state > 0) {
				state--;
			} else {
				state = maxSlot;
			}
		}
		// Was down
		if (key == Canvas.DOWN) {
			// Down wraps at maxSlot, so with maxSlot 2 it cycles 0, 1, 2, 0; exit slot 3 is
			// reached only by GAME_A or LEFT.
			if (state < counter - 1 && state < maxSlot) {
				state++;
			} else {
				state = 0;
			}
		}
		this.refresh();
		// Was Confirm
		if (key == Canvas.FIRE) {
			activate();
		}

		// GAME_A and LEFT jump to the exit slot and leave the menu.
		if (key == Canvas.GAME_A || key == Canvas.LEFT) {
			state = counter - 1;
			activate();
		} // if

		RaceCanvas.instance.repaint();
	}

	private void activate() {
		if (state != counter - 1) {
			Game.selectedLevel = state;
			if (state <= maxSlot) {
				// Opponent depends on the player's car
				CarSprite selectedEnemy = null;
				// Enemy sprite index is state * 8, plus 2 for stronger cars; for example, level 1
				// with car index 5 gives sprite 10.
				if (Game.player.car.carIndex <= 3
						&& Game.player.car.aeroLevel < 3)
					selectedEnemy = new CarSprite(state * 8);
				else
					selectedEnemy = new CarSprite(state * 8 + 2);
				Game.currentEnemy = selectedEnemy;
				RaceCanvas.currentScreen = new DifficultyMenu();
				RaceCanvas.instance.repaint();
			}
		} // if
		else {
			RaceCanvas.currentScreen = this.nextScreen;
			RaceCanvas.instance.repaint();
			renderer.releaseDifficultyImages();
		} // else

		// Set after the switch so the new difficulty menu returns here.
		if (state != counter - 1 && state <= maxSlot)
			RaceCanvas.currentScreen.nextScreen = this;
	}
} // class
