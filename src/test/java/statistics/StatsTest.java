/*
 * Checks the text that Stats.getFormattedStats builds, first for empty stats, then for accuracy,
 * time, words per minute and the most-missed letters and words.
 */
package statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StatsTest {
	@Test
	public void reportGivesAccuracyWpmAndTheMostMissed() {
		Stats s = new Stats();
		// Empty stats report 0.00% accuracy and 0 WPM.
		assertEquals("Correct words: 0 / 0\nAccuracy: 0.00%\nTime: 0.0s\nWPM: 0\n", s.getFormattedStats());

		s.numWords = 3;
		s.correctWords = 2;
		// 2 of 3 correct gives 66.67%. The expected WPM of 4 is 2 correct words over 30 seconds,
		// times 60.
		s.numSecs = 30;
		// Letters a to k are missed 1 to 11 times, so limiting the list to ten leaves out a, which
		// has the fewest.
		for (int i = 0; i < 11; i++)
			s.missedLetters.put("" + (char) ('a' + i), Integer.valueOf(i + 1));
		s.missedWords.put("had", Integer.valueOf(2));
		s.missedWords.put("lad", Integer.valueOf(2));
		String report = s.getFormattedStats();
		assertTrue(report, report.startsWith("Correct words: 2 / 3\nAccuracy: 66.67%\nTime: 30.0s\nWPM: 4\n"));
		assertTrue(report, report.contains("Problem Letters:\nLetter:\tTimes Missed\n"));
		for (int i = 1; i < 11; i++)
			assertTrue(report, report.contains((char) ('a' + i) + ":\t" + (i + 1) + "\n"));
		assertFalse(report, report.contains("a:\t1\n")); // only the ten most missed
		assertTrue(report, report.contains("Problem Words: \nWord:\tTimes Missed\n"));
		assertTrue(report, report.contains("had:\t2\n") && report.contains("lad:\t2\n"));
	}
}
