/*
 * Keeps one player's typing results: running overall totals, the latest Stats for each lesson and
 * quiz, running game totals, and a high-score table. newStats feeds results in and getStats reads
 * them back by type code. The lesson and quiz slots are sized from MainDatabase.lq at
 * construction.
 */
package player;

import java.util.HashMap;
import java.util.Vector;

import statistics.Stats;

public class HistoricalStats {
	//info basically the same as overall, just different way of storing it
	private Stats overall = new Stats();
	private Vector lessons;
	private Vector quizzes;
	private Stats game = new Stats();
	public Vector highScores; //integers
	public Vector highScoreNames; //strings
	
	public void addScore(int score, String name)
	{
		// Inserts at the first entry strictly lower than score, then drops the entry pushed to
		// index NUM_HIGHSCORES, so the length stays fixed; e.g. 50,40,30 with 35 becomes
		// 50,40,35,30. A score not above any entry is not added, and ties go below the older
		// score.
		for(int i = 0; i < MainDatabase.NUM_HIGHSCORES; i++)
		{
			if(((Integer)highScores.elementAt(i)).intValue() < score) //push new one in the vector
			{
				this.highScores.add(i, new Integer(score));
				this.highScoreNames.add(i, name);
				highScores.removeElementAt(MainDatabase.NUM_HIGHSCORES);
				highScoreNames.removeElementAt(MainDatabase.NUM_HIGHSCORES);
				break;
			}
		}
	}
	
	public HistoricalStats()
	{
		lessons = new Vector();
		// MainDatabase.lq must be set before this runs, since each lesson and quiz gets one empty
		// Stats here.
		for(int i = 0; i < MainDatabase.lq.getNumLessons(); i++)
			lessons.add(new Stats());
		quizzes = new Vector();
		for(int i = 0; i < MainDatabase.lq.getNumQuizzes(); i++)
			quizzes.add(new Stats());
		highScores = new Vector(MainDatabase.NUM_HIGHSCORES); //10 default of saved high scores
		highScoreNames = new Vector(MainDatabase.NUM_HIGHSCORES);
		for(int i = 0; i < MainDatabase.NUM_HIGHSCORES; i++)
		{
			highScores.add(new Integer(0));
			highScoreNames.add("");
		}
	}
	
	public void newStats(int type, int num, Stats newStats)
	{
		overall.correctWords += newStats.correctWords;
		overall.numWords += newStats.numWords;
		overall.numSecs += newStats.numSecs;

		overall.missedLetters = addMissed(overall.missedLetters, newStats.missedLetters);
		overall.missedWords = addMissed(overall.missedWords, newStats.missedWords);

		// Lesson and quiz results replace the stored Stats for that index, while game results add
		// to the running totals.
		if(type == MainDatabase.TYPE_LESSON)
			lessons.setElementAt(newStats, num);
		else if(type == MainDatabase.TYPE_QUIZ)
			quizzes.setElementAt(newStats, num);
		else if(type == MainDatabase.TYPE_GAME)
		{
			game.correctWords += newStats.correctWords;
			game.numWords += newStats.numWords;
			game.numSecs += newStats.numSecs;
		}
	}

	public Stats getStats(int type, int num)
	{
		//when num is not needed, anything will do
		switch(type)
		{
			case MainDatabase.TYPE_LESSON: return (Stats)(lessons.get(num));
			case MainDatabase.TYPE_QUIZ: return (Stats)(quizzes.get(num));
			case MainDatabase.TYPE_GAME: return game;
			case MainDatabase.TYPE_OVERALL: return overall;
			default: return new Stats();
		}
	}
	
	/**
	 * Adds each count in h2 into h1 under the same key, changing and returning h1; e.g. {a=2} with
	 * {a=1, b=3} gives {a=3, b=3}.
	 */
	private HashMap addMissed(HashMap h1, HashMap h2)
	{
		for(int i = 0; i < h2.size(); i++)
		{
			String word = h2.keySet().toArray()[i].toString();
			int num = ((Integer)(h2.get(word))).intValue();
			if(h1.containsKey(word))
				num += ((Integer)(h1.get(word))).intValue();
			h1.put(word, new Integer(num));
		}
		return h1;
	}

	public void setOverall(Stats s)
	{
		overall = s;
	}
}
