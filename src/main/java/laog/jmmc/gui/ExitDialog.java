package laog.jmmc.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextField;

/**
 * a static window which notifies the user of the cause of quiting and asks if he really wants quit
 */
class ExitDialog extends JDialog
	implements ActionListener
{
    JTextField field;
    XBGMainWindow parent;
    JButton quitButton, cancelButton;
    Label label;

    /**
     * builds the window with an optional "quit reason"
     */
    ExitDialog(Frame f, String quitReason)
    {
	// The dialog is not modal, so the constructor returns at once. The user's choice reaches the
	// parent through reallyQuit.
	super(f, quitReason, false);
	// f must be an XBGMainWindow, or this cast throws ClassCastException.
	parent = (XBGMainWindow)f;

	label = new Label(quitReason);

	getContentPane().add(label);

	Panel southPanel = new Panel();
	southPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

	// Quit gui ?

	cancelButton = new JButton("Cancel");
	cancelButton.addActionListener(this);
	quitButton = new JButton("Yes, Quit!");
	quitButton.addActionListener(this);

	southPanel.add(cancelButton);
	southPanel.add(quitButton);
	getContentPane().add(BorderLayout.SOUTH, southPanel);
	// pack runs first so that the centering below uses the packed size.
	pack();
	Dimension d = Toolkit.getDefaultToolkit().getScreenSize();

	int sw = d.width;
	int sh = d.height;
	int ww = getSize().width;
	int wh = getSize().height;

	// This centers the dialog on screen. For example, a 1280x1024 screen and a 300x100 dialog give
	// (490, 462).
	int wx = (sw - ww) / 2;
	int wy = (sh - wh) / 2;
	setLocation(wx, wy);

    }

    /**
     * set the label of the window with a reason
     */
    public void setReason(String reason)
    {
	label.setText(reason);
	// The dialog is repacked to fit the new text, but its position is not recomputed.
	pack();
    }

    /**
     * notifies the mainWindow of the user's choice
     */
    public void actionPerformed(ActionEvent ae)
    {
	Object source = ae.getSource();
	if (source == quitButton)
	{
	    // Quit leaves the dialog visible. Only Cancel hides it.
	    parent.reallyQuit(true);
	}
	if (source ==  cancelButton)
	{
	    parent.reallyQuit(false);
	    setVisible(false);
	}
    }

}
