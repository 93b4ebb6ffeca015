package laog.jmmc.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JToggleButton;

/**
 * Shows the received xml while its button switches the xml log of the client on.
 */
class GuiLogXmlWindow extends GuiText {
    private JToggleButton button = new JToggleButton("activate XmlLog");

    GuiLogXmlWindow(String text, final GuiClient parent)
    {
        super(text, parent);
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                parent.setXmlLog(button.isSelected());
                button.setText(button.isSelected() ? "deactivate XmlLog" : "activate XmlLog");
            }
        });
        panel.add(button, "South");
        pack();
    }
}
