package laog.jmmc.gui;

import laog.util.Node;

/**
 * Contains the SvgCircle subsubtree description.
 */
public class SvgCircle extends SvgEllipse {

    /**
    @param treeNode SVG svgelement has some properties that are stored in the treeNode
     */
    SvgCircle(Node treeNode) {

        // The superclass first reads rx and ry; both are then overwritten with r, so a circle of
        // r=5 is drawn in a 10 by 10 box.
        super(treeNode);
        rx = Integer.parseInt(this.treeNode.getAttributeValue("r","0"));
        ry = Integer.parseInt(this.treeNode.getAttributeValue("r","0"));
        // In java the reference is to upper left, in SVG, the reference is
        // to "center of"
        cx = Integer.parseInt(this.treeNode.getAttributeValue("cx","0"))-rx;
        cy = Integer.parseInt(this.treeNode.getAttributeValue("cy","0"))-ry;
    }


}
