import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen canvas that owns the race thread, the light sequence, the result screens and the
 * return to the menu; currentScreen, when not null, takes over painting and keys.
 */
public final class RaceCanvas extends FullCanvas implements Runnable {
	//**************************************************
	//Campos
	//**************************************************
    /**
     * Tela atual do jogo (menus, etc)
     */
    public static BaseScreen currentScreen = null;
    /**
     * Mapa que guarda as informacoes necessarias para desenhar a pista e pre-carregar 
     * as informacoes de tela.
     */
    public TileMap track;
    /*
     * Lista de resultados
     */
    public ScoreRecord[] rankings;
    public boolean finished;
    private RecordCache cache;
    private boolean newRecord;
    
    //Variaveis de controle do jogo
    public static RaceCanvas instance;
    /** True, se a corrida foi interrompida */
    private boolean stopped;
    //Controla se o usuario venceu
    public static int showWin = 0; 
    /** Thread do jogo */
    public Thread gameThread;
    /** Timer do jogo */
    public int elapsedTime;
    /** Contador de corridas seguidas */
    public int retries = 0;
    public int playerTime;
    public boolean roundWon;
    //Controlam o estagio dos semaforos e se ocorreu uma largada antecipada
    public int lightStage;
    public boolean falseStart;
    private int raceTime;
    //Controla o mecanismo de reseta do jogo
    public boolean resetting;
    
    //Variaveis para controle do jogo
    public static int finishLine;
    
    /** Semaforos */
    public Image[] lights;

	 public RaceCanvas() { 
	        finished = false;
	        newRecord = false;
	        falseStart = false;
	        instance = this;
	        resetting = false;
	        elapsedTime = raceTime = 0;
	        rankings = null;
	        lights = null;
	    
	        Game.viewHeight = getHeight();// carrega a resolu??o do celular q parametro para o genrenciador de telas
	        Game.viewWidth = getWidth();
	        Game.started = false;
	        //Cria um cache de resultados para o sistema
	        cache = new RecordCache();
	    }
    /**
     * While resetting is true the race thread is swapping screens and releasing resources, so
     * nothing is painted in that window.
     */
    public final void paint(Graphics g) {
        if (!resetting) {
            if (currentScreen != null) {
                if (!currentScreen.suspended) {
                    currentScreen.paintScreen(g);
                }
            } else {
                if (!finished) {
                    if (falseStart) {
                        g.setColor(255, 255, 255);
                        g.drawString("False start", Game.viewWidth / 2, 48, Graphics.BOTTOM | Graphics.HCENTER);
                        g.drawString("Disqualified", Game.viewWidth / 2, 60, Graphics.BOTTOM | Graphics.HCENTER);
                    } 
                    else if(!stopped) {
                        track.render(playerTime, g);
                        Game.player.car.paint(g);
                        Game.currentEnemy.render(g);
                        drawTimer(g);
                         
                        //Desenha o estagio dos semaforos
                        if (lightStage > 0) {
                        	g.drawImage(lights[lightStage - 1], getWidth() - 55, getHeight() - 100, Graphics.LEFT | Graphics.TOP);
                        }
                    }
                }
            }
            // showWin is cleared after every paint, so the win overlay is drawn on one repaint
            // only.
            if(showWin==1){
            	
                g.setColor(0);
                g.fillRect(0,0,Game.viewWidth,Game.viewHeight);
                Game.smallFont.drawString("You won!!!",10, (Game.backgroundHeight / 2), Game.textColor, g);
            }
            showWin = 0;
        }
    }

