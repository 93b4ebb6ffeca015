/*
 * Frame holding a scrolling, non-editable 20 by 60 text area in the centre of a BorderLayout
 * panel; append adds text at the end, and subclasses can place further components in the panel's
 * other regions.
 */
package laog.jmmc.gui;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Window showing a text that grows with append.
 */
class GuiText extends JFrame {
    JPanel panel = new JPanel(new BorderLayout());
    JTextArea textArea;

    GuiText(String initialText, GuiClient parent)
    {
        textArea = new JTextArea(initialText, 20, 60);
        textArea.setEditable(false);
        panel.add(new JScrollPane(textArea), "Center");
        getContentPane().add(panel);
        pack();
    }

    void append(String text)
    {
        textArea.append(text);
    }
}
