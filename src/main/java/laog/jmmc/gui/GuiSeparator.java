/*
 * Widget row holding only a horizontal separator, stretched across the row with weight 1.0.
 */
package laog.jmmc.gui;

import javax.swing.JSeparator;

import laog.util.Node;

/**
 * Horizontal line between widgets.
 */
public class GuiSeparator extends GuiWidget {

    GuiSeparator(Node node)
    {
        super(node);
        addWidget(new JSeparator(), 1.0);
    }
}
