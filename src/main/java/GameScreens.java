/*
 * Draws the menu, shop and selection screens and loads the images they need on demand. Static
 * helpers place text and images at positions derived from Game's background size, while instance
 * methods fill image tables lazily and their release methods drop them. Dialog and message drawing
 * start this object as a thread whose run waits two seconds, then either ends the no-cash state
 * and refreshes the current screen or just repaints. Static fields such as category, inMenu and
 * inShowroom are shared state read by the drawing and by run.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreens implements Runnable
{
  public static void drawBackground(Graphics g, int index)
  { g.drawImage(Game.getBackground(index), 0, 0, Graphics.TOP|Graphics.LEFT); }

  /**
   * Tells run which case to handle: showMessage sets it, while drawNoCashDialog leaves it false so
   * run clears Game.noMoney.
   */
  private boolean showingMessage = false;
  public final void drawNoCashDialog(Graphics g)
  {
    g.setColor(30, 30, 170);
    g.fillRect(25, 75, 78, 35);
    Game.smallFont.drawString("No Cash", 30, 82, Game.textColor, g);
    // Each call starts another delay thread that ends the no-cash state two seconds later.
    new Thread(this).start();
  }

  public static void drawItemList(Graphics g, int count, int selected, boolean flags[])
  {
    // select is the top of row 0's clip, the background height minus seven eighths of it minus 15;
    // for height 160 that is 160 - 140 - 15 = 5, so row h is clipped at 5 + 24h.
    int h, select = Game.backgroundHeight - Game.backgroundHeight * 7 / 8 - 15;
    if(flags != null)for(h = 0; h < count; h++)
    {
      // A flagged row is drawn only when selected, with a 91-pixel-wide clip; unflagged rows,
      // selected or not, use an 81-pixel clip. Anchor 20 is TOP|LEFT throughout.
      if(h == selected)
      {
        if(flags[selected])
        {
          g.setClip(0, select + h * 24, 91, 16);
          g.drawImage(Game.roadImage, 0, 12 + h * 9, 20);
          g.setClip(0, 0, Game.backgroundWidth, Game.backgroundHeight);
        }
        else
        {
          g.setClip(0, select + h * 24, 81, 16);
          // With bgLevel1 loaded the image is drawn at a fixed y of 21; otherwise it is drawn at
          // 12 + 9h - 90, so the clip window shows a slice that changes per row.
          if(Game.bgLevel1 != null)g.drawImage(Game.roadImage, 0, 21, 20);
          else g.drawImage(Game.roadImage, 0, 12 + h * 9 - 90, 20);
          g.setClip(0, 0, Game.backgroundWidth, Game.backgroundHeight);
        }
      }
      else if(!flags[h])
      {
        g.setClip(0, select + h * 24, 81, 16);
        if(Game.bgLevel1 != null)g.drawImage(Game.roadImage, 0, 21, 20);
        else g.drawImage(Game.roadImage, 0, 12 + h * 9 - 90, 20);
        g.setClip(0, 0, Game.backgroundWidth, Game.backgroundHeight);
      }
    }
  }

  public static void drawCenteredLines(Graphics g, String lines[])
  {
    // Centres the block of 12-pixel lines vertically: height 160 with 3 lines gives 80 - 18 + 4 =
    // 66, so the lines sit at 66, 78 and 90.
    int h, select = Game.backgroundHeight / 2 - lines.length * 6 + 4;
    for(h = 0; h < lines.length; h++)
      Game.smallFont.drawLabel(lines[h], 5, select + h * 12, Game.textColor, g);
  }

  public static void drawNumber(Graphics g, int value)
  {
    try{ Game.smallFont.drawString("" + value, 33, Game.backgroundHeight - 35, Game.textColor, g); }
    catch(Exception ex){ ex.printStackTrace(); }
  }

  public static void fillBackground(Graphics g, int r, int gr, int b)
  {
    g.setColor(r, gr, b);
    g.fillRect(0, 0, Game.viewWidth, Game.viewHeight);
    // Colour -1 leaves white as the current colour for later drawing.
    g.setColor(-1);
  }

  public final void showMessage(Graphics g, String message)
  {
    g.setColor(30, 30, 170);
    g.fillRect(55, 75, 70, 25);
    Game.smallFont.drawString(message, 60, 82, Game.textColor, g);
    showingMessage = true;
    new Thread(this).start();
  }

  public final void drawCharacterCard(Graphics g, Image[] images, String texts[][], int index, boolean buyFocus, boolean showBuy)
  {
    // select is a quarter of the background height minus 8, so 32 for a height of 160.
    int   select = Game.backgroundHeight - Game.backgroundHeight * 3 / 4 - 8,
          h,
          xPos = Game.backgroundWidth / 2 + 5;
    // An index past the image array draws only the back hint.
    if(index >= images.length)
    {
      g.setClip(0, 0, Game.viewWidth, Game.viewHeight);
      drawBackHint(g);
      return;
    }
    drawItemSelector(g, index);
    for(h = 0; h < texts[index].length; h++)
    {
      if(h == 0)
        Game.smallFont.drawLabel(texts[index][h], xPos, select + 10 * texts[index].length + 24, Game.textColor, g);
      else Game.smallFont.drawLabel(texts[index][h], xPos, select + 10 * h + 20, Game.textColor, g);
    }
    if(showBuy)drawBuyButton(g, buyFocus);
    xPos = Game.backgroundWidth / 2 + 20;
    // Anchor 17 is TOP|HCENTER, centring the image on xPos within a 50 by 25 clip.
    g.setClip(xPos, 30, 50, 25);
    g.drawImage(images[index], xPos, 30, 17);
    g.setClip(0, 0, Game.viewWidth, Game.viewHeight);
    drawBackHint(g);
  }

  private final static void drawBackHint(Graphics g)
  {
    int xPos = Game.backgroundWidth / 2 + 10,
        yPos = Game.backgroundHeight * 3 / 4 - 8;

    Game.smallFont.drawString("Press", xPos, yPos, Game.textColor, g);
    // The key name is looked up from the GAME_A mapping at draw time, so it matches the device's
    // keys.
    Game.smallFont.drawString(RaceCanvas.instance.getKeyName(RaceCanvas.instance.getKeyCode(Canvas.GAME_A)), xPos + 62, yPos, 0x3C3D3F, g);
    Game.smallFont.drawString("to back", xPos, yPos + 10, Game.textColor, g);
  }

  public Image buyImageFocus = null,
              buyImageIdle  = null;
  public final void drawBuyButton(Graphics g, boolean focus)
  {
    int xPos, yPos;
    if(buyImageFocus == null)
    {
      try
      {
        buyImageFocus = Image.createImage("/comprarS.png");
        buyImageIdle = Image.createImage("/comprarN.png");
      }
      catch(IOException ex)
      { ex.printStackTrace(); }
    }
    // Centres the button on the background using the focused image's size; both button images are
    // loaded together the first time.
    xPos = Game.backgroundWidth / 2 - buyImageFocus.getWidth() / 2;
    yPos = Game.backgroundHeight / 2 - buyImageFocus.getHeight() / 2;
    g.setClip(xPos, yPos, buyImageFocus.getWidth(), Game.backgroundHeight);
    if(focus)g.drawImage(buyImageFocus, xPos, yPos, 20);
    else g.drawImage(buyImageIdle, xPos, yPos, 20);
    g.setClip(0, 0, Game.viewWidth, Game.viewHeight);
  }

  /**
   * Shared by drawItemSelector and drawSelector, each loading it when null; an 8-pixel clip shows
   * its left 8 columns for focus and, with the image shifted left by 8, the next 8 columns
   * otherwise.
   */
  public Image itemSelector = null;
  private final void drawItemSelector(Graphics g, int selected)
  {
    int   xPos, yPos, h;
    if(itemSelector == null)
    {
      try{ itemSelector = Image.createImage("/itemSel.png"); }
      catch(IOException ex)
      { ex.printStackTrace(); }
    }
    // xPos = w/2 + (w/2 - 72)/2: for width 128 that is 64 + (-8)/2 = 60, and the eight cells
    // follow at 9-pixel steps. Indexes of 8 or more draw nothing.
    xPos = Game.backgroundWidth / 2 - 72;
    xPos = Game.backgroundWidth / 2 + xPos / 2;
    yPos = Game.backgroundHeight / 2 + Game.backgroundHeight / 6;
    if(selected >= 8)return;
    for(h = 0; h < 8; h++)
    {
      g.setClip(xPos + h * 9, yPos, 8, 8);
      if(h == selected)g.drawImage(itemSelector, xPos + h * 9, yPos, 20);
      else g.drawImage(itemSelector, xPos + h * 9 - 8, yPos, 20);
      g.setClip(0, 0, Game.viewWidth, Game.viewHeight);
    }
  }

  public final void drawPriceList(Graphics g, int prices[], int selected, int firstAvailable)
  {
    // image is the height of one picture from row 1, so levelImages must be loaded; entry h is
    // drawn at y = 15 + h * (height + 11), using column 1 when selected, 0 otherwise and 2 below
    // firstAvailable.
    int h, xPos, extent = 0,
        image = levelImages[1][1].getHeight();
    for(h = 0; h < prices.length; h++)
    {
      xPos = Game.backgroundWidth / 2 + 8;
      if(h >= firstAvailable)
      {
        if(selected == h) g.drawImage(levelImages[h][1], xPos, 15 + h * (image + 11), 20);
        else g.drawImage(levelImages[h][0], xPos, 15 + h * (image + 11), 20);
      }
      else g.drawImage(levelImages[h][2], xPos, 15 + h * (image + 11), 20);
      xPos = Game.backgroundWidth / 2 + levelImages[1][1].getWidth() + 4;
      // prices are only drawn on the first pass after firstDraw is set again
      if(firstDraw)
        Game.smallFont.drawLabel("$" + prices[h], xPos + 8, image + h * (image + 11), Game.textColor, g);
    }
    // Cleared after one pass; run sets it again when the no-cash dialog closes.
    firstDraw = false;
  }

  public boolean firstDraw = true;
  public static void clearImages()
  { Game.bgLevel1 = Game.bgLevel2 = Game.bgLevel3 = null; }

  public final void drawMenu(Graphics g, String items[], int selected)
  {
    // Rows start one eighth of the height down, 20 for height 160, and are 23 pixels apart, with
    // each label 10 pixels right of its selector square.
    int   h, xPos,
          yPos = Game.backgroundHeight - Game.backgroundHeight * 7 / 8;
    xPos = Game.backgroundWidth / 2 + 5;

    for(h = 0; h < items.length; h++)
    {
      if(h == selected)
      {
        drawSelector(g, xPos, yPos + 23 * h, true);
        Game.smallFont.drawLabel(items[h], xPos + 10, yPos + 23 * h, Game.textColor, g);
      }
      else
      {
        drawSelector(g, xPos, yPos + 23 * h, false);
        Game.smallFont.drawLabel(items[h], xPos + 10, yPos + 23 * h, Game.textColor, g);
      }
    }

  }

  public final void drawOptions(Graphics g, int selected)
  {
    // Three buttons from one fifth of the height down, 32 for height 160, at 26-pixel steps;
    // loadOptionImages must run first.
    int   h, xPos,
          yPos = Game.backgroundHeight - Game.backgroundHeight * 4 / 5;

    xPos = Game.backgroundWidth / 2 + 10;
    g.setClip(0, 0, Game.viewWidth, Game.viewHeight);
    for(h = 0; h < 3; h++)
      if(h == selected)drawOptionButton(g, xPos, yPos + 26 * h, true, h);
      else drawOptionButton(g, xPos, yPos + 26 * h, false, h);
    selectedOption = selected;
  }

  private final void drawOptionButton(Graphics g, int x, int y, boolean focus, int index)
  {
    g.setClip(x, y, 50, 17);
    if(focus)g.drawImage(optionImages[index][1], x, y, 20);
    else g.drawImage(optionImages[index][0], x, y, 20);
    g.setClip(0, 0, Game.viewWidth, Game.viewHeight);
  }

  public final void drawClassNames(Graphics g, int selected)
  {
    int   xPos,
          yPos = Game.backgroundHeight - Game.backgroundHeight * 4 / 5;

    xPos = Game.backgroundWidth / 2 + 10;
    g.setClip(0, 0, Game.viewWidth, Game.viewHeight);
    drawClassList(g, xPos, yPos, selected);
  }

  /**
   * Reads the names row for the static category; rows are 18 pixels apart, each clipped to 50 by
   * 17.
   */
  private final void drawClassList(Graphics g, int x, int y, int selected)
  {
    int   h, color;
    for(h = 0; h < 5; h++)
    {
      // A value of 5 in beatenOpponents greys the name; selection overrides it with its own color.
      if(Game.player.beatenOpponents[category][h] == 5)color = 0xC0C0C0;
      else color = 0xFFFFFF;
      if(h == selected)color = 0x99CC;
      g.setClip(x, y + h * 18, 50, 17);
      Game.smallFont.drawLabel(names[category][h], x, y + h * 18, color, g);
    }
    g.setClip(0, 0, Game.viewWidth, Game.viewHeight);
  }

  public final void drawDifficultyLevels(Graphics g, int count, int selected, int maxUnlocked)
  {
    // Here column 0 is the focused picture and column 1 the idle one, the reverse of the level
    // pictures; entries above maxUnlocked are not drawn.
    int h, image, pos = Game.backgroundWidth / 2 + 8;
    image = difficultyImages[1][1].getHeight();
    for(h = 0; h < count; h++)
    {
      if(h <= maxUnlocked)
      {
        if(selected == h)g.drawImage(difficultyImages[h][0], pos, 15 + h * (image + 11), 20);
        else g.drawImage(difficultyImages[h][1], pos, 15 + h * (image + 11), 20);
      }
    }
  }

  public final void  drawClassIcons(Graphics g, int count, int selected, int maxUnlocked)
  {
    // Locked entries above maxUnlocked draw column 2, which loadClassImages leaves null for entry
    // 0, so entry 0 must stay unlocked.
    int h, image, pos = Game.backgroundWidth / 2 + 8;
    image = classImages[1][1].getHeight();
    for(h = 0; h < count; h++)
    {
      if(h <= maxUnlocked)
      {
        if(selected == h)g.drawImage(classImages[h][0], pos, 15 + h * (image + 11), 20);
        else g.drawImage(classImages[h][1], pos, 15 + h * (image + 11), 20);
      }
      else g.drawImage(classImages[h][2], pos, 15 + h * (image + 11), 20);
    }
  }

  private final void drawSelector(Graphics g, int x, int y, boolean focus)
  {
    if(itemSelector == null)
    {
      try{ itemSelector = Image.createImage("/itemSel.png"); }
      catch(IOException ex)
      { ex.printStackTrace(); }
    }
    g.setClip(x, y, 8, 8);
    if(focus)g.drawImage(itemSelector, x, y, 20);
    else g.drawImage(itemSelector, x - 8, y, 20);
    g.setClip(0, 0, Game.viewWidth, Game.viewHeight);
  }

  public Image enableImageFocus = null,
              enableImageIdle  = null;
  public final void drawEnableButton(Graphics g, boolean focus)
  {
    int xPos, yPos;
    if(enableImageFocus == null)
    {
      try
      {
        enableImageFocus = Image.createImage("/habilitars.png");
        enableImageIdle = Image.createImage("/habilitarn.png");
      }
      catch(IOException ex)
      { ex.printStackTrace(); }
    }
    xPos = Game.backgroundWidth / 2 - enableImageFocus.getWidth() / 2;
    yPos = Game.backgroundHeight / 2 - enableImageFocus.getHeight() / 2;
    g.setClip(xPos, yPos, enableImageFocus.getWidth(), Game.backgroundHeight);
    if(focus)g.drawImage(enableImageFocus, xPos, yPos, 20);
    else g.drawImage(enableImageIdle, xPos, yPos, 20);
    g.setClip(0, 0, Game.viewWidth, Game.viewHeight);
  }

  /**
   * Four rows of five names; drawClassList picks the row by category.
   */
  public String[][] names = {
    {"Ferenc", "Hector", "Andrey", "Johannes", "Alexi"},
    {"Simon", "Robert", "Alan", "Juan", "Yashin"},
    {"Franz", "Dino", "Hugo", "Andreas", "Luíz"},
    {"Brian", "Paolo", "Taylor", "Daniel", "James"}};

  public static void drawImageWithLines(Graphics g, Image image, String lines[])
  {
    int   h,
          yPos = Game.backgroundHeight - Game.backgroundHeight * 3 / 4 - 8,
          xPos = Game.backgroundWidth / 2 + 5;

    for(h = 0; h < lines.length; h++)
    {
      if(h == 0)
        Game.smallFont.drawLabel(lines[h], xPos, yPos + 10 * lines.length + 24, Game.textColor, g);
      else Game.smallFont.drawLabel(lines[h], xPos, yPos + 10 * h + 20, Game.textColor, g);
    }
    xPos = Game.backgroundWidth / 2 + 20;
    g.setClip(xPos, 30, 50, 25);
    g.drawImage(image, xPos, 30, 17);
    g.setClip(0, 0, Game.viewWidth, Game.viewHeight);
  }

  public static int category;
  public static boolean inMenu = false;
  public static int menuIndex;
  public static int lastAction;
  public static int selectedOption;

  /**
   * Each table is [entry][state], null until its load method runs and again after its release
   * method.
   */
  private Image optionImages[][], classImages[][], difficultyImages[][];

  public final void loadOptionImages()
  {
    int h, i, index;

    optionImages = new Image[3][2];
    for(h = 0; h < 3; h++)
    {
      // Rows 0 and 1 use 1000 and 2000, row 2 uses 4000, followed by the state, so row 0 loads
      // /10001.png and /10002.png. There is no null check, so each call reloads.
      if(h != 2)index = h * 1000 + 1000;
      else index = 4000;
      for(i = 0; i < 2; i++)
        try{ optionImages[h][i] = Image.createImage("/" + index + (i + 1) + ".png"); }
        catch(IOException ex){ ex.printStackTrace(); }
    }
  }

  private Image levelImages[][];

  public final void loadLevelImages()
  {
    int h, i;

    if(levelImages == null)
    {
      // Four levels with three states each; a failed load leaves that entry null.
      levelImages = new Image[4][3];
      for(h = 0; h < 4; h++)
      {
        for(i = 0; i < 3; i++)
          try{ levelImages[h][i] = Image.createImage("/nivel" + (h + 1) + (i + 1) + ".png"); }
          catch(IOException ex){ ex.printStackTrace(); }
      }
    }
  }

  public final void loadClassImages()
  {
    int h, i;
    if(classImages == null)
    {
      classImages = new Image[4][3];
      for(h = 0; h < 4; h++)
      {
        for(i = 0; i < 3; i++)
        {
          // Entry 0 has no third picture, so it stays null.
          if(h == 0 && i == 2)continue;
          try{ classImages[h][i] = Image.createImage("/classe" + (h + 1) + (i + 1) + ".png"); }
          catch(IOException ex){ ex.printStackTrace(); }
        }
      }
    }
  }

  public final void loadDifficultyImages()
  {
    int h, i;
    if(difficultyImages == null)
    {
      difficultyImages = new Image[3][3];
      for(h = 0; h < 3; h++)
      {
        for(i = 0; i < 3; i++)
        {
          if(h == 0 && i == 2)continue;
          try{ difficultyImages[h][i] = Image.createImage("/dif" + (h + 1) + (i + 1) + ".png"); }
          catch(IOException ex){ ex.printStackTrace(); }
        }
      }
    }
  }

  public final void releaseOptionImages()
  {
    int h, i;
    for(h = 0; h < 3; h++)
      for(i = 0; i < 2; i++)
        optionImages[h][i] = null;
    // Unlike the other release methods this needs optionImages to be non-null; System.gc then asks
    // the VM to reclaim the images.
    optionImages = null;
    System.gc();
  }

  public final void releaseLevelImages()
  {
    int h, i;

    if(levelImages != null)
      for(h = 0; h < 4; h++)
        for(i = 0; i < 3; i++)
          levelImages[h][i] = null;
    levelImages = null;
    System.gc();
  }

  public final void releaseClassImages()
  {
    int h, i;
    if(classImages != null)
      for(h = 0; h < 4; h++)
        for(i = 0; i < 3; i++)
          classImages[h][i] = null;
    classImages = null;
    System.gc();
  }

  public final void releaseDifficultyImages()
  {
    int h, i;
    if(difficultyImages != null)
      for(h = 0; h < 3; h++)
        for(i = 0; i < 3; i++)
          difficultyImages[h][i] = null;
    difficultyImages = null;
    System.gc();
  }

  /**
   * Shown by paintScreen while a screen is busy or suspended.
   */
  public final static void drawLoadingScreen(Graphics g)
  {
    g.setColor(0x000000);
    g.fillRect(0, 0, Game.viewWidth, Game.viewHeight);
    Game.smallFont.drawString("Load ...", 30, Game.backgroundHeight - 10, Game.textColor, g);
    Game.smallFont.drawString("www.mobilestudio.example", 5, Game.backgroundHeight - 150, Game.textColor, g);
  }

  public static boolean inShowroom = false;
  public final void run()
  {
    // Sleeps in 200 ms steps until two seconds have passed.
    long SLEEP_TIME = 2000;
    long TIME_TO_WAIT = System.currentTimeMillis() + SLEEP_TIME;
    while(TIME_TO_WAIT > System.currentTimeMillis())
    {
      try{ Thread.sleep(200); }
      catch(InterruptedException ex){ ex.printStackTrace(); }
    }

    // after the delay either close the no-cash dialog or just clear the message
    if(!showingMessage)
    {
      Game.noMoney = false;
      firstDraw = true;
      // Outside a menu the current screen is cast to CarSelectMenu in the showroom or to ValueMenu
      // otherwise, so it must be of that type; in a menu only a repaint is requested.
      if(!inMenu)
      {
        if(inShowroom){((CarSelectMenu)RaceCanvas.currentScreen).refresh(); return;}
        ((ValueMenu)RaceCanvas.currentScreen).refresh();
      }
      else RaceCanvas.instance.repaint();
    }
    else
    {
      // A message only needs a forced repaint before the flag is cleared.
      RaceCanvas.instance.repaint();
      RaceCanvas.instance.serviceRepaints();
      showingMessage = false;
    }
  }
}
