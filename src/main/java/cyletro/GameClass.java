/*
 * Runs GameScreen.doGame on a separate thread, so the blocking game loop stays off the caller's
 * thread.
 */
package cyletro;

public class GameClass extends Thread{
	private GameScreen screen;
	public GameClass(GameScreen screen){
		this.screen = screen;
	}
	public void run() {
		screen.doGame();
	}
}
