/*
 * Runs the nitro key-sequence minigame during a race. A four-slot sequence of key actions in
 * 1..difficulty is drawn from the clock. onAction accelerates the player's car when the pressed
 * action matches the head of the sequence and then shifts in a new value; any other action
 * decelerates it. Action 7 spends all stored charges for a boost lasting five actions per charge,
 * while render shows the sequence as lamps and blinks NITRO during the boost. Key actions while
 * the start lights are on flag a false start instead.
 */
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class NitroGauge
{
  private int difficulty;
  public int charges = 0;

  private int length;

  private int[] sequence;

  private int boostTicks = 0;

  public boolean boosting = false;
  private Image grayLamp;
  private Image pinkLamp;
  private Image greenLamp;

  private Image pinkLampOn;

  public int blink = -1;

  public NitroGauge(int difficulty) {
    this.grayLamp = null;

    this.boosting = false;
    this.boostTicks = 0;

    this.difficulty = difficulty;
    this.length = 4;

    this.sequence = new int[this.length];

    fillSequence();

    loadImages();
  }

  private void loadImages() {
    if (this.grayLamp == null)
      try {
        this.grayLamp = Image.createImage("/nG.png");
        this.greenLamp = Image.createImage("/nGV.png");
        this.pinkLamp = Image.createImage("/nP.png");
        this.pinkLampOn = Image.createImage("/nPV.png");
        return;
      } catch (IOException e) {
        e.printStackTrace();
      }
  }

  // Fills the key sequence with values 1..difficulty taken from the clock.
  private void fillSequence()
  {
    int i = 0;

    while (i < this.length) {
      // Values are rejection-sampled from the low clock bits, 2 bits (0..3) up to difficulty 4 and
      // 3 bits (0..7) above it. A value is kept only if it is below difficulty and is stored plus
      // one; for example, difficulty 3 accepts 0..2 and stores 1..3.
      int slot = (int)System.currentTimeMillis() & 0x3;

      if (this.difficulty > 4) {
        slot = (int)System.currentTimeMillis() & 0x7;
      }

      if (slot < this.difficulty) {
        this.sequence[i] = (slot + 1);
        i++;
      }
    }
  }

  public final void resetBoost()
  {
    this.boostTicks = 0;
  }

  public final void render(Graphics g)
  {
    int x = Game.viewWidth - 48;

    for (int i = 0; i < this.length; i++) {
      g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
      g.setColor(255, 255, 255);

      if (i == 0) {
        if (this.boostTicks > 0) {
          // Each lamp image is a strip of ten equal frames. The clip shows one frame, and the
          // image is shifted left by frame width times the slot value; for example, a 100-pixel
          // strip with value 3 shows pixels 30..39.
          g.setClip(x + i * 8 - 2, 28, this.greenLamp.getWidth() / 10, this.greenLamp.getHeight());

          g.drawImage(this.greenLamp, x + i * 8 - this.greenLamp.getWidth() / 10 * this.sequence[i] - 2, 28, 20);
          g.setClip(0, 0, Game.backgroundWidth, Game.backgroundHeight);
        }
        else {
          g.setClip(x + i * 8 - 2, 28, this.grayLamp.getWidth() / 10, this.grayLamp.getHeight());

          g.drawImage(this.grayLamp, x + i * 8 - this.grayLamp.getWidth() / 10 * this.sequence[i] - 2, 28, 20);
          g.setClip(0, 0, Game.backgroundWidth, Game.backgroundHeight);
        }
      }
      else if (this.boostTicks > 0) {
        g.setClip(x + i * 8, 30, this.pinkLampOn.getWidth() / 10, this.pinkLampOn.getHeight());

        g.drawImage(this.pinkLampOn, x + i * 8 - this.pinkLampOn.getWidth() / 10 * this.sequence[i], 30, 20);
        g.setClip(0, 0, Game.backgroundWidth, Game.backgroundHeight);
      }
      else {
        g.setClip(x + i * 8, 30, this.pinkLamp.getWidth() / 10, this.pinkLamp.getHeight());

        g.drawImage(this.pinkLamp, x + i * 8 - this.pinkLamp.getWidth() / 10 * this.sequence[i], 30, 20);
        g.setClip(0, 0, Game.backgroundWidth, Game.backgroundHeight);
      }
    }

    if (this.boostTicks > 0) {
      g.setColor(255, 0, 255);
      // blink flips on every paint while boosting, so NITRO alternates between magenta and yellow;
      // anchor 65 places it by baseline and horizontal centre.
      this.blink *= -1;
      if (this.blink > 0) {
        g.drawString("NITRO", x, 54, 65);
      } else {
        g.setColor(255, 255, 0);
        g.drawString("NITRO", x, 54, 65);
        g.setColor(255, 0, 255);
      }
    }
  }

  public final void onAction(int keyAction)
  {
    // A key pressed while the start lights are still on is a false start.
    if (((RaceCanvas.instance.lightStage == 2) || (RaceCanvas.instance.lightStage == 1)) && 
      (Game.started) && (keyAction >= 1) && (keyAction <= 7))
    {
      RaceCanvas.instance.falseStart = true;
    }
    else if ((!Game.started) || (Game.player.car.finished)) return;
    else
    {
      // Each counted action uses up one boost tick, and boosting is cleared only on the first
      // action after the ticks reach zero.
      if (this.boostTicks > 0) {
        this.boostTicks -= 1;
      } else {
        this.boosting = false;
      }
      if ((keyAction == 7) && (this.charges > 0)) {
        this.boosting = true;
        // Boost length scales with stored charges; for example, 3 charges give 15 actions.
        this.boostTicks = (5 * this.charges);

        Game.player.car.accelerate();
        this.charges = 0;
      }

      // Action 7 also reaches this check, so after spending charges it still decelerates unless it
      // matches the sequence head.
      if (keyAction == this.sequence[0]) {
        Game.player.car.accelerate();
        shiftSequence();
      } else {
        Game.player.car.decelerate();
      }
    }
  }

  private void shiftSequence()
  {
    for (int i = 0; i < this.length - 1; i++) {
      this.sequence[i] = this.sequence[(i + 1)];
    }

    this.sequence[(this.length - 1)] = randomSlot();
  }

  private int randomSlot()
  {
    boolean isRunning = true;
    int newSlot = 0;
    while (isRunning) {
      newSlot = (int)System.currentTimeMillis() & 0x3;

      if (this.difficulty > 4) {
        newSlot = (int)System.currentTimeMillis() & 0x7;
      }
      if (newSlot < this.difficulty) {
        newSlot++;
        isRunning = false;
      }
    }

    return newSlot;
  }
}
