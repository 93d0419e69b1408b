import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * Entry point that keeps itself and its Display in static fields so other classes can reach them;
 * exitApp relies on instance having been set by the constructor.
 */
public class DragRacerS60MIDlet extends MIDlet {

    public static DragRacerS60MIDlet instance;
    public static Display display;

    public DragRacerS60MIDlet() {
        display = Display.getDisplay(this);
         instance = this;
    }

    public final void startApp() throws MIDletStateChangeException {
       // Game.paused is set by pauseApp, so a resume only clears it instead of building a second
       // canvas and splash screen.
       if(Game.paused){
        Game.paused = false;
       }else{
        RaceCanvas canvasApp = new RaceCanvas();
        canvasApp.showMenu();
       }
    }

    public final void pauseApp() {
         Game.paused = true;
    }

    public final void destroyApp (boolean unconditional) throws MIDletStateChangeException {
    }

    public static void exitApp() {
        instance.notifyDestroyed();
        instance = null;
    }
}
