package player;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import statistics.Stats;

//keeps all of the players stats and that kind of stuff together
//and also handles loading/saving data to and from a file (using dat)
public class PlayerDatabase {
	private Vector players;
	
	public PlayerDatabase(String dbFilename)
	{
		players = new Vector();
		getPlayersFromFile(dbFilename);
	}
	
	private String readString(LineNumberReader ln) throws IOException
	{
		return ln.readLine();
	}
	
	private int readInteger(LineNumberReader ln) throws IOException
	{
		return new Integer(ln.readLine()).intValue();
	}
	
	private double readDouble(LineNumberReader ln) throws IOException
	{
		return new Double(ln.readLine()).doubleValue();
	}
	
	private HashMap readMissed(LineNumberReader ln) throws IOException
	{
		int numMissedWords = readInteger(ln);
		HashMap hm = new HashMap();
		for(int i = 0; i < numMissedWords; i++)
		{
			String word = readString(ln);
			int numMissed = readInteger(ln);
			hm.put(word, new Integer(numMissed));
		}
		return hm;
	}
	
	private void getPlayersFromFile(String filename)
	{
		try
		{
			LineNumberReader ln = new LineNumberReader(new FileReader(new File(filename)));
			
			String name;
			while((name = ln.readLine()) != null)
			{		
				String pass = readString(ln);
	
				Player p = new Player(name, pass);
				
				Stats s = new Stats();
			
				String lessons = readString(ln);
				for(int i = 0; i < MainDatabase.lq.getNumLessons(); i++)
				{
					if(lessons.charAt(i) == '1')
						p.progress.setCompleted(MainDatabase.TYPE_LESSON, i);
				}
				
				String quizzes = ln.readLine();
				for(int i = 0; i < MainDatabase.lq.getNumQuizzes(); i++)
				{
					if(quizzes.charAt(i) == '1')
						p.progress.setCompleted(MainDatabase.TYPE_QUIZ, i);
				}
			
				s.numWords = readInteger(ln);
				s.numSecs = readDouble(ln);
				s.correctWords = readInteger(ln);
				
				s.missedWords = readMissed(ln);
				s.missedLetters = readMissed(ln);
	
				//overall stats are done, also read in lesson stats
				for(int i = 0; i < MainDatabase.lq.getNumLessons(); i++)
				{
					Stats newStats = new Stats();
					newStats.numWords = readInteger(ln);
					newStats.numSecs = readDouble(ln);
					newStats.correctWords = readInteger(ln);
					
					newStats.missedWords = readMissed(ln);
					newStats.missedLetters = readMissed(ln);
					
					p.historicalStats.newStats(MainDatabase.TYPE_LESSON, i, newStats);
				}
				for(int i = 0; i < MainDatabase.lq.getNumQuizzes(); i++)
				{
					Stats newStats = new Stats();
					newStats.numWords = readInteger(ln);
					newStats.numSecs = readDouble(ln);
					newStats.correctWords = readInteger(ln);
					
					newStats.missedWords = readMissed(ln);
					newStats.missedLetters = readMissed(ln);

					p.historicalStats.newStats(MainDatabase.TYPE_QUIZ, i, newStats);
				}
				
				//treat game stuff like the others
				Stats gameStats = new Stats();
				gameStats.numWords = readInteger(ln);
				gameStats.numSecs = readDouble(ln);
				gameStats.correctWords = readInteger(ln);
				
				p.historicalStats.newStats(MainDatabase.TYPE_GAME, 0, gameStats);
				
				for(int i = 0; i < MainDatabase.NUM_HIGHSCORES; i++)
				{
					int gameScore = readInteger(ln);
					String gameName = readString(ln);
					p.historicalStats.addScore(gameScore, gameName);
				}
				
				p.historicalStats.setOverall(s);

				setPlayer(p);
			}
			ln.close();
		} catch(Exception e)
		{
			//missing or unreadable file: keep the players loaded so far
		}
	}
	
	public Player getPlayer(String name)
	{
		for(Iterator pIt = players.iterator(); pIt.hasNext();)
		{
			Player tmpPlayer = (Player)(pIt.next());
			if(tmpPlayer.name.equals(name))
				return tmpPlayer;
		}
		return new Player("moo", "blah"); //player does not exist...
	}
	
	public void setPlayer(Player p)
	{
		for(Iterator pIt = players.iterator(); pIt.hasNext();)
		{
			Player tmpPlayer = (Player)(pIt.next());
			if(tmpPlayer.name.equals(p.name))
			{
				players.remove(tmpPlayer);
				break;
			}
		}
		players.add(p);
	}
	
