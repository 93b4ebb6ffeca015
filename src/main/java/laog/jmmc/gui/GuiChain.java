/*
 * Binds a labelled text field to the node's "userchain" attribute: key strokes and Enter both pass
 * the field text to setValue(String), setValue(Node) copies an incoming node's userchain into the
 * tree node and the field, and getValue reads the field directly.
 */
package laog.jmmc.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

import laog.util.Node;

public class GuiChain
    extends GuiWidget
    implements ActionListener {

  JTextField tf;

  GuiChain(Node node) {
    super(node);
    addLabel(node.getAttributeValue("label", ""));
    // every key stroke updates the widget value
    tf = new JTextField(node.getAttributeValue("userchain", ""), 13) {
      public void processKeyEvent(KeyEvent e) {
        super.processKeyEvent(e);
        setValue(getText());
      }
    };

    addWidget(tf, 1.0);
    // Only the exact string "false" locks the field; a missing attribute reads as "" and leaves it
    // editable.
    if (node.getAttributeValue("editable", "").equals("false")) {
      tf.setEditable(false);
    }
    tf.addActionListener(this);
  }

  public String getValue() {
    return tf.getText();
  }

  public void setValue(Node node) {
    treeNode.addAttribute("userchain", node.getAttributeValue("userchain", ""));
    tf.setText(node.getAttributeValue("userchain", ""));
  }

  public void actionPerformed(ActionEvent e) {
    if (tf == e.getSource()) {
      setValue(tf.getText());
    }
  }
}