    /**
     * Mostra o timer da corrida
     * @param g
     */
    private void drawTimer(Graphics g) {
        g.setColor(255, 255, 255);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE));
        if (!Game.started) {
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE));
            g.drawString(formatTime(elapsedTime), getWidth() / 2, getHeight() / 2, Graphics.BOTTOM | Graphics.HCENTER);
        } 
        else {
            g.setColor(0, 255, 0);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            g.drawString(formatTime(elapsedTime), 5, 5, Graphics.TOP | Graphics.LEFT);
        }
        g.setColor(255, 255, 255);
    }

    public final void keyPressed(int key) {
    	//Manda a tecla para os menus ou gerenciador de gauge
    	if (currentScreen != null) {
            if (!currentScreen.suspended) {
                currentScreen.handleKey(getGameAction(key));
            }
        }
        if (!finished && Game.started) {
            // Subtracting 48 turns the key codes for the characters '0' to '9' into the values 0
            // to 9; other keys produce values outside that range.
            Game.player.car.gauge.onAction(key - 48);
        }  
    }

    public final void keyReleased(int key) {
    	if (currentScreen != null) {
            // The game action is looked up and then discarded, so releasing a key has no effect.
            getGameAction(key);
        }
    }

    /**
     * Prepara uma nova corrida
     */
    public final void  startRace() {
        Game.painter = null;//reseta o mecanismo de menus do jogo
        Game.player.car.loadVisor();// carrega as imagens do carro do usuario
        // The track must exist before the thread starts, because paint calls track.render as soon
        // as no screen is shown.
        track = new TileMap(13, 12);
        //Calcula o tempo limite da corrida para colocar a linha de chegada na mesma.
        finishLine = 3200 * (Game.raceDistance/1000) + 50;
        // Game.started is cleared here, and run sets it again while the lights count down, so keys
        // do nothing until the first light.
        resetRaceState();Game.started = false;
        gameThread = new Thread(this);
        playerTime = 0;
        newRecord = false;
        raceTime = 0;
        elapsedTime = 0;
        finished = false;
        gameThread.start();
    }

    /**
     * Reinicia o estado dos carros para a corrida
     */
    private static void resetRaceState() {
        Game.player.car.reset();
        Game.player.car.distance = 0;
        Game.currentEnemy.distance = 0;
        Game.currentEnemy.xPos = 0;
        Game.player.car.xPos = 0;
        Game.player.car.speed = 0;
        Game.currentEnemy.speed = 0;
        //Controla se o usuario venceu a corrida
        Game.player.wonRace = false;
    }

    /**
     * Race loop: three seconds of lights, then the cars advance by the real elapsed milliseconds
     * until the player finishes, the race is stopped or a false start occurs. After the loop it
     * shows the result screens and either starts the next championship round or goes back to the
     * menu.
     */
    public final void run() {
        elapsedTime = 0;
        long deltaT = 0L;
        long targetTime = 0L;
        long currentTime = 0L;
        lightStage = 0;
        long startTime = System.currentTimeMillis();
        //Solicita o armazenamento de imagens em memoria 
        lights = new Image[3];
        try {
            for (int i = 0; i < 3; i++) {
                // If an image fails to load, its slot stays null and the rest are not tried; paint
                // would then fail when it draws that light stage.
                lights[i] = Image.createImage("/semaforo" + (i + 1) + ".png");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        //Entra no loop principal de execucao
        while (!Game.player.car.finished && !stopped) {
            if (!falseStart) {
            	//Atualiza o relogio do jogo
                targetTime += deltaT;
                if (targetTime < 3000L) {
                    if (targetTime < 1000L) {
                        lightStage = 1;
                    } 
                    else if (targetTime < 2000L) {
                        lightStage = 2;
                    }
                    else if (targetTime < 3000L) {
                        lightStage = 3;
                    }
                    // Setting started during the countdown turns on key input before the lights go
                    // green, which is where an early press can happen.
                    Game.started = true;
                    elapsedTime = 0;
                } 
                //Se o semaforo esta verde, atualiza as posicoes
                else if (Game.started) {
                    lightStage = 0;
                    elapsedTime += deltaT;
                    if (!Game.player.car.finished) {
                        // deltaT is about 30 ms plus the time spent on work and repaint, so speed
                        // stays steady if frames run slow.
                        Game.player.car.advance((int) deltaT);
                        playerTime = Game.player.car.distance;
                    }
                    if (!Game.currentEnemy.stopped) {
                        Game.currentEnemy.advance((int)deltaT);
                    }
                    //Controla se o adversario finalizou a corrida sem que o usuario termine primeiro
                    if (Game.currentEnemy.distance>finishLine && !(Game.currentEnemy.stopped)) {
                        Game.currentEnemy.stopped = true;
                        if(!Game.player.wonRace)
                        Game.currentEnemy.finished = true;
                    }
                    if (playerTime > finishLine && !Game.player.car.finished) {
                        Game.player.car.finished = true;//Finaliza o processo do usuario
                        raceTime = elapsedTime;
                        //Controla o finalizado da largada - grava o estado 
                        if (!Game.currentEnemy.finished) {
                            // The player crossed the line before the opponent; the payout and
                            // round-advance branches below test wonRace.
                            Game.player.wonRace = true;
                            Game.currentEnemy.stopped = true;
                        }
                    }                    
                }
                //Pausa a execucao da tarefa por 30 ms
                try {
					Thread.sleep(30L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				} 
                currentTime = System.currentTimeMillis();
                // The delta is taken after the sleep, so the next step includes both the sleep and
                // the drawing time.
                deltaT = currentTime - startTime;
                startTime = currentTime;
            } 
            else if (falseStart) {
            	//Apenas finaliza o codigo, o resto e executado fora do run
                Game.player.car.finished = true;
                Game.currentEnemy.stopped = true;
            }
            //Repinta a tela
            this.repaint();
            // serviceRepaints blocks until the paint is done, which keeps this thread in step with
            // what is on screen.
            this.serviceRepaints();
        }
        //Verifica se a corrida foi interrompida
        if (this.stopped) {
            Game.player.car.finished = true;
            Game.currentEnemy.stopped = true;
        }
        //Verifica a libera mecanismos de controle de rounds
        if (Game.currentEnemy != null && !roundWon) {
            // On a won round the enemy is kept, because the championship branch below still reads
            // its carIndex.
            Game.currentEnemy.releaseImage();
            Game.currentEnemy = null;
        }
        //Libera as imagens dos semaforos para a proxima corrida
        for (int i = 0; i < 3; i++) {
            lights[i] = null;
        }
        lights = null;
        finished = true;
        this.serviceRepaints();
        // track.release is called before the reset, since the branches below may set track to
        // null.
        track.release();
        Game.painter = new GameScreens();
        Game.player.car.releaseVisor();
        //Calcula a tela intermediaria
        if (!falseStart && !stopped) {
            newRecord = qualifiesForRecord();
            Game.started=false;
            Game.player.car.finished=false;
            //Tenta exibir uma tela intermediaria
            long targetTime2 = System.currentTimeMillis() + 4000L;
            // Result screen with its input locked before it is shown and for a fixed 4 seconds, so
            // a key held from the race cannot skip it.
            BaseScreen result = new ResultScreen(Game.player.wonRace, formatTime(raceTime));
            result.inputLocked = true;
            currentScreen = result;
            currentScreen.startWorker();
            this.repaint();
            while (targetTime2 > System.currentTimeMillis()) {
                this.repaint();
                this.serviceRepaints();
                try {
                    Thread.sleep(200L);
                } catch (InterruptedException e2) {
                    e2.printStackTrace();
                }
            }
            //Verifica se o jogador atingiu um novo recorde e exibe uma tela.
            if (newRecord) {
                // The rankings were filled by qualifiesForRecord and are shown for 3 seconds.
                currentScreen = new ResultScreen(rankings);
                long targetTime3 = System.currentTimeMillis() + 3000L;
                while (targetTime3 > System.currentTimeMillis()) {
                    this.repaint();
                    this.serviceRepaints();
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException e2) {
                        e2.printStackTrace();
                    }
                }
            }
            //Credita o valor se o jogador venceu a corrida
            if (Game.player.wonRace && !roundWon) {
                Game.player.addMoney(Game.getPrize());
            }
            //Verifica se houve mais rounds para continuar no modo campeonato
            if (roundWon && Game.currentEnemy.carIndex<19 && Game.player.wonRace) {
                    currentScreen = null;
                    Game.player.addMoney(Game.getPrize());
                    // beatenOpponents is indexed as a grid of 5 per row; carIndex 7 goes to
                    // beatenOpponents[1][2].
                    Game.player.beatenOpponents [Game.currentEnemy.carIndex / 5]
                                 [Game.currentEnemy.carIndex % 5] = 5;
                    System.out.println(" rodada :"+Game.currentEnemy.carIndex / 5+" jogador "+Game.currentEnemy.carIndex % 5);
                    if(Game.player.lastOpponentBeaten<Game.currentEnemy.carIndex)
                        Game.player.lastOpponentBeaten = Game.currentEnemy.carIndex;
                    int lev=Game.currentEnemy.carIndex+1;
                    GameScreens.menuIndex++;
                    this.serviceRepaints();
                    Game.currentEnemy.releaseImage();
                    Game.currentEnemy=null;
                    Game.currentEnemy=new CarSprite(lev);
                    resetPlayerState();
                    Game.releaseImages();
                    track = null;
                    rankings = null;
                    gameThread = null;
                    System.gc();
                    retries++;
                    // startRace starts a new thread while this one runs on to the end of run, so
                    // both can touch shared state for a short time.
                    startRace();                    
            }
             else if (roundWon && Game.player.wonRace) {
                 resetting = true;
                 currentScreen = null;
                 System.out.println("Numero: "+Game.currentEnemy.carIndex);
                 Game.player.addMoney(Game.getPrize());
                 Game.player.beatenOpponents [Game.currentEnemy.carIndex / 5]
                                 [Game.currentEnemy.carIndex % 5] = 5;
                 System.out.println(" rodada :"+Game.currentEnemy.carIndex / 5+" jogador "+Game.currentEnemy.carIndex % 5);
                 if(Game.player.lastOpponentBeaten < Game.currentEnemy.carIndex)
                     Game.player.lastOpponentBeaten = Game.currentEnemy.carIndex;
                 GameScreens.menuIndex++;
                 this.serviceRepaints();
                 Game.currentEnemy.releaseImage();
                 Game.currentEnemy=null;
                 System.out.println("You won the championship.....");
                 showWin=1;
                 cleanup();
                 retries = 0;
                 roundWon = false;
                 currentScreen = new MainMenu2();
                 currentScreen.inputLocked = true;
                 currentScreen.startWorker();
                 resetPlayerState();
                 currentScreen.inputLocked = false;
                 Game.currentEnemy=null;
                 track = null;
                 rankings = null;
                 gameThread = null;
                 System.gc(); 
             }
            //Verifica se uma das partidas foi vencida
            else if (roundWon) {
                resetting = true;
                cleanup();
                retries = 0;
                roundWon = false;
                currentScreen = new MainMenu2();
                currentScreen.inputLocked = true;
                currentScreen.startWorker();
                resetPlayerState();
                currentScreen.inputLocked = false;
    			Game.currentEnemy=null;
                track = null;
                rankings = null;
                gameThread = null;
                System.gc();                
            } 
            //Retorna ao menu principal; o premio ja foi creditado acima
            else if (Game.player.wonRace) {
                resetting = true;
                this.cleanup();
                retries = 0;
                roundWon = false;
                currentScreen = new MainMenu2();
                currentScreen.inputLocked = true;
                currentScreen.startWorker();
                resetPlayerState();
                currentScreen.inputLocked = false;
            } 
            //Retorna ao menu principal
            else {
                resetting = true;
                cleanup();
                retries = 0;
                roundWon = false;
                currentScreen = new MainMenu2();
                currentScreen.inputLocked = true;
                currentScreen.startWorker();
                resetPlayerState();
                currentScreen.inputLocked = false;
            }
        } else {
        	//Apenas limpa os recursos de maneira simples
            resetting = true;
            Game.started = false;
            Game.player.car.finished = false;
            retries = 0;
            roundWon = false;
            long l = System.currentTimeMillis()+1000L;
            finished = false;
            while (l - System.currentTimeMillis() > 0L) {
                try {                	
                    this.repaint();
                    this.serviceRepaints();
                    Thread.sleep(100L);
                } 
                catch (InterruptedException e) {
					e.printStackTrace();
				}
            }
            Game.currentEnemy=null;
            track = null;
            rankings = null;
            gameThread = null;
            System.gc();
            //faz a coleta de lixo
            cleanup();
            currentScreen = new MainMenu2();
            currentScreen.startWorker();
            resetPlayerState();
            // These flags are cleared last, so paint keeps showing the false-start text throughout
            // the one-second wait.
            falseStart = false;
            stopped = false;
        }
        System.out.println("saiu da thread");
        // Clearing resetting allows painting again once the new screen is ready.
        resetting = false;
        System.out.println("DESALOCANDO "+resetting);
        this.repaint();
        this.serviceRepaints();
    }

    /**
     * Only the player's car is reset; distances and speeds are zeroed by resetRaceState.
     */
    private static void resetPlayerState() {
        Game.player.car.reset();
    }

     /**
      * Releases the images, the enemy and the track and sets finished, so paint draws nothing from
      * the race.
      */
     private void cleanup() {
     	//prepara o cenario para nova corrida
        finished = true;
        Game.releaseImages();
        Game.currentEnemy=null;
        Game.player.car.speed = 0;
        track = null;
        rankings = null;
        gameThread = null;
        System.gc();
       
    }

    /**
     * Formata o tempo.
     */
     public static String formatTime(long ms) {
         String time = null;
         if (ms > 60000L) {
             time = Integer.toString((int)(ms / 60000L)) + ":";
         } else {
             time = "00:";
         }
         int val = (int)(ms % 60000L);
         if (val < 10000) {
             time = time + "0" + (val / 1000);
         } else {
             time = time + (val / 1000);
         }
         val -= (val / 1000) * 1000;
         val /= 10;
         if (val < 10) {
             time = time + ":0" + val;
         } else {
             time = time + ":" + val;
         }
         return time;
     }
    

    /**
     *Mostra a tela inicial
     */
     public final void showMenu() {
         currentScreen = new SplashScreen();
         DragRacerS60MIDlet.display.setCurrent(this);

     }

    /**
     * Reads the ranking table for the current race distance and saves the player's time if it
     * qualifies; rankings stays null otherwise.
     */
    private boolean qualifiesForRecord() {
        boolean val = false;
        if (cache.qualifiesFor(raceTime, Game.raceDistance)) {
            val = true;
            String name = Game.player.saveName;
            newRecord = cache.saveScore(Game.raceDistance, raceTime, name,Game.player.car.levels[Game.player.car.carIndex][0] );
            rankings = cache.loadEntries(Game.raceDistance);
        }
        return val;
    }
}
