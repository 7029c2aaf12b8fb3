/*
 * Parses a line-oriented data file once, at construction, into separate lesson and quiz lists,
 * recording the highest level seen. Each record is a title, type, level, three quiz criteria for
 * quizzes only, then a screen count and that many screen blocks. Lookups return lessons by level
 * or by index, and getLessonList turns a level's lessons into display labels marked with a
 * player's completion state.
 */
package torlaro;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.Iterator;
import java.util.Vector;

import player.Player;

public class LQDatabase {
	private Vector lessons = new Vector();
	private Vector quizzes = new Vector();

	/**
	 * Starts at 0, so levels of 0 or below never raise it.
	 */
	public int maxLevels;

	public LQDatabase(String dbFilename) {
		getLQFromFile(dbFilename);
	}

	private String readString(LineNumberReader ln) throws IOException {
		return ln.readLine();
	}

	private int readInteger(LineNumberReader ln) throws IOException {
		// A non-numeric or missing line throws NumberFormatException, which ends parsing in
		// getLQFromFile.
		return (new Integer(ln.readLine())).intValue();
	}

	private double readDouble(LineNumberReader ln) throws IOException {
		return (new Double(ln.readLine())).doubleValue();
	}

	private void getLQFromFile(String filename) {
		int i,j,numScreens,numLines,dictType;
		String title;
		LQ lq;
		LQScreen s;
		String desc;
		int lNum, qNum;

		lNum = qNum = 0;

		try {
			LineNumberReader ln =
				new LineNumberReader(new FileReader(new File(filename)));

			while( (title = ln.readLine()) != null ) {
				lq = new LQ();
				lq.title = title;
				lq.type = readInteger(ln);
				lq.level = readInteger(ln);
				if(lq.level > maxLevels) maxLevels = lq.level;

				if(lq.type == LQ.TYPE_QUIZ) {
					// First lesson and first quiz both get num 0, keeping num equal to the
					// record's position in its own list.
					lq.num = qNum; qNum++;

					lq.quizcriteria.requiredWPM = readInteger(ln);
					lq.quizcriteria.requiredAccuracy = readDouble(ln);
					lq.quizcriteria.requiredTime = readInteger(ln);
				} else {
					lq.num = lNum; lNum++;
				}//if

				numScreens = readInteger(ln);
				for(i = 0; i < numScreens; i++) {
					s = new LQScreen();
					s.type = readInteger(ln);
					s.title = readString(ln);
					// Gives how many description lines follow; they are joined with a newline
					// between them, so "a" and "b" become "a\nb".
					numLines = readInteger(ln);
					desc = "";
					for(j=0; j < numLines; j++) {
						if(desc != "")
							desc = new StringBuffer(desc).
								append('\n').toString();
						desc = new StringBuffer(desc).
							append(readString(ln)).toString();
					}
					s.desc = desc;

					if(s.type == LQScreen.TYPE_TYPING) {
						dictType = readInteger(ln);
						// A value of 0 reads one dictionary path; any other value reads seven
						// generation parameters in the order DictionaryGenerator's setters take
						// them.
						if(dictType == LQScreen.DICT_TYPE_SUPPLIED) {
							s.typing.dictFile = readString(ln);
						} else {
							//Generated dict
							s.typing.minLetters = readInteger(ln);
							s.typing.maxLetters = readInteger(ln);
							s.typing.minWords = readInteger(ln);
							s.typing.maxWords = readInteger(ln);
							s.typing.punctuation = readInteger(ln);
							s.typing.numbers = readInteger(ln);
							s.typing.letterCase = readInteger(ln);
						}//if
						s.typing.minCorrectWords = readInteger(ln);
					}//if

					lq.screens.add(s);
				}//for

				// Any type other than lesson lands in quizzes, but quiz criteria are read only for
				// TYPE_QUIZ.
				if(lq.type == LQ.TYPE_LESSON)
					lessons.add(lq);
				else
					quizzes.add(lq);
			}//while

			ln.close();

		} catch(Exception e) {
			e.printStackTrace();
		}
	}//getLQFromFile

	/**
	 * Returns a new Vector of matching lessons in file order, empty if none match.
	 */
	public Vector getLessonsForLevel(int num) {
		Vector tmpLessons = new Vector();
		Iterator pIt;
		LQ tmpLQ;

		pIt = lessons.iterator();
		while(pIt.hasNext()) {
			tmpLQ = (LQ)(pIt.next());
			if(tmpLQ.level == num) tmpLessons.add(tmpLQ);
		}
		return tmpLessons;
	}

	public Vector getLessonList(int num, Player p) {
		Vector tmpLessons = new Vector();
		Iterator pIt;
		LQ tmpLQ;
		String sCompleted;	//The label to apply to a completed lesson

		pIt = lessons.iterator();
		while(pIt.hasNext()) {
			tmpLQ = (LQ)(pIt.next());
			if(tmpLQ.level == num) {
				sCompleted = "";
				// Yields labels such as "Home Row (completed)", checked against the lesson's num.
				if(p.progress.completed(LQ.TYPE_LESSON, tmpLQ.num))
					sCompleted = " (completed)";
				tmpLessons.add(new StringBuffer(tmpLQ.title).
					append(sCompleted).toString());
			}
		}
		return tmpLessons;
	}//getLessonList

	public LQ getLesson(int num) {
		// num is the list index, equal to LQ.num; Vector.get throws when it is out of range.
		return (LQ)lessons.get(num);
	}

	public LQ getQuiz(int num) {
		return (LQ)quizzes.get(num);
	}

	public int getNumLessons() {
		return lessons.size();
	}

	public int getNumQuizzes() {
		return quizzes.size();
	}

}
