/*
 * Draws an SVG line element: integer coordinates are read once from the node's x1, y1, x2 and y2
 * attributes, and paint draws one segment in the stroke colour.
 */
package laog.jmmc.gui;

import java.awt.Graphics2D;

import laog.util.Node;

public class SvgLine extends SvgGraphicElement 
{


     /**
      * Field initializers run after super(n) but before the constructor body. A missing coordinate
      * becomes 0, and a decimal such as "10.5" throws NumberFormatException.
      */
     int x1 = Integer.parseInt(treeNode.getAttributeValue("x1", "0"));

     int x2;

     int y1 = Integer.parseInt(treeNode.getAttributeValue("y1", "0"));

     int y2;


     SvgLine(Node n) 
     {
          super(n);
          x2 = Integer.parseInt(treeNode.getAttributeValue("x2", "0"));
          y2 = Integer.parseInt(treeNode.getAttributeValue("y2", "0"));

     }


     /** Paint an SvgLine into a graphics context .
      * @param g2d a graphic context
      */
     void paint(Graphics2D g2d) 
     {

          g2d.setColor(getStrokeColor());  
          g2d.drawLine(x1, y1, x2, y2);

     }


}
