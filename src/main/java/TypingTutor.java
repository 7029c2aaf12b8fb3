/*
 * Loads lesson and quiz data and player records into shared static fields, shows the login screen,
 * polls every 10 ms until it closes, then exits.
 */
import torlaro.LQDatabase;

import player.MainDatabase;
import player.PlayerDatabase;

import screens.LoginScreen;

public class TypingTutor {
	public static void main(String[] args) {
		MainDatabase.lq = new LQDatabase("resources/lq.dat");
		MainDatabase.users = new PlayerDatabase("players.dat");
		
		try {
			LoginScreen.getInstance().show();
			while(LoginScreen.getInstance().isOpen()) Thread.sleep(10);
		} catch(Exception e) {
			e.printStackTrace();
		}
		System.exit(0);
	}
}
