/*
 * Fills and outlines a polygon whose points attribute holds integer "x,y" pairs separated by
 * spaces or newlines. If a pair is malformed, the exception ends parsing, and the points read
 * before it are kept.
 */
package laog.jmmc.gui;

import java.awt.Graphics2D;
import java.awt.Polygon;
import java.util.StringTokenizer;

import laog.util.Node;

public class SvgPolygon extends SvgGraphicElement 
{

Polygon poly = new Polygon();

	SvgPolygon(Node n) 
	{
		super(n);
		
		StringTokenizer st= new StringTokenizer(treeNode.getAttributeValue("points","").trim()," \n",false);
		try
		{		
			while (st.hasMoreTokens()) 
			{
			
				StringTokenizer st1= new StringTokenizer(st.nextToken(),",",false);
							poly.addPoint(  Integer.parseInt(st1.nextToken()) , Integer.parseInt(st1.nextToken())  ); 
				
			}
		}catch(Exception e)
		{e.printStackTrace();
		}				
	}



  /** paint a polygon element to g2d 
   * @param g2d a graphic context
   */
  void paint(Graphics2D g2d) 
  {
   if (isFilled  ())  
   {
		g2d.setColor  (this.getFillColor());

		g2d.fillPolygon(poly);
   }

    // The outline is always drawn. When the shape is not stroked, it is drawn in whatever colour
    // the fill or an earlier paint left in g2d.
    if (super.isStroked()) g2d.setColor  (this.getStrokeColor());
	g2d.drawPolygon(poly);


  }

}
