package laog.jmmc.gui;

import java.awt.Graphics2D;

import laog.util.Node;

public class SvgRectangle extends SvgGraphicElement 
{

	/**
	 * Field initializers read the node after super(n) has set treeNode; non-integer values throw.
	 */
	int x = Integer.parseInt(  treeNode.getAttributeValue("x","0")  );

	int y = Integer.parseInt(  treeNode.getAttributeValue("y","0")  );

	int w = Integer.parseInt(  treeNode.getAttributeValue("width","0")  );

	int h = Integer.parseInt(  treeNode.getAttributeValue("height","0")  );

	SvgRectangle(Node n) 

	{
		super(n);

	}

	
	/** Paint an SVG rectangle into a graphic context g2d.
	 * @param g2d a graphic contect
	 */
	void paint(Graphics2D g2d) 	
	{

		if (isFilled  ())  
		{
			g2d.setColor  (this.getFillColor());

			// The outline is drawn over the fill, so it lies on the edge pixels.
			g2d.fillRect(x, y, w, h);
		}

		g2d.setColor  (this.getStrokeColor());

		g2d.drawRect(x, y, w, h);
	}

}
