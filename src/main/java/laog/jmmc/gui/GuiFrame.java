package laog.jmmc.gui;

import laog.util.Node;

 /*
  GuiFrame definit les methodes standard qu'une fenetre de l'interface
  doit implementer
   */
interface GuiFrame{

  String getIdName();
  Node getRootNode();
  void update(Node treeNode);
  boolean containsObject(String name);
  void close();
  void show();
  void setEnabled(boolean enabled);
  void clear();
  void createSvgWindow(Node treeNode);

}
