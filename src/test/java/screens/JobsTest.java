/*
 * Runs the whole application through Swing. A players file in target holding ann and bob is saved
 * and loaded into MainDatabase.users. The login screen is made once, and before each test every
 * window is hidden and the login screen shown again. Tests press buttons found by their text, set
 * fields, and dispatch key and window events, always on the event dispatch thread through edt.
 * waitFor polls for frames, dialogs and game fields that appear later. MainDatabase.users and the
 * login screen are shared, so players made by one test stay for the rest; that is why most tests
 * log in a player under a fresh name. Game internals are reached by reflection on private field
 * and method names, so renaming those breaks these tests.
 */
package screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import cyletro.GameClass;
import cyletro.GameScreen;
import cyletro.MovingObject;
import cyletro.RocketLauncher;
import player.MainDatabase;
import player.Player;
import player.PlayerDatabase;
import statistics.Stats;
import torlaro.LQDatabase;

/**
 * Each job of Typing D-Lite, run through its screens as a user runs it:
 * the screens' own buttons pressed, keys sent to the typing screen and the game.
 */
public class JobsTest {
	/**
	 * Relative to the working directory. It is deleted at start so each run begins with only ann
	 * and bob.
	 */
	static final File PLAYERS = new File("target/test-players.dat");
	static LoginScreen login;

	@BeforeClass
	public static void startAsMainDoes() throws Exception {
		MainDatabase.lq = new LQDatabase("resources/lq.dat");
		PLAYERS.delete();
		PlayerDatabase saved = new PlayerDatabase(PLAYERS.getPath());
		saved.setPlayer(new Player("ann", "pw"));
		saved.setPlayer(new Player("bob", "pw"));
		saved.savePlayers(PLAYERS.getPath());
		// Loaded back from the file, so the login list shows what was really saved.
		MainDatabase.users = new PlayerDatabase(PLAYERS.getPath());
		// invokeAndWait returns only after the lambda has run, so login is set before any test
		// starts.
		edt(() -> login = LoginScreen.getInstance());
	}

	@Before
	public void backAtTheLoginScreen() throws Exception {
		// Hides whatever an earlier test left open, including frames it failed to close.
		edt(() -> {
			for (Window w : Window.getWindows())
				w.setVisible(false);
			login.show();
		});
	}

	@Test
	public void loginScreenListsSavedPlayers() {
		// Only the first two entries are checked, because other tests add players to the shared
		// database.
		assertEquals(Arrays.asList("ann", "bob"), listed(login.userList).subList(0, 2));
	}

	@Test
	public void createUserNeedsMatchingPasswordsAndDeleteRemovesIt() throws Exception {
		click(login, "Create New User");
		edt(() -> {
			login.hiddenName.setText("carl");
			login.hiddenPassword.setText("one");
			login.hiddenRetype.setText("two");
		});
		// The mismatch answers with a modal dialog, so the message helper is needed. A plain click
		// would block inside invokeAndWait until the dialog closed.
		assertEquals("Passwords do not match!", clickForMessage(login, "Create User"));
		assertFalse(MainDatabase.users.exists("carl"));

		edt(() -> login.hiddenRetype.setText("one"));
		click(login, "Create User");
		assertTrue(listed(login.userList).contains("carl"));
		assertTrue(PlayerDatabase.checkPassword(MainDatabase.users.getPlayer("carl").password, "one"));

		// A user must be selected in the list before Delete User acts on it.
		edt(() -> login.userList.setSelectedValue("carl", true));
		click(login, "Delete User");
		assertFalse(listed(login.userList).contains("carl"));
		assertFalse(MainDatabase.users.exists("carl"));
	}

