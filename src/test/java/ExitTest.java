import org.junit.Test;

/** Exit, the title menu's last entry, ends the MIDlet. */
public class ExitTest {

   @Test
   public void exitEndsTheMidlet() throws Exception {
      Phone.title();
      // Entry 6 is exit; the wait passes once instance goes null.
      Phone.open(6);
      Phone.waitFor("the MIDlet to end", 5000, () -> DragRacerS60MIDlet.instance == null);
   }
}
