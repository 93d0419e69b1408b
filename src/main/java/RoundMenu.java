/*
 * Menu screen listing the championship rounds plus a final Back entry. It works out from the
 * player's record how many rounds are unlocked and lets UP and DOWN move between round 0 and
 * maxRound. FIRE opens an OpponentMenu for the chosen round with this menu linked as its
 * nextScreen.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class RoundMenu extends BaseScreen {
	public GameScreens painter;
	private int maxRound = 0;

	public boolean[] roundUnlocked = new boolean[5];

	public RoundMenu() {
		
		// counter 5 is four rounds plus Back, so state counter - 1 = 4 means Back.
		this.counter = 5;
		this.painter = Game.painter;
		int level;
		// Below 3, championshipLevel is recomputed as the number of leading beatenOpponents rows
		// whose five entries are all 5, stopping at the first row that is not. At 3 or more,
		// rounds up to 3 are reachable.
		if (Game.player.championshipLevel < 3) {
			Game.player.championshipLevel = 0;
			for (level = 0; level < 4; level++) {
				if (Game.player.beatenOpponents[level][0] == 5 && Game.player.beatenOpponents[level][1] == 5 && Game.player.beatenOpponents[level][2] == 5 && Game.player.beatenOpponents[level][3] == 5 && Game.player.beatenOpponents[level][4] == 5) {
					Game.player.championshipLevel++;
				} else {
					break;
				}
			}
			
			maxRound = Game.player.championshipLevel;	
		} else {
			maxRound = 3;
		}
		
		System.out.println("Nível Camp.: " + Game.player.championshipLevel);
		System.out.println("Nível Jog.: " + maxRound);
		

		// Marks the rounds below maxRound as unlocked; for example, maxRound 2 unlocks rounds 0
		// and 1, and slot 4, Back, is always set unlocked.
		for (level = 0; level < 5; level++) {
		
			if (level < maxRound) {
				this.roundUnlocked[level] = true;
			} else {
				this.roundUnlocked[level] = false;
			}
		}

		this.roundUnlocked[4] = true;
		this.painter.loadClassImages();
	}

	public final void tick() {
	}

	public final void drawScreen(Graphics g) {
		// Paints the previous screen as the backdrop, then the icons with the Back index, the
		// highlight and maxRound.
		RaceCanvas.currentScreen.nextScreen.paintScreen(g);
		this.painter.drawClassIcons(g, this.counter - 1, this.state,
				this.maxRound);
	}

	private void selectRound() {
		if (this.state != this.counter - 1) {
			Game.selectedLevel = this.state;
			GameScreens.category = this.state;
			RaceCanvas.currentScreen = new OpponentMenu();
			RaceCanvas.instance.repaint();
			// roundWon marks the championship path, which getPrize uses to choose the prize
			// table.
			RaceCanvas.instance.roundWon = true;
		} else {
			RaceCanvas.instance.roundWon = false;
			RaceCanvas.currentScreen = this.nextScreen;
			RaceCanvas.instance.repaint();
			this.painter.releaseClassImages();
		}

		// Links the new OpponentMenu back to this screen so that its cancel returns here.
		if (this.state != this.counter - 1 && this.state <= this.maxRound) {
			RaceCanvas.currentScreen.nextScreen = this;
		}

	}

	public final void processKey(int keyAction) {
		if (keyAction == Canvas.UP) {
			if (this.state > 0) {
				--this.state;
			} else {
				// UP from 0 wraps to maxRound; DOWN never goes above maxRound or 4 and wraps to 0
				// instead.
				this.state = this.maxRound;
			}
		}

		if (keyAction == Canvas.DOWN) {
			if (this.state < this.counter - 1 && this.state < this.maxRound) {
				++this.state;
			} else {
				this.state = 0;
			}
		}

		if (keyAction == Canvas.GAME_A || keyAction == Canvas.LEFT) {
			this.state = this.counter - 1;
			this.selectRound();
		}

		if (keyAction == Canvas.FIRE) {
			this.selectRound();
		}

		RaceCanvas.instance.repaint();
	}
}
