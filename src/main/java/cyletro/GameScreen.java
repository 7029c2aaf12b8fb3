package cyletro;

import dictionary.WordGenerator;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferStrategy;
import java.io.File;
import java.util.ArrayList;
import java.util.Random;

import javax.swing.JFrame;
import javax.swing.JPanel;

import player.MainDatabase;
import player.Player;

import screens.MainScreen;

import statistics.StatisticsCounter;
import statistics.Stats;

/**
 * Canvas that owns the game window, the entity list and the game loop. The loop runs on the thread
 * calling doGame; AWT listeners set flags or call saveStats and finishGame.
 */
public class GameScreen extends Canvas {
    private BufferStrategy strategy;
    /**
     * Volatile because finishGame clears it from the AWT event thread while the game loop reads
     * it.
     */
    private volatile boolean gameRunning = true;
    private ArrayList entities = new ArrayList();
    /**
     * Entities marked for removal during a frame. They leave entities only after all passes over
     * the list, so the index loops are not disturbed.
     */
    private ArrayList removeList = new ArrayList();
    /**
     * Only slots 0 to 3 are filled: slot i holds the launcher at x = 150 * (i + 1).
     */
    private RocketLauncher[] ships = new RocketLauncher[10];
    
    //Fire constraints
    private long lastFire = 0;
    
    /**
     * Living launchers; killShip decrements it and ends the game at 0.
     */
    private int shipsLeft = 4;
    private String message = "";    
    
    //Variables to start game and exit game
    private boolean waitingForKeyPress = true;
    private volatile boolean startRequested = false; //a key typed at the intro: the game loop starts the game
    /**
     * Set every frame by WordClass.move through updateLogic, and by the key handler; cleared after
     * the doLogic pass.
     */
    private boolean logicRequiredThisLoop = false;

    private char lastChar = ' ';
    private WordClass newWord;
    private WordClass currentWord;
    /**
     * Words in spawn order; the front is the word being typed and is kept in currentWord.
     */
    private Queue wordList = new Queue();
    private int wordThreshold = 400; //y position past which the next word is spawned
    
    //Variables for getWord()
    private int lastRandom = -1;  //for getWord()
    /**
     * After getWord, holds the chosen launcher number 1 to 4, not the 0-based index.
     */
    private int randomInt;      //for getWord()
    private String userdir = System.getProperty("user.dir");
    private WordGenerator wg;
    
    private boolean firePressed = false;
    private boolean shotFired = false;
    private int wordsOnScreen = 0;
    
    //Scoring variables
    private int totalScore = 0;
    private int fallingScore = 0;
    private int runningScore = 0;
    /**
     * Points/Word value captured when the rocket is fired; added to totalScore and runningScore on
     * the hit.
     */
    private int scoreToAdd = 0;
    private boolean freezeScore = false;
    
    //To know when to print high scores screen
    private boolean gameFinished = false;
    
    //Initial value for speed of words falling
    double newSpeed = 1;
    
    // Everything about explosions
    private String fallingWord = "";
    /**
     * Tick counter shared by all explosions. The six pieces below are reused, so only one
     * explosion animates at a time.
     */
    private int explosionCount = 0;
    private RocketLauncher explosion1;
    private RocketLauncher explosion2;
    private RocketLauncher explosion3;
    private RocketLauncher explosion4;
    private RocketLauncher explosion5;
    private RocketLauncher explosion6;
    
    //Background of sprites
    private Sprite background;    
    
    //statistics counter object
    public StatisticsCounter stats;
    
    JFrame container;
    
    Player p;
    
    /**
     * Loads the dictionary only; the window and game are built later by doGame on the game thread.
     */
    public GameScreen(String dictFile,		//which dictionary are we using
    		Player p_in){					//pointer to player who's playing
    	p = p_in;
        wg = new WordGenerator(new File(dictFile));
    }

