/*
 * Draws the node's text attribute as one plain serif string at integer x, y, in the stroke colour.
 * The size comes from font-size and is 12 when that attribute is absent.
 */
package laog.jmmc.gui;

import java.awt.Font;
import java.awt.Graphics2D;

import laog.util.Node;

public class SvgText extends SvgGraphicElement 
{

    String sToDraw = treeNode.getAttributeValue("text", "");

    int x = Integer.parseInt( treeNode.getAttributeValue("x", "0"));

    int y = Integer.parseInt( treeNode.getAttributeValue("y", "0"));

    int fontSize= Integer.parseInt( treeNode.getAttributeValue("font-size", "12"));


    SvgText(Node n) {
      super(n);

    }


    /** Paints a SVG text into a graphics context
     * @param g2d a graphic context
     */
    void paint(Graphics2D g2d) 
    {
	g2d.setFont(new Font("serif", Font.PLAIN, fontSize) );	  
        g2d.setColor(this.getStrokeColor());
	
	// The y value is the baseline, so the glyphs sit mostly above it.
	g2d.drawString( sToDraw, x, y );

    }

}
