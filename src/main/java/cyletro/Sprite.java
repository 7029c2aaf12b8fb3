package cyletro;

import java.awt.Graphics;
import java.awt.Image;

/**
 * An image of the game, drawn at any place on the screen.
 */
public class Sprite {
	private Image image;

	public Sprite(Image image) {
		this.image = image;
	}

	public void draw(Graphics g, int x, int y) {
		// With no observer, nothing asks for a repaint if the image is not fully loaded.
		g.drawImage(image, x, y, null);
	}
}
