/*
 * Holds every Player in memory and moves them to and from a text file with one value per line. The
 * constructor loads the file through getPlayersFromFile, callers look up, replace and delete
 * players by name, and savePlayers writes the same layout back. Passwords are kept as salted
 * PBKDF2 strings made by hashPassword and verified by checkPassword.
 */
package player;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import statistics.Stats;

//keeps all of the players stats and that kind of stuff together
//and also handles loading/saving data to and from a file (using dat)
public class PlayerDatabase {
	/**
	 * Only setPlayer adds to this list, so it holds at most one Player per name.
	 */
	private Vector players;
	
	private static final String HASHED = "pbkdf2$"; //how a hashed password starts
	
	public PlayerDatabase(String dbFilename)
	{
		players = new Vector();
		// Loading runs during construction, so MainDatabase.lq must already be set, since each
		// Player built here sizes its stats from it.
		getPlayersFromFile(dbFilename);
	}
	
	private String readString(LineNumberReader ln) throws IOException
	{
		return ln.readLine();
	}
	
	private int readInteger(LineNumberReader ln) throws IOException
	{
		// A missing or non-numeric line makes these throw, which getPlayersFromFile treats as a
		// damaged record.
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
				// The fresh hash lives only in memory until the next savePlayers writes it to the
				// file.
				if(!pass.startsWith(HASHED))
					pass = hashPassword(pass); //saved before passwords were hashed
	
				Player p = new Player(name, pass);
				
				Stats s = new Stats();
			
				// One '0' or '1' per lesson; the length also says how many lesson stat blocks
				// follow.
				String lessons = readString(ln);
				for(int i = 0; i < lessons.length(); i++)
				{
					if(lessons.charAt(i) == '1')
						p.progress.setCompleted(MainDatabase.TYPE_LESSON, i);
				}
				
				String quizzes = ln.readLine();
				for(int i = 0; i < quizzes.length(); i++)
				{
					if(quizzes.charAt(i) == '1')
						p.progress.setCompleted(MainDatabase.TYPE_QUIZ, i);
				}
			
				s.numWords = readInteger(ln);
				s.numSecs = readDouble(ln);
				s.correctWords = readInteger(ln);
				
				s.missedWords = readMissed(ln);
				s.missedLetters = readMissed(ln);
	
				//overall stats are done, also read in lesson stats, as many as were saved
				for(int i = 0; i < lessons.length(); i++)
				{
					Stats newStats = new Stats();
					newStats.numWords = readInteger(ln);
					newStats.numSecs = readDouble(ln);
					newStats.correctWords = readInteger(ln);
					
					newStats.missedWords = readMissed(ln);
					newStats.missedLetters = readMissed(ln);
					
					// Extra blocks are still read to keep the reader aligned, then dropped; e.g. a
					// 12-character string against 10 lessons reads 12 blocks and keeps 10.
					if(i < MainDatabase.lq.getNumLessons())
						p.historicalStats.newStats(MainDatabase.TYPE_LESSON, i, newStats);
				}
				for(int i = 0; i < quizzes.length(); i++)
				{
					Stats newStats = new Stats();
					newStats.numWords = readInteger(ln);
					newStats.numSecs = readDouble(ln);
					newStats.correctWords = readInteger(ln);
					
					newStats.missedWords = readMissed(ln);
					newStats.missedLetters = readMissed(ln);

					if(i < MainDatabase.lq.getNumQuizzes())
						p.historicalStats.newStats(MainDatabase.TYPE_QUIZ, i, newStats);
				}
				
				//treat game stuff like the others
				Stats gameStats = new Stats();
				gameStats.numWords = readInteger(ln);
				gameStats.numSecs = readDouble(ln);
				gameStats.correctWords = readInteger(ln);
				
				p.historicalStats.newStats(MainDatabase.TYPE_GAME, 0, gameStats);
				
				// The saved scores come top-down, so each lands below the higher ones already
				// placed; a saved score of zero is not inserted and its name is not kept.
				for(int i = 0; i < MainDatabase.NUM_HIGHSCORES; i++)
				{
					int gameScore = readInteger(ln);
					String gameName = readString(ln);
					p.historicalStats.addScore(gameScore, gameName);
				}
				
				// Must come last: the newStats calls above also added every block into overall,
				// and this swaps that sum for the saved overall totals.
				p.historicalStats.setOverall(s);

				// A name repeated in the file keeps the later record.
				setPlayer(p);
			}
			ln.close();
		} catch(FileNotFoundException e)
		{
			//missing or unreadable file: no players saved yet
		} catch(Exception e)
		{
			//a damaged record: keep the players loaded so far, and the file aside, as saving overwrites it
			e.printStackTrace();
			new File(filename).renameTo(new File(filename + ".bak"));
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
		// This Player is not added to the list, so changes to it are lost unless setPlayer is
		// called.
		return new Player("moo", "blah"); //player does not exist...
	}
	
	public void setPlayer(Player p)
	{
		// Breaks right after removing through the Vector, since going on with the iterator would
		// throw ConcurrentModificationException; the new Player is appended, so it moves to the
		// end.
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
		// Removing through the iterator deletes every match without a
		// ConcurrentModificationException.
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
	
	/**
	 * Overwrites the file with every player in list order; completion strings and stat blocks
	 * follow the current lesson and quiz counts. Any error is printed and the method returns.
	 */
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
	
	//a salted PBKDF2 hash of the password, kept in place of the password itself
	public static String hashPassword(String password)
	{
		byte[] salt = new byte[16];
		new SecureRandom().nextBytes(salt);
		return hashPassword(password, Base64.getEncoder().encodeToString(salt));
	}
	
	private static String hashPassword(String password, String salt)
	{
		try
		{
			// Uses 65536 iterations and a 256-bit output; standard Base64 never contains '$', so
			// checkPassword can split the result back into its three parts.
			PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), Base64.getDecoder().decode(salt), 65536, 256);
			byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
			return HASHED + salt + "$" + Base64.getEncoder().encodeToString(hash);
		} catch(GeneralSecurityException e)
		{
			throw new IllegalStateException(e); //every Java since 8 has PBKDF2WithHmacSHA256
		}
	}
	
	public static boolean checkPassword(String hashed, String password)
	{
		// The prefix and part-count checks run first, so parts[1] is read only when it exists. The
		// hash is recomputed with the stored salt, and MessageDigest.isEqual compares the two
		// whole strings.
		String[] parts = hashed.split("\\$");
		return hashed.startsWith(HASHED) && parts.length == 3
			&& MessageDigest.isEqual(hashed.getBytes(), hashPassword(password, parts[1]).getBytes());
	}
	
	/**
	 * Entries are written in the map's iteration order, which readMissed does not depend on.
	 */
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
