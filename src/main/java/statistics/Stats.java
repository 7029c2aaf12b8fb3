/*
 * Holds the results of one typing session and turns them into text. The public counters and the
 * two miss maps are filled from outside, getWPM and getAccuracy derive rates from them, and
 * getFormattedStats combines these with the ten most-missed letters and words. Both lists are
 * built by the same pairing of sorted counts back to keys.
 */
package statistics;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

public class Stats {

	public int numWords;
	public int correctWords;
	public double numSecs;

	
	/**
	 * Only correct words count: 30 correct in 45 s gives 30 / 45 * 60 = 40, truncated to int, and
	 * zero seconds gives 0.
	 */
	public int getWPM() {
		if(numSecs == 0) return 0;
		
		
		return (int)(correctWords / numSecs * 60);
	}
	/**
	 * A fraction from 0 to 1, so 8 of 10 gives 0.8; with no words it reports 0.
	 */
	public double getAccuracy() {
		
		double acc;
		
		if(numWords != 0) {
			acc = (double)correctWords / numWords;
		} else {
			acc = 0;
		}
		
		return acc;
	}
	

	public HashMap missedWords;// word, number of times missed this word
	public HashMap missedLetters = new HashMap();// char, number of times missed
													// this char

	public Stats() {
		// Both maps start empty, so a Stats used on its own formats without the problem sections.
		missedWords = new HashMap();
	}
	
	public String getFormattedStats() {
		String retStr = "";
		
		retStr = new StringBuffer("Correct words: ").append(correctWords).append(" / ").append(numWords).append("\n").toString();
		
		// Accuracy becomes a percent rounded half up to two places, so 0.5 prints as 50.00.
		BigDecimal roundedDec = new BigDecimal(getAccuracy() * 100);
		roundedDec = roundedDec.setScale(2, BigDecimal.ROUND_HALF_UP);
		
		retStr += ("Accuracy: " + roundedDec + "%\n");
		retStr += ("Time: " + numSecs + "s\n");
		retStr += ("WPM: " + getWPM() + "\n");
		
		if(missedLetters.size() > 0) {
			retStr += "==========================\n";
			retStr += "Problem Letters:\nLetter:\tTimes Missed\n";
			retStr += top_N_MisspelledLetters(10) + "\n";
		}
		
		if(missedWords.size() > 0) {
			retStr += "==========================\n";
			retStr += "Problem Words: \nWord:\tTimes Missed\n";
			retStr += top_N_MisspelledWords(10);
		}
		
		return retStr;
	}
	

	private String top_N_MisspelledLetters(int n) {
		String retStr = "";
		
		// Counts are sorted in descending order and cut to the n largest, so {a:3, b:1, c:3} with
		// n = 2 keeps [3, 3].
		Vector l = new Vector(missedLetters.values());
		Collections.sort(l);
		Collections.reverse(l);
		
		while(l.size() > n) {
			l.remove(l.lastElement());
		}
		
		HashSet k = new HashSet(missedLetters.keySet());
		
		// pair each kept count with a not yet listed key that has it
		ListIter: while(!l.isEmpty()) {
			// Takes the smallest kept count first and lists the first unlisted key with that
			// count, so lines run from lowest to highest count, and ties follow HashSet order.
			// Removing the key from k stops one key from being listed twice for equal counts.
			Integer val = (Integer)l.lastElement();
			
			Iterator it = k.iterator();
			
			String key;
			Integer newVal;
			while(it.hasNext()) {
				key = (String)it.next();

				newVal = (Integer)missedLetters.get(key);
				if(newVal.equals(val)) {
					// add to the retStr
					retStr += (key + ":\t" + val + "\n");
					l.remove(l.lastElement());
					it.remove();
					continue ListIter;
				}
			}
			
			return retStr;
		}
		
		return retStr;
	}

	/**
	 * Same steps as top_N_MisspelledLetters, applied to missedWords.
	 */
	private String top_N_MisspelledWords(int n) {
		String retStr = "";
		
		Vector l = new Vector(missedWords.values());
		Collections.sort(l);
		Collections.reverse(l);
		
		while(l.size() > n) {
			l.remove(l.lastElement());
		}
		
		HashSet k = new HashSet(missedWords.keySet());
		
		// pair each kept count with a not yet listed key that has it
		ListIter: while(!l.isEmpty()) {
			Integer val = (Integer)l.lastElement();
			
			Iterator it = k.iterator();
			
			String key;
			Integer newVal;
			while(it.hasNext()) {
				key = (String)it.next();

				newVal = (Integer)missedWords.get(key);
				if(newVal.equals(val)) {
					// add to the retStr
					retStr += (key + ":\t" + val + "\n");
					l.remove(l.lastElement());
					it.remove();
					continue ListIter;
				}
			}
			
			return retStr;
		}
		
		return retStr;
	}
	
	public void DebugPrint() {
		System.out.print("Accuracy: " + correctWords + "/" + numWords + 
				" = " + getAccuracy() * 100 + "%\n");       
		System.out.print("WPM:      " + correctWords + " in " + numSecs + 
				"s = " + getWPM() + " wpm\n");
		System.out.print("Letters:  " + missedLetters.toString() + "\n");
		System.out.print("Words:    " + missedWords.toString() + "\n");
	}

}
