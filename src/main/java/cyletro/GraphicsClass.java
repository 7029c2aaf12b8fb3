package cyletro;

import java.util.HashMap;

import javax.swing.ImageIcon;

/**
 * Loads the game's images, each once, and keeps them for reuse.
 */
public class GraphicsClass {
	private static GraphicsClass single = new GraphicsClass();
	private HashMap<String, Sprite> sprites = new HashMap<String, Sprite>();

	public static GraphicsClass get() {
		return single;
	}

	/**
	 * @param ref The image file, relative to the working directory.
	 *            A missing one gives a sprite that draws nothing.
	 */
	public Sprite getSprite(String ref) {
		// Each path is loaded once; later calls return the same Sprite, so entities drawn from one
		// file share one image.
		if (!sprites.containsKey(ref))
			sprites.put(ref, new Sprite(new ImageIcon(ref).getImage()));
		return sprites.get(ref);
	}
}