	@Test
	public void loginChecksPasswordAndLogoutReturns() throws Exception {
		edt(() -> {
			login.userList.setSelectedValue("bob", true);
			login.passwordField.setText("wrong");
		});
		assertEquals("Incorrect password!  Please try again.", clickForMessage(login, "Log In"));
		// After a wrong password the login screen stays up.
		assertTrue(login.isShowing());

		edt(() -> login.passwordField.setText("pw"));
		click(login, "Log In");
		GenericScreen main = showing("Typing D-Lite");
		assertFalse(login.isShowing());
		click(main, "Logout");
		assertTrue(login.isShowing());
		assertFalse(main.isShowing());
	}

	@Test
	public void closingLoginSavesPlayersAndNextStartLoadsThem() throws Exception {
		// Closing the login screen writes players.dat in the working directory, not the PLAYERS
		// file. Any existing file is saved in before and written back in finally, or deleted if
		// there was none.
		File file = new File("players.dat");
		byte[] before = file.exists() ? Files.readAllBytes(file.toPath()) : null;
		Player ann = MainDatabase.users.getPlayer("ann");
		// These changes are made in memory only, so the later checks show that closing the window
		// saved them.
		ann.progress.setCompleted(MainDatabase.TYPE_LESSON, 1);
		ann.historicalStats.addScore(77, "ann");
		try {
			edt(() -> login.dispatchEvent(new WindowEvent(login, WindowEvent.WINDOW_CLOSING)));
			assertFalse(login.isOpen());

			Player loaded = new PlayerDatabase("players.dat").getPlayer("ann");
			assertTrue(loaded.progress.completed(MainDatabase.TYPE_LESSON, 1));
			assertFalse(loaded.progress.completed(MainDatabase.TYPE_LESSON, 0));
			assertEquals(77, loaded.historicalStats.highScores.get(0));
			// This checks only that no whole line equals "pw".
			assertFalse(Files.readAllLines(file.toPath()).contains("pw")); // no password in the clear
		} finally {
			if (before == null)
				file.delete();
			else
				Files.write(file.toPath(), before);
		}
	}

	@Test
	public void levelsOpenWithPassedQuizzesAndCompletedLessonsAreMarked() throws Exception {
		GenericScreen main = logInNewPlayer("dan");
		assertEquals(Arrays.asList("Level 1"), listed(find(main, JComboBox.class)));
		assertEquals(Arrays.asList("The Home Row", "Short Words"), listed(find(main, JList.class)));

		Player dan = MainDatabase.users.getPlayer("dan");
		// Completing lesson 0 and quiz 0 opens level 2. Logging out and back in rebuilds the main
		// screen, which then selects the newest level.
		dan.progress.setCompleted(MainDatabase.TYPE_LESSON, 0);
		dan.progress.setCompleted(MainDatabase.TYPE_QUIZ, 0);
		click(main, "Logout");
		edt(() -> login.passwordField.setText("pw"));
		click(login, "Log In");
		main = showing("Typing D-Lite");
		JComboBox levels = find(main, JComboBox.class);
		assertEquals(Arrays.asList("Level 1", "Level 2"), listed(levels));
		assertEquals("Level 2", levels.getSelectedItem());
		assertEquals(Arrays.asList("Capital Letters", "Numbers, Symbols and Phrases"),
				listed(find(main, JList.class)));

		// Back on level 1, the completed lesson carries the " (completed)" suffix.
		edt(() -> levels.setSelectedIndex(0));
		assertEquals(Arrays.asList("The Home Row (completed)", "Short Words"), listed(find(main, JList.class)));
	}

