/*
 * Holds one lesson or quiz as LQDatabase loads it: title, level, an index within its own kind, and
 * an ordered list of screens. Quizzes also carry pass criteria in QuizInfo. DebugPrint writes the
 * whole record, including each screen's dictionary source, to standard output.
 */
package torlaro;

import java.util.Vector;

public class LQ {
	public static final int TYPE_LESSON = 0;
	public static final int TYPE_QUIZ = 1;

	public String title;
	/**
	 * Counted separately for lessons and quizzes in load order, so it matches the index passed to
	 * LQDatabase.getLesson or getQuiz.
	 */
	public int num;
	public int type;	//Lesson or Quiz
	public int level;

	/**
	 * An inner class, so it is created through this instance in the constructor; its fields are
	 * filled only for quizzes.
	 */
	public class QuizInfo {
		public int requiredWPM;
		public double requiredAccuracy;
		public int requiredTime;
	}

	public QuizInfo quizcriteria;
	/**
	 * Holds LQScreen objects, cast back when read.
	 */
	public Vector screens = new Vector();

	public LQ() {
		quizcriteria = new QuizInfo();
	}

	public void DebugPrint() {
		System.out.print("---\n");
		if(type == TYPE_LESSON) System.out.print("L:");
		if(type == TYPE_QUIZ) System.out.print("Q:");
		System.out.print(title+" (Level "+level+")\n");

		if(type == TYPE_QUIZ) {
			System.out.print("Quiz criteria:\n");
			System.out.print("  WPM: "+quizcriteria.requiredWPM+"wpm\n");
			System.out.print("  Accuracy: "+quizcriteria.requiredAccuracy+"%\n");
			System.out.print("  Time: "+quizcriteria.requiredTime+"s\n");
		}

		System.out.print("Screens:\n");
		for(int i=0; i< screens.size(); i++) {
			LQScreen s = (LQScreen)screens.get(i);
			System.out.print("#"+i+":");

			if(s.type == LQScreen.TYPE_INFO) {
				System.out.print("Info: "+s.title+"\n");
				System.out.print("Text: "+s.desc+"\n");

			} else if(s.type == LQScreen.TYPE_TYPING) {
				System.out.print("Typing: "+s.title+"\n");
				System.out.print("Desc: "+s.desc+"\n");
				// dictFile keeps the "" assigned in LQScreen's constructor when the screen's
				// dictionary is generated rather than read from a file.
				if(s.typing.dictFile == "") {
					System.out.print("Dict File: generated\n");
				} else {
					System.out.print("Dict File: "+s.typing.dictFile+"\n");
				}
				System.out.print("Words: "+s.typing.minCorrectWords+"\n");

			}//if
		}//for
	}//DebugPrint
}
