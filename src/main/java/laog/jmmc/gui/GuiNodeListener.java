package laog.jmmc.gui;

import laog.util.Node;

/**
 * Receives the tree nodes that GuiClient routes to it by tag.
 */
interface GuiNodeListener {

    void guiNodePerformed(Node node);
}
