package laog.jmmc.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import laog.util.Node;

public class GuiButton extends GuiWidget implements ActionListener {
    JButton button;
    String command = null;
    GuiWindow parent = null;
    private boolean isAGeneralButton = false;

    /**
     * is created with its parent GuiWindow
     */
    GuiButton(Node n, GuiWindow g)
    {
        super(n);
        // Any group value other than "false", ignoring case, makes this a group button. A missing
        // attribute counts as "false".
        if (  (n.getAttributeValue("group","false")).compareToIgnoreCase("false")!=0){isAGeneralButton=true;}
        // A label is added only when the attribute is non-empty.
        if (n.getAttributeValue("label", "").length()>0) {addLabel(n.getAttributeValue("label", ""));}
        button = new JButton();
        button.setText(n.getAttributeValue("title", "DefaultButton"));
        setCommand(n.getAttributeValue("command", "DefaultCommand"));
        parent = g;
        addWidget(button, 1.0);
        button.addActionListener(this);
    }

    /**
     *  memorizes the string to be send by the client when it clicks on the button
     */
    public void setCommand(String c) {command = c;}
    public String getCommand() {return command;}

    /**
     * when button is pressed, the command is passed to the parent window
     */
    public void actionPerformed(ActionEvent ev) {
        if (button == ev.getSource())
        {
            // group button: all variables are updated before sending the command
            if (isAGeneralButton)
                {
		     // Group buttons refresh every variable under the root before sending. Plain buttons
		     // send through updateChildVariablesAndSendCommand directly.
		     parent.updateAllVariableAndSendCommand(parent.getRootNode(), getCommand());
                }
            else
		{
                    parent.updateChildVariablesAndSendCommand(parent.getRootNode(), getCommand());}
        }
    }
}
