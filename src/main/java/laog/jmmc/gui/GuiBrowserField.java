package laog.jmmc.gui;

import java.awt.event.KeyEvent;

import javax.swing.JTextField;

/**
 * text field of the Browser, which updates the browser value on every key event
 */
class GuiBrowserField extends JTextField {
    private final GuiBrowser browser;
    GuiBrowserField(GuiBrowser browser, String value, int c) {
        super(value, c);
        this.browser = browser;
    }

    public void processKeyEvent(KeyEvent e) {
        // super runs first, so getText already reflects the key. The value is pushed on every key
        // event, including presses and releases.
        super.processKeyEvent(e);
        browser.setValue(getText());
    }

}
