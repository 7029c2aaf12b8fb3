package player;

import java.util.Vector;

//maps lessons and quizzes to a boolean of whether or not the
//player has completed that lesson or quiz
public class Progress {
	public Vector lessons;
	public Vector quizzes;
	
	public Progress()
	{
		lessons = new Vector();
		quizzes = new Vector();
	}
	
	/**
	 * Any non-negative index is valid. Entries never set read as false.
	 */
	public boolean completed(int type, int num)
	{
		fixSize(type, num);
		switch(type)
		{
			case MainDatabase.TYPE_LESSON:
				return ((Boolean)lessons.get(num)).booleanValue();
			case MainDatabase.TYPE_QUIZ:
				return ((Boolean)quizzes.get(num)).booleanValue();
			default:
				return true; //for TYPE_OVERALL and TYPE_GAME, return true
		}
	}
	
	/**
	 * Only ever sets true; nothing clears a completion. Types other than lesson and quiz are
	 * ignored.
	 */
	public void setCompleted(int type, int num)
	{
		fixSize(type, num);
		switch(type)
		{
			case MainDatabase.TYPE_LESSON:
			{
				lessons.set(num, new Boolean(true));
				break;
			}
			case MainDatabase.TYPE_QUIZ:
			{
				quizzes.set(num, new Boolean(true));
				break;
			}
		}		
	}
	
	/**
	 * Pads with false up to index num. Negative num adds nothing, and the following get throws.
	 */
	private void fixSize(int type, int num)
	{
		switch(type)
		{
			case MainDatabase.TYPE_LESSON:
				while(num >= lessons.size())
					lessons.add(new Boolean(false));
				break;
			case MainDatabase.TYPE_QUIZ:
				while(num >= quizzes.size())
					quizzes.add(new Boolean(false));
				break;
		}
		
	}
}
