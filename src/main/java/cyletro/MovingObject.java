package cyletro;

import java.awt.Graphics;

/**
 * An entity of the game: a sprite at a place, moving down by its speed.
 */
public abstract class MovingObject {
	protected double x;
	protected double y;
	protected double speed; //pixels a second, up when negative

	private Sprite sprite;

	public MovingObject(String ref, int x, int y) {
		sprite = GraphicsClass.get().getSprite(ref);
		this.x = x;
		this.y = y;
	}

	/**
	 * @param delta The milliseconds that have passed since the last move
	 */
	public void move(long delta) {
		// Delta is in milliseconds and speed in pixels a second, hence the division: 50 ms at 120
		// gives 6 pixels.
		y += (delta * speed) / 1000;
	}

	public void draw(Graphics g) {
		// The place is kept in doubles so small moves add up, and is cut to whole pixels only
		// here.
		sprite.draw(g, (int) x, (int) y);
	}

	/**
	 * The logic run when the game asks for it; none by default.
	 */
	public void doLogic() {
	}

	public int getX() {
		return (int) x;
	}

	public int getY() {
		return (int) y;
	}

	public abstract boolean collidesWith(MovingObject other);

	public abstract void collidedWith(MovingObject other);

	public abstract boolean isExplosion();
}
