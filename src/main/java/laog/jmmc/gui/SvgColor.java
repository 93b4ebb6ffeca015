package laog.jmmc.gui;

import laog.util.Node;

public class SvgColor {

    //MEMBERS
    Node treeNode;

    /**
    @param node a tree node containing the SvgColor description
    */
    SvgColor(Node node) {
        // Registering as the user object ties the node to this wrapper.
        treeNode = node;
        treeNode.setUserObject(this);
    }

}
