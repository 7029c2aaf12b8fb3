package cyletro;

/**
 * Used both for the four launchers and for the six explosion pieces; setExplosion tells them
 * apart, and isAlive matters only for launchers.
 */
public class RocketLauncher extends MovingObject {
    private GameScreen game;
    private boolean isExplosion = false;
    private int shipNum;

    /**
     * Create a new entity to represent the players ship
     * 
     */
    public RocketLauncher(GameScreen game, String ref, int x, int y) {
        super(ref, x, y);

        this.game = game;
    }

    //Indicates if still alive or not
    private boolean alive = true;

    /**
     * Never collides with anything
     */
    public boolean collidesWith(MovingObject other) {

        return false;
    }

    /**
     * Does nothing on collision
     */
    public void collidedWith(MovingObject other) {
    }

    /**
     * Returns the state of the ship (alive or dead) 
     */
    public boolean isAlive() {
        return alive;
    }

    /**
     * Chang the life state to false when ship dies 
     */
    public void kill() {
        // Only clears the flag; killShip also removes the launcher from entities.
        alive = false;
    }

    /**
     * Returns which ship in the sequence was shot
     */
    public int whichShip() {
        return shipNum;
    }

    /**
     * Used for the explosion graphic.  When an enemy is killed, it draws an 
     * explosion graphic at that atomic location of the enemy just killed.
     */
    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void setExplosion() {
        isExplosion = true;
    }

    public boolean isExplosion() {
        return isExplosion;
    }
}
