/*
 * This test starts the MIDlet and waits for the splash pixel to appear. Any key, here '5', then
 * leads to the title menu. A pause followed by a start must leave the game unpaused, with the same
 * canvas, the same current screen and the canvas still shown on the display.
 */
import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

/** Start: the splash, any key to the title menu, and a pause that keeps the screen. */
public class StartTest {

   @Test
   public void splashGivesWayToTheTitleMenuAndResumeKeepsIt() throws Exception {
      Phone.start();
      Phone.waitFor("the splash image", 3000, () -> Phone.pixel(88, 104) == 0x0A0A0A);
      Phone.press('5');
      MainMenu title = Phone.screen(MainMenu.class);
      assertEquals(0x141E46, Phone.pixel(150, 150));

      RaceCanvas canvas = RaceCanvas.instance;
      MIDletAccess midlet = MIDletBridge.getMIDletAccess();
      // The platform calls these in this order when the application is suspended and brought back.
      midlet.pauseApp();
      midlet.startApp();
      assertFalse(Game.paused);
      assertSame(canvas, RaceCanvas.instance);
      assertSame(title, RaceCanvas.currentScreen);
      assertSame(canvas, Phone.display().getCurrent());
   }
}
