/*
 * Each test opens one title-menu entry by its index and checks the screen it reaches and the way
 * back. The game starts once for the class. Before each test, onTitleMenu goes back to the title
 * menu, so the tests do not depend on each other's order.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The title menu's jobs, each started from the title menu. */
public class TitleMenuTest {

   @BeforeClass
   public static void startGame() throws Exception {
      Phone.title();
   }

   @Before
   public void onTitleMenu() throws Exception {
      // Only one Back is taken here, so each test must end at most one screen away from the title
      // menu.
      if (!(RaceCanvas.currentScreen instanceof MainMenu)) {
         Phone.back();
      }
      Phone.screen(MainMenu.class);
   }

   @Test
   public void newGameLeadsToTheGameMenuAndItsBackReturnsHere() throws Exception {
      MainMenu2 gameMenu = Phone.newGame("Cy");
      assertEquals("Cy", Game.player.saveName);
      // A new game starts with 3500 money and no car.
      assertEquals(3500, Game.player.money);
      assertFalse(Game.hasCar);
      Phone.open(5);
      MainMenu title = Phone.screen(MainMenu.class);
      // The title menu keeps the game menu it opened, so the same instance comes back.
      assertSame(gameMenu, title.gameMenu);
   }

   @Test
   public void loadGameWithNoSavesReturns() throws Exception {
      Phone.open(1);
      SaveMenu load = Phone.screen(SaveMenu.class);
      // This assumes the store holds no save yet, so the first slot is labelled "EMPTY 0" and
      // firing returns to the title menu.
      assertEquals("EMPTY 0", load.slotLabels[0]);
      Phone.fire();
      Phone.screen(MainMenu.class);
   }

   @Test
   public void highScoresOfALengthShowTheTable() throws Exception {
      Phone.open(2);
      Phone.screen(ResultScreen.class);
      // Firing on the first screen picks its current option, which leads to the table in mode 3.
      Phone.fire();
      ResultScreen table = Phone.screen(ResultScreen.class);
      assertEquals(3, table.mode);
      // "No High Scores" in yellow
      boolean yellow = false;
      // The scan covers x from 20 to 119 and y from 60 to 74, and it stops at the first yellow
      // pixel, because one is enough.
      for (int x = 20; x < 120 && !yellow; x++) {
         for (int y = 60; y < 75 && !yellow; y++) {
            yellow = Phone.pixel(x, y) == 0xFFFF00;
         }
      }
      assertTrue(yellow);
      Phone.fire();
      Phone.screen(MainMenu.class);
   }

   @Test
   public void soundFlipsOnEachChoice() throws Exception {
      boolean sound = Game.soundOn;
      Phone.open(3);
      assertEquals(6, Phone.screen(ResultScreen.class).mode);
      assertEquals(!sound, Game.soundOn);
      Phone.fire();
      Phone.screen(MainMenu.class);
      // Firing again picks the sound entry once more and flips the setting back, for example from
      // on to off and back to on.
      Phone.fire();
      assertEquals(sound, Game.soundOn);
   }

   @Test
   public void helpAndAboutOpenAndBackReturns() throws Exception {
      String[] titles = { "Help", "About" };
      for (int i = 0; i < titles.length; i++) {
         MainMenu title = Phone.screen(MainMenu.class);
         Phone.open(4 + i);
         // Help and About are LCDUI Forms that replace the canvas, so the test polls for up to
         // 3000 ms.
         Phone.waitFor("the form", 3000, () -> Phone.display().getCurrent() instanceof Form);
         Form form = (Form) Phone.display().getCurrent();
         assertEquals(titles[i], form.getTitle());
         // the form has one command, Back
         Phone.command(new Command("Back", Command.OK, 1), form);
         // After Back the canvas is shown again, with the same title menu as before.
         assertSame(RaceCanvas.instance, Phone.display().getCurrent());
         assertSame(title, RaceCanvas.currentScreen);
      }
   }
}
