import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextBox;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEMutableImage;

import static org.junit.Assert.fail;

/**
 * Starts the game as the MIDlet DragRacerS60MIDlet in MicroEmulator's Headless host inside the
 * test JVM, presses its keys through the host's event queue and reads what it shows.
 */
final class Phone {

   private Phone() {
   }

   /** Starts the MIDlet, which shows its splash screen. */
   static void start() throws Exception {
      // "--usesystemclassloader" loads the game from the test's class path, so the statics read
      // here are the ones the MIDlet uses. "--rms memory" keeps records in memory for this JVM
      // only. The screen is 176 by 208.
      Headless.main(new String[] { "--usesystemclassloader", "--rms", "memory", "--resizableDevice", "176", "208",
            "DragRacerS60MIDlet" });
      waitFor("the splash", 5000, () -> RaceCanvas.currentScreen instanceof SplashScreen);
   }

   /** Starts the MIDlet and skips the splash with a key, ending on the title menu. */
   static MainMenu title() throws Exception {
      start();
      fire();
      return screen(MainMenu.class);
   }

   static DisplayAccess display() {
      return MIDletBridge.getMIDletAccess().getDisplayAccess();
   }

   /** Presses and releases a key, then waits until the key and the paints it asked for are done. */
   static void press(int keyCode) throws InterruptedException {
      DisplayAccess display = display();
      display.keyPressed(keyCode);
      display.keyReleased(keyCode);
      sync();
   }

   /** Presses the key that the device maps to a game action (Canvas.UP, DOWN, LEFT, RIGHT, FIRE). */
   static void action(int gameAction) throws InterruptedException {
      // Key codes differ by device, so the game action is mapped through the canvas.
      press(RaceCanvas.instance.getKeyCode(gameAction));
   }

   static void fire() throws InterruptedException {
      action(Canvas.FIRE);
   }

   /** The 1 key, which goes back in menus. */
   static void back() throws InterruptedException {
      // KEY_NUM1 is sent as a raw key code, not through getKeyCode.
      press(Canvas.KEY_NUM1);
   }

   static void sync() throws InterruptedException {
      // once the MIDlet has ended, its display takes no more events
      for (int round = 0; round < 2 && DragRacerS60MIDlet.instance != null; round++) {
         CountDownLatch done = new CountDownLatch(1);
         DragRacerS60MIDlet.display.callSerially(done::countDown);
         done.await(5, TimeUnit.SECONDS);
      }
      // Nothing is painted while another Displayable, such as the name box, is shown.
      if (DragRacerS60MIDlet.instance != null && RaceCanvas.instance.isShown()) {
         ((Canvas) RaceCanvas.instance).serviceRepaints();
      }
   }

   static void waitFor(String what, long millis, BooleanSupplier condition) throws InterruptedException {
      long end = System.currentTimeMillis() + millis;
      // The condition is checked before the time, so one that already holds never fails. fail
      // throws AssertionError.
      while (!condition.getAsBoolean()) {
         if (System.currentTimeMillis() > end) {
            fail("timed out waiting for " + what);
         }
         Thread.sleep(10);
      }
   }

   /**
    * True when no screen worker, dialog timer or race thread runs: while they run they switch the
    * current screen for a moment, or go on with the game after a screen is shown.
    */
   static boolean idle() {
      for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
         for (StackTraceElement frame : stack) {
            String type = frame.getClassName();
            // Class names are unqualified because the game classes are in the default package. In
            // a package they would never match, and idle would always be true.
            if (frame.getMethodName().equals("run")
                  && (type.equals("BaseScreen") || type.equals("GameScreens") || type.equals("RaceCanvas"))) {
               return false;
            }
         }
      }
      return true;
   }

   /** Waits until the current screen is of that class, ready for keys, and the threads above are done. */
   static <T extends BaseScreen> T screen(Class<T> type) throws InterruptedException {
      // 20 seconds leaves room for screens that load before taking keys.
      waitFor(type.getName(), 20000, () -> type.isInstance(RaceCanvas.currentScreen)
            && !RaceCanvas.currentScreen.busy && !RaceCanvas.currentScreen.suspended
            && !RaceCanvas.currentScreen.inputLocked && idle());
      // Lets the paints of the new screen finish before keys are sent.
      sync();
      return type.cast(RaceCanvas.currentScreen);
   }

   /** Moves down the current menu until the entry is selected, then opens it. */
   static void open(int entry) throws InterruptedException {
      // At most ten presses; if the entry is not reached, FIRE still opens whatever is selected.
      for (int i = 0; i < 10 && RaceCanvas.currentScreen.state != entry; i++) {
         action(Canvas.DOWN);
      }
      fire();
   }

   /** From the title menu: a new game for that driver, ending on the game menu. */
   static MainMenu2 newGame(String name) throws InterruptedException {
      MainMenu title = screen(MainMenu.class);
      open(0);
      waitFor("the name box", 5000, () -> display().getCurrent() instanceof TextBox);
      TextBox box = (TextBox) display().getCurrent();
      box.setString(name);
      // Delivers the title menu's OK straight to the display, as pressing it would.
      command(title.okCommand, box);
      return screen(MainMenu2.class);
   }

   /** From the title menu: a new game for that driver with the first car bought, ending in the garage. */
   static GameMenu gameWithCar(String name) throws InterruptedException {
      newGame(name);
      open(0);
      screen(GameMenu.class);
      open(0);
      screen(CarSelectMenu.class);
      fire();
      fire();
      return screen(GameMenu.class);
   }

   static void command(Command command, javax.microedition.lcdui.Displayable shown) throws InterruptedException {
      display().commandAction(command, shown);
      sync();
   }

   /** Waits for the green light, then presses the highlighted digit until the race is over. */
   static void drive() throws Exception {
      waitFor("the green light", 10000, () -> Game.started && RaceCanvas.instance.lightStage == 0);
      Field sequence = NitroGauge.class.getDeclaredField("sequence");
      sequence.setAccessible(true);
      while (!RaceCanvas.instance.finished) {
         // The field is read afresh on every press, so a new array assigned to it is seen.
         press(Canvas.KEY_NUM0 + ((int[]) sequence.get(Game.player.car.gauge))[0]);
      }
   }

   /** The colour of a pixel of what the display shows. */
   static int pixel(int x, int y) {
      try {
         Object deviceDisplay = DeviceFactory.getDevice().getDeviceDisplay();
         Field context = deviceDisplay.getClass().getDeclaredField("context");
         context.setAccessible(true);
         J2SEMutableImage image = (J2SEMutableImage) ((org.microemu.EmulatorContext) context.get(deviceDisplay))
               .getDisplayComponent().getDisplayImage();
         // nothing is shown before the first paint
         return image == null ? -1 : ((BufferedImage) image.getImage()).getRGB(x, y) & 0xFFFFFF;
      } catch (ReflectiveOperationException e) {
         throw new IllegalStateException(e);
      }
   }
}
