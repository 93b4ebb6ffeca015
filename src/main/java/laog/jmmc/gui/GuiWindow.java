package laog.jmmc.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import laog.util.Node;

/**
 * Frame built from a Node tree: each widget node's user object becomes the Swing component, and
 * its parent's user object is the container it is added to, so the root node maps to this window.
 */
public class GuiWindow
    extends JFrame
    implements ActionListener, WindowListener, GuiFrame {

    //MEMBERS
    Node rootNode = null;
    String replyTo; //used to cache the reply target
    private JPanel panel = null;

    private JPanel buttonsPanel = null;//panel dediee aux boutons en bas de tableau


    private JScrollPane scrollPane = null;
    private JButton buttonGo = new JButton("  Go  ");
    private JButton buttonClose = new JButton("Close");
    private JButton buttonHelp = new JButton(" Help ");
    private JTextArea helpArea;


    private GuiClient parent = null;
    URL appletUrl = null;
    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    int nbelements = 0;

    public GuiWindow(Node rootNode, GuiClient parent, URL appletUrl) {
        super();
        this.rootNode = rootNode;
        this.parent = parent;
        this.appletUrl = appletUrl;

        // Must precede buildGui, since top-level children look up the container through their
        // parent's user object.
        rootNode.setUserObject(this);
        
        JPanel topPanel = new JPanel();

        // The Go button appears only when the root node has a non-empty command attribute.
        if ((rootNode.getAttributeValue("command", "").length() > 0)) {
            topPanel.add(buttonGo);
        }
        if (rootNode.getAttributeValue("cancelCommand", "").length() == 0) {
            topPanel.add(new JLabel("-"));
        }
        topPanel.add(buttonClose);
        // The width is fixed at 600 while the height follows the buttons laid out so far; the Help
        // button is added afterwards.
        Dimension dim = new Dimension(600, topPanel.getPreferredSize().height);
        topPanel.setMinimumSize(dim);
        topPanel.setPreferredSize(dim);

        getContentPane().add(topPanel, BorderLayout.NORTH);

        buttonGo.addActionListener(this);
        buttonClose.addActionListener(this);

        panel = new JPanel();
        panel.setLayout(gbl);

        // add the help button
        if (rootNode.getAttributeValue("help", "").length() > 0) {
            topPanel.add(buttonHelp);

            buttonHelp.addActionListener(this);
            helpArea = new JTextArea(rootNode.getAttributeValue("help", ""));
            // This goes through the overridden add, so the help area takes a GridBag row in the
            // scrolled panel before the buttons panel does.
            add(helpArea);
            helpArea.setVisible(false);
        }

        scrollPane = new JScrollPane();
        scrollPane.setViewportView(panel);

        getContentPane().add(scrollPane, BorderLayout.CENTER);

        //initialise les boutons
        buttonsPanel = new JPanel();
        buttonsPanel.setBorder(BorderFactory.createEtchedBorder());
        // The buttons panel takes the next free row; widgets added later through add sit below it.
        gbc.gridy = nbelements++;
        gbc.gridx      = 0;
        gbc.gridwidth  = GridBagConstraints.REMAINDER;
        gbc.weightx    =1.0;
        gbc.fill       =GridBagConstraints.HORIZONTAL;
        gbc.anchor     =GridBagConstraints.WEST;
        gbl.setConstraints(buttonsPanel, gbc);
        panel.add(buttonsPanel);


        //initialisation de la fenetre
        buildGui(rootNode);
        setTitle(
            rootNode.getAttributeValue("replyTo", "--") + ":"
             + rootNode.getAttributeValue("title", "Gui Description"));
        // Non-numeric x or y attributes make parseInt throw and abort construction.
        setLocation(
            Integer.parseInt(rootNode.getAttributeValue("x", "0")),
            Integer.parseInt(rootNode.getAttributeValue("y", "110")));
        // Closing is routed through windowClosing so that cancelCommand can be sent before
        // dispose.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

        show();
        toFront();
        // The size is applied after show so the current height can serve as the default; the pack
        // that follows recomputes the layout.
        scrollPane.setSize(
            Integer.parseInt(rootNode.getAttributeValue("width", "520")),
            Integer.parseInt(
                rootNode.getAttributeValue(
                    "height",
                    "" + scrollPane.getSize().height)));

        pack();

        //ajout de l'ecouteur sur la fenetre seulement
        addWindowListener(this);

        //reply cache
        replyTo = rootNode.getAttributeValue("replyTo", "");
    }

    /**
    * shows the window and brings it to front instead of changing its enabled state
    */
    public void setEnabled(boolean flag) {
        setVisible(true);
        toFront();
    }

    /**
    * print  debug to the main window
    */
    public void trace(String message) {
        parent.trace(message);
    }

    public String getIdName() {
        return (rootNode.getAttributeValue("title", "noId"));
    }

    public boolean containsObject(String acl) {
        return false;
    }

    public Node getRootNode() {
        return rootNode;
    }

    public GuiClient getGuiClient() {
        return parent;
    }

    public void clear() {
    }

    /**
    * builds the rootNode
    */
    private void buildGui(Node currentNode) {
        // Children are handled one level at a time: the widget is created, then the recursion
        // places its own children into it through the user-object lookup.
        String tag = currentNode.getTag();

        for (java.util.Enumeration enum2 = currentNode.children();
            enum2.hasMoreElements();
            ) {

            Node node = (Node) enum2.nextElement();
            tag = node.getTag();
            if ("LOGIC".equals(tag)) {
                addLogic(node);
            } else if ("CHOICE".equals(tag)) {
                addChoice(node);
            } else if ("ITEM".equals(tag)) {
                // Nothing is created for ITEM, but the recursion below still visits its children.
                ;
                //normalement il n'y a que buildGui(node)
                //c'est a buildGui de faire un addItem
            } else if ("BROWSER".equals(tag)) {
                addBrowser(node);
            } else if ("CHAIN".equals(tag)) {
                addChain(node);
            } else if ("SEPARATOR".equals(tag)) {
                addSeparator(node);
            } else if ("SLIDER".equals(tag)) {
                addSlider(node);
            } else if ("SHOW".equals(tag)) {
                addShow(node);
            } else if ("BUTTON".equals(tag)) {
                addButton(node);
            } else if ("PANEL".equals(tag)) {
                addPanel(node);
            } else if ("TABLE".equals(tag)) {
                addTable(node);
            } else if (
                "CHEADER".equals(tag)
                    || "FIELD".equals(tag)
                    || "DATA".equals(tag)
                    || "TD".equals(tag)
                    || "TR".equals(tag)) {
                // ignore TABLE subtags
            } else if ("svg".equals(tag)) {
                addGraphic(node);
            } else {
                System.out.println(
                    "unsupported  tag["
                        + node.getTag()
                        + "] (child of "
                        + currentNode);
                // The first unknown tag stops processing of every remaining sibling at this level.
                return;
            }
            buildGui(node);
        }
    }

    private void addLogic(Node node) {
        GuiLogic gl = new GuiLogic(node);
        Container gw = (Container) node.getParent().getUserObject();
        gw.add(gl);
    }

    private void addChoice(Node node) {
        GuiChoice gc = new GuiChoice(node);
        Container gw = (Container) node.getParent().getUserObject();
        gw.add(gc);
    }

    private void addBrowser(Node node) {
        GuiBrowser gb = new GuiBrowser(node);
        Container gw = (Container) node.getParent().getUserObject();
        gw.add(gb);
    }

    private void addChain(Node node) {
        GuiChain gc = new GuiChain(node);
        Container gw = (Container) node.getParent().getUserObject();
        gw.add(gc);
    }

    private void addSeparator(Node node) {
        GuiSeparator gc = new GuiSeparator(node);
        Container gw = (Container) node.getParent().getUserObject();
        gw.add(gc);
    }

    private void addSlider(Node node) {
        GuiSlider gs = new GuiSlider(node);
        Container gw = (Container) node.getParent().getUserObject();
        gw.add(gs);
    }

    private void addShow(Node node) {
        GuiShow gs = new GuiShow(node);
        Container gw = (Container) node.getParent().getUserObject();
        gw.add(gs);
    }

    private void addButton(Node node) {
        GuiButton gb = new GuiButton(node,this);
        
        // Only a group value of false, in any case, or a missing group attribute places the button
        // inline; any other value sends it to the shared buttons panel.
        if (node.getAttributeValue("group", "false").compareToIgnoreCase("false") == 0) {
            Container gw = (Container) node.getParent().getUserObject();
            gw.add(gb);
        } else {
            addToButtonsPanel(gb);
        }
    }

    private void addPanel(Node node) {

        GuiPanel gp = new GuiPanel(node,this);

        //position defined by the container
        Container gw = (Container) node.getParent().getUserObject();
        gw.add(gp);
    }

    /**
    * Adds a table to the aui subtree.
    * @param node the node to process
    */
    private void addTable(Node node) {
        GuiTable gt = new GuiTable(node);
        Container gw = (Container) node.getParent().getUserObject();
        gw.add(gt);
    }

    /**
    * Adds a svg window ot the aui subtree
    @param node the node to process
    */
    private void addGraphic(Node node) {
        SvgPanel svgPanel;
        svgPanel = new SvgPanel(this, node, appletUrl);

        // The SVG panel is wrapped so that the GridBag fill applies to the wrapper rather than
        // stretching the drawing.
        JPanel p = new JPanel();
        p.add(svgPanel);

        Container gw = (Container) node.getParent().getUserObject();
        gw.add(p);
        svgPanel.refresh();
    }

    /**
     * Overrides Container.add so that every component lands in its own full-width row of the
     * scrolled panel, in call order.
     */
    public Component add(Component a) {
        gbc.gridy = nbelements++;
        gbc.gridx      = 0;//resultats en colonne
        gbc.gridwidth  = GridBagConstraints.REMAINDER;
        gbc.weightx    = 1.0;
        gbc.fill       = GridBagConstraints.HORIZONTAL;
        gbc.anchor     = GridBagConstraints.WEST;
        gbl.setConstraints(a, gbc);

        return panel.add(a);
    }

    public Component addToButtonsPanel(Component b){
        return buttonsPanel.add(b);
    }

    /**
    * Forward a command to the rootNode using the Node replyTo value
    */
    public void sendToMainTask(String message) {
        // Falls back to the client's default software name when the root has no replyTo.
        String aim = rootNode.getAttributeValue("replyTo", parent.getDefaultSoftwareName());
        parent.sendCommand(message +"\n", aim);
    }

    /**
    * update aui when received a variable or svg action from the rootNode
    * @param node a Node containg the svg or variable action
    */
    public void update(Node node) {
        if (node.getTag().equals("svg")) {
            updateSvg(node);
            return;
        }
        
        // Incoming nodes with no variable attribute are dropped.
        if ("badrequest".equals(node.getAttributeValue("variable", "badrequest")))
            {
            return;
            }
        
        String currentVariable =
            rootNode.getAttributeValue("variable", "").trim();
        String incomingVariable =
            node.getAttributeValue("variable", "badrequest").trim();
        // A variable that matches the window's own variable controls the window itself; see
        // setValue.
        if (incomingVariable.equals(currentVariable)) {
            setValue(node);
            return;
        }
        java.util.Vector vEnum = new java.util.Vector();
        try {
            vEnum = rootNode.getElements(vEnum);
            Enumeration en = vEnum.elements();

            while (en.hasMoreElements()) {

                Node current = (Node) en.nextElement();
                if (incomingVariable
                    .equals(current.getAttributeValue("variable", "").trim())) {
                    // Every matching node is assumed to carry a GuiWidget; any other user object
                    // throws, the exception is caught here, and the remaining matches are skipped.
                    GuiWidget widget = (GuiWidget) current.getUserObject();
                    widget.setValue(node);
                }

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
    * when receive svg action from the rootNode, update the matching svg panels
    * @param node a node containg the svg action
    */
    public void updateSvg(Node node) {
        if ("badrequest".equals(node.getAttributeValue("windowid", "badrequest")))
            {
            return;
            }

        java.util.Vector vEnum = new java.util.Vector();

        vEnum = rootNode.getElements(vEnum);
        Enumeration en = vEnum.elements();

        while (en.hasMoreElements()) {

            Node current = (Node) en.nextElement();
            // adjust when svg tag matched
            if (current.getTag().equals("svg")) {
                SvgPanel updatedSvg = (SvgPanel) current.getUserObject();
                // Nodes whose svg element has no panel attached are skipped.
                if (updatedSvg != null) {
                    if (updatedSvg
                        .getIdName()
                        .equals(
                            node.getAttributeValue(
                                "windowid",
                                "badrequest"))) {
                        updateSvg(updatedSvg, node);
                    }
                }
            }
        }
    }

    /**
    * apply the received svg command to the given svg panel
    */
    public void updateSvg(SvgPanel child, Node node) {

        trace("founded svg to update [" + child.getIdName() + "]");

        // Any command other than clear or close is treated as adding the node's children.
        if (node.getAttributeValue("command", "").equals("clear")) {
            trace(
                "clear command received for svg ["
                    + child.getIdName()
                    + "]");
            child.clear();
            child.refresh();
            child.revalidate();
        } else if (node.getAttributeValue("command", "").equals("close")) {
            trace(
                "close command received for svg ["
                    + child.getIdName()
                    + "] but ignored");
        } else {
            trace("add command received for svg [" + child.getIdName() + "]");
            child.addChildren(node);
        }
    }

    /**
    * Handle nested svg windows
    @param node the node which describe the new svg window
    */
    public void createSvgWindow(Node node) {
        parent.createSvgWindow(node);
    }

    /**
    * when received a variable action for this window, close it if its value is false
    */
    public void setValue(Node node) {
        if (node.getAttributeValue("variableValue", "")
            .equals("false")) {
            // Only the literal value false closes the window.
            close();
        } else {
            System.out.println(
                "setValue received for this windows no variablevalue=false -> continue");
        }
    }

    /**
    * return the HMTL form tilte
    */
    public String getTitle() {
        return rootNode.getAttributeValue("title", "");
    }

    /**
     * Used to get the text content for debugging or storing
     */
    public String toString() {

        StringBuffer response = new StringBuffer();

        Enumeration elements = null;

        response.append(rootNode.toString() + "\n");

        elements = rootNode.children();

        Node currentNode = null;

        while (elements.hasMoreElements()) {
            currentNode = (Node) elements.nextElement();
            response.append(currentNode.toString() + "\n");
        }
        return response.toString();
    }

    /**
     * send variables values and the command to the appropriate rootNode
     * @param node1 the node whose ancestors' children are checked
     * @param comm  command to be sent to the rootNode
     */
    public void updateChildVariablesAndSendCommand(Node node1, String comm) {
        //save the husnas tree and associate it with and Enumeration.
        Vector husbands = new Vector();
        //1st assignment
        Node current = node1;
        //seek for the 1st husband
        Node husband = current.getParent();
        //repeat until there is no more husband
        while (husband != null) {
            // The collected list starts with the parent and, because of the lag below, may hold
            // that parent more than once.
            husbands.add(husband);
            Node previous = husband;
            husband = current.getParent();
            current = previous;
        }
        //add the rootNode, his chain, will be the last processed
        husbands.add(node1);

        Enumeration husTree = null;
        Node husB = null;
        husTree = husbands.elements();
        while (husTree.hasMoreElements()) {
            husB = (Node) husTree.nextElement();
            Enumeration children = husB.children();
            //ask each member of the  TableGui if he has changed
            while (children.hasMoreElements()) {
                Node child = (Node) children.nextElement();
                // Only direct children of each collected node are checked here;
                // updateAllVariableAndSendCommand walks whole subtrees.
                updateVariableOfNode(child);
            }
        }

        // Modified variables are sent before the command, so the receiver sees the new values
        // first.
        if (comm.length() > 0) {
            parent.sendCommand(comm, replyTo);
        }
    }

    public void updateAllVariableAndSendCommand(Node node1, String comm) {
        //save the husnas tree and associate it with and Enumeration.
        Vector husbands = new Vector();
        //1st assignment
        Node current = node1;
        //seek for the 1st husband
        Node husband = current.getParent();
        //repeat until there is no more husband
        while (husband != null) {
            husbands.add(husband);
            Node previous = husband;
            husband = current.getParent();
            current = previous;
        }
        //add the rootNode, his chain, will be the last processed
        husbands.add(node1);

        Enumeration husTree = null;
        Node husB = null;
        husTree = husbands.elements();
        while (husTree.hasMoreElements()) {
            husB = (Node) husTree.nextElement();
            this.updateVariablesFromNode(husB);
        }

        if (comm.length() > 0) {
            parent.sendCommand(comm, replyTo);
        }
    }

    public void go() {
        Node node1 = rootNode;
        String comm = rootNode.getAttributeValue("command", "");
        this.updateChildVariablesAndSendCommand(node1, comm);
    }

    public void updateVariablesFromNode(Node root) {
        Enumeration children = root.children();
        while (children.hasMoreElements()) {
            Node child = (Node) children.nextElement();
            updateVariablesFromNode(child);
        }
        // Post-order: the descendants are sent before their own container node.
        updateVariableOfNode(root);
    }

    /**
     * send to the server the new value of the changed node
     * @param child a node containing the acl and the new value
     */
    public void updateVariableOfNode(Node child) {

        // Nodes with no widget or an empty value attribute are never sent.
        if (child.getUserObject() != null
            && child.getAttributeValue("value", "").length() > 0) {
            GuiWidget g = (GuiWidget) child.getUserObject();
            if (g.isModified() == true) {
                parent.sendVariable(child, replyTo);
                // The modified flag is cleared after the send, so each change goes out only once.
                g.stateUpdated();
            }
        }

    }

    /**
    * handle GUI actions (click on Help, Go, Close)
    */
    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource() == buttonHelp) {
            helpArea.setVisible(!helpArea.isVisible());
        }
        if (evt.getSource() == buttonGo) {
            go();
        }
        if (evt.getSource() == buttonClose) {

            if (rootNode.getAttributeValue("cancelCommand","").length() >0 )
            {
                sendToMainTask(
                        rootNode.getAttributeValue(
                            "cancelCommand", ""));
            }
            close();
        }
    }

    public void close() {
        // Deregisters from the client before disposing the frame.
        parent.remove(rootNode);
        dispose();
    }

    public boolean processEvent(Event event) {

        return handleEvent(event);

    }

    public void windowClosing(WindowEvent event){

        if (rootNode.getAttributeValue("cancelCommand","").length() >0 )
        {
            sendToMainTask(
                    rootNode.getAttributeValue(
                        "cancelCommand", ""));
        }
        close();
    }

    public void windowClosed(WindowEvent event) {
    }

    public void windowOpened(WindowEvent event) {
    }

    public void windowIconified(WindowEvent event) {
    }

    public void windowDeiconified(WindowEvent event) {
    }

    public void windowActivated(WindowEvent event) {
    }

    public void windowDeactivated(WindowEvent event) {
    }
    
}
