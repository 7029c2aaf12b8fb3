/*
 * Login window that lists stored players, checks a password against the stored hash and then opens
 * the main screen for that player. Picking a name in the list fills the read-only name field and
 * turns the login and delete buttons on. Clearing the selection turns them off again. A panel that
 * starts hidden collects a new name and password twice, then saves the player and refreshes the
 * list. Closing the window saves all players to players.dat and clears open.
 */
package screens;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import player.MainDatabase;
import player.Player;
import player.PlayerDatabase;

public class LoginScreen extends GenericScreen implements ActionListener{
	JComponent rootContentPane;
	
	JTextField nameField; 
	JPasswordField passwordField; 
	JButton loginButton;
	
	JButton createButton;
	JButton deleteButton;
	JScrollPane userScroll;
	JList userList;
	/**
	 * Backing data for userList; the selected index into it gives the player name, and
	 * updatePlayerList refills it in place.
	 */
	Vector userVector;
	//hide this when not selected
	JPanel hiddenPanel;
	JTextField hiddenName;
	JPasswordField hiddenPassword;
	JPasswordField hiddenRetype;
	JButton okButton;
	JButton hideButton;
	
	/**
	 * Cleared only when the window is closing, after players are saved.
	 */
	boolean open;
	
	static String logoImage = "resources/images/logo.gif";
	
	/**
	 * Created on first getInstance call and reused afterwards.
	 */
	private static LoginScreen instance;
	
	public LoginScreen(){
		open = true;
		
		setTitle("Typing D-Lite Login Screen");
		
		initComponents();
		
		setSize(500, 500);
		pack();
		setResizable(false);
		
		addWindowListener(new WindowAdapter(){
        	public void windowClosing(WindowEvent evt){
        		MainDatabase.users.savePlayers("players.dat");
        		open = false;
        	}
        });
		
		centerWindow();
	}
	
	 
	public boolean isOpen(){
		return open;
	}
	 