	@Test
	public void lessonRunsItsScreensAndIsRecorded() throws Exception {
		GenericScreen main = logInNewPlayer("eve");
		edt(() -> find(main, JList.class).setSelectedIndex(0));
		click(main, "Do Selected Lesson");
		// EventWindowScreen.currentScreen follows the lesson's screens as they are shown; the
		// first one is an info screen.
		assertEquals("Welcome", EventWindowScreen.currentScreen.getTitle());
		click(EventWindowScreen.currentScreen, "Continue...");

		TypingScreen typing = (TypingScreen) EventWindowScreen.currentScreen;
		assertEquals("Home Row Words", typing.getTitle());
		String first = typing.currentString;
		// The first letter is right and the second key is wrong. The tallies below show how that
		// is counted: the word is missed once, and the letter at index 1 is missed once.
		press(typing, first.charAt(0));
		press(typing, '#'); // a wrong key: the word starts again
		assertEquals(0, typing.currentLetterIndex);
		typeAll(typing);

		assertEquals("Statistics for eve", EventWindowScreen.currentScreen.getTitle());
		click(EventWindowScreen.currentScreen, "Close");
		assertEquals("The Home Row Finished", EventWindowScreen.currentScreen.getTitle());
		click(EventWindowScreen.currentScreen, "End Lesson ");

		Player eve = MainDatabase.users.getPlayer("eve");
		assertTrue(eve.progress.completed(MainDatabase.TYPE_LESSON, 0));
		Stats s = eve.historicalStats.getStats(MainDatabase.TYPE_LESSON, 0);
		// The failed attempt counts as one extra word, so 10 correct words make 11 in all.
		assertEquals(10, s.correctWords);
		assertEquals(11, s.numWords);
		assertEquals(1, s.missedWords.get(first));
		assertEquals(1, s.missedLetters.get(first.substring(1, 2)));
		assertTrue(main.isShowing());
		assertTrue(listed(find(main, JList.class)).contains("The Home Row (completed)"));

		// a typing screen outside a lesson shows its statistics itself
		TypingScreen[] alone = new TypingScreen[1];
		// A TypingScreen built on its own, outside any lesson. Typing only its first shown word
		// closes it, and then a frame titled Statistics appears.
		edt(() -> alone[0] = new TypingScreen("Alone", "Type", "resources/dict/homerow.txt", 1));
		for (char c : alone[0].currentString.toCharArray())
			press(alone[0], c);
		assertFalse(alone[0].isShowing());
		showing("Statistics");
	}

	@Test
	public void practiceQuizIsTitledPracticeAndNotRecorded() throws Exception {
		GenericScreen main = logInNewPlayer("fay");
		click(main, "Practice Quiz");
		assertEquals("Practice Level 1 Quiz", EventWindowScreen.currentScreen.getTitle());
		click(EventWindowScreen.currentScreen, "Continue...");
		// The practice title stays on the typing screen as well.
		assertEquals("Practice Level 1 Quiz", EventWindowScreen.currentScreen.getTitle());
		typeAll((TypingScreen) EventWindowScreen.currentScreen);
		click(EventWindowScreen.currentScreen, "Close");
		click(EventWindowScreen.currentScreen, "End Quiz ");

		assertEquals(0, MainDatabase.users.getPlayer("fay").historicalStats.getStats(MainDatabase.TYPE_QUIZ, 0).numWords);
		assertTrue(main.isShowing());
	}

	@Test
	public void quizFailsWithItsReasonsAndPassingOpensTheNextLevel() throws Exception {
		GenericScreen main = logInNewPlayer("gus");
		click(main, "Take Quiz");
		click(EventWindowScreen.currentScreen, "Continue...");
		TypingScreen typing = (TypingScreen) EventWindowScreen.currentScreen;
		// Each wrong key counts as a missed word, and the quiz still ends after its set number of
		// words, so the five misses take the place of five right words.
		for (int i = 0; i < 5; i++)
			press(typing, '#');
		typeAll(typing); // 15 of 20 words right: 75% of the 80% required
		click(EventWindowScreen.currentScreen, "Close");
		String result = ((InfoScreen) EventWindowScreen.currentScreen).message.getText();
		// The exact failure text is checked, with each reason on its own line.
		assertTrue(result, result.contains("Failed for the following reasons:\nAccuracy: 0.75\nRequired: 0.8\n"));
		click(EventWindowScreen.currentScreen, "End Quiz ");
		Player gus = MainDatabase.users.getPlayer("gus");
		assertFalse(gus.progress.completed(MainDatabase.TYPE_QUIZ, 0));
		// A failed quiz still records its words.
		assertEquals(20, gus.historicalStats.getStats(MainDatabase.TYPE_QUIZ, 0).numWords);

		click(main, "Take Quiz");
		click(EventWindowScreen.currentScreen, "Continue...");
		Thread.sleep(1100); // a second or more, so that the words per minute count
		typeAll((TypingScreen) EventWindowScreen.currentScreen);
		click(EventWindowScreen.currentScreen, "Close");
		assertTrue(((InfoScreen) EventWindowScreen.currentScreen).message.getText().contains("You have: Passed"));
		click(EventWindowScreen.currentScreen, "End Quiz ");
		// gus is the same Player object held by the database, so it shows the new progress without
		// being fetched again.
		assertTrue(gus.progress.completed(MainDatabase.TYPE_QUIZ, 0));
		assertEquals(Arrays.asList("Level 1", "Level 2"), listed(find(main, JComboBox.class)));
	}

