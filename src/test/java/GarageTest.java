/*
 * Takes one new game through the garage in the emulator: a failed car purchase, then a successful
 * one, then one level of each upgrade, and finally the Player purchase rules on their own. Tests
 * run in name order, so the upgrade test finds the car that the first test bought. The state the
 * tests share is Game.player and the no-cash flag.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The garage: a car bought in the showroom, then its four upgrades. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GarageTest {

   /**
    * The colour read at (30, 80) while the no-cash dialog is drawn.
    */
   private static final int DIALOG = 0x1E1EAA;

   @BeforeClass
   public static void newGame() throws Exception {
      Phone.title();
      Phone.newGame("Bea");
   }

   private static GameMenu garage() throws InterruptedException {
      // Only the first call starts on the game menu; later calls find the garage already open.
      if (RaceCanvas.currentScreen instanceof MainMenu2) {
         Phone.open(0);
      }
      return Phone.screen(GameMenu.class);
   }

   private static void buyCar(int car) throws InterruptedException {
      Phone.open(0);
      CarSelectMenu showroom = Phone.screen(CarSelectMenu.class);
      while (showroom.state != car) {
         Phone.action(Canvas.RIGHT);
      }
      Phone.fire();
      Phone.fire();
   }

   private static void noCashShowsAndCloses() throws Exception {
      assertTrue(Game.noMoney);
      assertEquals(DIALOG, Phone.pixel(30, 80));
      // The dialog closes on a timer. Waiting for idle as well keeps the next key from arriving
      // while that timer thread is still swapping screens.
      Phone.waitFor("the dialog to close", 8000, () -> !Game.noMoney && Phone.idle());
      Phone.waitFor("the screen without it", 2000, () -> Phone.pixel(30, 80) != DIALOG);
   }

   @Test
   public void carIsBoughtWhenTheMoneyIsThere() throws Exception {
      GameMenu garage = garage();
      assertFalse(garage.enabled[1]);
      // A new game starts with 3500, as asserted below, which is too little for car 2.
      buyCar(2);
      noCashShowsAndCloses();
      assertEquals(3500, Game.player.money);

      // The showroom stays open after the dialog. LEFT moves to car 1, which takes 2000 of the
      // 3500.
      Phone.action(Canvas.LEFT);
      Phone.fire();
      Phone.fire();
      Phone.screen(GameMenu.class);
      assertEquals(1, Game.player.car.carIndex);
      assertEquals(1500, Game.player.money);
      assertTrue(garage.enabled[1] && garage.enabled[4]);
   }

   @Test
   public void eachUpgradeTakesItsPriceAndGreysTheLevel() throws Exception {
      Game.player.money = 2000;
      for (int entry = 1; entry <= 4; entry++) {
         garage();
         Phone.open(entry);
         ValueMenu shop = Phone.screen(ValueMenu.class);
         int money = Game.player.money;
         Phone.fire();
         assertEquals(money - shop.values[0], Game.player.money);
         assertEquals(1, shop.minIndex);
         // the top level costs more than is left
         Phone.action(Canvas.UP);
         Phone.fire();
         assertEquals(1, shop.minIndex);
         noCashShowsAndCloses();
         Phone.back();
      }
      CarModel car = Game.player.car;
      assertEquals(1, car.nitroCharges);
      assertEquals(1, car.aeroLevel);
      assertEquals(1, car.tireLevel);
      assertEquals(1, car.engineLevel);
   }

   @Test
   public void priceEqualToMoneyIsPaidAndOneMoreIsNoCash() {
      Player player = new Player();
      player.car = new CarModel(0);
      player.money = 400;
      player.setTireLevel(1, 400);
      assertEquals(0, player.money);
      assertEquals(1, player.car.tireLevel);
      assertFalse(Game.noMoney);
      player.money = 1499;
      // At 1499, car 0 is refused and the money is left unchanged.
      assertFalse(player.buyCar(new CarModel(0)));
      assertTrue(Game.noMoney);
      assertEquals(1499, player.money);
      // Cleared here so the flag does not carry over to later use.
      Game.noMoney = false;
   }
}
