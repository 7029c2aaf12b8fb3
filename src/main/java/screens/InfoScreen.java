/*
 * Shows a read-only message in a scrolling text area with one button that moves the current lesson
 * or quiz forward, and it displays itself as soon as it is built. Closing the window instead ends
 * the whole run.
 */
package screens;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class InfoScreen extends GenericScreen implements ActionListener{
	JScrollPane wrapper;
	JTextArea message;
	JButton nextScreen;
	
	InfoScreen(String title, String msg, String buttonMsg){

        JPanel rootContentPane = new JPanel(new BorderLayout());
        
        message = new JTextArea(msg, 20, 50);
        message.setEditable(false);
        message.setTabSize(3);
        
        wrapper = new JScrollPane(message);
        JPanel container = new JPanel(new FlowLayout(FlowLayout.LEFT));
        container.add(wrapper);
        
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        nextScreen = new JButton(buttonMsg);
        nextScreen.addActionListener(this);
        buttonPanel.add(nextScreen);
        
        
        //center, scrollpane and stuff
        //bottom panel
        
        rootContentPane.add(container, BorderLayout.CENTER);
        rootContentPane.add(buttonPanel, BorderLayout.SOUTH);
        
        getContentPane().add(rootContentPane);
        // Making the button the default lets Enter advance the run.
        getRootPane().setDefaultButton(nextScreen);
        
        addWindowListener(new WindowAdapter(){
        	public void windowClosing(WindowEvent evt){
        		// Closing the window ends the run through stop rather than moving to the next
        		// screen.
        		EventWindowScreen.stop();
        	}
        });
        setTitle(title);
        setSize(500, 200);
        pack();
        centerWindow();
        // Shown from the constructor, so creating an instance is enough to display it.
        show();
		
	}

	public void actionPerformed(ActionEvent e) {
		if(e.getSource() == nextScreen){
			EventWindowScreen.nextScreen();
		}
		
	}
}
