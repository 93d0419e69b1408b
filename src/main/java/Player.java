/**
 * Money starts at 3500. beatenOpponents is a 4x5 grid that starts at zero.
 */
public final class Player {
   /**
    * championshipLevel, lastOpponentBeaten and raceLevel start at -1; OpponentMenu treats a
    * negative lastOpponentBeaten as allowing only option 0.
    */
   public int championshipLevel     = -1;
   public int lastOpponentBeaten        = -1;
   public int[][] beatenOpponents     = new int[4][5];
   public int raceLevel     = -1;
   public String saveName    = null;
   public boolean purchased;
   public boolean wonRace;
   public int money;
   public CarModel car       = null;

   public Player() {
      this.money = 3500;
      this.wonRace = false;
      this.car = null;
      for (int i = 0; i < 4; i++) {
         for (int j = 0; j < 5; j++) {
            this.beatenOpponents[i][j] = 0;
         }
      }
   }

   /**
    * Charges the car's price only when money covers it; for example, 3500 buys car 0 at 1500 and
    * leaves 2000, and the old car's image is released. purchased and Game.noMoney record the
    * outcome either way.
    */
   public final boolean buyCar(CarModel newCar) {
      boolean success = false;
      if (this.money >= newCar.getPrice()) {
         this.money -= newCar.getPrice();
         success = true;
         if (this.car != null) {
            this.car.releaseImage();
         }
         this.car = null;
         this.car = newCar;
      }
      this.purchased = success;
      Game.noMoney = !success;
      return success;
   }

   public final void addMoney(int income) {
      this.money += income;
   }

   /**
    * Each upgrade setter changes the car and money only when money covers the price; otherwise it
    * only sets Game.noMoney, which these setters never clear. car must already be set.
    */
   public final void setTireLevel(int level, int price) {
      if (this.money >= price) {
         this.car.tireLevel = level;
         this.money -= price;
      } else {
         Game.noMoney = true;
      }

   }

   public final void setNitroCharges(int level, int price) {
      if (this.money >= price) {
         this.car.nitroCharges = level;
         this.money -= price;
      } else {
         Game.noMoney = true;
      }

   }

   public final void setEngineLevel(int level, int price) {
      if (this.money >= price) {
         this.car.engineLevel = level;
         this.money -= price;
      } else {
         Game.noMoney = true;
      }

   }

   public final void setAeroLevel(int level, int price) {
      if (this.money >= price) {
         this.car.aeroLevel = level;
         this.money -= price;
      } else {
         Game.noMoney = true;
      }

   }
}
