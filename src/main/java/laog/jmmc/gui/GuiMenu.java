/*
 * Builds a Swing menu recursively from a MENU tree node. Each child tagged MENU becomes a nested
 * submenu, and any other child becomes an item. Clicking an item asks the client to send that
 * child's command to the replyTo destination given at construction. Missing title or command
 * attributes become empty strings.
 */
package laog.jmmc.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import laog.util.Node;

/**
 * Menu built from a MENU node: MENU children become submenus, the others items that send their
 * command to replyTo.
 */
class GuiMenu {
    private GuiClient client;
    private String replyTo;
    private JMenu menu;

    GuiMenu(Node menuNode, GuiClient client, String replyTo)
    {
        this.client = client;
        this.replyTo = replyTo;
        menu = buildMenu(menuNode);
    }

    private JMenu buildMenu(Node menuNode)
    {
        JMenu m = new JMenu(menuNode.getAttributeValue("title", ""));
        for (Enumeration e = menuNode.children(); e.hasMoreElements();) {
            Node n = (Node) e.nextElement();
            if (n.getTag().equals("MENU")) {
                m.add(buildMenu(n));
            } else {
                JMenuItem item = new JMenuItem(n.getAttributeValue("title", ""));
                // Copied into a final local so that each listener keeps its own item's command; an
                // absent attribute gives an empty command.
                final String command = n.getAttributeValue("command", "");
                item.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent ev) {
                        client.sendCommand(command, replyTo);
                    }
                });
                m.add(item);
            }
        }
        return m;
    }

    JMenu getMenu() {return menu;}
}
