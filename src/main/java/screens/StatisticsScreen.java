/*
 * Shows a player's stored statistics one category at a time, in a read-only text area below a
 * combo box of categories. getInstance builds a single shared instance, and suicide clears it so
 * that the next getInstance builds a new screen with the statistics of the player passed then. The
 * combo box items and the allStats vector are filled in the same order, so an item's index picks
 * its Stats object. Closing the window or clicking Close returns to the main screen for the same
 * player.
 */
package screens;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import torlaro.LQ;

import player.MainDatabase;
import player.Player;

import statistics.Stats;

/**
 * This class brings up the statistics for the player.
 */
public class StatisticsScreen extends GenericScreen {
    private JPanel jContentPane = null;
    private JComboBox jComboBox = null;
    private JTextArea jTextArea = null;
    private JButton jButton = null;
    private Vector allStats;
    Player p;
    private JScrollPane jScrollPane = null;
    private static StatisticsScreen instance;

    /**
     * An existing screen is returned unchanged even when a different player is passed, so call
     * suicide first to rebuild it for a new player.
     */
    public static StatisticsScreen getInstance(Player p) {
        if(instance == null)
            instance = new StatisticsScreen(p);
        return instance;
    }

    public static void suicide() {
        instance = null;
    }

    /**
     * This is the constructor for the StatisticsScreen class.
     *
     */
    public StatisticsScreen(Player p_in) {
        super();
        p = p_in;
        initialize();
        this.centerWindow();
        // The constructor shows the window itself, so a newly built instance is already visible
        // when getInstance returns it.
        this.show();
        addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent evt) {
                    hide();
                    // MainScreen.getInstance sets the main screen's player and refreshes its
                    // unlocked levels before the screen is shown.
                    MainScreen.getInstance(p).show();
                }
            });
    }

    /**
     * This method initializes this.
     *
     */
    private void initialize() {
        this.setSize(504, 381);
        this.setContentPane(getJContentPane());
        this.setTitle("User Statistics");
    }

    /**
     * This method initializes jContentPane.
     *
     */
    private JPanel getJContentPane() {
        if(jContentPane == null){
            jContentPane = new JPanel();
            jContentPane.setLayout(new BorderLayout());
            jContentPane.add(getJComboBox(), BorderLayout.NORTH);
            jContentPane.add(getJButton(), BorderLayout.SOUTH);
            jContentPane.add(getJScrollPane(), BorderLayout.CENTER);
        }
        return jContentPane;
    }

    /**
     * This method initializes a combo box of statistics categories.
     * 
     */
    private JComboBox getJComboBox(){
        if (jComboBox == null){
            jComboBox = new JComboBox();
            jComboBox.addItemListener(new ItemListener(){
                public void itemStateChanged(ItemEvent e){
                    // A new selection fires DESELECTED for the old item before SELECTED for the
                    // new one, and getSelectedIndex already points at the new item, so this branch
                    // shows the stats of the new choice.
                    if(e.getStateChange() == ItemEvent.DESELECTED){
                        Stats s = (Stats)allStats.get(jComboBox.getSelectedIndex());
                        getJTextArea().setText(s.getFormattedStats());
                        // Moving the caret to the start scrolls the text area back to the top of
                        // the new text.
                        getJTextArea().setCaretPosition(0);
                    }
                }
            });
        }
        // fill it with levels and quizzes on that level from LQ
        allStats = new Vector();
        // Adding the first item to the empty box selects it without a DESELECTED event, so the
        // listener does nothing here and the Overall text is set directly below.
        jComboBox.addItem("Overall");
        allStats.add(p.historicalStats.getStats(MainDatabase.TYPE_OVERALL, 0));
        getJTextArea().setText(p.historicalStats.getStats(MainDatabase.TYPE_OVERALL, 0).getFormattedStats());
        getJTextArea().setCaretPosition(0);
        jComboBox.addItem("Game");
        allStats.add(p.historicalStats.getStats(MainDatabase.TYPE_GAME, 0));
        //  For each level, each lesson of that level is added, followed by the level's quiz
        for(int i = 1; i <= MainDatabase.lq.maxLevels; i++) {
            Vector v = MainDatabase.lq.getLessonsForLevel(i);
            for(int j = 0; j <v.size(); j++) {
                LQ curL = (LQ) v.get(j);
                jComboBox.addItem(curL.title);
                // Lesson statistics are keyed by the lesson's num rather than by its position in
                // the level, so each entry stays paired with its title.
                allStats.add(p.historicalStats.getStats(MainDatabase.TYPE_LESSON, curL.num));
            }
            LQ curQ = MainDatabase.lq.getQuiz(i-1);
            jComboBox.addItem(curQ.title);
            allStats.add(p.historicalStats.getStats(MainDatabase.TYPE_QUIZ, curQ.num));
        }
        return jComboBox;
    }

    /**
     * This method initializes the jTextArea of statistics.
     * 
     */
    private JTextArea getJTextArea() {
        if(jTextArea == null){
            jTextArea = new JTextArea();
            jTextArea.setEditable(false);
        }
        return jTextArea;
    }

    /**
     * This method initializes the jButton.
     * 
     */
    private JButton getJButton() {
        if(jButton == null){
            jButton = new JButton();
            jButton.setText("Close");
            jButton.addActionListener(new ActionListener(){
                    public void actionPerformed(ActionEvent e){
                        MainScreen.getInstance(p).show();
                        hide();
                    }
                });
        }
        return jButton;
    }

    /**
     * This method initializes jScrollPane.
     * 
     */
    private JScrollPane getJScrollPane() {
        if (jScrollPane == null) {
            jScrollPane = new JScrollPane();
            jScrollPane.setViewportView(getJTextArea());
        }
        return jScrollPane;
    }

  
}
