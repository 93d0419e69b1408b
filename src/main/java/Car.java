/*
 * Holds a racing car's index, motion values and sprite; the index constructor loads /carroN.png
 * with N = carIndex + 1, so index 0 loads /carro1.png.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;

public abstract class Car {
   public int carIndex;
   public Image carImage;
   public int direction = 1;
   public int distance;
   public int speed;
   public int time;
   public int xPos;

   public Car() {
   }

   public Car(int index) {
      this.carIndex  = index;
      this.distance = 0;
      this.loadCarImage();
   }
   
   private void loadCarImage() {
      try {
         this.carImage = Image.createImage("/carro" + (this.carIndex + 1) + ".png");
      }
      catch (IOException e) {
    	  // A failed load is only logged and leaves carImage null.
    	  System.out.println("deu pau carro " + e.getMessage());
          e.printStackTrace();
      }
   }

   public final void releaseImage() {
      this.carImage = null;
      System.gc();
   }
}