	@Test
	public void statisticsShowOverallGameAndEachLessonAndQuiz() throws Exception {
		GenericScreen main = logInNewPlayer("hal");
		Player hal = MainDatabase.users.getPlayer("hal");
		// words(n) makes all n words correct. The overall entry showing 12 / 12 proves it adds the
		// lesson's 5 and the quiz's 7.
		hal.historicalStats.newStats(MainDatabase.TYPE_LESSON, 0, words(5));
		hal.historicalStats.newStats(MainDatabase.TYPE_QUIZ, 0, words(7));
		click(main, "Statistics");
		GenericScreen stats = showing("User Statistics");
		JComboBox entries = find(stats, JComboBox.class);
		// The expected order is Overall, Game, then each level's lessons followed by that level's
		// quiz.
		assertEquals(Arrays.asList("Overall", "Game", "The Home Row", "Short Words", "Level 1 Quiz",
				"Capital Letters", "Numbers, Symbols and Phrases", "Level 2 Quiz"), listed(entries));
		JTextArea text = find(stats, JTextArea.class);
		assertTrue(text.getText().startsWith("Correct words: 12 / 12"));
		edt(() -> entries.setSelectedItem("The Home Row"));
		assertTrue(text.getText().startsWith("Correct words: 5 / 5"));
		edt(() -> entries.setSelectedItem("Level 1 Quiz"));
		assertTrue(text.getText().startsWith("Correct words: 7 / 7"));
		click(stats, "Close");
		assertTrue(main.isShowing());
	}

	@Test
	public void gameFiresAtTypedWordsAndEndsWithHighScoresSavedOnce() throws Exception {
		GenericScreen main = logInNewPlayer("ivy");
		GameScreen game = startGame(main);
		// currentWord is set by the game's own thread, so it is polled until it exists.
		Object word = waitFor(() -> field(game, "currentWord"));
		for (char c : word.toString().toCharArray())
			press(game, c);
		// Reflection unboxes the Double into the field, so the field's type must accept a double.
		setField(game, "newSpeed", 40.0); // the next words fall fast: the launchers go
		// The score is polled until it rises above 0, then the game is left to finish by itself.
		int score = waitFor(() -> (Integer) field(game, "totalScore") > 0 ? (Integer) field(game, "totalScore") : null);
		waitFor(() -> (Boolean) field(game, "gameFinished") ? true : null);
		Player ivy = MainDatabase.users.getPlayer("ivy");
		Stats played = ivy.historicalStats.getStats(MainDatabase.TYPE_GAME, 0);
		int words = played.numWords;
		assertTrue(words >= 5);
		// The score is recorded once: the first place holds it and the second is still empty at 0.
		assertEquals(Arrays.asList(score, 0), ivy.historicalStats.highScores.subList(0, 2));

		// Keys typed after the end must neither close the exit screen nor start anything.
		typed(game, 'a'); // the exit screen stays
		typed(game, 'b');
		assertTrue((Boolean) field(game, "waitingForKeyPress"));
		close(game);
		assertTrue(main.isShowing());
		// Closing the window must not record the score or the game stats a second time.
		assertEquals(Arrays.asList(score, 0), ivy.historicalStats.highScores.subList(0, 2));
		assertEquals(words, played.numWords);
	}

