/**
 * Money starts at 3500. garage is a 4x5 grid that starts at zero.
 */
public final class Player {
   public int bonusLevel     = -1;
   public int spareLevel        = -1;
   public int[][] garage     = new int[4][5];
   public int selectedSlot     = -1;
   public String saveName    = null;
   public boolean purchased;
   public boolean buyFailed;
   public int money;
   public CarModel car       = null;

   public Player() {
      this.money = 3500;
      this.buyFailed = false;
      this.car = null;
      for (int i = 0; i < 4; i++) {
         for (int j = 0; j < 5; j++) {
            this.garage[i][j] = 0;
         }
      }
   }

   /**
    * On failure, money and car are unchanged. purchased and Game.noMoney record the outcome either
    * way.
    */
   public final boolean buyCar(CarModel newCar) {
      boolean success = false;
      if (this.money >= newCar.getPrice()) {
         this.money -= newCar.getPrice();
         success = true;
         if (this.car != null) {
            // The old car's sprite is freed before it is replaced.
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
    * The upgrade setters need a car to be set. A price equal to money is accepted and leaves 0.
    */
   public final void setTireLevel(int level, int price) {
      if (this.money >= price) {
         this.car.tireLevel = level;
         this.money -= price;
      } else {
         Game.noMoney = true;
      }

   }

   public final void setBonusLevel(int level, int price) {
      if (this.money >= price) {
         this.car.baseBonus = level;
         this.money -= price;
      } else {
         Game.noMoney = true;
      }

   }

   public final void setNitroLevel(int level, int price) {
      if (this.money >= price) {
         this.car.bonusSpeed = level;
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
}
