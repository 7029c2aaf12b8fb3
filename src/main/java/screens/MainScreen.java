package screens;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import torlaro.LQ;

import cyletro.GameClass;
import cyletro.GameScreen;

import player.MainDatabase;
import player.Player;

/**
 * This is the main menu screen of Typing D-Lite.  It allows users to select lessons to 
 * perform, and select the levels from which to perform them.  Access to quizzes
 * is granted from this screen, and the user can begin the game from this screen.
 */
public class MainScreen extends GenericScreen implements ActionListener {
    private JPanel jContentPane = null;

    /**
     * This is the combo box widget that lets the user select which level lessons
     * they wish to perform.
     */
    private JComboBox jComboBoxLevels = null;

    /**
     * This is the button the user clicks to exit this screen and access statistics.
     */
    private JButton jButtonStatistics = null;

    /**
     * This is the button the user clicks to log out of the program and return to
     * the <code>LoginScreen</code>.
     */
    private JButton jButtonLogout = null;

    /**
     * This is the button that gives the user access to the practice quiz
     * for the selected level.
     */
    private JButton jButtonPracticeQuiz = null;

    /**
     * This is the button that grants access to the quiz for the
     * selected level.  Quiz grades are recorded.
     */
    private JButton jButtonQuiz = null;

    /**
     * This is the list widget that lets the user select which lessons
     * to perform, for the selected level.
     */
    private JList jListLessons = null;

    /**
     * This is the scroll pane that makes the list of lessons scrollable.
     */
    private JScrollPane jScrollPane = null;

    /** 
     * This is the button that begins the game.
     */
    private JButton jButtonGame;

    /** 
     * This will be the player using the program.
     */
    private Player p;

    /** 
     * This tracks the current level selected by the user.
     */
    private int level;

    private Vector lessonVectorNames = null;
    private Vector lessonVector = null;
    private JButton jButtonLesson = null;
    private static MainScreen instance;

