/*
 * Tests how DictionaryGenerator filters a word file by letter count, word count, punctuation and
 * digits, and how it sets letter case. Before each test an eight-line word file is written to a
 * temporary folder and given to the generator. generated() runs generateFile, reads the lines it
 * wrote, then deletes that output, so one generator can be filtered again and again with new
 * settings. The last test runs the generator over every typing screen in the shipped lessons and
 * quizzes database.
 */
package dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import player.MainDatabase;
import torlaro.LQ;
import torlaro.LQDatabase;
import torlaro.LQScreen;

public class DictionaryGeneratorTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * JUnit 4 builds a new test object for each test method, so every test starts from a generator
	 * with its default settings.
	 */
	DictionaryGenerator generator = new DictionaryGenerator();

	@Before
	public void words() throws Exception {
		// The TemporaryFolder rule deletes this file after each test.
		File words = folder.newFile("words.txt");
		Files.write(words.toPath(), WORDS);
		generator.setFile(words.getPath());
	}

	/**
	 * Each line covers a case: single words of several lengths, two-word phrases, a comma and an
	 * apostrophe, digits, a capital, and a five-word line.
	 */
	static final List<String> WORDS = Arrays.asList(
			"cat", "elephant", "good morning", "hello, world", "R2D2", "it's", "Paris", "a b c d e");

	/**
	 * The lines are read before deleteFile runs, and the assertion checks that deleteFile really
	 * removed the output before the next call.
	 */
	List<String> generated() throws Exception {
		File out = generator.generateFile();
		List<String> lines = Files.readAllLines(out.toPath());
		generator.deleteFile();
		assertFalse(out.exists());
		return lines;
	}

	@Test
	public void keepsLinesWithinTheLetterAndWordCounts() throws Exception {
		assertEquals(WORDS, generated()); // the defaults keep every line
		// The arguments are min and max letters, min and max words, then the punctuation and
		// number modes. Here 3 to 5 letters and exactly one word keeps cat, R2D2, it's and Paris;
		// elephant is too long and the phrases have too many words.
		generator.setAttributes(3, 5, 1, 1, 0, 0);
		assertEquals(Arrays.asList("cat", "R2D2", "it's", "Paris"), generated());
		// A 0 for both letter limits puts no bound on length. MAXWORDS_IGNORE lifts the word
		// limit, so the five-word line stays.
		generator.setAttributes(0, 0, 2, DictionaryGenerator.MAXWORDS_IGNORE, 0, 0);
		assertEquals(Arrays.asList("good morning", "hello, world", "a b c d e"), generated());
		// A maximum of two words drops "a b c d e".
		generator.setAttributes(0, 0, 2, 2, 0, 0);
		assertEquals(Arrays.asList("good morning", "hello, world"), generated());
	}

	@Test
	public void requiresOrDisallowsPunctuationAndNumbers() throws Exception {
		// Only the comma line and the apostrophe line carry punctuation; R2D2 has none, so it goes
		// even though numbers are ignored.
		generator.setAttributes(0, 0, 1, -1, DictionaryGenerator.PUNCTUATION_REQUIRE, DictionaryGenerator.NUMBERS_IGNORE);
		assertEquals(Arrays.asList("hello, world", "it's"), generated());
		generator.setAttributes(0, 0, 1, -1, DictionaryGenerator.PUNCTUATION_IGNORE, DictionaryGenerator.NUMBERS_REQUIRE);
		assertEquals(Arrays.asList("R2D2"), generated());
		// Disallowing both drops the comma and apostrophe lines and R2D2.
		generator.setAttributes(0, 0, 1, -1, DictionaryGenerator.PUNCTUATION_DISALLOW, DictionaryGenerator.NUMBERS_DISALLOW);
		assertEquals(Arrays.asList("cat", "elephant", "good morning", "Paris", "a b c d e"), generated());
	}

	@Test
	public void setsTheLetterCase() throws Exception {
		// Four to twelve letters, one or two words, no punctuation: cat is too short and "a b c d
		// e" has too many words.
		generator.setAttributes(4, 12, 1, 2, DictionaryGenerator.PUNCTUATION_DISALLOW, 0);
		assertEquals(Arrays.asList("elephant", "good morning", "R2D2", "Paris"), generated());
		// setActions changes only the case of the kept lines; the filter stays the same and digits
		// pass through unchanged.
		generator.setActions(DictionaryGenerator.LETTERCASE_UPPER);
		assertEquals(Arrays.asList("ELEPHANT", "GOOD MORNING", "R2D2", "PARIS"), generated());
		generator.setActions(DictionaryGenerator.LETTERCASE_LOWER);
		assertEquals(Arrays.asList("elephant", "good morning", "r2d2", "paris"), generated());
		// Proper case raises the first character and lowers the rest, so R2D2 becomes R2d2.
		generator.setActions(DictionaryGenerator.LETTERCASE_PROPER);
		assertEquals(Arrays.asList("Elephant", "Good morning", "R2d2", "Paris"), generated());
	}

	@Test
	public void reportsAMissingWordFile() throws Exception {
		generator.setFile(new File(folder.getRoot(), "missing.txt").getPath());
		// stderr is swapped for a buffer to catch the report. It is restored in finally so that
		// later tests still print to the real stream. generateFile is expected to report the
		// missing file there, not throw.
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		PrintStream stderr = System.err;
		System.setErr(new PrintStream(err, true));
		try {
			generator.generateFile();
		} finally {
			System.setErr(stderr);
		}
		// Passing the captured text as the message shows what was printed if the check fails.
		assertTrue(err.toString(), err.toString().contains("missing.txt"));
	}

	/** Every typing screen of the shipped lessons and quizzes has words to type. */
	@Test
	public void everyTypingScreenOfTheLessonsAndQuizzesHasWords() throws Exception {
		LQDatabase lq = new LQDatabase(MainDatabase.LQ_DATABASE_FILE);
		assertTrue(lq.maxLevels >= 2);
		// The shipped database is expected to have one quiz for each level.
		assertEquals(lq.maxLevels, lq.getNumQuizzes());
		// A single index runs over lessons, then quizzes. With 4 lessons, i = 5 maps to quiz 5 - 4
		// = 1.
		for (int i = 0; i < lq.getNumLessons() + lq.getNumQuizzes(); i++) {
			LQ l = i < lq.getNumLessons() ? lq.getLesson(i) : lq.getQuiz(i - lq.getNumLessons());
			for (Object o : l.screens) {
				LQScreen s = (LQScreen) o;
				if (s.type != LQScreen.TYPE_TYPING)
					continue;
				File dict = new File(s.typing.dictFile);
				// A screen with an empty dictFile takes its words from the main dictionary,
				// filtered by the screen's own settings. Those settings are replayed here and the
				// generated file is checked.
				if (s.typing.dictFile.equals("")) {
					generator.setFile(MainDatabase.DICT_FILE);
					generator.setAttributes(s.typing.minLetters, s.typing.maxLetters, s.typing.minWords,
							s.typing.maxWords, s.typing.punctuation, s.typing.numbers);
					generator.setActions(s.typing.letterCase);
					dict = generator.generateFile();
				}
				// Lesson and screen titles in the message name the screen that has too few words.
				assertTrue(l.title + ": " + s.title, Files.readAllLines(dict.toPath()).size() >= 5);
			}
		}
	}
}
