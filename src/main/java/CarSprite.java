/*
 * Models one car in a race: advance moves it along the track each tick, and render draws it
 * relative to the player's car. advance raises speed by accel until it reaches the car's entry in
 * speedTable, then holds near that top speed, and it stops the car once it is past
 * RaceCanvas.finishLine. render derives screen x from the distance gap to the player's car and
 * alternates the drawn frame on each visible paint.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CarSprite extends Car
{
  public int[] speedTable = { 110, 115, 120, 130, 140, 155, 170, 185, 
    200, 210, 225, 230, 245, 260, 270, 285, 300, 320, 
    340, 380 };

  public int accel;
  public boolean stopped;
  // Image number used for each car index.
  public int[] gears = { 0, 1, 
    0, 1, 
    2, 1, 
    2, 
    3, 
    2, 
    3, 
    3, 
    4, 
    3, 
    4, 
    5, 
    4, 6, 
    5, 7, 7 };

  private int tickAccum = 0;
  public boolean finished = false;

  public CarSprite(int carIndex)
  {
    this.speed = 0;
    this.stopped = false;
    this.carIndex = carIndex;
    this.distance = 0;
    // Acceleration grows with the car index; for example, index 2 gains 5 speed units per tick.
    this.accel = (3 + carIndex);
    try
    {
      // Image names are 1-based, so a gears value of 0 loads /carro1.png.
      this.carImage = Image.createImage("/carro" + (this.gears[carIndex] + 1) + ".png");
    } catch (IOException e) {
      System.out.println("deu pau carro " + e.getMessage());
      e.printStackTrace();
    }
  }

  public final void advance(int delta)
  {
    this.tickAccum += delta;
    if (this.distance <= RaceCanvas.finishLine) {
      if (this.speed < this.speedTable[this.carIndex]) {
        this.speed += this.accel;
        this.time = (this.speed * delta);
        // Distance gain is speed*delta/1024; for example, speed 200 and delta 50 give 10000 >> 10
        // = 9.
        this.distance += this.time >> 10;

        this.tickAccum = 0;
      } else {
        // Top speed with a small time-based jitter.
        int variation = (int)System.currentTimeMillis() & 0x15;
        this.speed = (this.speedTable[this.carIndex] + variation);

        this.time = (this.speed * delta);
        this.distance += this.time >> 10;
      }
    }
    else {
      this.tickAccum = 0;
      this.speed = 0;
      if (!Game.player.wonRace)
        this.stopped = true;
    }
  }

  public final void render(Graphics g)
  {
    // Screen x is the player's x plus the distance gap, so cars ahead of the player appear to its
    // right.
    this.xPos = (this.distance - Game.player.car.distance);
    this.xPos += Game.player.car.xPos;

    // A finished or stationary car is reset to direction 1 on each paint, so it always shows the
    // first frame instead of alternating.
    if ((this.distance >= RaceCanvas.finishLine) || (this.speed == 0)) {
      this.direction = 1;
    }

    if (this.xPos < 300) {
      g.setClip(this.xPos, 155, 50, 25);
      // The image holds two 50-pixel frames side by side, and the clip is 50 wide, so drawing at
      // x-50 shows the second frame; anchor 20 is top-left.
      if (this.direction < 0)
        g.drawImage(this.carImage, this.xPos - 50, 155, 20);
      else {
        g.drawImage(this.carImage, this.xPos, 155, 20);
      }
      g.setClip(0, 0, Game.viewWidth, Game.viewHeight);

      this.direction *= -1;
    }
  }
}