	@Test
	public void escapeLeavesTheGameWithItsStatisticsSavedAndStopsIt() throws Exception {
		GenericScreen main = logInNewPlayer("jon");
		// Threads seen before the game starts are noted so that the one new GameClass thread can
		// be told apart. If none is found, loop stays null and the join below fails the test.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		GameScreen game = startGame(main);
		Thread loop = null;
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t instanceof GameClass && !before.contains(t))
				loop = t;
		Thread.sleep(1500); // the game counts whole seconds
		// Escape is sent as a typed key whose character is the escape key's code.
		typed(game, (char) KeyEvent.VK_ESCAPE);
		assertTrue(main.isShowing());
		Stats played = MainDatabase.users.getPlayer("jon").historicalStats.getStats(MainDatabase.TYPE_GAME, 0);
		assertTrue(played.numSecs >= 1);
		// Waits at most five seconds for the game loop to end after escape.
		loop.join(5000);
		assertFalse(loop.isAlive());
	}

	@Test
	public void wordsFallOverTheLastLauncherLeft() throws Exception {
		// Built with no window; initEntities is called by hand, as showing the game would
		// otherwise do.
		GameScreen game = new GameScreen(MainDatabase.DICT_FILE, new Player("kim", "pw"));
		call(game, "initEntities");
		RocketLauncher[] ships = (RocketLauncher[]) field(game, "ships");
		// Three launchers are killed and shipsLeft is set to match by hand, leaving one standing.
		for (int i = 0; i < 3; i++)
			ships[i].kill();
		setField(game, "shipsLeft", 1);
		setField(game, "randomInt", 1); // the last word fell over the first launcher, since gone
		MovingObject word = (MovingObject) call(game, "getWord");
		// The test expects the new word's x, divided by 150, to be 4.
		assertEquals(4, word.getX() / 150);
	}

	// ---- helpers ----

	static Stats words(int n) {
		// Every word counts as correct.
		Stats s = new Stats();
		s.numWords = s.correctWords = n;
		return s;
	}

	/**
	 * The game panel is the first component of the game frame's content pane. Waiting until its
	 * stats field exists makes sure the game has set itself up before the space is typed.
	 */
	static GameScreen startGame(GenericScreen main) throws Exception {
		click(main, "Game");
		JFrame frame = showing("Team D-Lite: Letter Invaders");
		GameScreen game = (GameScreen) frame.getContentPane().getComponent(0);
		waitFor(() -> field(game, "stats"));
		typed(game, ' ');
		return game;
	}

	/**
	 * Creates the player with password "pw" and logs in, returning the main screen once it shows.
	 */
	static GenericScreen logInNewPlayer(String name) throws Exception {
		click(login, "Create New User");
		edt(() -> {
			login.hiddenName.setText(name);
			login.hiddenPassword.setText("pw");
			login.hiddenRetype.setText("pw");
		});
		click(login, "Create User");
		edt(() -> {
			login.userList.setSelectedValue(name, true);
			login.passwordField.setText("pw");
		});
		click(login, "Log In");
		return showing("Typing D-Lite");
	}

	/** Types the shown words until the typing screen is done. */
	static void typeAll(TypingScreen typing) throws Exception {
		// currentString and currentLetterIndex are read again before every press, so it follows
		// each new word, always sending the expected character. It stops once the screen hands
		// over to the next one.
		while (EventWindowScreen.currentScreen == typing)
			press(typing, typing.currentString.charAt(typing.currentLetterIndex));
	}

	static void press(Component c, char key) throws Exception {
		// Sends KEY_PRESSED with the character and an undefined key code; typed below sends
		// KEY_TYPED. Each test uses whichever the screen reacts to for that key.
		edt(() -> c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
				KeyEvent.VK_UNDEFINED, key)));
	}

	static void typed(Component c, char key) throws Exception {
		edt(() -> c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0,
				KeyEvent.VK_UNDEFINED, key)));
	}

	static void close(GameScreen game) throws Exception {
		// The close event goes to the frame that holds the game panel, as if its close box had
		// been clicked.
		Window w = SwingUtilities.getWindowAncestor(game);
		edt(() -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)));
	}

	static void click(Container root, String text) throws Exception {
		JButton b = button(root, text);
		// Run through invokeAndWait, so the button's listeners have finished before the test goes
		// on.
		edt(b::doClick);
	}

	/** Clicks a button that answers with a message dialog, and closes the dialog. */
	static String clickForMessage(Container root, String text) throws Exception {
		JButton b = button(root, text);
		// invokeLater is used because the click opens a modal dialog that blocks until it is
		// closed. The test thread then waits for the dialog, reads its option pane's message and
		// presses OK.
		SwingUtilities.invokeLater(b::doClick);
		JDialog dialog = waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing())
					return (JDialog) w;
			return null;
		});
		String message = find(dialog, JOptionPane.class).getMessage().toString();
		click(dialog, "OK");
		return message;
	}

	/**
	 * Needs an exact text match, so trailing spaces such as in "End Lesson " matter. Takes the
	 * first match in depth-first order.
	 */
	static JButton button(Container root, String text) {
		for (JButton b : all(root, JButton.class))
			if (text.equals(b.getText()))
				return b;
		throw new AssertionError("no button " + text);
	}

	static <T> T find(Container root, Class<T> type) {
		// Throws IndexOutOfBoundsException when nothing of that type is found.
		return all(root, type).get(0);
	}

	/**
	 * Searches depth-first, adding each component before the matches inside it.
	 */
	static <T> List<T> all(Container root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c))
				found.add(type.cast(c));
			if (c instanceof Container)
				found.addAll(all((Container) c, type));
		}
		return found;
	}

	@SuppressWarnings("unchecked")
	static <T extends Frame> T showing(String title) throws Exception {
		// Polls for a showing frame whose title matches exactly. The cast is unchecked, so a wrong
		// T fails only where the result is used.
		return waitFor(() -> {
			for (Frame f : Frame.getFrames())
				if (f.isShowing() && f.getTitle().equals(title))
					return (T) f;
			return null;
		});
	}

	static List<Object> listed(JList list) {
		return listed(list.getModel());
	}

	static List<Object> listed(JComboBox box) {
		return listed(box.getModel());
	}

	/**
	 * Copies the model's entries in order, so lists and combo boxes can be compared with plain
	 * lists.
	 */
	static List<Object> listed(ListModel model) {
		List<Object> items = new ArrayList<Object>();
		for (int i = 0; i < model.getSize(); i++)
			items.add(model.getElementAt(i));
		return items;
	}

	static Object field(Object o, String name) throws Exception {
		// getDeclaredField looks only at the object's own class, so fields declared in a
		// superclass are not found. The same holds for call and setField.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	static Object call(Object o, String name) throws Exception {
		Method m = o.getClass().getDeclaredMethod(name);
		m.setAccessible(true);
		return m.invoke(o);
	}

	static void setField(Object o, String name, Object value) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(o, value);
	}

	/**
	 * 600 tries 50 ms apart make the 30 s limit. A null result means not yet, and any exception
	 * from the callable ends the wait at once.
	 */
	static <T> T waitFor(Callable<T> found) throws Exception {
		for (int i = 0; i < 600; i++) {
			T t = found.call();
			if (t != null)
				return t;
			Thread.sleep(50);
		}
		throw new AssertionError("waited 30 s in vain");
	}

	static void edt(Runnable r) throws Exception {
		// Must not be called from the event dispatch thread, where invokeAndWait throws an Error.
		SwingUtilities.invokeAndWait(r);
	}
}
