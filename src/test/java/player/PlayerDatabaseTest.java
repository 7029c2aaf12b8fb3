/*
 * Tests how PlayerDatabase saves and loads players with their progress, statistics and high
 * scores, checks passwords, loads files written under a different lessons and quizzes database,
 * and recovers from a cut file. The last test covers the ordering and size of HistoricalStats'
 * high-score list. MainDatabase.lq is shared static state. It is loaded once for the class, and
 * the second test swaps it and puts the shipped one back in finally, so that later tests see the
 * shipped database.
 */
package player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import statistics.Stats;
import torlaro.LQDatabase;

public class PlayerDatabaseTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Runs once, before any test builds a Player or a PlayerDatabase.
	 */
	@BeforeClass
	public static void lessons() {
		MainDatabase.lq = new LQDatabase(MainDatabase.LQ_DATABASE_FILE);
	}

	/**
	 * Builds stats whose missed-word count equals words minus correct words, with the missed
	 * letter counted once. For example, stats(10, 8, 12, "had", "a") maps "had" to 2.
	 */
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
		// A path with no file behind it loads as an empty database, without failing.
		PlayerDatabase db = new PlayerDatabase(file); // no file yet: no players
		assertTrue(db.getAllPlayers().isEmpty());

		Player ann = new Player("ann", "secret");
		ann.progress.setCompleted(MainDatabase.TYPE_LESSON, 1);
		ann.progress.setCompleted(MainDatabase.TYPE_QUIZ, 0);
		// One lesson, one quiz and one game result are recorded so the overall totals can be
		// checked after loading.
		ann.historicalStats.newStats(MainDatabase.TYPE_LESSON, 1, stats(10, 8, 12, "had", "a"));
		ann.historicalStats.newStats(MainDatabase.TYPE_QUIZ, 0, stats(15, 14, 30, "glad", "g"));
		ann.historicalStats.newStats(MainDatabase.TYPE_GAME, 0, stats(4, 3, 20, "sky", "k"));
		ann.historicalStats.addScore(39, "ann");
		db.setPlayer(ann);
		db.setPlayer(new Player("bob", "pw"));
		db.savePlayers(file);

		PlayerDatabase loaded = new PlayerDatabase(file);
		// Players come back in the order they were added.
		assertEquals(Arrays.asList("ann", "bob"), loaded.getAllPlayers());
		Player back = loaded.getPlayer("ann");
		// checkPassword compares a stored password with a typed one, and the next line shows the
		// comparison is case-sensitive.
		assertTrue(PlayerDatabase.checkPassword(back.password, "secret")); // saved before passwords were hashed
		assertFalse(PlayerDatabase.checkPassword(back.password, "Secret"));
		loaded.savePlayers(file);
		// contains on the list of lines checks only that no whole line equals "secret".
		assertFalse(Files.readAllLines(Paths.get(file)).contains("secret"));
		assertTrue(back.progress.completed(MainDatabase.TYPE_LESSON, 1));
		assertFalse(back.progress.completed(MainDatabase.TYPE_LESSON, 0));
		assertTrue(back.progress.completed(MainDatabase.TYPE_QUIZ, 0));
		assertFalse(back.progress.completed(MainDatabase.TYPE_QUIZ, 1));

		// The overall entry sums all three results: 10 + 15 + 4 = 29 words, 8 + 14 + 3 = 25
		// correct and 12 + 30 + 20 = 62 seconds, with each missed word and letter carried over.
		Stats overall = back.historicalStats.getStats(MainDatabase.TYPE_OVERALL, 0);
		assertEquals(29, overall.numWords);
		assertEquals(25, overall.correctWords);
		assertEquals(62.0, overall.numSecs, 0);
		assertEquals(Integer.valueOf(2), overall.missedWords.get("had"));
		assertEquals(Integer.valueOf(1), overall.missedLetters.get("g"));
		Stats lesson = back.historicalStats.getStats(MainDatabase.TYPE_LESSON, 1);
		assertEquals(8, lesson.correctWords);
		// A single lesson's entry holds only its own missed words, not the quiz's or the game's.
		assertEquals(Collections.singletonMap("had", Integer.valueOf(2)), lesson.missedWords);
		assertEquals(0, back.historicalStats.getStats(MainDatabase.TYPE_LESSON, 0).numWords);
		assertEquals(14, back.historicalStats.getStats(MainDatabase.TYPE_QUIZ, 0).correctWords);
		Stats game = back.historicalStats.getStats(MainDatabase.TYPE_GAME, 0);
		assertEquals(4, game.numWords);
		assertEquals(20.0, game.numSecs, 0);
		// The high-score list is padded: the slot after ann's 39 holds 0, and its name is an empty
		// string.
		assertEquals(Arrays.asList(39, 0), back.historicalStats.highScores.subList(0, 2));
		assertEquals(Arrays.asList("ann", ""), back.historicalStats.highScoreNames.subList(0, 2));
	}

	/** Players saved before lessons and quizzes were added or taken away load with all they had. */
	@Test
	public void playersLoadWhenTheNumberOfLessonsAndQuizzesChanges() throws Exception {
		// A smaller lessons and quizzes file, loaded in place of the shipped one, so ann is saved
		// under fewer entries than the shipped database has.
		File fewer = folder.newFile("lq.dat");
		Files.write(fewer.toPath(), Arrays.asList("Old", "0", "1", "0", "Old Quiz", "1", "1", "10", "0.8", "0", "0"));
		// Kept so it can be put back after the test, even if the test fails.
		LQDatabase all = MainDatabase.lq;
		String file = new File(folder.getRoot(), "players.dat").getPath();
		try {
			MainDatabase.lq = new LQDatabase(fewer.getPath());
			Player ann = new Player("ann", "pw");
			ann.progress.setCompleted(MainDatabase.TYPE_LESSON, 0);
			ann.historicalStats.newStats(MainDatabase.TYPE_LESSON, 0, stats(10, 8, 12, "had", "a"));
			ann.historicalStats.addScore(39, "ann");
			PlayerDatabase db = new PlayerDatabase(file);
			db.setPlayer(ann);
			db.setPlayer(new Player("bob", "pw"));
			db.savePlayers(file);

			// Loading under the shipped database must keep lesson 0's progress and stats and the
			// high score saved under the smaller one.
			MainDatabase.lq = all;
			PlayerDatabase more = new PlayerDatabase(file);
			assertEquals(Arrays.asList("ann", "bob"), more.getAllPlayers());
			Player back = more.getPlayer("ann");
			assertTrue(back.progress.completed(MainDatabase.TYPE_LESSON, 0));
			assertEquals(8, back.historicalStats.getStats(MainDatabase.TYPE_LESSON, 0).correctWords);
			assertEquals(39, back.historicalStats.highScores.get(0));
			more.savePlayers(file);

			// The file saved under the larger database is loaded again under the smaller one, the
			// other way round.
			MainDatabase.lq = new LQDatabase(fewer.getPath());
			PlayerDatabase less = new PlayerDatabase(file);
			assertEquals(Arrays.asList("ann", "bob"), less.getAllPlayers());
			assertEquals(39, less.getPlayer("ann").historicalStats.highScores.get(0));
		} finally {
			MainDatabase.lq = all;
		}
	}

	@Test
	public void aDamagedFileKeepsThePlayersBeforeItAndIsKeptAside() throws Exception {
		String file = new File(folder.getRoot(), "players.dat").getPath();
		PlayerDatabase db = new PlayerDatabase(file);
		db.setPlayer(new Player("ann", "pw"));
		db.setPlayer(new Player("bob", "pw"));
		db.savePlayers(file);
		List<String> lines = Files.readAllLines(Paths.get(file));
		// Cutting the last three lines leaves the file damaged partway through. Loading must keep
		// ann, drop bob, and copy the cut file unchanged to players.dat.bak.
		List<String> cut = lines.subList(0, lines.size() - 3);
		Files.write(Paths.get(file), cut);

		assertEquals(Arrays.asList("ann"), new PlayerDatabase(file).getAllPlayers());
		assertEquals(cut, Files.readAllLines(Paths.get(file + ".bak")));
	}

	@Test
	public void highScoresStayInOrderAndKeepTheBestTen() {
		// Equal scores keep their order of arrival, so c's 30 stays ahead of d's. Unfilled places
		// are 0 with an empty name.
		HistoricalStats h = new HistoricalStats();
		h.addScore(20, "a");
		h.addScore(50, "b");
		h.addScore(30, "c");
		h.addScore(30, "d");
		assertEquals(Arrays.asList(50, 30, 30, 20, 0), h.highScores.subList(0, 5));
		assertEquals(Arrays.asList("b", "c", "d", "a", ""), h.highScoreNames.subList(0, 5));
		// Sorted, the eleven scores run 700 down to 100, then 50, 30, 30, 20. With ten kept, the
		// list ends at the second 30 and 20 drops out.
		for (int i = 1; i <= 7; i++)
			h.addScore(i * 100, "x");
		assertEquals(MainDatabase.NUM_HIGHSCORES, h.highScores.size());
		assertEquals(30, h.highScores.lastElement());
		assertEquals(700, h.highScores.firstElement());
	}
}
