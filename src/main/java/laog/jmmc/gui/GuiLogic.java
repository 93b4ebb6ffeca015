/*
 * Check box widget bound to a tree node: the node's "value" attribute sets the tick when the
 * widget is built and on each server update, and every click stores YES or NO through the base
 * setValue, which marks the widget modified.
 */
package laog.jmmc.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

import laog.util.Node;

/**
 * Check box widget: ticked when the value is YES, its value is YES or NO.
 */
public class GuiLogic extends GuiWidget implements ActionListener {
    JCheckBox checkBox = new JCheckBox();

    GuiLogic(Node node)
    {
        super(node);
        addLabel(node.getAttributeValue("label", ""));
        // YES in any letter case ticks the box; any other value, or none, leaves it clear.
        checkBox.setSelected(node.getAttributeValue("value", "").equalsIgnoreCase("YES"));
        addWidget(checkBox, 1.0);
        checkBox.addActionListener(this);
    }

    public void setValue(Node node)
    {
        super.setValue(node);
        checkBox.setSelected(node.getAttributeValue("value", "").equalsIgnoreCase("YES"));
    }

    public void actionPerformed(ActionEvent e)
    {
        setValue(checkBox.isSelected() ? "YES" : "NO");
    }
}
