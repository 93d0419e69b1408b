/*
 * Plays whole races in the emulator with one driver, Ann, who owns the first car and one nitro
 * charge. Each test starts from the game menu, notes the money and checks only the change made by
 * its own race, because the class fixes no test order. The championship tests set the progress
 * fields directly instead of winning the earlier rounds.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The race jobs: a single race and a championship, from the game menu to the end of the race. */
public class RaceTest {

   @BeforeClass
   public static void driverWithCar() throws Exception {
      Phone.title();
      Phone.gameWithCar("Ann");
      // Entry 1 of the garage opens the nitro shop, and FIRE buys its first level, so races start
      // with one charge.
      Phone.open(1);
      Phone.screen(SpeedMenu.class);
      Phone.fire();
      Phone.back();
      Phone.screen(GameMenu.class);
      Phone.open(5);
      Phone.screen(MainMenu2.class);
   }

   /**
    * level picks the entry in the level menu and length the entry in the difficulty menu; the last
    * open starts the race.
    */
   private static void singleRace(int level, int length) throws InterruptedException {
      Phone.open(1);
      Phone.screen(LevelSelectMenu.class);
      Phone.open(level);
      Phone.screen(DifficultyMenu.class);
      Phone.open(length);
   }

   @Test
   public void singleRaceRunsFromLightsToPrize() throws Exception {
      int money = Game.player.money;
      singleRace(0, 0);
      Phone.waitFor("the first light", 10000, () -> RaceCanvas.instance.lightStage == 1);
      // 3250 equals 3200 * 1 + 50, the finish line that RulesTest gives a race of length 1000.
      assertEquals(3250, RaceCanvas.finishLine);
      Phone.waitFor("the green light", 5000, () -> RaceCanvas.instance.lightStage == 0);
      // one right digit applies the bought nitro charge, and 7 fires it
      Phone.press(Canvas.KEY_NUM0 + 1);
      Phone.press(Canvas.KEY_NUM0 + 2);
      Phone.press(Canvas.KEY_NUM0 + 3);
      Phone.press(Canvas.KEY_NUM7);
      assertTrue(Game.player.car.gauge.boosting);
      assertEquals(0, Game.player.car.gauge.charges);
      // a digit that lands the moment the result appears, as one pressed past the line does
      Thread lateKey = new Thread(() -> {
         BaseScreen shown;
         do {
            shown = RaceCanvas.currentScreen;
            // isInterrupted reads a volatile field, so each turn reads the screen afresh
         } while (!(shown instanceof ResultScreen) && !Thread.currentThread().isInterrupted());
         // Key 0 is delivered straight to the result screen. The asserts below show that the
         // result and the prize are unaffected.
         shown.handleKey(0);
      });
      lateKey.start();
      Phone.drive();

      // the result is shown for four seconds only
      Phone.waitFor("the result", 20000, () -> RaceCanvas.currentScreen instanceof ResultScreen);
      assertEquals(2, ((ResultScreen) RaceCanvas.currentScreen).mode);
      assertTrue(Game.player.car.distance > RaceCanvas.finishLine);
      assertTrue(Game.player.wonRace);
      assertTrue(Game.player.car.peakSpeed > 0);
      // Mode 2 is the result screen and mode 3 is the high scores that follow it.
      Phone.waitFor("the high scores", 8000, () -> ((ResultScreen) RaceCanvas.currentScreen).mode == 3);
      ScoreRecord[] scores = new RecordCache().loadEntries(1000);
      assertEquals("Ann", scores[0].name);
      Phone.screen(MainMenu2.class);
      // The prize paid is racePrizes[0][0], for level 0 and length 0.
      assertEquals(money + Game.racePrizes[0][0], Game.player.money);
   }

   @Test
   public void earlyDigitIsAFalseStart() throws Exception {
      int money = Game.player.money;
      singleRace(1, 1);
      // At stage 1 the lights are not green yet, so this digit comes too early.
      Phone.waitFor("the first light", 10000, () -> Game.started && RaceCanvas.instance.lightStage == 1);
      Phone.press(Canvas.KEY_NUM0 + 1);
      assertTrue(RaceCanvas.instance.falseStart);
      Phone.screen(MainMenu2.class);
      // By the time the game menu returns, the false-start flag is cleared and no prize has been
      // paid.
      assertFalse(RaceCanvas.instance.falseStart);
      assertEquals(money, Game.player.money);
   }

   /**
    * round picks the entry in the round menu and opponent the entry in the opponent menu.
    */
   private static void championship(int round, int opponent) throws Exception {
      Phone.open(2);
      Phone.screen(RoundMenu.class);
      Phone.open(round);
      Phone.screen(OpponentMenu.class);
      Phone.open(opponent);
   }

   @Test
   public void championshipPaysEachWinAndEndsOnALoss() throws Exception {
      // progress as a saved game would bring it: rounds 0 to 2 won, up to opponent 17 beaten
      Game.player.championshipLevel = 3;
      Game.player.lastOpponentBeaten = 17;
      int money = Game.player.money;
      championship(3, 3);
      Phone.drive();
      // A win moves straight on to the next race: the opponent becomes car 19, the round 3,
      // opponent 3 prize is paid, and lastOpponentBeaten goes from 17 to 18.
      Phone.waitFor("the next opponent", 20000, () -> Game.currentEnemy != null && Game.currentEnemy.carIndex == 19);
      assertEquals(money + Game.prizeTable[3][3], Game.player.money);
      assertEquals(5, Game.player.beatenOpponents[3][3]);
      assertEquals(18, Game.player.lastOpponentBeaten);

      Phone.waitFor("the green light", 10000, () -> Game.started && RaceCanvas.instance.lightStage == 0);
      // Driving only after the opponent has finished loses this race, which ends the series
      // without a second prize.
      Phone.waitFor("the opponent's finish", 20000, () -> Game.currentEnemy.finished);
      Phone.drive();
      Phone.screen(MainMenu2.class);
      assertFalse(Game.player.wonRace);
      assertEquals(money + Game.prizeTable[3][3], Game.player.money);
      assertFalse(RaceCanvas.instance.roundWon);
   }

   @Test
   public void beatingTheLastOpponentShowsTheWin() throws Exception {
      Game.player.championshipLevel = 3;
      Game.player.lastOpponentBeaten = 18;
      int money = Game.player.money;
      championship(3, 4);
      Phone.drive();
      // showWin is 1 while the win is shown and returns to 0 on the game menu.
      Phone.waitFor("the win", 20000, () -> RaceCanvas.showWin == 1);
      Phone.screen(MainMenu2.class);
      Phone.waitFor("the win shown", 5000, () -> RaceCanvas.showWin == 0);
      assertEquals(money + Game.prizeTable[3][4], Game.player.money);
      assertEquals(5, Game.player.beatenOpponents[3][4]);
   }
}
