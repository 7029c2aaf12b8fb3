package cyletro;

/**
 * An entity representing a shot fired by the player's ship
 */
public class ShotEntity extends MovingObject {
    /** 
     * The vertical speed at which the players shot moves
     */
    private double moveSpeed = -300; //300 / sec
    /**
     * The game in which this entity exists
     */
    private GameScreen game;
    /**
     * True if this shot has been "used", i.e. its hit something
     */
    private boolean used = false;

    /**
     * Create a new shot from the player
     * @param game The game in which the shot has been created
     * @param sprite The sprite representing this shot
     * @param x The initial x location of the shot
     * @param y The initial y location of the shot
     */
    public ShotEntity(GameScreen game, String sprite, int x, int y) {
        super(sprite, x, y);
        this.game = game;
        // Negative speed moves the rocket up the screen.
        speed = moveSpeed;
    }

    /**
     * Request that this shot moved based on time elapsed
     * 
     * @param delta The time that has elapsed since last move
     */
    public void move(long delta) {
        // proceed with normal move
        super.move(delta);

        // if we shot off the screen, remove ourselfs
        if (y < -100) {
            // Removed once it is 100 pixels above the top edge.
            game.removeEntity(this);
        }
    }

    /**
     * Checks whether this shot collides with another entity
     * 
     * @parma other The other entity
     * @return True if the other entity should collide with this entity
     */
    public boolean collidesWith(MovingObject other) {
        // Only words can be hit.
        if (other instanceof WordClass) {
            // Compares only y: any word whose baseline is below the rocket counts as hit, whatever
            // its x.
            if (other.getY() > (int) y) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Notification that this shot has collided with another
     * entity
     * 
     * @parma other The other entity with which we've collided
     */
    public void collidedWith(MovingObject other) {
        // prevents double kills, if we've already hit something
        // don't collide
        if (used) {
            return;
        }

        //The shot rocket has collided with a word
        if (other instanceof WordClass) {
            // Both removals are deferred to the end of the frame.
            game.removeEntity(this);
            game.removeEntity(other);
        }
    }

    public boolean isExplosion(){
    	// Shots never take part in the explosion animation.
    	return false;
    }

}