    /**
     * Builds the window and runs gameLoop; returns only after finishGame clears gameRunning.
     */
    public void doGame(){
    	/*
    	 * Sets up JFrame
    	 */
    	container = new JFrame("Team D-Lite: Letter Invaders");
    	
    	JPanel panel = (JPanel) container.getContentPane();
		panel.setPreferredSize(new Dimension(800,600));
		// Null layout so the canvas keeps the 800x600 bounds set below.
		panel.setLayout(null);
		
		// setup our canvas size and put it into the content of the frame
        setBounds(0,0,800,600);
		panel.add(this);
		
		// setting up to avoid image flickering
		setIgnoreRepaint(true);
		
        container.pack();

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = container.getSize();

        // The frame is clamped to the screen so the centring offsets cannot go negative; e.g. an
        // 800x628 frame on a 1024x768 screen lands at (112, 70).
        if (frameSize.height > screenSize.height) {
            frameSize.height = screenSize.height;
        }
        if (frameSize.width > screenSize.width) {
            frameSize.width = screenSize.width;
        }
        container.setLocation(
        		( screenSize.width - frameSize.width  ) / 2,
        		( screenSize.height - frameSize.height) / 2
        	);
        
        container.setResizable(false);
        container.setVisible(true);
        
		container.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
            	saveStats();	// save game stats
            	finishGame();	// exit the game
            }
        });
		
		addKeyListener(new KeyInputHandler(this));
		requestFocus();
        
		// A BufferStrategy can only be created once the canvas is displayable, so this must follow
		// setVisible. Two buffers let each frame be drawn off-screen and shown with
		// strategy.show().
		createBufferStrategy(2);		// allocate the strategy
		strategy = getBufferStrategy();
		
		// Builds launchers and the background so the intro screen has something to draw; startGame
		// rebuilds them when play begins.
		initEntities();					// create objects used in the game
		
		gameLoop();						// let the game begin
    }
    
    /*
     * Called for saving the game stats
     * ==== history things ====
     */
    final void saveStats(){
    	// notifyDeath saves before setting gameFinished, so a later close or Escape does not add
    	// the same score twice.
    	if(gameFinished) return;	// saved already when the game was lost
    	Stats newStats = stats.done();
    	p.historicalStats.addScore(this.totalScore, p.name);	// put score in highscorelist
    	p.historicalStats.newStats(MainDatabase.TYPE_GAME, 0, newStats);				// add game stats in history lists
    }    
    
    
    /*
     * Called to end the game
     */
    final void finishGame(){
    	gameRunning = false;						// stop the game loop
    	// The loop stops after finishing its current frame.
    	container.hide();							// close the game window
    	MainScreen.getInstance(p).show();	// swap back to the main screen
    }    
    
    /**
     * Runs on the game loop thread, so the entity list is never rebuilt while the loop walks it.
     */
    private void startGame() {
    	// clear out any existing entities and intialise a new set
    	entities.clear();
    	// Replaces ships[0..3] and the explosion pieces with fresh objects.
    	initEntities();
    	firePressed = false;
    }
    
    /**
     * Initialise the starting state of the entities (rocket launchers and explosions).
     * The rocket launchers are added to the overall list of entities in the game.
     */
    private void initEntities() {
    	background = GraphicsClass.get().getSprite("resources/sprites/stars.gif");
        // create the rocketLaunchers
        for (int i = 1; i < 5; i++) {
            // Launchers sit at x = 150, 300, 450, 600 and y = 550; getWord and killShip map word
            // positions back to these by dividing by 150.
            RocketLauncher ship = new RocketLauncher(this,"resources/sprites/rocketlauncher.gif",150 * i, 550);
            entities.add(ship);
            ships[i - 1] = ship;
        }
        // create 6 pieces for an explosion animation
        explosion1 = new RocketLauncher(this,"resources/sprites/Explosion.gif", 0, 550);
        // Explosion pieces are not added to entities here; explosionCheck adds them one after
        // another.
        explosion1.setExplosion();
        explosion2 = new RocketLauncher(this,"resources/sprites/Explosion2.gif", 0, 550);
        explosion2.setExplosion();
        explosion3 = new RocketLauncher(this,"resources/sprites/Explosion3.gif", 0, 550);
        explosion3.setExplosion();
        explosion4 = new RocketLauncher(this,"resources/sprites/Explosion4.gif", 0, 550);
        explosion4.setExplosion();
        explosion5 = new RocketLauncher(this,"resources/sprites/Explosion5.gif", 0, 550);
        explosion5.setExplosion();
        explosion6 = new RocketLauncher(this,"resources/sprites/Explosion6.gif", 0, 550);
        explosion6.setExplosion();
    }
    
    /**
     * Words shorter than 3 characters are moved 25 pixels right at the four launcher positions,
     * e.g. "ab" at 300 goes to 325; any other x is returned unchanged.
     */
    private int adjustPosition(String newString, int xLocation) {
         /*
    	 * Adjusts the x location positions of the words based on length of a word.
    	 * If the length of the word is less than 3, center it over the rocket launcher.  If it is 3
    	 * or greater, leave position as so.
    	 * 
    	 */
        if (newString.length() < 3) {
            if (xLocation == 150) 
                xLocation = 175;
            
            else if (xLocation == 300) 
                xLocation = 325;
            
            else if (xLocation == 450) 
                xLocation = 475;
            
            else if (xLocation == 600) 
                xLocation = 625;
        }
        
        return xLocation;
    }

    /**
     *  getWord is called by drawWord, and each word is saved in the global
     * variable newWord.  
     */
    private WordClass getWord() {

        String newString = wg.getWord();
        Random generator = new Random();

        int xLocation;//holds the first x coordinate for the word

        fallingWord = newString;
        
        boolean stopRandom = false;
        
        // randomInt still holds the previous launcher number 1 to 4, so this gives its 0-based
        // index. On the first call randomInt is 0 and lastRandom becomes -1, so no launcher is
        // excluded.
        lastRandom = randomInt - 1;
        randomInt = generator.nextInt(4);

        //Loop here to test if still have >= 2 ships
        //Basically, if < 2 ships  left, we don't want the random
        //word to come out at the ship that doens't exist.
        if (shipsLeft > 1) {
            // With at least two launchers alive, pick a living one other than the previous; the
            // loop ends because at least one living launcher differs from it.
            while (!ships[randomInt].isAlive() || randomInt == lastRandom) {
                randomInt = generator.nextInt(4);
            }
        } else {
            // One launcher left: try the previous index first, then resample until a living
            // launcher is found.
            randomInt = lastRandom;
            while (!ships[randomInt].isAlive()) randomInt = generator.nextInt(4); // its launcher may be gone
        }

        // Turns index 0 to 3 into launcher number 1 to 4, so x runs from 150 to 600.
        randomInt++; //just getting rid of 0

        //gets the x value for the leader of the word
        xLocation = randomInt * 150;
        //Short words are shifted to center them over the ship

        xLocation = adjustPosition(newString, xLocation);

        newWord = new WordClass(this, newString, xLocation, 10);

        // Each time more than 250 points accumulate, new words fall 0.11 pixels per frame faster.
        // newSpeed is never lowered, and words already falling keep their speed.
        if (runningScore > 250) {
            newSpeed += .11;
            runningScore = 0;
        }
        newWord.setSpeed(newSpeed);

        //Add word to list of words on screen
        entities.add(newWord);

        // currentWord stays the oldest word on screen, not the one just spawned.
        wordList.enQueue(newWord);
        currentWord = wordList.front();

        wordsOnScreen++;
        return newWord;
    }

    /**
     * Notification from a game entity that the logic of the game
     * should be run at the next opportunity
     */
    public void updateLogic() {

        logicRequiredThisLoop = true;
    }

    /**
     * Remove an entity from the game.  The entity removed will
     * no longer move or be drawn.
     * 
     */
    public void removeEntity(MovingObject entity) {

        // Deferred: the entity stays in entities until the end of the current frame.
        removeList.add(entity);
    }
    
    /**
     * Have to constantly only set the position of the explosions.  Must be called
     * in collision detection area and when removing the ships.
     */
    public void setExplosionPosition(int xLocation, int yLocation){
        explosion1.setPosition(xLocation, yLocation);
        explosion2.setPosition(xLocation, yLocation);
        explosion3.setPosition(xLocation, yLocation);
        explosion4.setPosition(xLocation, yLocation);
        explosion5.setPosition(xLocation, yLocation);
        explosion6.setPosition(xLocation, yLocation);
    }

    /**
     * Remove ship from atomic location x (total loss)
     *
     */
    public void killShip() {
        // Launcher number comes from currentWord's x by integer division. For example 325 / 150 =
        // 2, so a short word's 25-pixel offset still maps to launcher 2 (ships[1]), and the
        // explosion is drawn at x = 300.
        int shipNum = currentWord.getX() / 150;
        int xLocation = shipNum * 150;
        int delay = 0;

        ships[shipNum - 1].kill();
        shipsLeft--;

        removeEntity(ships[shipNum - 1]);
        setExplosionPosition(xLocation, 550);
        
        entities.add(explosion1);

        // Losing the last launcher ends the game.
        if (shipsLeft == 0) {
            notifyDeath();
        }
    }

    /**
     * Notification that the player has died.
     */
    private void notifyDeath() {
    	// Must run before gameFinished is set, because saveStats returns early once it is true.
    	saveStats();
    	gameFinished = true;
        // Stops movement and spawning and makes the loop draw the exit text.
        waitingForKeyPress = true;
    }

    /**
     * Try and fire a shot rocket from the players ship.
     */
    private void fire() {
        // One rocket at a time; shotFired is cleared when the loop sees a hit on currentWord.
        if (!shotFired) {
        	fallingWord = currentWord.getString();
            // Rockets start at y 526, above the launchers at 550; for longer words the rocket
            // starts 24 pixels right of the word's x.
            if (fallingWord.length() < 3) {
                //				instantiate a new entity for a shot
                ShotEntity shot = new ShotEntity(this, "resources/sprites/rocket.gif", currentWord.getX(),
                                    526);
                entities.add(shot);
    			shotFired = true;
            } else {
                //				instantiate a new entity for a shot
                ShotEntity shot = new ShotEntity(this, "resources/sprites/rocket.gif", currentWord.getX()+24, 526);
                entities.add(shot);
    			shotFired = true;
            }
        }
    }

    /**
     * Called after a word is destroyed.  Must remove word from queue, then update current word.
     * 
     */
    public void editWordList() {

        // Called once per destroyed word, whether shot or fallen past y 550. If the queue empties,
        // currentWord keeps referring to the removed word.
        wordsOnScreen--;
        wordList.deQueue();

        if (wordList.isEmpty() != true) {
            currentWord = wordList.front();
        }
    }

    /**
     * Spawns a new word when no word is on screen or the newest word
     * has fallen past the threshold.
     */
    private void drawWord() {

        // newWord is read only after a word has been spawned, because wordsOnScreen == 0
        // short-circuits the test before the first spawn.
        if (!waitingForKeyPress &&
            (wordsOnScreen == 0 || newWord.getY() > wordThreshold)) {
        	getWord();
        }
    }
    
    private void drawScore(){
    	Graphics2D g = (Graphics2D) strategy.getDrawGraphics();
    	
    	// If no word on screen, freeze score
    	if(wordsOnScreen != 0 && !freezeScore){
    		// E.g. a 5-letter word at y 250: (650 - 250) / 40 = 10, times 5 = 50 points. Integer
    		// division makes the value drop in steps every 40 pixels.
    		fallingScore = (((650 - currentWord.getY())/40) * currentWord.toString().length());		// ((650 - depth) / 40) * (word length)
    	}
    	else
    		fallingScore = scoreToAdd;
    	
    	// displays both running score and falling score with conditions
    	if(wordsOnScreen != 0 && currentWord.getY() < 300)	// change color if falling score is low
    		g.setColor(Color.white);			// high score
    	else
    		g.setColor(Color.red);				// low score
    	
		g.setFont(new Font("Courier", Font.PLAIN, 14));
    	g.drawString("Points/Word:  "+fallingScore, 10, 20);
    	g.setColor(Color.white);
    	g.drawString("Score: "+totalScore, 10, 35);
    }

    /**
     * Deal with an explosion.  
     * Checks if entity is an explosion object.
     * explosionLength of four gives about the right number of ticks to display the animation.
     */
    private void explosionCheck(MovingObject entity) {
        // With 4 ticks per piece, the six pieces take 24 ticks. Each piece added here is appended
        // while the draw loop is still running, so it is drawn and counted in the same frame.
        int explosionLength = 4;

        if (entity.isExplosion() == true) {
            explosionCount++;

            if (explosionCount == explosionLength) {
                removeEntity(entity);
                entities.add(explosion2);
            }

            if (explosionCount == 2 * explosionLength) {
                removeEntity(entity);
                entities.add(explosion3);
            }

            if (explosionCount == 3 * explosionLength) {
                removeEntity(entity);
                entities.add(explosion4);
            }

            if (explosionCount == 4 * explosionLength) {
                removeEntity(entity);
                entities.add(explosion5);
            }

            if (explosionCount == 5 * explosionLength) {
                removeEntity(entity);
                entities.add(explosion6);
            }

            if (explosionCount == 6 * explosionLength) {
                removeEntity(entity);
                explosionCount = 0;
            }
        }
    }

    /**
     * The main game loop.
     */
    public void gameLoop() {
        // Per frame: pending start, background, spawn, score, move, draw and hit check, pairwise
        // collisions, removals, logic, overlay text, show, fire, sleep.
        long lastLoopTime = System.currentTimeMillis();
        
        stats = new StatisticsCounter();
        stats.start();
        // keep looping round til the game ends
        while (gameRunning) {
            // start on this thread, which alone changes the entities
            if (startRequested) {
                // startGame runs here rather than in keyTyped so that only this thread rebuilds
                // entities.
                startRequested = false;
                startGame();
                waitingForKeyPress = false;
            }

            // calc. the delta of the loop
            long delta = System.currentTimeMillis() - lastLoopTime;
            lastLoopTime = System.currentTimeMillis();

            // 	obtain a graphics context
            Graphics2D g = (Graphics2D) strategy.getDrawGraphics();
            
            /*Redraw image every update*/
            background.draw(g,  0, 0);
            
            drawWord();
            
            drawScore();

            // cycle through the entities for this frame, moving them
            // accorsing to out delta. In other words, how has the entity
            // moved since the last loop.
            if (!waitingForKeyPress) {
                // Nothing moves at the intro or exit screens.
                for (int i = 0; i < entities.size(); i++) {
                    MovingObject entity = (MovingObject) entities.get(i);
                    entity.move(delta);
                }
            }			

            // draw all entities
            for (int i = 0; i < entities.size(); i++) {
                int xAdjust = 0;
                MovingObject entity = (MovingObject) entities.get(i);
                entity.draw(g);
                explosionCheck(entity);
                // Only a ShotEntity returns true here, once the word's y is below the rocket's;
                // collidedWith then marks both for removal.
                if (entity.collidesWith(currentWord)) {
                	entity.collidedWith(currentWord);
                      // Undoes the 25-pixel centring that adjustPosition gave short words; the
                      // explosion sits 20 pixels above the word's baseline.
                      if (currentWord.getString().length() < 3) {
                       	xAdjust = 25;
                     }

                    setExplosionPosition(currentWord.getX()-xAdjust, 
                                         currentWord.getY()-20);
                    entities.add(explosion1);
                    editWordList();
                    shotFired = false;
                    // Banks the value frozen at fire time, not the current falling value.
                    totalScore += scoreToAdd;
                    runningScore += scoreToAdd;
                    freezeScore = false;
                }
            }

            // brute force collisions, compare every entity against
            // every other entity. If any of them collide notify 
            // both entities that the collision has occured
            for (int p = 0; p < entities.size(); p++) {
                // Only me.collidesWith(him) is asked, and only a shot returns true, so a pair
                // counts here only when the shot comes earlier in entities than the word.
                for (int s = p + 1; s < entities.size(); s++) {
                    MovingObject me = (MovingObject) entities.get(p);
                    MovingObject him = (MovingObject) entities.get(s);

                    if (me.collidesWith(him)) {
                        me.collidedWith(him);
                        him.collidedWith(me);
                    }
                }
            }

            // remove any entity that has been marked for clean up
            entities.removeAll(removeList);
            removeList.clear();

            // if a game event has indicated that game logic should
            // be resolved, cycle rhough each entity and provide it
            // the oppertunity to change as a result of the logic
			// that needs to be applied.
			if (logicRequiredThisLoop) {
				// WordClass.doLogic removes a word past y 550 and costs a launcher.
				for (int i = 0; i < entities.size(); i++) {
					MovingObject entity = (MovingObject) entities.get(i);
					entity.doLogic();
				}
				logicRequiredThisLoop = false;
			}

            // if we're waiting for an "any key" press then draw the 
            // current message 
            if (waitingForKeyPress && gameFinished) {
                drawExitText();
            } else if (waitingForKeyPress) {
                drawIntroText();
            }

            //Finish drawing the scene
            g.dispose();

            // flip the buffer so it can be seen
            strategy.show();

            //User finished typing the current word,
            //so initiate fire
            if (firePressed == true) {
                // Firing happens after show, so the rocket appears next frame. scoreToAdd takes
                // the value drawn this frame, and freezeScore keeps it fixed until the hit.
                fire();
                firePressed = false;
                freezeScore = true;
                scoreToAdd = fallingScore;
                stats.addWord(currentWord.toString(), true);
             }

            // pause briefly between frames
            try {
                // This pause plus drawing time sets the frame rate, and with it the fall speed.
                Thread.sleep(10);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Draws the starting text for the game.
     */
    private void drawIntroText() {
        // Draws with a separate graphics from the same back buffer before show, so the text
        // appears in this frame; each line is centred with (800 - width) / 2.
        Graphics2D g = (Graphics2D) strategy.getDrawGraphics();
        
        g.setFont(new Font("Courier",Font.PLAIN,20));        
        g.setColor(Color.orange);
        g.drawString(message,
                     (800 - g.getFontMetrics().stringWidth(message)) / 2, 250);
        g.drawString("Welcome to Typing D-Lite's Letter Invaders!", (800 - g.getFontMetrics().stringWidth("Welcome to Typing D-Lite's Letter Invaders!")) / 2, 200);
        g.drawString("Your task is simple, Wordmaster Commander.", (800 - g.getFontMetrics().stringWidth("Your task is simple, Wordmaster Commander.")) / 2, 250);
        g.drawString("Destroy the words falling out of the sky by typing them", (800 - g.getFontMetrics().stringWidth("Destroy the words falling out of the sky by typing them")) / 2, 270);
        g.drawString("before they hit your rocket launchers.  You have", (800 - g.getFontMetrics().stringWidth("before they hit your rocket launchers.  You have")) / 2, 290);
        g.drawString("4 launchers that the evil letters are trying to destroy.", (800 - g.getFontMetrics().stringWidth("4 launchers that the evil letters are trying to destroy.")) / 2, 310);
        g.drawString("Show us what you got!", (800 - g.getFontMetrics().stringWidth("Show us what you got!")) / 2, 330);
        g.drawString("Press any key to begin...", (800 - g.getFontMetrics().stringWidth("Press any key to begin...")) / 2, 370);
    }

    /**
     * Draws the text that displays at game ending.
     */
    private void drawExitText() {
        Graphics2D g = (Graphics2D) strategy.getDrawGraphics();
        
        g.setColor(Color.orange);
        g.drawString(message,
                     (800 - g.getFontMetrics().stringWidth(message)) / 2, 250);
        g.drawString("Well done, Wordmaster Commander!  Please come back.", (800 - g.getFontMetrics().stringWidth("Well done, Wordmaster Commander!  Please come back.")) / 2, 250);
        g.drawString("We could use more soldiers like you.", (800 - g.getFontMetrics().stringWidth("We could use more soldiers like you.")) / 2, 270);
        g.drawString("Close this window to return to the Typing Tutor.", (800 - g.getFontMetrics().stringWidth("Close this window to return to the Typing Tutor.")) / 2, 310);
		g.drawString("High Scores:", (800 - g.getFontMetrics().stringWidth("High Scores:")) / 2, 350);
	    // Expects highScores and highScoreNames to hold at least NUM_HIGHSCORES entries; rows are
	    // 20 pixels apart, starting at y 370.
	    for(int i = 0; i < MainDatabase.NUM_HIGHSCORES; i++){
	    	String s = p.historicalStats.highScores.get(i).toString()+" "+p.historicalStats.highScoreNames.get(i);
	    	g.drawString(s, (800 - g.getFontMetrics().stringWidth(s)) / 2, 350+20*(i+1));
		}        
    }
    
    /**
     * Records currentWord as not typed; called for each wrong key and when the word falls past y
     * 550.
     */
    public void addMissedWord(){
    	stats.addWord(currentWord.toString(), false);
    }
    
    public void addMissedLetter(){
    	String tempString = currentWord.toString();
    	// Records the letter just before the cursor, so it needs getNumCorrect() of at least 1.
    	String x = tempString.substring(currentWord.getNumCorrect()-1,currentWord.getNumCorrect());
    	stats.addLetter(x);
    }
    

    /**
     * A class to handle keyboard input from the user.  The class
     * handles both dynamic input during game play, i.e. typing the
     * falling words, and more static type input (i.e. press any key to
     * continue)
     */
    private static class KeyInputHandler extends KeyAdapter {
        /** The number of key presses we've had while waiting for an "any key" press */
        private int pressCount = 1;

        final GameScreen screen;
        
        KeyInputHandler(GameScreen screen){
        	this.screen = screen;
        }
        
        /**
         * Notification from AWT that a key has been pressed.  Note that
         * a key being pressed is equal to being pushed to a logical state.
         * 
         */
        public void keyPressed(KeyEvent e) {

            // Do nothing if any one of the shift keys is
            // being pressed.
            if (e.getKeyCode() == KeyEvent.VK_SHIFT) {
                // Shift alone produces no character and must not count as a wrong letter.
                return;
            }

            // if we're waiting for an "any key" typed then we don't 
            // want to do anything with just a "press" used for start
            if (screen.waitingForKeyPress == true) {
                // Presses before the start or after the end are ignored; starting is handled in
                // keyTyped.
                return;
            }

            screen.lastChar = e.getKeyChar();

            // If user has finished word, return.
            // Don't have to worry about anything else
            if (screen.currentWord.isFinished()) {
                // A finished word ignores further keys until the rocket removes it.
                return;
            }

            /* A wrong character resets the word and is recorded as a miss;
             * otherwise wordDone advances the cursor and reports when the
             * word is complete.
             **/
            if (screen.currentWord.wrongChar(screen.lastChar)) {
                String tempString = screen.currentWord.toString();
                String x = tempString.substring(screen.currentWord.getNumCorrect(),
                                                screen.currentWord.getNumCorrect() + 1);
                screen.stats.addLetter(x);
                screen.addMissedWord();
            }
            else if (screen.currentWord.wordDone(screen.lastChar)) {
                
                //Word finished, fire at it
                screen.firePressed = true;
                screen.logicRequiredThisLoop = true;                

            }
        }

        public void keyReleased(KeyEvent e) {

            // if we're waiting for an "any key" typed then we don't
            // want to do anything with just a "released"
            if (screen.waitingForKeyPress == true) {
                return;
            }
        }

        /**
         * Notification from AWT that a key has been typed.  Note that
         * typing a key means to both press and release it in swift
         * succession.
         */
        public void keyTyped(KeyEvent e) {
            // if we're waiting for a "any key" type then check if we've 
            // received any recently. We may have had a keyType come in while
            // we're waiting for this one but did nothing as the key was 
            // pressed not typed. So now we reset, and then we can
            // start again from the key typed.
            if (screen.waitingForKeyPress && !screen.gameFinished) {
                // pressCount starts at 1, so the first typed key at the intro requests the start.
                // After the game is lost, gameFinished blocks a restart.
                if (pressCount == 1) {
                    //Since we didn't trigger anything before
                    //start now
                    screen.startRequested = true;
                    pressCount = 0;
                }
                else {
                    pressCount++;
                }
            }
            
            // If escape is pressed, end the game
            if (e.getKeyChar() == KeyEvent.VK_ESCAPE) {
            	screen.saveStats();
            	screen.finishGame();
            }
            
        }
    }
}
