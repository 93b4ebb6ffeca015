/*
 * Fills a combo box from the children's "value" attributes and adds a free text field when
 * editable is "true". Each selection is reported through setValue(String), as the item text or,
 * when index is "true", as its 1-based position. The node's stored userchoice is applied during
 * construction, before stateUpdated.
 */
package laog.jmmc.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.Enumeration;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import laog.util.Node;

public class GuiChoice
    extends GuiWidget
    implements ItemListener {

  JComboBox chooser;
  JTextField freeInput;

  GuiChoice(Node node) {
    super(node);
    addLabel(node.getAttributeValue("label", "DefaultChoice"));

    chooser = new JComboBox();
    Node child= null;

    Enumeration children = node.children();
    while (children.hasMoreElements()) {
      child = (Node) children.nextElement();
      chooser.addItem(child.getAttributeValue("value", "DefaultValue").trim());
    }

    // freeInput exists only in this case and stays null otherwise, which is why itemStateChanged
    // tests it before use.
    if(treeNode.getAttributeValue("editable", "").equals("true")){
	freeInput = new JTextField("", 13)
            {
		public void processKeyEvent(KeyEvent e) {
		    super.processKeyEvent(e);
		    setValue(getText());
		}
            };

	addWidget(freeInput, 0.3);
    }

    // Registered after the items are added, so the automatic selection of the first item raises no
    // event, but before setValue(node), so a stored userchoice that changes the selection is
    // reported through itemStateChanged.
    chooser.addItemListener(this);
    addWidget(chooser, 0.7);

    // mettre la valeur du dernier user:choice ici
    setValue(node);
    stateUpdated();
  }

  public void setValue(Node node) {
    // An empty or missing userchoice leaves the first item selected.
    if (node.getAttributeValue("userchoice", "").length()>0){
      if(treeNode.getAttributeValue("editable", "").equals("true")){
          freeInput.setText(node.getAttributeValue("userchoice", ""));
      }
      // The combo box is not made editable, so a value absent from the list leaves the current
      // selection unchanged.
      chooser.setSelectedItem(node.getAttributeValue("userchoice", ""));
    }
  }

  public void itemStateChanged(ItemEvent e) {

    if (chooser == e.getSource()) {
      if (freeInput != null) {
	  freeInput.setText(""+ chooser.getSelectedItem());
      }
      if (treeNode.getAttributeValue("index","").equals("true")){
          // For example, picking the third item sends "3".
          setValue("" + (chooser.getSelectedIndex() +1));
      }
      else {
          setValue("" + chooser.getSelectedItem());
      }

    }
  }
}
