/*
 * These tests check saving from the game menu, loading a save from the title menu, and replacing a
 * save once three names are kept. The tests run in name order and share the game started once in
 * startGame, so each test starts from the screen and the saves the one before it left. Test a
 * saves "Dan" twice under one name. Test b loads that save and checks every field that test a set.
 * Test c adds "Eve" and "Fay", then saves a fourth name, which has to replace one of the three.
 */
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Saving from the game menu, loading from the title menu, and replacing a save once three are kept. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SaveTest {

   /**
    * This runs once for the class, not once per test, because the later tests carry on from the
    * state the earlier ones leave behind.
    */
   @BeforeClass
   public static void startGame() throws Exception {
      Phone.title();
   }

   /** From the title menu: a new game with a bought car, ending on the game menu. */
   private static void gameWithCar(String name) throws Exception {
      Phone.gameWithCar(name);
      Phone.open(5);
      Phone.screen(MainMenu2.class);
   }

   /** The saved names, sorted: the store keeps no order of its own. */
   private static String[] names() {
      SaveStore store = new SaveStore(null);
      String[] names = store.getNames();
      store.close();
      // Sorting lets the tests compare against literal arrays such as {"Dan", "Eve", "Fay"},
      // whatever order getNames returns.
      Arrays.sort(names);
      return names;
   }

   @Test
   public void aSaveShowsItsMessageAndRewritesTheSameName() throws Exception {
      // This first save of "Dan" is the one that test b loads and test c keeps.
      gameWithCar("Dan");
      Phone.open(4);
      // The pixel at (60, 80) shows that the message drawn after saving is on screen.
      assertEquals(0x1E1EAA, Phone.pixel(60, 80));
      assertArrayEquals(new String[] { "Dan" }, names());

      // Each field gets its own value so that a field that is dropped or swapped fails in test b,
      // which asserts each of these values back.
      Game.player.money = 777;
      Game.player.car.tireLevel = 2;
      Game.player.car.engineLevel = 3;
      Game.player.car.nitroCharges = 1;
      Game.player.car.aeroLevel = 4;
      Game.player.beatenOpponents[0][1] = 5;
      Game.player.championshipLevel = 1;
      Game.player.lastOpponentBeaten = 6;
      Game.player.raceLevel = 2;
      Phone.fire();
      // There is still exactly one name, so saving again under "Dan" rewrote that save and did not
      // add a second one.
      assertArrayEquals(new String[] { "Dan" }, names());
   }

   @Test
   public void bLoadBringsBackTheGame() throws Exception {
      Phone.open(5);
      Phone.screen(MainMenu.class);
      // Clearing the player makes sure the values asserted after loading come from the store and
      // not from the game still in memory.
      Game.player = null;
      Phone.open(1);
      SaveMenu load = Phone.screen(SaveMenu.class);
      assertEquals("Dan", load.slotLabels[0]);
      Phone.open(0);
      Phone.screen(MainMenu2.class);
      assertTrue(Game.hasCar);
      Player player = Game.player;
      assertEquals("Dan", player.saveName);
      assertEquals(777, player.money);
      // Test a never set carIndex or purchased, so these values come from the car bought in
      // gameWithCar.
      assertEquals(0, player.car.carIndex);
      assertEquals(2, player.car.tireLevel);
      assertEquals(3, player.car.engineLevel);
      assertEquals(1, player.car.nitroCharges);
      assertEquals(4, player.car.aeroLevel);
      assertEquals(5, player.beatenOpponents[0][1]);
      assertEquals(1, player.championshipLevel);
      assertEquals(6, player.lastOpponentBeaten);
      assertEquals(2, player.raceLevel);
      assertTrue(player.purchased);
   }

   @Test
   public void cFourthNameReplacesThePickedSave() throws Exception {
      String[] others = { "Eve", "Fay" };
      // Together with "Dan", these two saves fill the three kept names.
      for (int i = 0; i < others.length; i++) {
         Phone.open(5);
         Phone.screen(MainMenu.class);
         gameWithCar(others[i]);
         Phone.open(4);
      }
      Phone.open(5);
      Phone.screen(MainMenu.class);
      gameWithCar("Gus");
      Phone.open(4);
      SavedGamesMenu replace = Phone.screen(SavedGamesMenu.class);
      // With three names kept, saving "Gus" opens a list of the three names plus "Back", so it has
      // 4 labels and "Back" sits at index 3.
      assertEquals(4, replace.slotLabels.length);
      assertEquals("Back", replace.slotLabels[3]);
      Phone.back();
      Phone.screen(MainMenu2.class);
      // Leaving the list with Back saves nothing, so the three names are unchanged.
      assertArrayEquals(new String[] { "Dan", "Eve", "Fay" }, names());

      Phone.fire();
      replace = Phone.screen(SavedGamesMenu.class);
      // The slot is found by its label, so no order of the list is assumed; picking "Eve" turns
      // {Dan, Eve, Fay} into {Dan, Fay, Gus}.
      Phone.open(Arrays.asList(replace.slotLabels).indexOf("Eve"));
      Phone.screen(MainMenu2.class);
      assertArrayEquals(new String[] { "Dan", "Fay", "Gus" }, names());
   }
}
