/*
 * Holds the shared file paths, the high-score table length, the type codes that select a Stats,
 * and static references to the player and lesson/quiz databases.
 */
package player;

import torlaro.LQDatabase;

public class MainDatabase {
	public static final String PLAYER_DATABASE_FILE = "players.dat";
	public static final String LQ_DATABASE_FILE = "resources/lq.dat";
	public static final String DICT_FILE = "resources/dict/dict.txt";
	
	public static final int NUM_HIGHSCORES = 10;
	
	//for easy switching of types to return certain Stats
	public static final int TYPE_LESSON = 0;
	public static final int TYPE_QUIZ = 1;
	public static final int TYPE_GAME = 2;
	public static final int TYPE_OVERALL = 3;

	public static PlayerDatabase users;
	public static LQDatabase lq;
	public static String curPlayerName;
}
