/*
 * Builds an LCDUI Form that shows either the about text (screen 0) or the help text (screen 1),
 * each with a Back command. show makes the form current on the MIDlet's display and registers this
 * object as its listener. Any command then frees the form and returns the display to the race
 * canvas.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public final class InfoScreen implements CommandListener {

   public Form form;
   
   public Command backCommand;

   // 0 = sobre, 1 = help
   public InfoScreen(int screen) {
      if (screen == 0) {
         this.form = new Form("About");
         this.form.append("Example Studio\n\n" +
               "Example Drag Racer Underground 1.0, all rights reserved. \n" +
               "Example Drag Racer Underground is a trademark of Example Studio.\n\n" +
        		   "Contact: Example Studio games@studio.example\n+00 00 0000 0000 www.studio.example \n\n" +  
               "TEAM\n" + "Alex Sample\n" + "Jordan Example\n\n" +
                
                "Casey Placeholder\n" +  "Morgan Demo\n" + "Taylor Test\n" +
                "Riley Mock\n" + "Jamie Sample\n" + "Drew Example\n" +
                "Quinn Demo\n" + "Avery Test\n" + "Blake Mock\n" +
                "Cameron Sample");
      } else if (screen == 1) {
         // The help text covers the race keys and the shop items, and it is appended as a single
         // string item.
         this.form = new Form("Help");
         this.form.append("Example Drag Racer Underground is a follow numbers style game. During the race, press on the keyboard the " +
        		 "highlighted number on the upper right area to accelerate your car; if the wrong number is presses, the car will slow " +
        		 "down. On the menus, the number 7 key returns to the previous.\n\nIn this game, items can be bought to improve your car " +
        		 "performance, being: \n\nNitro: when activated, it doubles the car\u2019s acceleration. To activate it during the race use the " +
        		 "number 7 key.\n" +
						"Engine: improves your acceleration. \n" +
						"Aerodynamics: reduces the air friction, improving your performance.\n" +
						"Tires: reduces the deceleration, in case a wrong key has been pressed.\n" +
				 "The initial amount of cash is $3,500. In order to get more, you\u2019ve got to be the champion on single races or championships.\n\n " +
				 "The longer and more difficult the race, more money you get. \n\n " + 
				 "Championships earn you more money than single races. Beat your opponents one by one and good racing!\n\n For further information, go to: " +
                 "\n www.studio.example.");
      }

      // commandAction reacts to any command, so this Back command returns to the race canvas.
      this.backCommand = new Command("Back", Command.OK, 1);
      this.form.addCommand(this.backCommand);
   }

   public final void show() {

      // Reaches the Display through the MIDlet's static instance, whereas commandAction uses the
      // static display field.
      Display.getDisplay(DragRacerS60MIDlet.instance).setCurrent(this.form);
      this.form.setCommandListener(this);
   }

   /**
    * Clears both references and requests collection; show must not be called on this instance
    * afterwards, since form is then null.
    */
   private void dispose() {
      this.form = null;
      this.backCommand = null;
      System.gc();
   }

   /**
    * Ignores which command fired: every command disposes the form, switches the display back to
    * the race canvas and repaints it.
    */
   public final void commandAction(Command command, Displayable tela) {
      this.dispose();
      DragRacerS60MIDlet.display.setCurrent(RaceCanvas.instance);
      RaceCanvas.instance.repaint();

   }
}
