package screens;

import dictionary.WordGenerator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import player.Player;

import statistics.StatisticsCounter;
import statistics.Stats;

/**
 * This class represents the basic typing screen for the TypingDLite application.
 * It allows the user to type words with progress updates.
 */
public class TypingScreen extends GenericScreen {
    /**
     * Word generator obtains the words used for generation.
     */
    WordGenerator generator;

    /**
     * This string is the one that the user is currently typing.
     */
    String currentString;

    /**
     * Current string is changed to an array of labels, with correctly typed
     * letters changing colors from black to red.
     */
    JLabel[] currentWord;

    /**
     * This label shows overall progress for the current typing session.
     */
    JLabel wordProgressLabel;

    /**
     * This label will hold the instructions for the current session.
     */
    JLabel instructions;

    /**
     * The current index of the letter the user is on.
     */
    int currentLetterIndex;

    /**
     * The JPanel that holds the word(s) the user must type.
     */
    JPanel wordPanel;

    /**
     * The player taking this typing session.  Might be null.
     */
    Player currentPlayer;

    /**
     * This keeps track of the word statistics for a particular session.
     */
    StatisticsCounter stats;

    /**
     * This is the target number of words to successfully type.
     */
    int totalWords;

    /**
     * The number of words completed so far.
     */
    int wordsCompleted;

