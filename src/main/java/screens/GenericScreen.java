package screens;

import javax.swing.JFrame;

/**
 * The window that every screen of Typing D-Lite is built on.
 */
public class GenericScreen extends JFrame {
	/**
	 * Call after the size is set, since the centering uses the window's current size.
	 */
	public void centerWindow() {
		setLocationRelativeTo(null); //centered on the screen
	}
}
