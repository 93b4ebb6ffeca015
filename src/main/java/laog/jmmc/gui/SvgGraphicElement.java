package laog.jmmc.gui;

import java.awt.Color;
import java.awt.Graphics2D;

import laog.util.Node;

/**
 * Base for all graphic elements of the svg aui extension.
 */
public class SvgGraphicElement {

    Node treeNode = null;

    GraphicElementProperties properties = null;

    /**
    * Standard graphic element constructor
    @param tree_node SVG svgelement has some properties that are stored in the tree_node
    */
    SvgGraphicElement(Node tree_node) {

        treeNode = tree_node;

        setProperties();

        // Registered before the svg ancestor lookup so that the tree maps the node to this
        // element.
        tree_node.setUserObject(this);
        //retrieve colortable (used on buttons)
        Node parent = treeNode.getParent("svg");
        if (parent != null) {
            try {
                properties.setColorTable(
                    ((SvgPanel) parent.getUserObject()).colorTable);
            } catch (Exception e) {
                //the svg component does not contains a panel
            }
        }
    }

    //Used when properties are dirty
    void setProperties() {
        // Inside a g element, the group's properties form the base and this node's own attributes
        // override them.
        if (treeNode.getParent().getTag().equals("g")) {
            properties = new GraphicElementProperties(treeNode.getParent());
            properties.updateProperties(treeNode);
        } else {
            properties = new GraphicElementProperties(treeNode);
        }
    }

    void paint(Graphics2D g) {
    }

    /**
    * set the color of the stroke
    * @param color the color of the stroke
    */
    public void setStrokeColor(Color color) {
        properties.setStrokeColor(color);
    }
    /**
     * set the color of the filling
    @param color the color of the filling
     */

    public void setFillColor(Color color) {
        properties.setFillColor(color);
    }
    /**
    return the color of the stroke
     */
    public Color getStrokeColor() {
        return properties.getStrokeColor();
    }
    /**
    return the color of the filling
     */
    public Color getFillColor() {
        return properties.getFillColor();
    }
    /**
    return if the shape is filled or not
     */
    public boolean isFilled() {
        return properties.isFilled();
    }

    /**
    return if the outline of the shape is filled or not
     */

    public boolean isStroked() {
        return properties.isStroked();
    }

    /**
    return the properties interface (mainly developed to share the code with Svg/G)
     */
    public GraphicElementProperties getProperties() {
        return properties;
    }

}
