/*
 * Paints a polyline from integer "x,y" pairs in the points attribute, for example "0,0 10,0
 * 10,10". Parsing stops at the first malformed pair and keeps the points read before it.
 */
package laog.jmmc.gui;

import java.awt.Graphics2D;
import java.awt.Polygon;
import java.util.StringTokenizer;

import laog.util.Node;

public class SvgPolyline extends SvgGraphicElement 
{

	Polygon poly = new Polygon();

	SvgPolyline(Node n) 
	{
		super(n);
		
		StringTokenizer st= new StringTokenizer(treeNode.getAttributeValue("points","").trim()," \n",false);
		try
		{		
			while (st.hasMoreTokens()) 
			{
			
				StringTokenizer st1= new StringTokenizer(st.nextToken(),",\n",false);
				poly.addPoint(  Integer.parseInt(st1.nextToken()) , Integer.parseInt(st1.nextToken())  ); 
			}
		}catch(Exception e)
		{e.printStackTrace();
		}		
	}


	/** paint a polyline to a Graphics2D context
	 * @param g2d a graphic context
	 */
	void paint(Graphics2D g2d) 
	{
                if (isFilled()) 
		{
			g2d.setColor(this.getFillColor());
			// fillPolygon closes the shape from the last point back to the first, while
			// drawPolyline below leaves the outline open.
			g2d.fillPolygon(poly);
		}

		// drawPolyline runs even when the shape is not stroked, using the colour already set.
		if (this.isStroked()) g2d.setColor(this.getStrokeColor());
		g2d.drawPolyline(poly.xpoints, poly.ypoints, poly.npoints);

	}

}
