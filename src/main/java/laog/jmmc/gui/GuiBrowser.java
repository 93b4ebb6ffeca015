package laog.jmmc.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JTextField;

import laog.jmmc.fileMgt.FileChooser;
import laog.util.Node;

/**
 * a label, a textField (GuiBrowserField) and a JButton which displays a fileChooser and keep trace of selected file
 */
public class GuiBrowser extends GuiWidget implements ActionListener {

    JTextField tf;
    JButton browseButton;

    /**
     * buid a GuiBrowser from a tree Node
     */
    GuiBrowser(Node n)
    {
        super(n);
        addLabel(n.getAttributeValue("label", "DefaultBrowser"));
	//ajout du field
	tf = new GuiBrowserField(this, n.getAttributeValue("userchain", "*.*"), 13);

	//ajout du bouton
	browseButton = new JButton("Browse...");
        browseButton.addActionListener(new ActionListener()
	{
	    public void actionPerformed(ActionEvent e){
	      // Only APPROVE_OPTION updates the value and the field, and both are updated together.
	      if (FileChooser.showDialog(null,"Select One file") == FileChooser.APPROVE_OPTION){
		  setValue(FileChooser.getSelectedFile());
		  tf.setText(FileChooser.getSelectedFile());
	      }
	  }
	});


	addWidget(tf, 1.0);
	addWidget(browseButton, 1.0);
	// Pressing Enter pushes the field text into the value. Key events already do the same through
	// GuiBrowserField.
	tf.addActionListener(this);
    }

    /**
     * used by node.setval
     */
    public String getValue()
    {
        return tf.getText();
    }

    public void setValue(Node n){
	// This writes userchain into the tree node and the field, without going through
	// setValue(String).
	treeNode.addAttribute("userchain",n.getAttributeValue("userchain",""));
	tf.setText(n.getAttributeValue("userchain",""));
    }

    /**
     * action define a trigered event for this widget
     */
    public void actionPerformed(ActionEvent ev) {
	if (tf == ev.getSource()){
	    setValue(tf.getText());
	}
    }
}
