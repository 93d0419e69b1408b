/*
 * Static shared state for the game: screen and background sizes, flags, the player, the chosen
 * race and opponent, prize tables and the shared font. getBackground loads the four level
 * backgrounds lazily and keeps at most one level image, because it nulls the other three and
 * collects them before loading. releaseImages drops every background and the road image; the menu
 * worker threads call it before a race starts.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class Game {
	public static int backgroundWidth = 0;
	public static int backgroundHeight = 0;
	public static int viewWidth;
	public static int viewHeight;
	public static boolean noMoney = false;
	public static boolean hasCar = false;
	public static boolean soundOn = true;
	public static boolean paused = false;
	public static Image bgLevel1;
	public static Image bgLevel2;
	public static Image bgLevel3;
	public static Image bgLevel4;
	public static Image roadImage;
	public static GameScreens painter;
	public static Player player;
	public static int raceDistance;
	public static int selectedLevel;
	public static CarSprite currentEnemy;
	public static boolean started = false;
	public static int selectedRace;
	/**
	 * Rows are selectedLevel and columns are selectedRace, as read by getPrize.
	 */
	public static int[][] racePrizes = new int[][] { { 30, 60, 80 },
			{ 100, 200, 400 }, { 800, 1000, 2000 } };
	/**
	 * One prize per opponent index, five per row, read as prizeTable[index / 5][index % 5].
	 */
	public static int[][] prizeTable = new int[][] {
			{ 200, 400, 800, 1600, 3000 },
			{ 4800, 6400, 10200, 15600, 21200 },
			{ 34400, 40800, 56000, 65900, 77500 },
			{ 83000, 150300, 200500, 250600, 300000 } };
	public static BitmapFont smallFont;
	public static int textColor = 16777215;

	/**
	 * Loads level 1's road and background only when they are absent. The other backgrounds are
	 * cleared and collected first, and the size fields take the new background's dimensions.
	 */
	private static void loadBackground1() {
		if (bgLevel1 == null) {
			bgLevel2 = null;
			bgLevel3 = null;
			bgLevel4 = null;
			System.gc();

			try {
				System.out
						.println("isso so pode aparecer uma vez.. abrindo fundo");
				roadImage = Image.createImage("/m1.png");
				bgLevel1 = Image.createImage("/fundo1.png");
				backgroundWidth = bgLevel1.getWidth();
				backgroundHeight = bgLevel1.getHeight();

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private static void loadBackground2() {
		if (bgLevel2 == null) {
			bgLevel1 = null;
			bgLevel3 = null;
			bgLevel4 = null;
			System.gc();

			try {
				roadImage = Image.createImage("/m2.png");
				bgLevel2 = Image.createImage("/fundo2.png");
				backgroundWidth = bgLevel2.getWidth();
				backgroundHeight = bgLevel2.getHeight();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Level 3 loads no road image, so roadImage keeps whatever value it already had.
	 */
	private static void loadBackground3() {
		if (bgLevel3 == null) {
			bgLevel1 = null;
			bgLevel2 = null;
			bgLevel4 = null;
			System.gc();

			try {
				bgLevel3 = Image.createImage("/fundo3.png");
				backgroundWidth = bgLevel3.getWidth();
				backgroundHeight = bgLevel3.getHeight();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private static void loadBackground4() {
		if (bgLevel4 == null) {
			bgLevel1 = null;
			bgLevel2 = null;
			bgLevel3 = null;
			System.gc();

			try {
				roadImage = Image.createImage("/m3.png");
				bgLevel4 = Image.createImage("/fundo4.png");
				backgroundWidth = bgLevel4.getWidth();
				backgroundHeight = bgLevel4.getHeight();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static void loadFont() {
		smallFont = new BitmapFont("small.fnt");
	}

	/**
	 * On a round win this returns prizeTable[car/5][car%5]. For example, enemy 7 gives row 1,
	 * column 2 = 10200. Otherwise it returns racePrizes[selectedLevel][selectedRace]. For example,
	 * level 1 and race 2 give 400.
	 */
	public static int getPrize() {
		int prize = 0;
		if (RaceCanvas.instance.roundWon) {
			// championshipLevel rises by at most one per win, only when the chosen level is above
			// it, and is capped at 4.
			if (player.championshipLevel < 4 && selectedLevel > player.championshipLevel) {
				player.championshipLevel++;
			}
			int car = currentEnemy.carIndex;
			prize = prizeTable[car / 5][car % 5];
		} else {
			// raceLevel is capped at 3.
			if (player.raceLevel < 3 && selectedLevel > player.raceLevel) {
				player.raceLevel++;
			}

			prize = racePrizes[selectedLevel][selectedRace];
		}


		return prize;
	}

	/**
	 * Indexes 1 to 4 load and return that level's background; any other index returns null.
	 */
	public static Image getBackground(int index) {
		Image currentBg = null;
		switch (index) {
		case 1:
			loadBackground1();
			currentBg = bgLevel1;
			break;
		case 2:
			loadBackground2();
			currentBg = bgLevel2;
			break;
		case 3:
			loadBackground3();
			currentBg = bgLevel3;
			break;

		case 4:
			loadBackground4();
			currentBg = bgLevel4;
			break;

		default:
			break;
		}

		return currentBg;
	}

	/**
	 * Also clears roadImage, so the next getBackground call reloads from resources.
	 */
	public static void releaseImages() {
		bgLevel3 = null;
		bgLevel1 = null;
		bgLevel2 = null;
		bgLevel4 = null;
		roadImage = null;
		System.gc();
	}
	
	

}