	private void initComponents(){
		rootContentPane = new JPanel(new BorderLayout());
		
		nameField = new JTextField("", 10);
		// Read-only so the name can come only from a list selection, never from typing.
		nameField.setEditable(false);
		
		
		
		Box userListBox = new Box(BoxLayout.Y_AXIS); 
		
		
		userVector = new Vector(MainDatabase.users.getAllPlayers());
		userList = new JList(userVector);
		userList.setVisibleRowCount(16);
		userList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		userList.setFont(new Font("Courier", Font.PLAIN,12));
		userList.addListSelectionListener(new ListSelectionListener(){
			public void valueChanged(ListSelectionEvent e) {
				// With no selection, login and delete stay disabled, which keeps them from reading
				// the Vector at index -1.
				if(userList.isSelectionEmpty()){
					deleteButton.setEnabled(false);
					loginButton.setEnabled(false);
					nameField.setText("");
					passwordField.setText("");
					
				}
				else{
					deleteButton.setEnabled(true);
					loginButton.setEnabled(true);
					//ensure that nameField and passwordField are updated
					nameField.setText((String)userVector.elementAt(userList.getSelectedIndex()));
					passwordField.setText("");
					passwordField.requestFocus();
				}
				
			}
		});
		userScroll = new JScrollPane(userList,ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		
		userListBox.add(userScroll);
		//add new user and delete user
		JPanel listButtons = new JPanel(new FlowLayout(FlowLayout.CENTER));
		createButton = new JButton("Create New User");
		createButton.addActionListener(this);
		deleteButton = new JButton("Delete User");
		deleteButton.addActionListener(this);
		
		listButtons.add(createButton);
		listButtons.add(deleteButton);
		userListBox.add(listButtons);
		
		
		Box inputFieldBox = new Box(BoxLayout.Y_AXIS); 
		
		
		passwordField = new JPasswordField("", 10);
		
		JPanel g1 = new JPanel(new FlowLayout(FlowLayout.CENTER));
		JPanel g2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JPanel g3 = new JPanel(new FlowLayout(FlowLayout.CENTER));
		JPanel g4 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		g1.add(new JLabel("User Name: "));
		g2.add(nameField);
		g3.add(new JLabel("Password: "));
		g4.add(passwordField);
		JPanel inputGrid = new JPanel(new GridLayout(2,2));
		inputGrid.add(g1);
		inputGrid.add(g2);
		inputGrid.add(g3);
		inputGrid.add(g4);
		
		JPanel logoPane = new JPanel(new FlowLayout(FlowLayout.CENTER));
		logoPane.add(new JLabel(createImageIcon(logoImage, "Typing Logo")));
		
		inputFieldBox.add(logoPane);
		inputFieldBox.add(inputGrid);
		loginButton = new JButton("Log In");
		loginButton.addActionListener(this);
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		buttonPanel.add(loginButton);
		
		inputFieldBox.add(buttonPanel);
		// Nothing is selected at start, so both buttons begin disabled.
		deleteButton.setEnabled(false);
		loginButton.setEnabled(false);
		
		Box centerBox = new Box(BoxLayout.Y_AXIS);
		JPanel centerPanel = new JPanel(new GridLayout(1,2));
		centerPanel.add(userListBox);
		centerPanel.add(inputFieldBox);
		
		centerBox.add(centerPanel);
		
		// Must run before hiddenPanel is added, since it creates that panel.
		initHidden();
		centerBox.add(hiddenPanel);
		
		centerBox.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		rootContentPane.add(centerBox, BorderLayout.CENTER);
		
		// Enter triggers login.
		getRootPane().setDefaultButton(loginButton);
		
		getContentPane().add(rootContentPane);
	
	}
	
	//does a local decoration of the hidden panel
	private void initHidden(){
		// Stays invisible until "Create New User" is pressed.
		hiddenPanel = new JPanel(new BorderLayout());
		hiddenName = new JTextField("", 10);
		hiddenPassword = new JPasswordField("", 10);
		hiddenRetype = new JPasswordField("", 10);
		
		Box inputBox = new Box(BoxLayout.Y_AXIS);
		
		JPanel gridInput = new JPanel(new GridLayout(3,2));
		JPanel g1 = new JPanel(new FlowLayout(FlowLayout.CENTER));
		JPanel g2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JPanel g3 = new JPanel(new FlowLayout(FlowLayout.CENTER));
		JPanel g4 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JPanel g5 = new JPanel(new FlowLayout(FlowLayout.CENTER));
		JPanel g6 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		g1.add(new JLabel("New Name: "));
		g2.add(hiddenName);
		g3.add(new JLabel("New Password: "));
		g4.add(hiddenPassword);
		g5.add(new JLabel("Retype Password: "));
		g6.add(hiddenRetype);
		
		gridInput.add(g1);
		gridInput.add(g2);
		gridInput.add(g3);
		gridInput.add(g4);
		gridInput.add(g5);
		gridInput.add(g6);
		
		inputBox.add(gridInput);
		
		
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		okButton = new JButton("Create User");
		okButton.addActionListener(this);
		hideButton = new JButton("Hide");
		hideButton.addActionListener(this);
		buttonPanel.add(okButton);
		buttonPanel.add(hideButton);
		inputBox.add(buttonPanel);
		
		hiddenPanel.add(inputBox, BorderLayout.CENTER);
		hiddenPanel.setBorder(BorderFactory.createEtchedBorder());
		hiddenPanel.setVisible(false);
	}
	
	private void updatePlayerList(){
		// The JList keeps this same Vector, so it is refilled rather than replaced.
		userVector.clear();
		userVector.addAll(MainDatabase.users.getAllPlayers());
		
		// Clearing the selection fires the listener, which disables login and delete and empties
		// the fields.
		userList.clearSelection();
		// The Vector does not notify the list of changes, so updateUI is needed to show the new
		// contents.
		userList.updateUI();
	}


	public void actionPerformed(ActionEvent e) {
		if(e.getSource() == createButton){
			hiddenPanel.setVisible(true);
			
			// pack resizes the window to fit the panel just shown or hidden.
			pack();
		}
		else if(e.getSource() == hideButton){
			hiddenName.setText("");
			hiddenName.requestFocus();
			hiddenPassword.setText("");
			hiddenRetype.setText("");
			hiddenPanel.setVisible(false);
			pack();
		}
		else if(e.getSource() == okButton){
			//compare passwords
			String password = new String(hiddenPassword.getPassword());
			String retype = new String(hiddenRetype.getPassword());
			// Only the two password fields are compared; the player stores the hash from
			// hashPassword, not the typed text.
			if(password.equals(retype)){
				Player p = new Player(hiddenName.getText(), PlayerDatabase.hashPassword(password));
				MainDatabase.users.setPlayer(p);
				//update the list
				updatePlayerList();
				//hide panel, clear fields
				hiddenName.setText("");
				hiddenPassword.setText("");
				hiddenRetype.setText("");
				hiddenPanel.setVisible(false);
				
				pack();
				
			}
			else{
				JOptionPane.showMessageDialog(this, "Passwords do not match!");
				
			}
		}
		else if(e.getSource() == deleteButton){
			//delete selected one
			MainDatabase.users.deletePlayer((String)userVector.elementAt(userList.getSelectedIndex()));
			updatePlayerList();
		}
		else if(e.getSource() == loginButton){
			//load starting screen
			Player p;
			// Any exception from the lookup or check is printed and the login window stays open.
			try {
				p = MainDatabase.users.getPlayer(nameField.getText());
				
				// Compares the stored hash with the typed password.
				if(PlayerDatabase.checkPassword(p.password, new String(passwordField.getPassword()))){
					this.hide();
					MainScreen.suicide();
					MainScreen.getInstance(p).show();
				}
				else{
					JOptionPane.showMessageDialog(this, "Incorrect password!  Please try again.");
					passwordField.setText("");
					passwordField.requestFocus();
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			
				
		}
	}
	/**
	 * Lazily creates the single shared instance.
	 */
	public static LoginScreen getInstance(){
		if(instance == null){
			instance = new LoginScreen();
		}
		return instance;
		
	}
	
	/**
	 * The path is read as a file path, so it resolves against the working directory.
	 */
	protected static ImageIcon createImageIcon(String path, String description) {
        return new ImageIcon(path, description);
    }
}
