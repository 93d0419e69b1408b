/*
 * Base for game screens: paintScreen and handleKey forward to the subclass only while neither busy
 * nor suspended, and run, started on its own thread by startWorker, performs one tick with busy
 * set.
 */
import javax.microedition.lcdui.Graphics;

public abstract class BaseScreen implements Runnable
{
  public BaseScreen nextScreen;
  public int        state;
  public int        counter;
  public boolean    inputLocked;
  public boolean    busy;
  public boolean suspended = false;

  public BaseScreen()
  {
    state = 0;
    busy = false;
    inputLocked = false;
  }

  public abstract void drawScreen(Graphics g);

  public final void paintScreen(Graphics g)
  {
    if(busy || suspended)GameScreens.drawLoadingScreen(g);
    else drawScreen(g);
  }

  public abstract void processKey(int key);

  public final void handleKey(int key)
  {
    if(!busy && !suspended && !inputLocked)processKey(key);
  }

  public abstract void tick();

  public void run()
  {
    // Busy is set before the forced repaint so the loading screen shows while tick runs, then
    // cleared before the last repaint.
    busy = true;
    RaceCanvas.instance.repaint();
    RaceCanvas.instance.serviceRepaints();
    tick();
    clearBusy();
    RaceCanvas.instance.repaint();
    RaceCanvas.instance.serviceRepaints();
  }

  public final void startWorker()
  {
    (new Thread(this)).start();
  }

  private final void clearBusy()
  {
    busy = false;
  }

  public final void flushIfActive()
  {
    if(!suspended)RaceCanvas.instance.serviceRepaints();
  }
}
