/*
 * Runs one lesson or quiz as a chain of windows, keeping all run state in static fields, so only
 * one run can be active at a time. start loads the lesson or quiz by number, resets the counters
 * and opens the first screen. Info screens move on through nextScreen(), and nextScreen(Stats)
 * records a typing result and shows it in a statistics window. Once the last screen is passed,
 * complete shows a summary and clears open. The next nextScreen() call then goes to stop, which
 * deletes the generated dictionary and returns to the main screen.
 */
package screens;

import dictionary.DictionaryGenerator;

import torlaro.LQ;
import torlaro.LQScreen;

import player.MainDatabase;
import player.Player;

import statistics.Stats;

public class EventWindowScreen extends GenericScreen{
	static Player currentPlayer;
	static boolean open;
	
	/**
	 * Lesson or quiz being run, looked up in start from type and num.
	 */
	static LQ currentLQ;
	
	/**
	 * Window now on display; each step hides it before building its replacement.
	 */
	static GenericScreen currentScreen;
	static int currentIndex;
	
	static int type;
	static int num;
	
	/**
	 * Set true by start and only ANDed afterwards, so a single failed result fails the whole run.
	 */
	static boolean passing;
	/**
	 * False means practice: titles get a "Practice " prefix and results are not added to the
	 * player's history.
	 */
	static boolean countForStats;
	
	/**
	 * Builds a word file for typing screens that name none; stop deletes that file.
	 */
	static DictionaryGenerator dictionaryUsed;
	
	static int userWPM;
	static double userAccuracy;
	
	public static void start(Player p, int inType, int inNum,boolean inCountForStats){
		dictionaryUsed = new DictionaryGenerator();
		passing = true;
		currentPlayer = p;
		type = inType;
		num = inNum;
		countForStats = inCountForStats;
		currentIndex = 0;
		userAccuracy = 0;
		userWPM = 0;
		open = true;
		// Any type other than TYPE_LESSON loads a quiz.
		if(type == MainDatabase.TYPE_LESSON){
			currentLQ = MainDatabase.lq.getLesson(num);
		}
		else{
			currentLQ = MainDatabase.lq.getQuiz(num);
		}
		
		beginWindow();
	}
	
	/**
	 * Needs start to have run, since it uses currentScreen and dictionaryUsed.
	 */
	public static void stop(){
		currentScreen.hide();
		dictionaryUsed.deleteFile();
		MainScreen.getInstance(currentPlayer).show();
	}
	
	/**
	 * A quiz lists only the criteria the last result missed; e.g. accuracy 85.5 against 90 and WPM
	 * 30 against 25 lists only the accuracy lines.
	 */
	public static void complete(){
		currentScreen.hide();
		String LQ_Type = "";
		String title = "";
		String description = "";
		if(passing){
			//mark as complete
			currentPlayer.progress.setCompleted(type, num);
			//update levels
			MainScreen.getInstance(currentPlayer).updateLevels();
			
		}
		if(type == MainDatabase.TYPE_LESSON){
			LQ_Type = "Lesson ";
			title = currentLQ.title + " Finished";
			
			description = currentLQ.title + " has been completed.\n";
			description = description + "\nYour progress and statistics will be saved.";
			
		}
		else if (type == MainDatabase.TYPE_QUIZ){
			LQ_Type = "Quiz ";
			title = currentLQ.title + " Finished";
			
			description = currentLQ.title + " has been completed\n\n";
			description = description + "You have: ";
			if (passing){
				description = description + "Passed\n";
			}
			else{
				description = description + "Failed for the following reasons:\n";
				//accuracy stuff
				if(userAccuracy < currentLQ.quizcriteria.requiredAccuracy){
					description = description + "Accuracy: " + userAccuracy + "\n";
					description = description + "Required: " + currentLQ.quizcriteria.requiredAccuracy + "\n";
				}
				//wpm stuff
				if(userWPM< currentLQ.quizcriteria.requiredWPM){
					description = description + "Words per Minute: " + userWPM + "\n";
					description = description + "Required WPM: " + currentLQ.quizcriteria.requiredWPM + "\n";
				}
			}
			
			description = description + "\nYour progress and statistics will be saved.";
			
		}
		
		// This window's button calls nextScreen(), and since open is false by then, that call ends
		// in stop.
		currentScreen = new InfoScreen(title, description, "End " + LQ_Type);
		
		//close me down
		open = false;
	}
	
	private static void beginWindow(){
		//just a nudge to help this thing go off
		if(currentIndex >= currentLQ.screens.size())
			complete();
	
		//get the current screen
			getNextScreen();
	}
	
	public static void nextScreen(){
		if(!open){
			stop();
			return;
		}
		
		currentIndex++;
		// The index is advanced before the check, so passing the last screen triggers complete.
		if(currentIndex >= currentLQ.screens.size()){
			complete();
			return;
		}
		currentScreen.hide();
		getNextScreen();
	}
	
	/**
	 * Leaves currentIndex unchanged; the stats window's Close button calls nextScreen() to
	 * advance.
	 */
	public static void nextScreen(Stats inStats){
		currentScreen.hide();
		if(countForStats)
			currentPlayer.historicalStats.newStats(type, num, inStats);
		
		
		// Each result overwrites the last, so complete reports the most recent one.
		userAccuracy = inStats.getAccuracy();
		userWPM = inStats.getWPM();
		
		// Thresholds are inclusive: accuracy equal to requiredAccuracy still passes.
		passing &= userAccuracy>= currentLQ.quizcriteria.requiredAccuracy;
		passing &= userWPM >= currentLQ.quizcriteria.requiredWPM;
		
		currentScreen = new InfoScreen("Statistics for " + currentPlayer.name, inStats.getFormattedStats(),"Close");
		
	}
	
	private static void getNextScreen(){
		String dict = "";
		LQScreen lq = (LQScreen) currentLQ.screens.elementAt(currentIndex);
		
		//type 1 is a typing screen
		if(lq.type == LQScreen.TYPE_TYPING){
			// An empty dictFile means the words are generated from the screen's settings.
			if(!lq.typing.dictFile.equals("")){
				dict = lq.typing.dictFile;
			}
			else{
				//no dictionary file given, generate one
				dictionaryUsed.setActions(lq.typing.letterCase);
				dictionaryUsed.setAttributes(lq.typing.minLetters, 
						lq.typing.maxLetters, 
						lq.typing.minWords, 
						lq.typing.maxWords, 
						lq.typing.punctuation, 
						lq.typing.numbers);
				dictionaryUsed.setFile("resources/dict/dict.txt");
				// The string form of generateFile's result is used where a named file would be.
				dict = dictionaryUsed.generateFile().toString();
			}
			String title = "";
			if (!countForStats){
				title = "Practice ";
			}
			
			title = title + lq.title;
			
			currentScreen = new TypingScreen(title, lq.desc, dict, lq.typing.minCorrectWords);	
		}
		else{
			String title = "";
			if (!countForStats){
				title = "Practice ";
			}
			
			title = title + lq.title;
			currentScreen = new InfoScreen(title, lq.desc, "Continue...");
		}
		
	}
	
	public static boolean isOpen(){
		return open;
	}

}
