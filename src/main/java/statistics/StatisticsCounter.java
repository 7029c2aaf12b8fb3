/*
 * Tallies one typing session: start() resets the counters, creates a fresh Stats and records the
 * start time, addLetter and addWord count misses and words, and done() writes the totals and
 * elapsed time into that same Stats and returns it. start() must be called first, because the
 * other methods read stats and startTime, which stay null until then.
 */
package statistics;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;

public class StatisticsCounter { 
	private Stats stats;
	private Calendar startTime;
	private int numWords;
	private int correctWords;
	
	
	
	public void start() {
		stats = new Stats();
		stats.missedLetters = new HashMap<String, Integer>();
		stats.missedWords = new HashMap<String, Integer>();
		numWords = 0;
		correctWords = 0;
		startTime = new GregorianCalendar();
	}
	
	public void addLetter(String c) {
		if(stats.missedLetters.containsKey(c)) {
			int soFar = ((Integer)stats.missedLetters.get(c)).intValue();
			soFar += 1;
			stats.missedLetters.put(c, new Integer(soFar));
		} else {
			stats.missedLetters.put(c, new Integer(1));
		}
	}
	
	public void addWord(final String word, boolean correct) {
		numWords++;
		if(correct) {
			correctWords++;
		} else {
			if(stats.missedWords.containsKey(word)) {
				int soFar = ((Integer)stats.missedWords.get(word)).intValue();
				soFar += 1;
				stats.missedWords.put(word, new Integer(soFar));
			} else {
				stats.missedWords.put(word, new Integer(1));
			}
		}
	}
	
	public Stats done() {
		Calendar endTime = new GregorianCalendar();
		// The milliseconds are divided as long values before widening to double, so fractions are
		// dropped: 2500 ms gives 2.0.
		double elapsedTime = (endTime.getTimeInMillis() - startTime.getTimeInMillis()) /1000;
		
		stats.numWords = numWords;
		stats.correctWords = correctWords;
		stats.numSecs = elapsedTime;
		
		return stats;
	}
}
