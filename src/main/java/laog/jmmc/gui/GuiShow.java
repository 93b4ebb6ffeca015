/*
 * Read-only text field widget: at construction and on each server update it shows the node's value
 * attribute, or the node's text content when that attribute is absent.
 */
package laog.jmmc.gui;

import javax.swing.JTextField;

import laog.util.Node;

/**
 * Read-only widget showing the value of the node, else its content.
 */
public class GuiShow extends GuiWidget {
    JTextField field = new JTextField(13);

    GuiShow(Node node)
    {
        super(node);
        addLabel(node.getAttributeValue("label", ""));
        field.setEditable(false);
        field.setText(node.getAttributeValue("value", node.getContent()));
        addWidget(field, 1.0);
    }

    public void setValue(Node node)
    {
        super.setValue(node);
        field.setText(node.getAttributeValue("value", node.getContent()));
    }
}
