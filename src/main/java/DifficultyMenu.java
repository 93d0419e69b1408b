/*
 * Menu screen that picks a single-race distance from three choices, with UP and DOWN wrapping the
 * highlight. FIRE stores the distance and race index in Game and starts a worker thread, while the
 * cancel keys go back to nextScreen instead. The worker frees menu and background images, waits
 * about a second, then asks RaceCanvas to start the race.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class DifficultyMenu extends BaseScreen implements Runnable {

	public String[] raceDistances = { "1000", "2000", "4000" };

	public GameScreens painter = Game.painter;

	public DifficultyMenu() {
		this.painter.loadOptionImages();
	}

	/**
	 * Paints the screen two steps back in the nextScreen chain first, then this menu over it, each
	 * flushed with serviceRepaints, so the menu appears drawn over that screen.
	 */
	private void refreshScreen() {
		RaceCanvas.currentScreen = RaceCanvas.currentScreen.nextScreen.nextScreen;
		RaceCanvas.instance.repaint();
		RaceCanvas.instance.serviceRepaints();
		RaceCanvas.currentScreen = this;
		RaceCanvas.instance.repaint();
		RaceCanvas.instance.serviceRepaints();
		
	}
	
	public final void tick() {}

	public final void drawScreen(Graphics g) {
		this.painter.drawOptions(g, this.state);
	}

	public final void processKey(int keyAction) {
		if (keyAction == Canvas.UP) {
			if (this.state > 0) {
				this.state--;
			} else {
				this.state = this.raceDistances.length - 1;
			}
		}
		if (keyAction == Canvas.DOWN) {
			if (this.state < this.raceDistances.length - 1) {
				this.state++;
			} else {
				this.state = 0;
			}
		}
		refreshScreen();
		if (keyAction == Canvas.GAME_A || keyAction == Canvas.LEFT) {
			// The cancel keys set state to raceDistances.length (3), which selectRace handles as case
			// 3 and goes back.
			this.state = this.raceDistances.length;
			this.selectRace();
		}
		if (keyAction == Canvas.FIRE) {
			this.selectRace();
		}
		RaceCanvas.instance.repaint();
	}

	/**
	 * States 0 to 2 parse the matching distance string into Game.raceDistance; for example, state
	 * 1 gives 2000.
	 */
	private void selectRace() {
		switch (this.state) {
		case 0:
			Game.raceDistance = Integer.parseInt(this.raceDistances[0]);
			System.out.println("Dificuldade: " + GameScreens.lastAction);
			System.out.println("Corrida: " + GameScreens.selectedOption);
			this.busy = true;
			break;
		case 1:
			Game.raceDistance = Integer.parseInt(this.raceDistances[1]);
			System.out.println("Dificuldade: " + GameScreens.lastAction);
			System.out.println("Corrida: " + GameScreens.selectedOption);
			this.busy = true;
			break;
		case 2:
			Game.raceDistance = Integer.parseInt(this.raceDistances[2]);
			System.out.println("Dificuldade: " + GameScreens.lastAction);
			System.out.println("Corrida: " + GameScreens.selectedOption);
			this.busy = true;
			break;
		case 3:
			
			RaceCanvas.currentScreen = this.nextScreen.nextScreen;
			RaceCanvas.instance.repaint();
			RaceCanvas.instance.serviceRepaints();
			RaceCanvas.currentScreen = this.nextScreen;
			RaceCanvas.instance.repaint();
		}

		// Only a real choice starts the loading thread; after cancel, state equals the array
		// length and nothing more happens here.
		if (this.state != this.raceDistances.length) {
			Game.selectedRace = this.state;
			this.busy = true;
			RaceCanvas.instance.repaint();
			new Thread(this).start();
		}
	}

	public final void run() {
		this.flushIfActive();
		this.suspended = true;
		// Drops the references to the screen chain, the current screen and the painter before
		// System.gc.
		RaceCanvas.currentScreen.nextScreen.nextScreen = null;
		this.nextScreen = null;
		RaceCanvas.currentScreen = null;
		GameScreens.clearImages();
		Game.releaseImages();
		Game.painter = null;
		System.gc();
		// Waits at least one second in 100 ms sleeps before starting the race; an interruption is
		// logged and the wait goes on.
		long time = System.currentTimeMillis() + 1000L;

		while (time > System.currentTimeMillis()) {
			try {
				Thread.sleep(100L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		RaceCanvas.instance.startRace();
		RaceCanvas.instance.repaint();
	}

}
