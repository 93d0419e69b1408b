/*
 * Menu screen for picking one of five opponents in the current championship category, with the
 * reachable opponents limited by the player's last beaten opponent. FIRE creates the opponent's
 * CarSprite, sets the race distance to 1000 and launches a worker thread. That thread frees the
 * menu images, waits about a second and starts the race. The cancel keys go back to the previous
 * screen instead. The menu draws over the screen two steps back in the nextScreen chain.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class OpponentMenu extends BaseScreen implements Runnable {
   /**
    * Five entries, one per opponent slot, all 1000; the array length 5 also serves as the cancel
    * state.
    */
   public String[] raceDistances = new String[]{"1000", "1000", "1000", "1000", "1000"};
   public GameScreens painter = Game.painter;

   public final void tick() {
   }

   public final void drawScreen(Graphics g) {
      // The screen two links back is painted first as the backdrop, then the class names with
      // state highlighted.
      RaceCanvas.currentScreen.nextScreen.nextScreen.paintScreen(g);
      this.painter.drawClassNames(g, this.state);
   }

   public final void processKey(int keyAction) {
    
      int lastOption = 0;

      // lastOption is the highest option that can be selected. With lastOpponentBeaten 6 in
      // category 1 it is 2. A higher category unlocks all options, and a lower one allows only 0.
      if (Game.player.lastOpponentBeaten < 0) {
  

         lastOption = 0;
      } else if (Game.player.lastOpponentBeaten / 5 == GameScreens.category) {
       

         lastOption = Game.player.lastOpponentBeaten % 5 + 1;
      } else if (Game.player.lastOpponentBeaten / 5 > GameScreens.category) {
 

         lastOption = 4;
      }

      // UP wraps from 0 to lastOption and DOWN wraps from lastOption back to 0, so the keys don't
      // move the highlight past lastOption.
      if (keyAction == Canvas.UP) {
         if (this.state > 0) {
            --this.state;
         } else {
            this.state = lastOption;
         }
      }

      if (keyAction == Canvas.DOWN) {
         if (this.state < lastOption) {
            ++this.state;
         } else {
            this.state = 0;
         }
      }

      RaceCanvas.instance.repaint();
      if (keyAction == Canvas.GAME_A || keyAction == Canvas.LEFT) {
         // Cancel sets state to 5, the case that returns to nextScreen and skips the thread.
         this.state = this.raceDistances.length;
         this.selectOpponent();
      }

      if (keyAction == Canvas.FIRE) {
         this.selectOpponent();
      }

   }

   private void selectOpponent() {
      switch(this.state) {
      case 0:
         Game.raceDistance = Integer.parseInt(this.raceDistances[0]);
         // The opponent index is the slot plus five per category; for example, slot 2 in category
         // 1 gives 7, which getPrize maps to prizeTable row 1, column 2.
         GameScreens.menuIndex = 0 + GameScreens.category * 5;
         System.out.println("Inimigo: " + GameScreens.menuIndex);
         System.out.println("Rodada: " + GameScreens.category);
         Game.currentEnemy = new CarSprite(GameScreens.menuIndex);
         this.busy = true;
         break;
      case 1:
         Game.raceDistance = Integer.parseInt(this.raceDistances[1]);
         GameScreens.menuIndex = 1 + GameScreens.category * 5;
         System.out.println("Inimigo: " + GameScreens.menuIndex);
         System.out.println("Rodada: " + GameScreens.category);
         Game.currentEnemy = new CarSprite(GameScreens.menuIndex);
         this.busy = true;
         break;
      case 2:
         Game.raceDistance = Integer.parseInt(this.raceDistances[2]);
         GameScreens.menuIndex = 2 + GameScreens.category * 5;
         System.out.println("Inimigo: " + GameScreens.menuIndex);
         System.out.println("Rodada: " + GameScreens.category);
         Game.currentEnemy = new CarSprite(GameScreens.menuIndex);
         this.busy = true;
         break;
      case 3:
         Game.raceDistance = Integer.parseInt(this.raceDistances[3]);
         GameScreens.menuIndex = 3 + GameScreens.category * 5;
         System.out.println("Inimigo: " + GameScreens.menuIndex);
         System.out.println("Rodada: " + GameScreens.category);
         Game.currentEnemy = new CarSprite(GameScreens.menuIndex);
         this.busy = true;
         break;
      case 4:
         Game.raceDistance = Integer.parseInt(this.raceDistances[4]);
         GameScreens.menuIndex = 4 + GameScreens.category * 5;
         System.out.println("Inimigo: " + GameScreens.menuIndex);
         System.out.println("Rodada: " + GameScreens.category);
         Game.currentEnemy = new CarSprite(GameScreens.menuIndex);
         this.busy = true;
         break;
      case 5:
         RaceCanvas.currentScreen = this.nextScreen.nextScreen;
         RaceCanvas.instance.repaint();
         RaceCanvas.instance.serviceRepaints();
         RaceCanvas.currentScreen = this.nextScreen;
         RaceCanvas.instance.repaint();
      }

      // The thread starts for states 0 to 4, after marking the screen busy and repainting.
      if (this.state != this.raceDistances.length) {
         this.busy = true;
         RaceCanvas.instance.repaint();
         new Thread(this).start();
      }

   }

   public final void run() {
      this.flushIfActive();
      this.suspended = true;
      // Unlinks the screen chain and drops the current screen and painter before collecting, so
      // the menu images can be freed while the race loads.
      RaceCanvas.currentScreen.nextScreen.nextScreen = null;
      this.nextScreen = null;
      RaceCanvas.currentScreen = null;
      GameScreens.clearImages();
      Game.releaseImages();
      Game.painter = null;
      System.gc();
      // Waits at least one second in 100 ms sleeps; interruptions are only logged.
      long time = System.currentTimeMillis() + 1000L;

      while(time > System.currentTimeMillis()) {
         try {
            Thread.sleep(100L);
         } catch (InterruptedException e) {
            e.printStackTrace();
         }
      }

      // The race starts from this worker thread, not from the key handler.
      RaceCanvas.instance.startRace();
      RaceCanvas.instance.repaint();
   }
}
