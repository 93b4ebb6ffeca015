package laog.jmmc.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import laog.util.Node;

/**
 * Base of the widgets of a GuiWindow: one row holding a label and components, bound to its tree
 * node, which keeps the widget as user object and its value in the "value" attribute.
 */
public class GuiWidget extends JPanel {
    Node treeNode;
    private boolean modified = false;
    private GridBagConstraints gbc = new GridBagConstraints();

    GuiWidget(Node node)
    {
        super(new GridBagLayout());
        treeNode = node;
        node.setUserObject(this);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.WEST;
    }

    void addLabel(String label)
    {
        addWidget(new JLabel(label), 0.0);
    }

    /**
     * places the component on the right of the previous ones
     */
    void addWidget(JComponent component, double weight)
    {
        gbc.weightx = weight;
        add(component, gbc);
        gbc.gridx = getComponentCount();
    }

    /**
     * value given by the user, sent back by the window
     */
    public void setValue(String value)
    {
        treeNode.addAttribute("value", value);
        modified = true;
    }

    /**
     * value sent by the server
     */
    public void setValue(Node node)
    {
        treeNode.addAttribute("value", node.getAttributeValue("value", ""));
    }

    public boolean isModified() {return modified;}

    public void stateUpdated() {modified = false;}
}
