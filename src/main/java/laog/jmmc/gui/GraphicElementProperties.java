/*
 * Holds the stroke and fill settings of one drawn element, read from a node's attributes and its
 * style attribute, and turns them into a BasicStroke. Colors are resolved through the ColorTable
 * when one is set, and otherwise through a local list of names. Setting a fill or stroke color
 * also switches filling or stroking on. updateProperties overwrites only what the node specifies,
 * so repeated calls add up.
 */
package laog.jmmc.gui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.util.StringTokenizer;

import laog.util.Node;

public class GraphicElementProperties implements Cloneable {

    /**
     * Stroke defaults used by getStroke: width 1, butt caps, round joins and no dash.
     */
    float stroke_width = 1.0F;
    int stroke_cap = BasicStroke.CAP_BUTT;
    int stroke_join = BasicStroke.JOIN_ROUND;
    float stroke_miterlimit = 1.0F;
    float[] stroke_dash = null;
    float stroke_dash_phase = 0.0F;

    Color fillColor = Color.black;
    Color strokeColor = Color.black;
    /**
     * These become true only once a fill or stroke color is given.
     */
    boolean filled = false;
    boolean stroked = false;

    /**
     * When set, whatColor hands every lookup to it.
     */
    ColorTable colorTable = null;

    GraphicElementProperties(){}
    /**
     * No color table can be set yet at this point, so colors in n resolve through the local name
     * list.
     */
    GraphicElementProperties(Node n){updateProperties(n);}

    public void setColorTable(ColorTable ct){colorTable = ct;}

    public void updateProperties(Node node)
    {
	// A bad number or color throws an IllegalArgumentException subtype, caught below; settings
	// applied before the failing one stay in place.
	try{
	// Direct attributes are read first and style after, so a key in style overrides the attribute
	// of the same name.
	if (node.getAttributeValue("stroke","").length()>0){stroked=true;strokeColor=whatColor(node.getAttributeValue("stroke",""));}
	if (node.getAttributeValue("stroke-width","").length()>0){stroke_width= (Float.parseFloat(node.getAttributeValue("stroke-width","")));}
	if (node.getAttributeValue("stroke-miterlimit","").length()>0){stroke_miterlimit=(Float.parseFloat(node.getAttributeValue("stroke-miterlimit","")));}
	// Any non-empty dasharray installs the fixed pattern 1, 0, 2; the attribute's value itself is
	// not read.
	if (node.getAttributeValue("stroke-dasharray","").length()>0)
	                 {stroke_dash= new float[3];
			  stroke_dash[0] = 1.0F;
			  stroke_dash[1] = 0.0F;
			  stroke_dash[2] = 2.0F;
			 }
	if (node.getAttributeValue("fill","").length()>0){filled=true;fillColor=whatColor(node.getAttributeValue("fill",""));}
	if (node.getAttributeValue("style","").length()>0)
	{
	    // Semicolons become spaces, and colons or spaces split tokens, so fill:red;stroke-width:2
	    // yields fill, red, stroke-width, 2, read as key and value pairs.
	    StringTokenizer st = new StringTokenizer(node.getAttributeValue("style","").replace(';',' '),": ",false);
	    String key="";
	    String value="";
	    while (st.hasMoreTokens())
	    {
		key     = st.nextToken().trim();
		value   = st.nextToken().trim();
		if (key.equals("fill"))        {filled=true;fillColor=whatColor(value);}
		if (key.equals("stroke"))      {stroked=true;strokeColor=whatColor(value);}
		if (key.equals("stroke-width"))      {stroke_width= Float.parseFloat(value);}
		if (key.equals("stroke-miterlimit")) {stroke_miterlimit= Float.parseFloat(value);}
	        if (key.equals("stroke-dasharray"))
	                        {stroke_dash= new float[3];
			         stroke_dash[0] = 1.0F;
				 stroke_dash[1] = 0.0F;
				 stroke_dash[2] = 2.0F;
				}
	    }

	}
	}
	catch(IllegalArgumentException iae)
	{
	  // note si erreur on garde les valeurs precedement mémorisées
	  iae.printStackTrace();
	}
    }

    public void setStrokeColor(Color c){stroked=true;strokeColor = c;}
    public void setFillColor(Color c){filled=true;fillColor = c;}
    public Color getStrokeColor(){return strokeColor;}
    public Color getFillColor(){return fillColor;}
    public boolean isFilled(){return filled;}
    public boolean isStroked(){return stroked;}


    Color whatColor(String s)
    {
	if (colorTable!=null){return colorTable.getColor(s);}
    
	// Unknown names give fully transparent black; values starting with # go to Color.decode.
	Color retour = new Color(0,0,0,0);
    if (s.equals("black"))		retour=Color.black;
    if (s.equals("blue"))		retour=Color.blue;
    if (s.equals("cyan"))		retour=Color.cyan;
    if (s.equals("darkGray"))		retour=Color.darkGray;
    if (s.equals("gray"))		retour=Color.gray;
    if (s.equals("green"))		retour=Color.green;
    if (s.equals("lightGray"))		retour=Color.lightGray;
    if (s.equals("magenta"))		retour=Color.magenta;
    if (s.equals("orange"))		retour=Color.orange;
    if (s.equals("pink"))		retour=Color.pink;
    if (s.equals("red"))		retour=Color.red;
    if (s.equals("white"))		retour=Color.white;
    if (s.equals("yellow"))		retour=Color.yellow;
    if (s.startsWith("#"))      retour=Color.decode(s);

   return retour;
    }

    public String toString()
    {
	    return " stroke_width:"+stroke_width+
				 " stroke_cap:"+stroke_cap+
				 " stroke_join:"+stroke_join+
				 " stroke_miterlimit:"+stroke_miterlimit+
				 " stroke_dash:"+stroke_dash+
				 " stroke_dash_phase:"+stroke_dash_phase+
				 " fillColor:"+fillColor+
				 " strokeColor:"+strokeColor+
				 " filled:"+filled+
				 " stroked:"+stroked;
    }

    public BasicStroke getStroke()
    {
	// A new stroke is built on each call from the current field values.
	return new BasicStroke(stroke_width,stroke_cap,stroke_join,stroke_miterlimit,stroke_dash,stroke_dash_phase);
    }

    public GraphicElementProperties getProperties()
    {
	    // Returns this object itself, so changes made through the result affect this element.
	    return this;
    }
}
