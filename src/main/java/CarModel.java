import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Player car. speed and lastGain carry 10 fractional bits, because gains are shifted right by 10
 * before being added to distance and xPos.
 */
public final class CarModel extends Car {
   public int nitroCharges;
   public int engineLevel     = 0;
   public int aeroLevel    = 0;
   public boolean finished;
   public NitroGauge gauge;
   public int lastGain;
   public int peakSpeed      = 0;
   public int dragTime  = 0;
   // per car; columns 1-4: price, acceleration, drag factor, nitro gauge size
   public int[][] levels = {
      {1, 1500, 12, 200, 3}, {1, 2000, 14, 200, 3}, {2, 8500, 14, 180, 3},
      {2, 15000, 16, 180, 3}, {3, 60000, 16, 160, 4}, {3, 90000, 18, 160, 4},
      {4, 250000, 18, 140, 5}, {4, 350000, 20, 140, 5} };
   private int stepGain;
   private boolean firstTick;
   public Image visorImage;
   public int tireLevel      = 0;

   /**
    * car picks a row of levels, so only 0 to 7 are valid. Any other value throws
    * ArrayIndexOutOfBoundsException.
    */
   public CarModel(int car) {
      super(car);
      firstTick  = true;
      this.speed = 0;
      this.dragTime = 0;
      this.xPos  = 0;
      this.gauge = new NitroGauge(levels[car][4]);
      this.finished = false;
      this.peakSpeed = 0;
   }

   public final int getPrice() {
      return this.levels[this.carIndex][1];
   }

   public final void paint(Graphics g) {
      g.setClip(this.xPos, 117, 50, 25);
      // direction flips on every paint, so the car alternates between two frames. It is forced to
      // 1 once stopped, past the limit or at the start, so the frame stays still.
      if (this.distance >= RaceCanvas.finishLine || this.speed == 0 || this.distance == 0) {
         this.direction = 1;
      }
      // The 50x25 clip at xPos shows one 50-pixel-wide frame of carImage. Drawing at xPos - 50
      // brings the second frame into that window.
      if (this.direction < 0) {
         g.drawImage(this.carImage, this.xPos - 50, 117, 20);
      }
      else {
         g.drawImage(this.carImage, this.xPos, 117, 20);
      }
      // The full clip must be restored before the gauge and the HUD are drawn, or they would be
      // cut to the car's box.
      g.setClip(0, 0, Game.viewWidth, Game.viewHeight);
      this.direction *= -1;
      this.gauge.render(g);
      int posX = Game.backgroundWidth - 50;
      if (this.visorImage != null) {
         g.drawImage(this.visorImage, Game.backgroundWidth - 49, 0, 20);
      }
      // This shows the speed of the player's car, whichever CarModel is painting.
      Game.smallFont.drawText(String.valueOf(Game.player.car.speed), posX + 12, 9, 16090143, g);
   }

   public final void accelerate() {
      // Starting nitro charges are applied on the first tick after construction or reset, so
      // charges bought in between still take effect.
      if (this.firstTick) {
         this.firstTick = false;
         this.gauge.charges = this.nitroCharges;
      }
      // For example, car 0 with acceleration 12 and engineLevel 2 gains 14 per tick, or 26 while
      // boosting.
      this.stepGain = this.levels[this.carIndex][2] + this.engineLevel;
      if (this.gauge.boosting) {
         this.stepGain = this.levels[this.carIndex][2] * 2 + this.engineLevel;
      }
      this.speed += stepGain;
   }

   /**
    * elapsed is the time since the last call. It accumulates until 1000 units have passed.
    */
   private void applyDrag(int elapsed) {
      this.dragTime += elapsed;
      // once 1000 time units have accumulated, drag slows the car down
      if (this.dragTime >= 1000 && this.speed > 0) {
         // For example, speed 2000, drag factor 200 and aeroLevel 1 give (2000*190>>10)=371,
         // then (371*1000>>10)=362.
         int drag = ((this.speed * (this.levels[this.carIndex][3] - this.aeroLevel * 10) >> 10) * this.dragTime) >> 10;
         // Drag never takes speed to zero or below. The step is skipped when it would.
         if (this.speed > drag) {
            this.speed -= drag;
         }
         // Only 1000 is subtracted, so the surplus time carries into the next drag step.
         this.dragTime -= 1000;
      }
   }

   public final void advance(int elapsed) {
      this.applyDrag(elapsed);
      if (this.distance <= RaceCanvas.finishLine) {
         if (this.peakSpeed < this.speed) {
            this.peakSpeed = this.speed;
         }
         // For example, speed 1024 and elapsed 100 give lastGain 102400, which adds 100 to distance.
         this.lastGain = this.speed * elapsed;
         this.distance += this.lastGain >> 10;
         // xPos may pass 50 by one step's gain before it stops moving.
         if (this.xPos < 50) {
            this.xPos += this.lastGain >> 10;
         }
      }
      else {
         // Once past the limit, the car is stopped on every further press.
         this.speed = 0;
      }
   }

   public final void reset() {
      this.gauge.resetBoost();
      this.finished  = false;
      this.speed     = 0;
      this.dragTime    = 0;
      this.xPos      = 0;
      this.peakSpeed = 0;
      this.firstTick = true;
   }

   public final void decelerate() {
      // Each tire level cuts the loss by one point. tireLevel 0 loses 4%, for example speed 50
      // loses 2, and tireLevel 4 loses nothing.
      this.speed -= this.speed * (4 - this.tireLevel) / 100;
   }

   public final void releaseVisor() {
      this.visorImage = null;
   }

   /**
    * If loading fails, visorImage stays null and paint skips the visor.
    */
   public final void loadVisor() {
      try {
         this.visorImage = Image.createImage("/visor.png");
      }
      catch (IOException e) {
         e.printStackTrace();
      }
   }
}
