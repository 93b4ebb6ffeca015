/*
 * Reads a path's d attribute as tokens separated by spaces or newlines, where each command token
 * is followed by two integer tokens. The constructor collects every point up to "z" into a polygon
 * that is used for filling. paint tokenizes d again to stroke the outline. Both walks share the
 * endOfPath field.
 */
package laog.jmmc.gui;

import java.awt.Graphics2D;
import java.awt.Polygon;
import java.util.StringTokenizer;

import laog.util.Node;

public class SvgPath extends SvgGraphicElement 
{

Polygon poly = new Polygon();
boolean endOfPath=false;
	SvgPath(Node n) 
	{
		super(n);
			StringTokenizer st= new StringTokenizer(treeNode.getAttributeValue("d","") ," \n",false);
			while (st.hasMoreTokens()&& ! endOfPath) 
			{
				String token= st.nextToken();
				// Every token other than "z", including the first move command, is taken as a
				// command that is followed by an x and a y.
				if (token.equals("z") ) endOfPath=true; 
				else poly.addPoint(  Integer.parseInt(st.nextToken()) , Integer.parseInt(st.nextToken())  ); 
 
			}//end loop	 					
	
		
	}

	/** paint a path element to g2d 
	 * @param g2d a graphic context
	 */
	void paint(Graphics2D g2d) 
	{
		if (isFilled  ())  
		{
			g2d.setColor  (this.getFillColor());
			g2d.fillPolygon(poly);
		}
		
		g2d.setColor  (this.getStrokeColor());
		
		StringTokenizer st= new StringTokenizer(treeNode.getAttributeValue("d","") ," \n",false);
		// a path without data draws nothing
		if (!st.hasMoreTokens()) return;
		// skip the initial move command
		st.nextToken();
			
 
		int xStart=0;
		int yStart=0;
		
		int x = Integer.parseInt( st.nextToken() );
		xStart= x;	
		int y = Integer.parseInt( st.nextToken() );
		yStart= y;
		// The constructor may have left this true. Without the reset, the loop would draw nothing.
		endOfPath=false;
			   
		while (st.hasMoreTokens()&& ! endOfPath) 
		{
			String token= st.nextToken();
		
			if (token.equals("z") )
			{
				 endOfPath=true; 
				 g2d.drawLine   (x, y, xStart, yStart);
			} 
			else
			{
                               int x1 =  Integer.parseInt(st.nextToken());
				int y1 =  Integer.parseInt(st.nextToken());
				// Only "L" draws a segment; any other command just moves the pen. For example, "M
				// 0 0 L 10 0 L 10 10 z" draws (0,0)-(10,0) and (10,0)-(10,10), and then "z" closes
				// the path back to (0,0).
				if (token.equals("L") ) 
				{
					g2d.drawLine   (x,y, x1,y1);
				}
							
				x=x1;
				y=y1;
                                
			}

		}//end loop	 
		
	
	
	}

}
