/*
 * Returns a random line from a word file. The first call counts the lines and caches the total in
 * lineCount; every call then rereads the file up to a random zero-based line index and returns it.
 */
package dictionary;

import java.io.File;
import java.io.FileReader;
import java.io.LineNumberReader;
import java.util.Random;

public class WordGenerator {
	private File wordFile;
	private int lineCount;
	private Random randomNumber;

	public WordGenerator(File wordFile_in) {
		wordFile = wordFile_in;
		lineCount = 0;
		randomNumber = new Random();
	}

	public String getWord() {
		String sWord = "";
		String sInput = "";
		int wantedLine = 0;
		int thisLine = 0;

		try {
			//Determine number of words
			if(lineCount == 0) {
				LineNumberReader ln = new LineNumberReader(new FileReader(wordFile));
				while( (sInput = ln.readLine()) != null) {
					lineCount++;
				}
				ln.close();
			}

			//Now generate random number and get the word on that line
			wantedLine = (int)(randomNumber.nextFloat() * lineCount);

			LineNumberReader ln = new LineNumberReader(new FileReader(wordFile));
			// The test reads before comparing, so when the loop stops sInput holds line
			// wantedLine; for an empty file it is null.
			for(thisLine=0; (sInput = ln.readLine()) != null && thisLine != wantedLine; thisLine++);
			sWord = sInput;
			ln.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return sWord;
	}//getWord
}
