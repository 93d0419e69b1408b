/*
 * Checks the game's rules by calling its classes directly while the emulator shows the title menu,
 * which supplies RaceCanvas.instance and the graphics the tests need. Each test sets the Game and
 * RaceCanvas statics it reads. Afterwards roundWon, currentEnemy, started and falseStart are put
 * back.
 */
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the race jobs rest on. */
public class RulesTest {

   @BeforeClass
   public static void startGame() throws Exception {
      Phone.title();
      Game.player = new Player();
      Game.player.car = new CarModel(0);
   }

   @Test
   public void prizesFollowTheTablesAndTimesFormat() {
      Game.selectedLevel = 1;
      Game.selectedRace = 2;
      assertEquals(400, Game.getPrize());
      RaceCanvas.instance.roundWon = true;
      Game.currentEnemy = new CarSprite(7);
      // With roundWon set and an opponent present, the prize changes from 400 to 10200, so
      // getPrize depends on both.
      assertEquals(10200, Game.getPrize());
      RaceCanvas.instance.roundWon = false;
      Game.currentEnemy = null;
      // Times are shown as minutes, seconds and hundredths. 61234 ms is 1 min 1.234 s, shown as
      // 1:01:23; 5070 ms is 0 min 5.07 s, shown as 00:05:07.
      assertEquals("1:01:23", RaceCanvas.formatTime(61234));
      assertEquals("00:05:07", RaceCanvas.formatTime(5070));
   }

   @Test
   public void carStepsDragsAndSlows() {
      RaceCanvas.finishLine = 3250;
      CarModel car = new CarModel(0);
      car.speed = 1024;
      // At speed 1024, a step of 100 covers a distance of 100, and peakSpeed records that speed.
      car.advance(100);
      assertEquals(100, car.distance);
      assertEquals(1024, car.peakSpeed);
      // a full second of drag: speed 2000, drag factor 200 less 10 for engine level 1
      car.speed = 2000;
      car.aeroLevel = 1;
      car.advance(900);
      assertEquals(2000 - 362, car.speed);
      car.distance = 3251;
      // A distance of 3251 is past finishLine 3250, so advance stops the car.
      car.advance(10);
      assertEquals(0, car.speed);
      car.speed = 50;
      car.decelerate();
      assertEquals(48, car.speed);
      car.tireLevel = 4;
      car.decelerate();
      assertEquals(48, car.speed);
      car.engineLevel = 2;
      car.accelerate();
      assertEquals(48 + 14, car.speed);
   }

   @Test
   public void earlyKeyIsAFalseStartAndSevenFiresNitro() {
      Game.started = true;
      RaceCanvas.instance.lightStage = 2;
      // At stage 2 the lights are not green, so any digit counts as a false start.
      Game.player.car.gauge.onAction(3);
      assertTrue(RaceCanvas.instance.falseStart);
      RaceCanvas.instance.falseStart = false;
      RaceCanvas.instance.lightStage = 0;
      Game.player.car.speed = 0;
      Game.player.car.gauge.charges = 2;
      Game.player.car.gauge.onAction(7);
      Game.started = false;
      assertTrue(Game.player.car.gauge.boosting);
      assertEquals(0, Game.player.car.gauge.charges);
      // doubled acceleration, and 7 is never a digit of car 0's sequence, so 4% of 24 is lost
      assertEquals(24, Game.player.car.speed);
      assertFalse(RaceCanvas.instance.falseStart);
   }

   @Test
   public void eachTrackCoversItsRaceAndAScreen() {
      Image screen = Image.createImage(176, 208);
      // Tracks of length 1000, 2000 and 4000 are checked. For 1000 the finish line is 3250, so the
      // map needs more than (3250 + 176) / 16 = 214 rows, leaving room for one screen width past
      // the line.
      for (int length = 1000; length <= 4000; length *= 2) {
         Game.raceDistance = length;
         RaceCanvas.finishLine = 3200 * (length / 1000) + 50;
         TileMap track = new TileMap(13, 12);
         assertEquals(13, track.map[0].length);
         assertTrue(track.map.length > (RaceCanvas.finishLine + 176) / 16);
         track.render(RaceCanvas.finishLine, screen.getGraphics());
         track.release();
      }
   }

   @Test
   public void highScoreTableKeepsTheFiveFastestSorted() {
      RecordCache cache = new RecordCache();
      int[] times = { 500, 300, 900, 100, 700, 200 };
      for (int i = 0; i < times.length; i++) {
         // With five times kept, 200 still qualifies and pushes out 900. After that, 800 is slower
         // than the slowest kept time, 700.
         assertTrue(cache.qualifiesFor(times[i], 7));
         assertTrue(cache.saveScore(7, times[i], "D" + i, 1));
      }
      assertFalse(cache.qualifiesFor(800, 7));
      ScoreRecord[] scores = cache.loadEntries(7);
      assertEquals(5, scores.length);
      int[] sorted = { 100, 200, 300, 500, 700 };
      for (int i = 0; i < sorted.length; i++) {
         assertEquals(sorted[i], scores[i].time);
      }
      // D3 has the fastest time, 100, and its score is the 1 passed in.
      assertEquals("D3", scores[0].name);
      assertEquals(1, scores[0].score);
   }
}
