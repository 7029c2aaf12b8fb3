package player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import statistics.Stats;
import torlaro.LQDatabase;

public class PlayerDatabaseTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void lessons() {
		MainDatabase.lq = new LQDatabase(MainDatabase.LQ_DATABASE_FILE);
	}

	static Stats stats(int words, int correct, double secs, String missedWord, String missedLetter) {
		Stats s = new Stats();
		s.numWords = words;
		s.correctWords = correct;
		s.numSecs = secs;
		s.missedWords.put(missedWord, Integer.valueOf(words - correct));
		s.missedLetters.put(missedLetter, Integer.valueOf(1));
		return s;
	}

	@Test
	public void savedPlayersLoadBackWithProgressStatisticsAndScores() throws Exception {
		String file = new File(folder.getRoot(), "players.dat").getPath();
		PlayerDatabase db = new PlayerDatabase(file); // no file yet: no players
		assertTrue(db.getAllPlayers().isEmpty());

		Player ann = new Player("ann", "secret");
		ann.progress.setCompleted(MainDatabase.TYPE_LESSON, 1);
		ann.progress.setCompleted(MainDatabase.TYPE_QUIZ, 0);
		ann.historicalStats.newStats(MainDatabase.TYPE_LESSON, 1, stats(10, 8, 12, "had", "a"));
		ann.historicalStats.newStats(MainDatabase.TYPE_QUIZ, 0, stats(15, 14, 30, "glad", "g"));
		ann.historicalStats.newStats(MainDatabase.TYPE_GAME, 0, stats(4, 3, 20, "sky", "k"));
		ann.historicalStats.addScore(39, "ann");
		db.setPlayer(ann);
		db.setPlayer(new Player("bob", "pw"));
		db.savePlayers(file);

		PlayerDatabase loaded = new PlayerDatabase(file);
		assertEquals(Arrays.asList("ann", "bob"), loaded.getAllPlayers());
		Player back = loaded.getPlayer("ann");
		assertEquals("secret", back.password);
		assertTrue(back.progress.completed(MainDatabase.TYPE_LESSON, 1));
		assertFalse(back.progress.completed(MainDatabase.TYPE_LESSON, 0));
		assertTrue(back.progress.completed(MainDatabase.TYPE_QUIZ, 0));
		assertFalse(back.progress.completed(MainDatabase.TYPE_QUIZ, 1));

		Stats overall = back.historicalStats.getStats(MainDatabase.TYPE_OVERALL, 0);
		assertEquals(29, overall.numWords);
		assertEquals(25, overall.correctWords);
		assertEquals(62.0, overall.numSecs, 0);
		assertEquals(Integer.valueOf(2), overall.missedWords.get("had"));
		assertEquals(Integer.valueOf(1), overall.missedLetters.get("g"));
		Stats lesson = back.historicalStats.getStats(MainDatabase.TYPE_LESSON, 1);
		assertEquals(8, lesson.correctWords);
		assertEquals(Collections.singletonMap("had", Integer.valueOf(2)), lesson.missedWords);
		assertEquals(0, back.historicalStats.getStats(MainDatabase.TYPE_LESSON, 0).numWords);
		assertEquals(14, back.historicalStats.getStats(MainDatabase.TYPE_QUIZ, 0).correctWords);
		Stats game = back.historicalStats.getStats(MainDatabase.TYPE_GAME, 0);
		assertEquals(4, game.numWords);
		assertEquals(20.0, game.numSecs, 0);
		assertEquals(Arrays.asList(39, 0), back.historicalStats.highScores.subList(0, 2));
		assertEquals(Arrays.asList("ann", ""), back.historicalStats.highScoreNames.subList(0, 2));
	}

	@Test
	public void highScoresStayInOrderAndKeepTheBestTen() {
		HistoricalStats h = new HistoricalStats();
		h.addScore(20, "a");
		h.addScore(50, "b");
		h.addScore(30, "c");
		h.addScore(30, "d");
		assertEquals(Arrays.asList(50, 30, 30, 20, 0), h.highScores.subList(0, 5));
		assertEquals(Arrays.asList("b", "c", "d", "a", ""), h.highScoreNames.subList(0, 5));
		for (int i = 1; i <= 7; i++)
			h.addScore(i * 100, "x");
		assertEquals(MainDatabase.NUM_HIGHSCORES, h.highScores.size());
		assertEquals(30, h.highScores.lastElement());
		assertEquals(700, h.highScores.firstElement());
	}
}
