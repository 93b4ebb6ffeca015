package laog.jmmc.gui;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import laog.util.Node;

/**
 * Titled container of a PANEL node: the window adds the node's children into it, one under the
 * other.
 */
public class GuiPanel extends JPanel {

    GuiPanel(Node node, GuiWindow window)
    {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBorder(BorderFactory.createTitledBorder(node.getAttributeValue("title", "")));
        node.setUserObject(this);
    }
}
