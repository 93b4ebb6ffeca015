/*
 * Collects help text: GuiClient registers this window for gui_menu nodes, and for each node every
 * HELP child adds its text attribute, a newline and its content, while MENU and any other children
 * add nothing.
 */
package laog.jmmc.gui;

import java.util.Enumeration;

import laog.util.Node;

class GuiHelpWindow
    extends GuiText
    implements GuiNodeListener {

  GuiHelpWindow(String t, GuiClient p){
    super(t,p);
  }

  public void guiNodePerformed(Node node){
    String name=node.getTag();
    if("gui_menu".equals(name)){
      appendHelp(node);
    }
  }

  void appendHelp(Node node) {

    Enumeration children = node.children();
    Node child= null;

    while (children.hasMoreElements()) {
      child = (Node) children.nextElement();
      if (child.getTag().equals("MENU")) {
        // MENU nodes are skipped
      } else if (child.getTag().equals("HELP")) {
        append(child.getAttributeValue("text", "") + "\n" +
               child.getContent() );
      }
    }
  }
}
