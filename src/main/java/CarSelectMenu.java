import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Car showroom: browses cars with left and right, asks for confirmation, then buys the selected
 * car if the player can afford it.
 */
public final class CarSelectMenu extends BaseScreen {

	public String[] carNames;

	public String[][] carSpecs;

	private  boolean confirming = false;

	private Image[] carImages;

	public boolean showInfo;

	private boolean purchased;
	
	public GameScreens renderer;

	public CarSelectMenu() {
		showInfo = true;

		purchased = false;
		
		renderer = null;

		// One row per car, in the same order as carNames and the carro image files; row count sets
		// the number of cars.
		this.carSpecs = new String[][] { { "$1.500", "D Class",
				"Accel. " + 7, "Decel. " + 9, "Gear " + 3 },
				{ "$2.000", "D Class", "Accel. " + 9, "Decel. " + 9, "Gear " + 3 },
				{ "$8.500", "C Class", "Accel. " + 11, "Decel. " + 13, "Gear " + 4 },
				{ "$15.000", "C Class", "Accel. " + 13, "Decel. " + 13, "Gear " + 4 },
				{ "$60.000", "B Class", "Accel. " + 15, "Decel. " + 17, "Gear " + 4 },
				{ "$90.000", "B Class", "Accel. " + 17, "Decel. " + 17, "Gear " + 5 },
				{ "$250.000", "A Class", "Accel. " + 19, "Decel. " + 21, "Gear " + 5 },
				{ "$350.000", "A Class", "Accel. " + 21, "Decel. " + 21, "Gear " + 5 } };

		this.carImages = new Image[carSpecs.length];

		carNames = new String[carSpecs.length];
		for (int i = 0; i < carSpecs.length; i++)
			carNames[i] = "Car " + (i + 1);
		
		renderer = Game.painter;
		
		try {
			// Images are numbered from 1, so car 0 loads carro1.png; an IOException stops the loop
			// and leaves the rest null.
			for (int i = 0; i < carImages.length; i++) {
				carImages[i] = Image.createImage("/carro" + (i + 1) + ".png");
			}// for
		} // try
		catch (IOException e) {
			e.printStackTrace();
		}
	}// Constructor
	
	@Override
	public void tick() {
	}

	@Override
	public void drawScreen(Graphics g) {
		
		GameScreens.inShowroom = true;
		
		// Draws carBrowser
		GameScreens.inMenu = false;
		GameScreens.drawBackground(g, 4);

		GameScreens.drawNumber(g, Game.player.money);
		GameScreens.drawItemList(g, nextScreen.counter, nextScreen.state, ((GameMenu) nextScreen).enabled);

		renderer.drawCharacterCard(g, carImages, carSpecs, state, showInfo, confirming);
		
		if (Game.noMoney) {
			renderer.drawNoCashDialog(g);
			System.out.println("opa");
		}
	}

	@Override
	public void processKey(int key) {

		// While not confirming, left and right move the selection and wrap around at either end.
		if (!confirming) {
			// Was Left
			if (key == Canvas.LEFT) {
				// Don't reach list limits
				if (state > 0) {
					state--;

					showInfo = false;

					RaceCanvas.instance.repaint();
				} // if
				else {
					state = carNames.length - 1;
					RaceCanvas.instance.repaint();
				} // if
			} // if

			// Was Right
			if (key == Canvas.RIGHT) {
				// Don't reach list limits
				if (state < carNames.length - 1) {
					state++;

					showInfo = false;

					RaceCanvas.instance.repaint();
				} // if
				else {
					state = 0;
					RaceCanvas.instance.repaint();

				} // if
			} // if
		} // if
		else {
			// During confirmation, right picks "no" and left picks "yes"; confirm() buys only when
			// showInfo is true.
			if (key == Canvas.RIGHT && state < carSpecs.length) {
				showInfo = false;
				RaceCanvas.instance.repaint();
			}

			if (key == Canvas.LEFT) {
				showInfo = true;
				RaceCanvas.instance.repaint();
			}
		} // else

		if (key == Canvas.LEFT || key == Canvas.RIGHT || key == Canvas.FIRE)
			RaceCanvas.instance.repaint();

		if (key == Canvas.GAME_A) {
			// GAME_A sets state one past the last car, which confirm() treats as leaving the
			// showroom.
			state = carNames.length;
			confirm();
		} // if

		// Was Confirm
		if (key == Canvas.FIRE) {
			confirm();
		} // if
	}

	public void refresh() {
		// Briefly shows the previous screen, then returns to this one
		RaceCanvas.currentScreen = RaceCanvas.currentScreen.nextScreen;
		RaceCanvas.instance.repaint();
		RaceCanvas.instance.serviceRepaints();
		RaceCanvas.currentScreen = this;
		RaceCanvas.instance.repaint();
	}

	/**
	 * First press asks for confirmation, second buys or cancels, depending on showInfo.
	 */
	private void confirm() {
		// Was Enter
		if (state < carNames.length) {
			// Asks the player if he really wants to choose it
			if (!confirming) {
				confirming = true;
				showInfo = true;
			} // if

			// Confirms the purchase
			else if (confirming && showInfo) {
				CarModel newPlayerCar = new CarModel(state);

				// Player buys car
				if (Game.player.money >= newPlayerCar.getPrice()) {
					Game.hasCar = true;

					Game.player.buyCar(newPlayerCar);

					purchased = true;

					confirming = false;

					// Leaving goes to nextScreen before release() clears the arrays, since
					// drawScreen reads them.
					RaceCanvas.currentScreen = this.nextScreen;
					RaceCanvas.instance.repaint();
					
					release();

				} // if
				// Player can't buy this car
				else {
					Game.noMoney = true;
					confirming = false;
				} // else
			} // if

			// Player chose not to buy it
			else {
				confirming = false;
			} // else
		} // if

		// Exits the showroom menu
		else if (state == carNames.length || purchased) {

			RaceCanvas.currentScreen = this.nextScreen;
			RaceCanvas.instance.repaint();
			
			release();

		} // else if
		
	} //confirm
	
	/**
	 * After this the arrays are null, so this screen must not be drawn again.
	 */
	private void release(){
		GameScreens.inShowroom = false;
		GameScreens.inMenu = true;

		// Force garbage collector to run
		carSpecs = null;
		carNames = null;
		carImages = null;
		System.gc();
	} //release

}// class
