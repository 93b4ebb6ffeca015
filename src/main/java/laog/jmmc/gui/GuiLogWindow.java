package laog.jmmc.gui;

import laog.util.Node;

/**
 * Log window that shows both gui_log and gui_prompt nodes the same way, registering itself for
 * those tags on construction.
 */
class GuiLogWindow extends GuiLine implements GuiNodeListener {
  // A Window containing logXml,logStd,helps in text mode
  // and which accepte stand commande line inputs

  GuiLogWindow(String t, GuiClient p){
    super(t,p);
    p.addGuiNodeListener(this,"gui_log");
    p.addGuiNodeListener(this,"gui_prompt");
  }

  public void guiNodePerformed(Node node){
   String name=node.getTag();
   if("gui_log".equals(name)){
                append(node);
        } else if("gui_prompt".equals(name)){
                append(node);
        }
  }
}
