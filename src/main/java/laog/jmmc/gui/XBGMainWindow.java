/*
 * Main application window: it shows a status line with a status icon, builds the menu bar from XML
 * nodes it receives, and offers buttons that toggle the help, log and XML log views of the parent
 * client. The constructor subscribes to "gui_menu" and "gui_status" nodes, so later calls arrive
 * through guiNodePerformed. Status nodes update the text field and the icon. Menu nodes go to
 * buildMenu, which groups menus by their replyTo attribute. Closing the window does not dispose
 * it; it goes through quit and an ExitDialog, and the choice comes back through reallyQuit.
 */
package laog.jmmc.gui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import laog.util.Node;

/** 
 * this class represents the main user interface.
 */

class XBGMainWindow
    extends JFrame
    implements ActionListener, WindowListener, GuiNodeListener
{
    private GuiClient parent;
    private JTextField textFieldStatus;
    private StatusIcon icon;
    private ExitDialog dialog;

    private JButton buttonList = new JButton("List Windows");
    private JButton buttonHelp = new JButton("Help");
    private JButton buttonLog = new JButton("Log");
    private JButton buttonLogXml = new JButton("Log Xml");
    private JMenuBar menuBar = new JMenuBar();
    /**
     * Placeholder shown until the first menu node arrives; buildMenu sets it to null afterwards
     * and uses that null as the sign that a menu bar has already been built.
     */
    private JMenu waitingmenuMenu = new JMenu("waiting menus...");
    /**
     * Node whose menus currently sit directly on the bar; set by the first menu, cleared once
     * those menus are moved under their own replyTo menu.
     */
    private Node firstMenu;
    private boolean userLogged = false;

    XBGMainWindow(GuiClient parent, StatusIcon statusIcon)
    {
        this.parent = parent;
        this.icon = statusIcon;
        // Subscribes to exactly the two tags that guiNodePerformed dispatches on.
        parent.addGuiNodeListener(this, "gui_menu");
        parent.addGuiNodeListener(this, "gui_status");

        getContentPane().setLayout(new BorderLayout());
        addWindowListener(this);

        this.setJMenuBar(menuBar);
        menuBar.add(this.waitingmenuMenu);


        JPanel p1 = new JPanel(new BorderLayout());
        JPanel p2 = new JPanel();
        p1.add(p2, "Center");
        p2.add(this.icon);
        this.textFieldStatus = new JTextField(30);
        this.textFieldStatus.setEditable(false);
        p2.add(textFieldStatus);
        this.buttonHelp.addActionListener(this);
        this.buttonLog.addActionListener(this);
        p2.add(buttonHelp);
        p2.add(buttonLog);

        // Hidden until setXmlLogButtonVisible(true) is called.
        this.buttonLogXml.setVisible(false);
        p2.add(this.buttonLogXml);
        this.buttonLogXml.addActionListener(this);
        
        getContentPane().add(p1, "Center");

        setTitle("JAVA XMLBased GUI ");
        super.pack();
        // The frame is not closed or disposed by the window system; windowClosing sends the
        // request to quit, which asks for confirmation.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setVisible(true);
    }

    public void guiNodePerformed(Node node)
    {
        String tag = node.getTag();

        if ("gui_status".equals(tag))
        {
            // A missing "valid" attribute defaults to "true", so only an explicit "false" is
            // treated as an error.
            if (node.getAttributeValue("valid", "true").equals("false"))
            {
                // The "text" attribute wins; the node content is used only when that attribute is
                // absent.
                errorFor(node.getAttributeValue("text", node.getContent()));
                // The tooltip is HTML: underlined reason (or "reason unknown"), then the command
                // in bold.
                setIconToolTip("<html><u>" + node.getAttributeValue("reason",
                                                                    "reason unknown")
                               + "</u><br> <b>"
                               + node.getAttributeValue("command", "")
                               + "</b></html>");
            }
            else
            {
                this.okFor(node.getAttributeValue("text", node.getContent()));
            }
        }
        else if ("gui_menu".equals(tag))
        {
            buildMenu(node);
        }
    }

    public void trace(String s)
    {
        if (this.parent != null)
            this.parent.trace(s);
    }

    public void okFor(String message)
    {
        textFieldStatus.setText(message);
        icon.setValidState();
    }

    public void errorFor(String message)
    {
        textFieldStatus.setText(message);
        icon.setInvalidState();
    }

    public void waitingFor(String message)
    {
        textFieldStatus.setText(message);
        icon.setWaitingState();
    }

    public void setIconToolTip(String tooltip)
    {
        icon.setToolTip(tooltip);
    }

    public void setMenuEnabled(boolean selection)
    {
        this.menuBar.setEnabled(selection);
    }

    /**
     * Worked case: the first node (replyTo "A") puts its menus straight on the bar and becomes
     * firstMenu. A later "A" node rebuilds that horizontal bar. A later "B" node instead moves A's
     * menus into a new "A" menu, then adds a "B" menu. After that, any node whose replyTo matches
     * an existing menu title, ignoring case, clears and refills that menu. Nodes without replyTo
     * all share the key "-?-".
     */
    public void buildMenu(Node firstM)
    {
        if (waitingmenuMenu == null)
        {
            // a previous menu is already built
            String newReplyTo = firstM.getAttributeValue("replyTo", "-?-");

            if (firstMenu != null)
            {
                // We've got a previous menu bar
                // check if this menu bar is related to the new one
                if (newReplyTo.equalsIgnoreCase(
                    this.firstMenu.getAttributeValue("replyTo", "-?-")))
                {
                    // the new menu bar is related to the firstMenu (same replyTo) ->
                    // place it horizontally
                    this.menuBar = new JMenuBar();
                    // A fresh bar replaces the old one; buildSubMenu installs it on the frame.
                    buildSubMenu(firstM, menuBar);
                    trace("Updating horizontal menu for " + newReplyTo);
                    return;
                }
                else
                {
                    // the new menu bar is NOT related to the firstMenu (another replyTo) ->
                    // place old firstMenu into a vertical menu
                    this.menuBar = new JMenuBar();
                    JMenu oldMenuToPlace = new JMenu(
                        this.firstMenu.getAttributeValue("replyTo", "-?-"));
                    this.menuBar.add(oldMenuToPlace);
                    buildSubMenu(this.firstMenu, oldMenuToPlace);
                    // Clearing firstMenu means every later node takes the grouped path below.
                    this.firstMenu = null;
                    trace("Place previous menu vertically ");
                }

            }

            // check if there's no previous builded menu with the same replyTo attribute
            int menuBarSize = menuBar.getMenuCount();
            // position only advances on a title mismatch, so it equals menuBarSize only when no
            // existing menu matched.
            int position = 0;
            int menuIndex = 0;

            trace("buildMenu->" + newReplyTo);
            // check if the menu bar has no menu with the same replyTo attribute
            JMenu activeMenu = null;
            while (menuIndex < menuBarSize)
            {
                trace("buildMenui=" + position + " ->" + newReplyTo + "?="
                      + menuBar.getMenu(position).getText());
                if (newReplyTo.equalsIgnoreCase(menuBar.getMenu(menuIndex).getText()))
                {
                    // Yeah we've got one -> use it to include new menus
                    activeMenu = menuBar.getMenu(position);
                    // clean it
                    for (int i = activeMenu.getItemCount(); i > 0; i--)
                    {
                        trace("Removing menuitem:");
                        // Removing index 0 as many times as there were items empties the menu.
                        activeMenu.remove(0);
                    }
                    buildSubMenu(firstM, activeMenu);
                }
                else
                {
                    // Ok that replyTo is not yet in the menubar
                    position++;
                }
                menuIndex++;
            }

            // no previous menu has such replyTo attribute
            // create a main (e.g. vertical) menu per replyTo attribute
            if (position == menuBarSize)
            {
                // With one "A" menu and a new "B" node: size 1, no match, position 1 equals size
                // 1, so a "B" menu is appended.
                activeMenu = new JMenu(firstM.getAttributeValue("replyTo", "-?-"));
                menuBar.add(activeMenu);
                buildSubMenu(firstM, activeMenu);
            }
        }
        else
        {
            // No previous menu built
            // Remove the waitingmessage from the menuBar
            menuBar.remove(waitingmenuMenu);
            waitingmenuMenu = null;

            firstMenu = firstM;
            buildSubMenu(firstM, menuBar);
        }
    }

    /**
     * Each "MENU" child becomes a GuiMenu built with the parent and the node's replyTo, which
     * defaults to the parent's default software name here. Any other tag is traced and skipped.
     */
    public void buildSubMenu(Node m, JMenu vmenu)
    {
        JMenu menuItem = null;
        
        // then ask for building of all subsequent menu item
        for (Enumeration e = m.children(); e.hasMoreElements();)
        {
            Node n = (Node)e.nextElement();
            String key = n.getTag();
            if (key.equals("MENU"))
            {
                GuiMenu gm = new GuiMenu(n,
                                         this.parent,
                                         m.getAttributeValue("replyTo",
                                                             parent.getDefaultSoftwareName()));
                menuItem = gm.getMenu();
                vmenu.add(menuItem);
            }
            else
            {
                trace("unused tag detected in the menubar description : " + n.getTag());
            }
        }
        // Reinstalls the menuBar field on the frame, because buildMenu may have replaced it with a
        // new JMenuBar instance. The revalidate and pack make the new menus show and the frame
        // resize.
        setJMenuBar(menuBar);
        menuBar.revalidate();
        super.pack();
    }

    /**
     * Same as the JMenu version, but adds the menus side by side on the given bar.
     */
    public void buildSubMenu(Node m, JMenuBar bar)
    {
        JMenu menuItem = null;
        
        // then ask for building of all subsequent menu item
        for (Enumeration e = m.children(); e.hasMoreElements();)
        {
            Node n = (Node)e.nextElement();
            String key = n.getTag();
            if (key.equals("MENU"))
            {
                GuiMenu gm = new GuiMenu(n, this.parent, m.getAttributeValue("replyTo", parent.getDefaultSoftwareName()));
                menuItem = gm.getMenu();
                bar.add(menuItem);
            }
            else
            {
                trace("unused tag detected in the menubar description : " + n.getTag());
            }
        }
        setJMenuBar(menuBar);
        menuBar.revalidate();
        super.pack();
    }

    /*
     * EVENT HANDLERS 
     */

    /** 
     * handles Action events of the Help, Log and Log Xml buttons
     */
    public void actionPerformed(ActionEvent e)
    {
        // Matches on the source object's identity; each button toggles one view on the parent.
        if (e.getSource() == this.buttonHelp)
            this.parent.toggleHelpVisibility();
        if (e.getSource() == this.buttonLog)
            this.parent.toggleLogVisibility();
        if (e.getSource() == this.buttonLogXml)
            this.parent.toggleLogXmlVisibility();
    }

    /** 
     * handles window events.
     */
    public void windowClosing(WindowEvent e)
    {
        quit("You ask to quit application.");
    }

    public void windowClosed(WindowEvent e)
    {}

    public void windowOpened(WindowEvent e)
    {}

    public void windowIconified(WindowEvent e)
    {}

    public void windowDeiconified(WindowEvent e)
    {}

    public void windowActivated(WindowEvent e)
    {}

    public void windowDeactivated(WindowEvent e)
    { }

    /** 
     * handles Exit events when user clicks on exit
     * or icon is killed
     */
    public void quit(String reason)
    {
        // The icon shows the invalid state while the exit dialog is open; reallyQuit(false) asks
        // it to go back to its previous state.
        icon.setInvalidState();
        icon.setToolTip(reason);
        // The dialog is created on first use and reused afterwards, with only its reason updated.
        if (dialog == null)
            dialog = new ExitDialog(this, "Exit ?");
        dialog.setReason(reason);
        dialog.setVisible(true);
    }

    public void reallyQuit(boolean shouldReallyQuit)
    {
        // Only a true choice ends the application, through parent.byebye(false).
        if (shouldReallyQuit)
            parent.byebye(false);
        else
            icon.setPreviousState();
    }

    public void setXmlLogButtonVisible(boolean selection)
    {
        this.buttonLogXml.setVisible(selection);
        // Repacks so the frame resizes to fit the shown or hidden button.
        super.pack();
    }
}