    /** Set this to true if we want to count for stats */
    boolean countForStats;
    
    
    /**
     * This constructor sets up a Screen for typing, updating the current typing
     * location, and creating the string that is to be typed.  Words completed
     * is tracked.
     */
    public TypingScreen(String title, String instructionalMsg, String dict_name, int targetWords) {
        super();
        setTitle(title);
        instructions = new JLabel("Instructions: " + instructionalMsg);
        totalWords = targetWords;
        wordsCompleted = 0;
        currentLetterIndex = 0;
        generator = new WordGenerator(new File(dict_name));
        stats = new StatisticsCounter();
// Closing this window stops the running event window sequence

        addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent evt) {
                    EventWindowScreen.stop();
                }
            });

        // This must come after generator, stats and the counters are set, because it builds the
        // first string and starts the stats. With a target of zero or less, the objective
        // completes at once.
        initComponents();
        
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        this.setSize(screenSize.getSize());
        this.centerWindow();

        this.show();
        // Keys are read by a listener on the window itself, so the window needs focus.
        this.requestFocus();
    }
    
    private void initComponents() {
        JPanel rootContentPane = new JPanel(new BorderLayout());

        //the word panel has the main word section
        wordPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        updateCurrentWord();
        wordPanel.setBorder(BorderFactory.createEmptyBorder( 15, 15, 15, 15));
        stats.start();
        // setting up listeners
        addKeyListener(new KeyListener() {
                public void keyTyped(KeyEvent e) {}
                public void keyPressed(KeyEvent e) {
                    // Shift is skipped so that typing a capital is not a miss. Any other key
                    // without a character, such as Ctrl, compares as a wrong letter and rewinds.
                    if(e.getKeyCode()==KeyEvent.VK_SHIFT) {
                        return;
                    }
                    char pressedLetter = e.getKeyChar();
                                        
                    // A wrong key rewinds to the start of the current word rather than counting as
                    // a single slip.
                    if(pressedLetter == currentString.charAt(currentLetterIndex))
                        advanceWordProgress();
                    else
                        resetWordProgress();
                    }
                public void keyReleased(KeyEvent e) {}
            });
        // setting up the info panel
        JPanel instructionPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        instructionPanel.add(instructions);
        // the bottom panel
        JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        wordProgressLabel = new JLabel(wordsCompleted + " words of target " +
                                       totalWords + " words");
        bottomPanel.add(wordProgressLabel);
        //now we have main components
        //setting up the layout
        rootContentPane.add(instructionPanel, BorderLayout.NORTH);
        rootContentPane.add(wordPanel, BorderLayout.CENTER);
        rootContentPane.add(bottomPanel, BorderLayout.SOUTH);
        getContentPane().add(rootContentPane);
    }
    
    private void advanceWordProgress() {
        // Typed letters turn red; resetWordProgress turns them black again.
        currentWord[currentLetterIndex].setForeground(Color.red);
        currentLetterIndex++;
        if(currentLetterIndex >= currentString.length()) { // done with this string
            String[] words = currentString.split(" ");
            for(int i = 0; i < words.length; i++)
                stats.addWord(words[i], true);
            // Every word of the finished string counts, so wordsCompleted can pass totalWords; for
            // example, "the cat" adds 2.
            wordsCompleted = wordsCompleted + words.length;
            wordProgressLabel.setText(wordsCompleted + " words of target " +
                               totalWords + " words");
            updateCurrentWord();
        }
    }
    
    //
    //  Call this when someone misses a letter or word
    //  1.) Add the missed letter
    //  2.) Add the missed word
    //  3.) Reset the currently typed area back to the beginning of the missed word,
    //      turning appropriately colored letters black again.
    private void resetWordProgress() {
        // 1.) Add the missed letter
        stats.addLetter(""+currentString.charAt(currentLetterIndex));
        // 2.) Add the missed word
        String missedWord = findMissedWord();
        stats.addWord(missedWord,false);
        // Letters from the start of the missed word to the end of the string turn black again. For
        // "ab cd" with a miss at index 4, typing restarts at index 3.
        int index = findMissedWordBeginningLetterIndex();
        currentLetterIndex = index;        
        while(index < currentString.length()) {            
            currentWord[index].setForeground(Color.black);
            index++;
        }
    }
    
    //
    //  Creates a new word for the labels and updates the labels
    //
    private void updateCurrentWord() 	{
        wordPanel.removeAll();
	// objectiveComplete hides the window, but a new string is still generated below.
	if(wordsCompleted >= totalWords) { // done with this objective
            objectiveComplete();
        }
	currentLetterIndex = 0;
        currentString = generator.getWord();
        // set up the array of letter labels
        currentWord = new JLabel[currentString.length()];
        // set up a font for the labels
        int fontSize = 22;
        // set them up on the word panel
        for(int i = 0; i < currentString.length(); i++) {
            // Each word gets its own wrapper so the panel wraps between words, never inside one.
            JPanel wrapper = new JPanel(new FlowLayout(FlowLayout.CENTER));
            while(i < currentString.length() && currentString.charAt(i) != ' ') {
                currentWord[i] = new JLabel(""+currentString.charAt(i));
                currentWord[i].setFont(new Font("Courier", Font.BOLD, fontSize));
                currentWord[i].setForeground(Color.black);
                wrapper.add(currentWord[i]);
                i++;
            }
            // A space gets an empty label so that currentWord has one label per character and
            // index i always matches currentString.charAt(i). The space still has to be typed.
            if(i < currentString.length() && currentString.charAt(i) == ' ') {
                currentWord[i] = new JLabel("");
                wrapper.add(currentWord[i]);
            }
            wordPanel.add(wrapper);
        }
        wordPanel.updateUI();
    }

    //
    //  This marks all the completion of a typing session when enough words have
    //  been completed.
    private void objectiveComplete() {
        // Get the stats object
	Stats endStats = stats.done();
	// Inside a lesson or quiz sequence, the stats go to the next step; standalone sessions show
	// them in their own window.
	if(EventWindowScreen.isOpen()) // a part of a lesson/quiz
	    EventWindowScreen.nextScreen(endStats);
        else  // otherwise need to show stats and quit from this instance
	    new InfoScreen(currentPlayer == null ? "Statistics" : "Statistics for " + currentPlayer.name,
                           endStats.getFormattedStats(), "Finish");
	this.hide();
    }

    //
    //  Picks the word the user missed
    //
    //  @return The missed word
    //
    private String findMissedWord() {
        String[] words = currentString.split(" ");
        String missedWord = "";
        if(words.length>0) {
            int runningIndex = 0;
            for(int i = 0; i < words.length; i++) {
                // Each word covers its letters plus the following space, so a miss on the space
                // counts against the word before it: in "ab cd", index 2 gives "ab". Doubled
                // spaces yield empty elements that still advance by one, which keeps the offsets
                // aligned.
                runningIndex = runningIndex + words[i].length() + 1;
                if(runningIndex > currentLetterIndex) {
                    missedWord = words[i];
                    return missedWord;
                }
            }
            // The result is empty when no word covers the cursor.
            return missedWord;
        } else // no words split with spaceS
            return missedWord;
   }

    //
    //  Finds the beginning index of the missed word
    //
    //  @return index of beginning of missed word.
    //
    private int findMissedWordBeginningLetterIndex() {
        int missedWordBeginningIndex = 0;
        String[] words = currentString.split(" ");
        if(words.length>0) {
            int runningIndex = 0;
            for(int i = 0; i < words.length; i++) {
                runningIndex = runningIndex + words[i].length() + 1;
                // This returns the start of that word, which is its end offset minus its length
                // and the space. For "ab cd" at index 4, this is 6 - 3 = 3.
                if(runningIndex > currentLetterIndex)
                    return runningIndex - (words[i].length() + 1);
            }
            // The result falls back to 0 when no word covers the cursor.
            return missedWordBeginningIndex;
        }
        else // no words split with spaceS
            return missedWordBeginningIndex;
    }
}

// end of file: TypingScreen.java
