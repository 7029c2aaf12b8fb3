/*
 * Describes one screen of a lesson or quiz: either informational text or a typing exercise.
 * TypingPart holds the required correct-word count and either a supplied dictionary path or the
 * parameters for generating one.
 */
package torlaro;

public class LQScreen {
	public static final int TYPE_INFO = 0;
	public static final int TYPE_TYPING = 1;

	public static final int DICT_TYPE_SUPPLIED = 0;
	public static final int DICT_TYPE_GENERATE = 1;

	public class TypingPart {
		public int minCorrectWords;

		public String dictFile;		//If supplied

		//If generated
		public int minLetters;
		public int maxLetters;
		public int minWords;
		public int maxWords;
		public int punctuation;
		public int numbers;
		public int letterCase;
	}

	public String title;
	public String desc;
	public int type;
	public TypingPart typing = new TypingPart();

	public LQScreen() {
		// An empty path marks info screens and generated-dictionary screens alike.
		typing.dictFile = "";
	}
}
