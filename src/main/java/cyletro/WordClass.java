package cyletro;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

/*
 * This entity represents a falling word.
 *
 */

public class WordClass extends MovingObject {

    /** The x & y location at which the word will be drawn */
    protected double x;
    /**
     * x, y and speed hide MovingObject's fields of the same names. WordClass's own methods use
     * these, while MovingObject's code reads its own copies.
     */
    protected double y;
    protected String word;
    protected int cursor;
    protected double speed;

    //the game in which the word exists
    private GameScreen game;

    //bounds rectangles, used to check if colliding
    private Rectangle me = new Rectangle();
    private Rectangle him = new Rectangle();

    /**
     * Creates a new instance of a word
     * 
     * @param myGame The game in which this entity is being created
     * @param ref The string value of a word
     * @param x The initial x location of the word
     * @param y The initial y location of the word
     */
    public WordClass(GameScreen myGame, String ref, int x, int y) {
        super("", x, y);

        game = myGame;
        word = ref;
        this.x = x;
        this.y = y;
        // Starting speed; getWord overwrites it with newSpeed.
        speed = 1;
        cursor = 0;
    }

    /**
     * Gets this entity's word value
     * 
     * @return The entity's word value in String format.
     */
    public String toString() {
        return word;
    }

    /**
     * Gets this entity's full word value
     * 
     * @return The entity's word value in String format.
     */
    public String getString() {
        return word;
    }

    /**
     * Gets the number of letters typed correctly.
     * 
     * @return The number of correct letters
     */
    public int getNumCorrect() {
        return cursor;
    }

    /**
     * Moves the word down by its speed each frame.
     *
     * @param delta The time that has elapsed since last move
     */
    public void move(long delta) {

        // Moves speed pixels per call and ignores delta.
        y += speed;

        // Requests doLogic every frame so the y > 550 check runs while the word falls.
        game.updateLogic();
    }

    /**
     * Sets the speed of the falling word to the indicated speed.
     * 
     * @param speed The speed at which to set the entity
     */
    public void setSpeed(double speed) {

        this.speed = speed;
    }

    /**
     * Gets the current speed of the falling word.
     * 
     * @return The speed at which the entity is moving
     */
    public double getSpeed() {

        return speed;
    }

    /**
     * Draw the word onto the graphics context provided
     *
     * @param g The graphics context on which to draw the word
     */
    public void draw(Graphics g) {

        //Pads the untyped part so it lines up after the typed letters.
        String spaces = "";

        // Spaces stand in for the typed letters so the red untyped part starts after the white
        // part; this lines up only because Courier is monospaced. E.g. "cat" with cursor 1 draws a
        // white "c" and a red " at".
        for (int lcv = 0; lcv < cursor; lcv++) {
            spaces = spaces + " ";
        }
        
        g.setFont(new Font("Courier",Font.PLAIN,20));
        g.setColor(Color.white);
        g.drawString(word.substring(0, cursor), (int) x, (int) y);
        g.setColor(Color.red);
        g.drawString(spaces + word.substring(cursor, word.length()), (int) x, (int) y);
    }

    /**
     * Do the logic associated with this entity.  This method
     * will be called when some sort of collision or event occurs that
     * would require the entity to complete some logic.
     */
    public void doLogic() {

        //Should only move on y axis, including pass 550
        if (y > 550) {
            // Order matters: addMissedWord and killShip read currentWord, and editWordList then
            // advances it.
            game.addMissedWord();
            game.killShip();
            game.removeEntity(this);
            game.editWordList();
        }
    }

    public boolean isFinished() {

        if (cursor == word.length()) {
            return true;
        }

        return false;
    }

    /**
     * True once the cursor reaches the end; a wrong character sets the cursor back to 0. E.g. for
     * "cat", c and a advance the cursor and t returns true.
     */
    public boolean wordDone(char test) {
        //Word already finished, return true
        //so the game knows to fire the rocket

        if (cursor == word.length()) {
            return true;
        }
        if (test == word.charAt(cursor)) {
            cursor++;
        }
        else {
            cursor = 0;
        }

        if (cursor == word.length()) {
            return true;
        }

        return false;
    }

    public boolean wrongChar(char test) {

        // Requires cursor below the word length, or charAt throws; the key handler checks
        // isFinished first.
        if (test == word.charAt(cursor)) {
            return false;
        }

        cursor = 0;
        return true;
    }

    public int getX() {
        return (int) x;
    }

    public int getY() {
        return (int) y;
    }

    /**
     * Notification that this word has collided with another entity.
     * 
     * @parma other The other entity 
     * @return True if the other entity should collide with this entity
     */
    public boolean collidesWith(MovingObject other) {

        // Words never start a collision; shots detect words instead.
        return false;
    }

    /**
     * Notification that this word has collided with another entity
     * 
     * @parma other The other entity with which we've collided
     */
    public void collidedWith(MovingObject other) {
        System.out.println("herereeer");
    
   }
   public boolean isExplosion(){
   	return false;
   }
}
