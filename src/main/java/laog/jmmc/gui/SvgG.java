/*
 * Groups child elements: the constructor runs SvgPanel.processTree on its own node, and paint sets
 * each child's stroke on the shared Graphics2D before delegating to that child's paint, so a later
 * child inherits nothing from an earlier one except the stroke it overwrites.
 */
package laog.jmmc.gui;

import java.awt.Graphics2D;
import java.util.Enumeration;

import laog.util.Node;

/**
 * Contains the SvgG subsubtree description.
 */
public class SvgG extends SvgGraphicElement {

    SvgG(Node tree_node) {
        super(tree_node);
        SvgPanel.processTree(treeNode);
    }

    void paint(Graphics2D g) {

        Enumeration children = treeNode.children();
        Node child = null;
        try {
            while (children.hasMoreElements()) {
                child = ((Node) children.nextElement());

                // A child whose stroke is null is not painted at all; any exception ends the loop
                // quietly.
                if (((SvgGraphicElement) child.getUserObject())
                    .properties
                    .getStroke()
                    != null) {
                    g.setStroke(
                        ((SvgGraphicElement) child.getUserObject())
                            .properties
                            .getStroke());
                    ((SvgGraphicElement) child.getUserObject()).paint(g);
                }
            }

        } catch (Exception e) {
        }
    }

}