    /**
     * This is the only constructor for class MainScreen.  It builds the main
     * screen for the given player.
     */
    public MainScreen(Player player_in) {
        super();
        // This is set before initialize, which calls loadLessons and reads level and p before the
        // combo box has any items.
        level = 1;
        p = player_in;
        initialize();
        pack();
        centerWindow();
        // This needs the combo box built by initialize. Filling it fires the item listener, which
        // reloads the lessons.
        updateLevels();
        // Closing the window acts like the Logout button.
        addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent evt) {
                    hide();
                    LoginScreen.getInstance().show();
                }
            });
    }    
    
    private JButton jButton1 = null;

    /**
     * An existing screen keeps its widgets; only the player is swapped and the level list rebuilt
     * from that player's progress.
     */
    public static MainScreen getInstance(Player p) {
        if(instance == null)
            instance = new MainScreen(p);
        else {
            instance.p = p;
            instance.updateLevels();
        }
        return instance;
    }

    /**
     * This clears the cached screen so the next getInstance builds a new one.
     */
    public static void suicide() {
        instance = null;
    }
    

    /**
     * This method initializes this class, placing the components
     * at their screen locations.
     */
    private void initialize() {
        // setting up the root pane -------------------------------------------
        JPanel rootContentPane = new JPanel(new BorderLayout());
        // setting up the center pane -----------------------------------------
        Box lesson_levelBox = new Box(BoxLayout.Y_AXIS);
        // the level selection portion ----------------------------------------
        Box levelSelectPanel = new Box(BoxLayout.Y_AXIS);
        levelSelectPanel.add(new JLabel("Select Level: "));
        jComboBoxLevels = new JComboBox();
        jComboBoxLevels.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // The level is the combo position plus one, not the number in the item text: index
                // 0 gives level 1 and index 2 gives level 3.
                level = jComboBoxLevels.getSelectedIndex()+1;
                // This runs for both the deselect and the select event, so a single change of
                // level reloads the lessons more than once.
                loadLessons();
            }
        });
        levelSelectPanel.add(jComboBoxLevels);
        levelSelectPanel.setBorder(BorderFactory.createEmptyBorder( 10, 10, 10, 10));
        // the lesson selection portion ---------------------------------------
        Box lessonSelectPanel = new Box(BoxLayout.Y_AXIS);
        lessonSelectPanel.add(new JLabel("Select Lesson: "));
        jScrollPane = new JScrollPane();
        lessonVectorNames = new Vector();
        lessonVector = new Vector();
        // The list reads straight from this Vector. loadLessons therefore changes its contents in
        // place and calls updateUI, and replacing the Vector would leave the list showing the old
        // one.
        jListLessons = new JList(lessonVectorNames);
        loadLessons();
        jScrollPane.setViewportView(jListLessons);
        lessonSelectPanel.add(jScrollPane);
        // now add the buttons for lessons and quizzes
        JPanel quizButtons = new JPanel(new FlowLayout(FlowLayout.CENTER));
        jButtonLesson = new JButton("Do Selected Lesson");
        jButtonLesson.addActionListener(this);
        // The button stays disabled until the selection listener below sees a selected lesson.
        jButtonLesson.setEnabled(false);
        quizButtons.add(jButtonLesson);
        jButtonPracticeQuiz = new JButton("Practice Quiz");
        jButtonPracticeQuiz.addActionListener(this);
        quizButtons.add(jButtonPracticeQuiz);
        jButtonQuiz = new JButton("Take Quiz");
        jButtonQuiz.addActionListener(this);
        quizButtons.add(jButtonQuiz);
        lessonSelectPanel.add(quizButtons);
        
        // adding the components to the centerpane ----------------------------
        lesson_levelBox.add(levelSelectPanel);
        lesson_levelBox.add(lessonSelectPanel);
        // adding an event listener to manage enabling/disabling the lesson
        // button.
        jListLessons.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                if(jListLessons.isSelectionEmpty())
                    jButtonLesson.setEnabled(false);
                else
                    jButtonLesson.setEnabled(true);
            }
        });
        // the options panel contains the statistics, game and logout buttons
        Box extraBox = new Box(BoxLayout.Y_AXIS);
        jButtonStatistics = new JButton("Statistics");
        jButtonStatistics.addActionListener(this);
        extraBox.add(jButtonStatistics);
        jButtonGame = new JButton("Game");
        jButtonGame.addActionListener(this);
        extraBox.add(jButtonGame);
        jButtonLogout = new JButton("Logout");
        jButtonLogout.addActionListener(this);
        extraBox.add(jButtonLogout);
        // now the center pane holds the left-half and right-half panels
        JPanel centerPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        centerPanel.add(lesson_levelBox);
        centerPanel.add(extraBox);
        centerPanel.setBorder(BorderFactory.createEmptyBorder( 10, 10, 10, 10));

        // adding the major components of this screen -------------------------
        rootContentPane.add(centerPanel, BorderLayout.CENTER);
        // set the logout button to the default button on this screen--------
        // this way, when the user presses 'ENTER' it clicks the
        // 'LOGOUT' button
        getRootPane().setDefaultButton(jButtonLogout);

        // finalizing screen processing ---------------------------------------
        this.setContentPane(rootContentPane);
        this.setTitle("Typing D-Lite");
    }   
    
    // updates the level choose based on players completion and a list from LQ
    public void updateLevels() {
        int lastIndex = jComboBoxLevels.getSelectedIndex();
        if(lastIndex == -1)
            lastIndex =0;
        jComboBoxLevels.removeAllItems();
        jComboBoxLevels.addItem("Level 1");
        int currentLevel = 1;
        // Level i+1 is offered once the quiz with zero-based index i-1 is completed, so a finished
        // quiz 0 adds "Level 2". Level 1 is always present.
        for(int i = 1; i < MainDatabase.lq.maxLevels; i++) {
            if(MainDatabase.users.getPlayer(p.name).progress.completed(MainDatabase.TYPE_QUIZ,i-1)) {
                jComboBoxLevels.addItem("Level "+ (1+i));
                currentLevel ++;
            }
        }
        jComboBoxLevels.updateUI();
        // currentLevel now counts the items, so minus one is the index of the last, highest
        // unlocked level, which becomes the selection. With three items, index 2 is selected.
        currentLevel--;
        if(currentLevel > (jComboBoxLevels.getItemCount() - 1))
            currentLevel = 0;
        jComboBoxLevels.setSelectedIndex(currentLevel);
    }

    /**
     * This method loads the vector list with the appropriate lessons for the
     * selected level.
     */
    public void loadLessons() {
        lessonVectorNames.clear();
        lessonVector.clear();
	// With no player, both lists stay empty.
	if(p != null) {
            lessonVectorNames.addAll(MainDatabase.lq.getLessonList(level, p));
            // lessonVector must hold the same lessons in the same order as lessonVectorNames,
            // because the lesson button looks up lessonVector by the list's selected index.
            lessonVector.addAll(MainDatabase.lq.getLessonsForLevel(level));
	}
        jListLessons.updateUI();
    }

    /**
     * This method handles button click events, forwarding users to the
     * correct screen.
     *
     * @param e action event for screen interaction.
     */
    public void actionPerformed(ActionEvent e) {
        if(e.getSource() == jButtonGame) {
            hide();
	    // The dictionary path is relative to the working directory.
	    GameScreen g = new GameScreen("resources/dict/dict.txt", p);
            GameClass game = new GameClass(g);
            game.start();
        } else if(e.getSource() == jButtonStatistics) {
            hide();
            // Otherwise getInstance would return a cached screen built for an earlier player,
            // whose statistics are loaded only once, at construction.
            StatisticsScreen.suicide();//kill it with fire
            StatisticsScreen.getInstance(p).show();
        } else if(e.getSource() == jButtonLogout) {
            hide();
            LoginScreen.getInstance().show();
        } else if(e.getSource() == jButtonPracticeQuiz) {
            hide();
            // level-1 is the zero-based quiz index. False here and true for the quiz button below
            // choose between the practice run and the recorded run.
            EventWindowScreen.start(p, MainDatabase.TYPE_QUIZ, level-1, false);
        } else if(e.getSource() == jButtonQuiz) {
            hide();
            EventWindowScreen.start(p, MainDatabase.TYPE_QUIZ, level-1, true);
        } else if(e.getSource() == jButtonLesson){
            // The selection is read before hide. The button is enabled only while a lesson is
            // selected, so the index is not -1.
            LQ lq = (LQ) lessonVector.get(jListLessons.getSelectedIndex());
            hide();
            EventWindowScreen.start(p, MainDatabase.TYPE_LESSON, lq.num, true);
        }
    }
}

// end of file: MainScreen.java
