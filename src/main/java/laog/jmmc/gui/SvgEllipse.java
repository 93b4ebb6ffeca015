package laog.jmmc.gui;

import java.awt.Graphics2D;

import laog.util.Node;

/**
 * Contains the SvgEllipse description
 */
public class SvgEllipse extends SvgGraphicElement {

    int rx = 0;
    int ry = 0;
    int cx = 0;
    int cy = 0;



    /**
    @param treeNode SVG svgelement has some properties that are stored in the tree_node
    */
    SvgEllipse(Node treeNode) {

        super(treeNode);

        rx = Integer.parseInt(this.treeNode.getAttributeValue("rx", "0"));
        ry = Integer.parseInt(this.treeNode.getAttributeValue("ry", "0"));
        // In java the reference is to upper left, in SVG, the reference is
        // to "center of"
        cx = Integer.parseInt(this.treeNode.getAttributeValue("cx", "0")) - rx;
        // Example: cx=50, rx=10 gives a left edge at 40 and a width of 20.
        cy = Integer.parseInt(this.treeNode.getAttributeValue("cy", "0")) - ry;
    }

    void paint(Graphics2D g) {
        if (this.isFilled()) {
            g.setColor(getFillColor());
            g.fillOval(cx, cy, 2 * rx, 2 * ry);
        }
        g.setColor(getStrokeColor());
        g.drawOval(cx, cy, 2 * rx, 2 * ry);
    }

}
