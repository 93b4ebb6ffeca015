/*
 * Slider widget whose range comes from the node's min and max attributes (0 and 100 by default)
 * and whose start position is value, else min. User moves are written back to the node, and server
 * updates move the slider.
 */
package laog.jmmc.gui;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import laog.util.Node;

/**
 * Slider widget from min to max, its value is the position.
 */
public class GuiSlider extends GuiWidget implements ChangeListener {
    JSlider slider;

    GuiSlider(Node node)
    {
        super(node);
        addLabel(node.getAttributeValue("label", ""));
        // A non-numeric min, max or value throws NumberFormatException out of the constructor.
        int min = Integer.parseInt(node.getAttributeValue("min", "0"));
        int max = Integer.parseInt(node.getAttributeValue("max", "100"));
        slider = new JSlider(min, max, Integer.parseInt(node.getAttributeValue("value", "" + min)));
        // One major tick spacing of max minus min labels only the two ends; for example, min 2 and
        // max 8 give labels 2 and 8.
        slider.setMajorTickSpacing(max - min);
        slider.setPaintLabels(true);
        addWidget(slider, 1.0);
        slider.addChangeListener(this);
    }

    public void setValue(Node node)
    {
        // The node is updated before the slider moves, so stateChanged finds the same value
        // already stored and leaves the widget unmodified.
        super.setValue(node);
        slider.setValue(Integer.parseInt(node.getAttributeValue("value", "" + slider.getValue())));
    }

    public void stateChanged(ChangeEvent e)
    {
        // a position already in the node comes from the server
        if (!("" + slider.getValue()).equals(treeNode.getAttributeValue("value", ""))) {
            setValue("" + slider.getValue());
        }
    }
}
