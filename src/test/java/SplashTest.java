import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** Start: a key on the title image skips the splash once, so the splash thread leaves the menu alone. */
public class SplashTest {

   @Test
   public void keyOnTheTitleImageSwitchesToTheMenuOnce() throws Exception {
      Phone.start();
      SplashScreen splash = (SplashScreen) RaceCanvas.currentScreen;
      Image logo = splash.splashImage;
      // The first image is the logo, and the key must come only after the title image has replaced
      // it.
      Phone.waitFor("the title image", 5000, () -> splash.splashImage != logo);
      // the key, then high scores chosen on the title menu before the splash thread wakes again
      splash.processKey(Canvas.FIRE);
      MainMenu title = (MainMenu) RaceCanvas.currentScreen;
      title.processKey(Canvas.DOWN);
      title.processKey(Canvas.DOWN);
      title.processKey(Canvas.FIRE);
      // With no thread left in SplashScreen, the splash never switched back to the menu.
      Phone.waitFor("the splash thread's end", 5000, () -> Thread.getAllStackTraces().values().stream()
            .flatMap(Arrays::stream).noneMatch(frame -> frame.getClassName().equals("SplashScreen")));
      assertTrue(RaceCanvas.currentScreen instanceof ResultScreen);
   }
}