	public void deletePlayer(String name)
	{
		for(Iterator pIt = players.iterator(); pIt.hasNext();)
		{
			Player tmpPlayer = (Player)(pIt.next());
			if(tmpPlayer.name.equals(name))
				pIt.remove();
		}
	}
	
	public boolean exists(String name)
	{
		for(Iterator pIt = players.iterator(); pIt.hasNext();)
		{
			Player tmpPlayer = (Player)(pIt.next());
			if(tmpPlayer.name.equals(name))
				return true;
		}
		return false;
	}
	
	public Vector getAllPlayers()
	{
		Vector names = new Vector();
		for(Iterator pIt = players.iterator(); pIt.hasNext();)
		{
			Player tmpPlayer = (Player)(pIt.next());
			names.add(tmpPlayer.name);
		}
		return names;
	}
	
	public void savePlayers(String filename)
	{
		try
		{
			FileWriter fw = new FileWriter(new File(filename));
			for(int i = 0; i < players.size(); i++)
			{
				Player p = (Player)players.get(i);
				
				fw.write(p.name + "\n");
				fw.write(p.password + "\n");
			
				for(int j = 0; j < MainDatabase.lq.getNumLessons(); j++)
					if(p.progress.completed(MainDatabase.TYPE_LESSON, j))
						fw.write("1");
					else
						fw.write("0");
				fw.write("\n");
				for(int j = 0; j < MainDatabase.lq.getNumQuizzes(); j++)
					if(p.progress.completed(MainDatabase.TYPE_QUIZ, j))
						fw.write("1");
					else
						fw.write("0");
				fw.write("\n");
				//jump right in to the stats
			
				fw.write(p.historicalStats.getStats(MainDatabase.TYPE_OVERALL, 0).numWords + "\n");
				fw.write(p.historicalStats.getStats(MainDatabase.TYPE_OVERALL, 0).numSecs + "\n");
				fw.write(p.historicalStats.getStats(MainDatabase.TYPE_OVERALL, 0).correctWords + "\n");
				printMissed(fw, p.historicalStats.getStats(MainDatabase.TYPE_OVERALL, 0).missedWords);
				printMissed(fw, p.historicalStats.getStats(MainDatabase.TYPE_OVERALL, 0).missedLetters);
			
				//print out lessons
				for(int j = 0; j < MainDatabase.lq.getNumLessons(); j++)
				{
					p.historicalStats.getStats(MainDatabase.TYPE_LESSON, j);
					fw.write(p.historicalStats.getStats(MainDatabase.TYPE_LESSON, j).numWords + "\n");
					fw.write(p.historicalStats.getStats(MainDatabase.TYPE_LESSON, j).numSecs + "\n");
					fw.write(p.historicalStats.getStats(MainDatabase.TYPE_LESSON, j).correctWords + "\n");
					printMissed(fw, p.historicalStats.getStats(MainDatabase.TYPE_LESSON, j).missedWords);
					printMissed(fw, p.historicalStats.getStats(MainDatabase.TYPE_LESSON, j).missedLetters);
				}
				for(int j = 0; j < MainDatabase.lq.getNumQuizzes(); j++)
				{
					fw.write(p.historicalStats.getStats(MainDatabase.TYPE_QUIZ, j).numWords + "\n");
					fw.write(p.historicalStats.getStats(MainDatabase.TYPE_QUIZ, j).numSecs + "\n");
					fw.write(p.historicalStats.getStats(MainDatabase.TYPE_QUIZ, j).correctWords + "\n");
					printMissed(fw, p.historicalStats.getStats(MainDatabase.TYPE_QUIZ, j).missedWords);
					printMissed(fw, p.historicalStats.getStats(MainDatabase.TYPE_QUIZ, j).missedLetters);
				}
				
				//games
				fw.write(p.historicalStats.getStats(MainDatabase.TYPE_GAME, 0).numWords + "\n");
				fw.write(p.historicalStats.getStats(MainDatabase.TYPE_GAME, 0).numSecs + "\n");
				fw.write(p.historicalStats.getStats(MainDatabase.TYPE_GAME, 0).correctWords + "\n");
				for(int j = 0; j < MainDatabase.NUM_HIGHSCORES; j++)
				{
					fw.write(p.historicalStats.highScores.get(j) + "\n");
					fw.write(p.historicalStats.highScoreNames.get(j) + "\n");
				}
			}
			fw.close();
		} catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private void printMissed(FileWriter fw, HashMap hm) throws IOException
	{
		fw.write(hm.size() + "\n");			
		for(int k = 0; k < hm.size(); k++)
		{
			String word = hm.keySet().toArray()[k].toString();
			int num = ((Integer)hm.get(word)).intValue();
			fw.write(word + "\n");
			fw.write(num + "\n");
		}		
	}
}
