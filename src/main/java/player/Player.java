package player;

public class Player {
	public String name;
	public String password;
	public Progress progress;
	
	//stats for a specific lesson/quiz/game, including the overall
	public HistoricalStats historicalStats;

	/**
	 * Needs MainDatabase.lq loaded, since HistoricalStats sizes itself from it.
	 */
	public Player(String inName, String inPassword)
	{
		name = inName;
		password = inPassword;
		historicalStats = new HistoricalStats();
		progress = new Progress();
	}
}
