/*
 * Filters a word list line by line into a temporary text file, keeping lines that pass length,
 * punctuation, digit and word-count rules and recasing kept lines as configured. Callers set the
 * source path with setFile, the filters with setAttributes and the case rule with setActions, or
 * keep the values setDefaults applies in the constructor. They then call generateFile, which
 * returns the output file, and deleteFile removes it. Each generateFile call creates a new temp
 * file and replaces outFile, so deleteFile reaches only the latest one.
 */
package dictionary;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;

public class DictionaryGenerator {
	private String wordFile;	//File to read words from
	private int minLetters;		//Min number of letters in word.  0 to ignore
	private int maxLetters;		//Max number of letters in word.  0 to ignore
	/**
	 * Words are counted as spaces plus one, so any minWords of 0 or 1 accepts every line.
	 */
	private int minWords;		//Min number of sep. words in line
	private int maxWords;		//Max number of sep. words in line
	private int punctuation;	//0 = ignore, 1 = require, 2 = disallow
	private int numbers;		//0 = ignore, 1 = require, 2 = disallow
	private int letterCase;		//0 = any, 1 = upper, 2 = lower, 3 = proper

	/**
	 * Holds tmp.txt until generateFile replaces it, so calling deleteFile first targets tmp.txt in
	 * the working directory.
	 */
	private File outFile;		//File that gets returned

	public static final int PUNCTUATION_IGNORE = 0;
	public static final int PUNCTUATION_REQUIRE = 1;
	public static final int PUNCTUATION_DISALLOW = 2;

	/**
	 * The sentinel is -1, not 0, because a limit of 0 would reject every line: each line counts as
	 * at least one word.
	 */
	public static final int MAXWORDS_IGNORE = -1;

	public static final int NUMBERS_IGNORE = 0;
	public static final int NUMBERS_REQUIRE = 1;
	public static final int NUMBERS_DISALLOW = 2;

	public static final int LETTERCASE_IGNORE = 0;
	public static final int LETTERCASE_UPPER = 1;
	public static final int LETTERCASE_LOWER = 2;
	public static final int LETTERCASE_PROPER = 3;

	public static final String LETTERS =
		"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
	public static final String NUMBERS = "0123456789";
	public static final String PUNCTUATION = "~`!@#$%^&*()-_+=[]{};':\",.<>?/|\\";

	public DictionaryGenerator() {
		setDefaults();
	}

	/**
	 * Letter case is not set here; it comes from setActions.
	 */
	public void setAttributes(int minLettersIn, int maxLettersIn,
							int minWordsIn, int maxWordsIn,
							int punctuationIn, int numbersIn) {
		minLetters = minLettersIn;
		maxLetters = maxLettersIn;
		maxWords = maxWordsIn;
		minWords = minWordsIn;
		punctuation = punctuationIn;
		numbers = numbersIn;
	}

	public void setFile(String file) {
		wordFile = file;
	}

	public void setActions(int letterCaseIn) {
		letterCase = letterCaseIn;
	}

	public void setDefaults() {
		wordFile = "";
		outFile = new File("tmp.txt");

		minLetters = 0;
		maxLetters = 0;
		minWords = 0;
		maxWords = MAXWORDS_IGNORE;
		punctuation = PUNCTUATION_IGNORE;
		numbers = NUMBERS_IGNORE;

		letterCase = LETTERCASE_IGNORE;
	}//setDefaults

	public File generateFile() {
		String s = "";
		try {
			File inFile = new File(wordFile);
			LineNumberReader ln = new LineNumberReader(new FileReader(inFile));

			// Created before the loop, so an empty or fully rejected input still yields an empty
			// temp file.
			outFile = File.createTempFile("dict",".txt");
			FileWriter fw = new FileWriter(outFile);

			while( (s = ln.readLine()) != null) {
				boolean wordOK = true;
				// Length counts the whole line, spaces and punctuation included.
				if(s.length() < minLetters) wordOK = false;
				if(maxLetters != 0 && s.length() > maxLetters)
					wordOK = false;

				//Punctuation rule
				switch(punctuation) {
					case PUNCTUATION_REQUIRE:
						if(!this.hasCharacterType(s,PUNCTUATION))
							wordOK = false;
						break;
					case PUNCTUATION_DISALLOW:
						if(this.hasCharacterType(s,PUNCTUATION))
							wordOK = false;
						break;
				}

				//Numbers rule
				switch(numbers) {
					case NUMBERS_REQUIRE:
						if(!this.hasCharacterType(s,NUMBERS))
							wordOK = false;
						break;
					case NUMBERS_DISALLOW:
						if(this.hasCharacterType(s,NUMBERS))
							wordOK = false;
						break;
				}

				// "ice cream" has one space, so it counts as 2 words; two spaces in a row add an
				// extra word, and an empty line counts as 1.
				if(minWords > (this.numOccurances(s,' ')+1))
					wordOK = false;
				if(maxWords != MAXWORDS_IGNORE &&
					maxWords < (this.numOccurances(s,' ')+1))
					wordOK = false;

				if(wordOK) {
					switch(letterCase) {
						case LETTERCASE_UPPER:
							s = s.toUpperCase();
							break;
						case LETTERCASE_LOWER:
							s = s.toLowerCase();
							break;
						// Only the first character is uppercased and the rest lowercased: "hELLO
						// wORLD" becomes "Hello world".
						case LETTERCASE_PROPER:
							if(s.length() > 0)
								s = new StringBuffer(s.substring(0,1).toUpperCase()).
									append(s.substring(1).toLowerCase()).toString();
							break;
					}
					fw.write(new StringBuffer(s).append("\n").toString());
				}//if
			}//while

			ln.close();
			fw.close();

		} catch (FileNotFoundException fnf) {
			fnf.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}

		return outFile;
	}//generateFile

	public void deleteFile() {
		if(outFile.exists()) outFile.delete();
	}

	/**
	 * Stops at the first character of s found in type; an empty s gives false.
	 */
	private boolean hasCharacterType(String s, String type) {
		for(int i=0; i<s.length(); i++) {
			if(type.indexOf(s.charAt(i)) != -1) return true;
		}
		return false;
	}

	/**
	 * Each search restarts one past the last hit, so every occurrence is counted: "a b c" with ' '
	 * gives 2.
	 */
	private int numOccurances(String s, char c) {
		int p,num;

		p = s.indexOf(c);
		num = 0;
		while(p != -1) {
			num++;
			p = s.indexOf(c,p+1);
		}

		return num;
	}
}
