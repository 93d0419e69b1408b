/*
 * Shows one of several message screens chosen by mode: a need-a-car notice (0), the player's car
 * stats (1), a race result (2), a high-score table (3), a distance picker (5) or the sound setting
 * (6). The constructors fix the mode, and the distance picker loads option images that confirm
 * releases. Outside the picker, any key returns to nextScreen. In the picker, choosing a distance
 * replaces this screen with a score table for that distance, whose back target is this screen's
 * own nextScreen.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class ResultScreen extends BaseScreen
{
  public GameScreens renderer = null;

  private String message;

  public int mode;
  private ScoreRecord[] scores = null;

  private boolean won;

  private int distanceIndex = 0;

  public ResultScreen(int mode)
  {
    this.mode = mode;
    this.renderer = Game.painter;
    if (mode == 5)
      this.renderer.loadOptionImages();
  }

  public ResultScreen(boolean won, String message)
  {
    this.renderer = Game.painter;
    this.message = message;
    this.won = won;
    this.mode = 2;
  }

  public ResultScreen(ScoreRecord[] scores)
  {
    this.renderer = Game.painter;
    this.mode = 3;
    this.scores = scores;
  }

  public final void drawScreen(Graphics g)
  {
    if (this.mode == 3) {
      GameScreens.fillBackground(g, 20, 20, 20);
    }

    if (this.mode == 0) {
      GameScreens.drawCenteredLines(g, new String[] { "First buy", "one car" });
    }

    // Stats are drawn only once a car has been purchased; otherwise this mode paints nothing.
    if ((this.mode == 1) && (Game.player.purchased)) {
      String[] lines = new String[5];
      lines[0] = ("Car: " + (Game.player.car.carIndex + 1));
      lines[1] = ("Tires: " + 	Game.player.car.tireLevel);
      lines[2] = ("Engine: " +  Game.player.car.engineLevel);
      lines[3] = ("Nitro: " + Game.player.car.nitroCharges);
      lines[4] = ("Aerody.: " + Game.player.car.aeroLevel);
      GameScreens.drawImageWithLines(g, Game.player.car.carImage, lines);
    }

    if (this.mode == 2) {
      renderResult(g);
    }

    if (this.mode == 3) {
      renderScores(g);
    }

    if (this.mode == 5) {
      renderDistances(g);
    }

    if (this.mode == 6) {
      String[] lines = new String[2];

      lines[0] = "Sounds";
      if (Game.soundOn)
        lines[1] = "Enable";
      else {
        lines[1] = "Disable";
      }

      GameScreens.drawCenteredLines(g, lines);
    }
  }

  // Briefly paints the previous screen, then puts this one back on top.
  private void refresh()
  {
    RaceCanvas.currentScreen = RaceCanvas.currentScreen.nextScreen;
    RaceCanvas.instance.repaint();
    // serviceRepaints blocks until the pending paint of the previous screen is done, so that
    // screen really paints before this one is restored.
    RaceCanvas.instance.serviceRepaints();
    RaceCanvas.currentScreen = this;
    RaceCanvas.instance.repaint();
  }

  private void renderDistances(Graphics g)
  {
    String[] lines = { "1.000 m", "2.000 m", "4.000 m" };

    this.renderer.drawOptions(g, this.distanceIndex);
  }

  private void renderScores(Graphics g)
  {
    Game.smallFont.drawColoredText("High Scores", 33, 2, Game.textColor, g);

    if (this.scores.length != 0) {
      // Rows start at y 15 and are 10 pixels apart, with name, score and formatted time in columns
      // at x 2, 50 and 74; 16777215 is white, and the empty-table colour 16776960 is yellow.
      int color = 16777215;

      for (int i = 0; i < this.scores.length; i++) {
        Game.smallFont.drawText(this.scores[i].name, 2, 10 * (i + 1) + 5, color, g);
        Game.smallFont.drawText(String.valueOf(this.scores[i].score), 50, 10 * (i + 1) + 5, color, g);

        Game.smallFont.drawText(RaceCanvas.formatTime(this.scores[i].time), 74, 10 * (i + 1) + 5, color, g);
      }
    }
    else
    {
      int color = 16776960;

      Game.smallFont.drawText("No High Scores", 20, 60, color, g);
    }
  }

  private void renderResult(Graphics g) {
    GameScreens.drawBackground(g, 3);

    if (this.won)
      Game.smallFont.drawColoredText("Won", 42, 55, Game.textColor, g);
    else {
      Game.smallFont.drawColoredText("Lost", 42, 55, Game.textColor, g);
    }

    Game.smallFont.drawColoredText(this.message + "", 42, 137, Game.textColor, g);

    // Peak speed is drawn at y 99 and the message at y 137, both at x 42 like the won/lost label.
    Game.smallFont.drawColoredText(Game.player.car.peakSpeed + "", 42, 99, Game.textColor, g);
  }

  public final void processKey(int key)
  {
    if (this.mode == 5) {
      if (key == Canvas.UP) {
        // UP and DOWN wrap across the three distances, 0..2.
        if (this.distanceIndex > 0)
          this.distanceIndex -= 1;
        else
          this.distanceIndex = 2;
      }
      if (key == Canvas.DOWN) {
        if (this.distanceIndex < 2)
          this.distanceIndex += 1;
        else {
          this.distanceIndex = 0;
        }
      }
      refresh();
      if (key == Canvas.FIRE) {
        confirm();
      }
      if ((key == Canvas.GAME_A) || (key == Canvas.LEFT)) {
        // Index 3 is outside the distance list, and confirm treats it as going back without
        // opening a score table.
        this.distanceIndex = 3;
        confirm();
      }
      RaceCanvas.instance.repaint();
      return;
    }

    confirm();
  }

  private void confirm()
  {
    if ((this.mode == 5) && (this.distanceIndex < 3)) {
      BaseScreen next = null;
      RecordCache cache = new RecordCache();

      if (this.distanceIndex == 0)
        next = new ResultScreen(cache.loadEntries(1000));
      else if (this.distanceIndex == 1)
        next = new ResultScreen(cache.loadEntries(2000));
      else {
        next = new ResultScreen(cache.loadEntries(4000));
      }
      this.renderer.releaseOptionImages();

      RaceCanvas.currentScreen = next;
      // The score table inherits this picker's return target, so backing out of it skips the
      // picker.
      next.nextScreen = this.nextScreen;

      RaceCanvas.instance.repaint();
    }
    else {
      // Images loaded for the picker are released on both exit paths.
      if (this.mode == 5)
        this.renderer.releaseOptionImages();
      RaceCanvas.currentScreen = this.nextScreen;

      RaceCanvas.instance.repaint();
    }
  }

  public final void tick()
  {
    Game.getBackground(3);
  }
}
