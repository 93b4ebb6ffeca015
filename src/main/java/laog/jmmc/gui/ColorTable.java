/*
 * Maps color ids declared by color child nodes to color strings, and turns color strings into AWT
 * colors. fillTable registers each color child of a node through add. getColor resolves url
 * references through the table before reading a name or a hex value.
 */
package laog.jmmc.gui;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Hashtable;

import laog.util.Node;

public class ColorTable extends Hashtable {

  ColorTable()
  {
    super();
  }

  void add(Node n)
  {
    // An id seen twice keeps the later color; missing attributes are stored as empty strings.
    put(n.getAttributeValue("id",""),n.getAttributeValue("color",""));
    System.out.println("registering color "+n.getAttributeValue("id","")+" -> "+get(n.getAttributeValue("id","")));
  }

  void fillTable(Node root)
  {
    Enumeration e = root.children();
    while (e.hasMoreElements())
    {
      Node n = (Node)e.nextElement();
      if(n.getTag().equals("color"))
        add(n);
    }
    System.out.println("colorTable filled");
  }

  Color getColor(String s)
  {
      // Drops the first five chars and the last one, so url(#c1) looks up c1. An unknown id gives
      // null, which whatColor turns into black.
      if (s.startsWith("url"))
        return whatColor((String)get(s.substring(5,s.length()-1)));
      else return whatColor(s);
  }
  Color whatColor(String s)
  {
      if (s==null) return Color.black;
      // Unknown names leave this fully transparent black. A string starting with # goes to
      // Color.decode, so #ff0000 gives red.
      Color retour = new Color(0,0,0,0);
    if (s.equals("black"))
	    retour=Color.black;
    
    if (s.equals("blue"))
	    retour=Color.blue;
    
    if (s.equals("cyan"))
	    retour=Color.cyan;
    
    if (s.equals("darkGray"))
	    retour=Color.darkGray;
    
    if (s.equals("gray"))
	    retour=Color.gray;
    
    if (s.equals("green"))
	    retour=Color.green;
    
    if (s.equals("lightGray"))
	    retour=Color.lightGray;
    
    if (s.equals("magenta"))
	    retour=Color.magenta;
    
    if (s.equals("orange"))
	    retour=Color.orange;
    
    if (s.equals("pink"))
	    retour=Color.pink;
    
    if (s.equals("red"))
	    retour=Color.red;
    
    if (s.equals("white"))
	    retour=Color.white;
    
    if (s.equals("yellow"))
	    retour=Color.yellow;

    if (s.startsWith("#"))
      retour=Color.decode(s);
    return retour;
  }

}
