/*
 * End-to-end tests of GuiClient. One gateway, one client registered as JavaGui and one peer
 * standing for the main software serve the whole class. The peer sends gui_* documents, and the
 * tests inspect the Swing widgets the client builds and read back the commands it sends. send
 * appends a gui_log with a fresh mark and waits for that mark in the log window, so the documents
 * sent before it have been handled when the assertions run. Widgets are found through the user
 * object that each tree node holds.
 */
package laog.jmmc.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import laog.jmmc.gateway.GatewayController;
import laog.jmmc.gateway.Peer;
import laog.util.Node;
import laog.util.ProgramsTest;

public class GuiClientTest {
    static int port;
    static GatewayController controller;
    static GuiClient client;
    /** the main software, sic_keyboard by default */
    static Peer main;
    /**
     * Counter that makes each mark unique; for example, the third send waits for mark3.
     */
    static int marks = 0;

    @BeforeClass
    public static void connect() throws Exception {
        port = Peer.freePort();
        controller = new GatewayController(port);
        client = new GuiClient("localhost", port);
        Peer.waitRegistered(controller, "JavaGui", true);
        // Registers under the name that the gui_desc documents use as replyTo, so the client's
        // replies are read back here.
        main = Peer.register(controller, port, "sic_keyboard", "JavaGui");
    }

    @AfterClass
    public static void disconnect() throws Exception {
        client.byebye(true);
        main.close();
        controller.stop();
    }

    /** sends the documents and waits until the client has handled them */
    static void send(String documents) throws Exception {
        String mark = "mark" + (++marks);
        main.send(documents + "\n<gui_log>" + mark + "</gui_log>");
        // Polls up to 100 times at 50 ms; if the mark never appears, the test goes on and fails on
        // its own assertions.
        for (int i = 0; i < 100 && client.log.textArea.getText().indexOf(mark) < 0; i++) {
            Thread.sleep(50);
        }
    }

    static Node desc(String title) {
        // Scans the window handler's nodes for a gui_desc with that title; the tests use null to
        // mean the window was closed and its node dropped.
        Enumeration nodes = client.windowHandler.nodes.elements();
        while (nodes.hasMoreElements()) {
            Node node = (Node) nodes.nextElement();
            if (node.getTag().equals("gui_desc") && node.getAttributeValue("title", "").equals(title)) {
                return node;
            }
        }
        return null;
    }

    /** the user object of the first node with that variable, or that tag */
    static Object widget(Node root, String variable) {
        // Walks every node under root; a node without a variable attribute matches by its tag, so
        // TABLE or PANEL can be looked up by tag.
        Enumeration nodes = root.getElements(new Vector()).elements();
        while (nodes.hasMoreElements()) {
            Node node = (Node) nodes.nextElement();
            if (node.getAttributeValue("variable", node.getTag()).equals(variable)) {
                return node.getUserObject();
            }
        }
        return null;
    }

    static AbstractButton button(Node root, String text) {
        // The root's user object is the GuiWindow built for that gui_desc.
        return ProgramsTest.button(((GuiWindow) root.getUserObject()).getContentPane(), text);
    }

    @Test
    public void descWindowSendsChangedValuesThenItsCommandAndCloses() throws Exception {
        send("<gui_desc title=\"T1\" replyTo=\"sic_keyboard\" command=\"go1\" cancelCommand=\"cancel1\">"
             + "<CHAIN label=\"Name\" variable=\"name\" userchain=\"a\"/><CHAIN variable=\"other\" userchain=\"b\"/></gui_desc>");
        Node root = desc("T1");
        GuiChain chain = (GuiChain) widget(root, "name");
        // Only the name field is edited, and postActionEvent commits it, so Go sends one let for
        // that variable before the window's command and nothing for other.
        chain.tf.setText("typed");
        chain.tf.postActionEvent();
        button(root, "  Go  ").doClick();
        assertEquals("let name typed", main.read());
        assertEquals("go1", main.read());
        // A second Go sends the command alone, because the value already sent no longer counts as
        // modified.
        button(root, "  Go  ").doClick();
        assertEquals("go1", main.read());
        GuiWindow window = (GuiWindow) root.getUserObject();
        // A mouse-move event handed to processEvent is not consumed.
        assertFalse(window.processEvent(new Event(window, Event.MOUSE_MOVE, null)));
        // Close sends cancelCommand, drops the desc node and disposes the window.
        button(root, "Close").doClick();
        assertEquals("cancel1", main.read());
        assertNull(desc("T1"));
        assertFalse(window.isDisplayable());

        send("<gui_desc title=\"T1b\"><SHOW value=\"v\"/></gui_desc>");
        window = (GuiWindow) desc("T1b").getUserObject();
        // A gui_desc with the same title and variableValue false also closes that window.
        send("<gui_desc title=\"T1b\" variableValue=\"false\"></gui_desc>");
        assertNull(desc("T1b"));
        assertFalse(window.isDisplayable());
    }

    @Test
    public void menuItemsSendTheirCommandAndHelpIsShown() throws Exception {
        // A nested MENU gives a submenu, and the HELP text and content go to the help window
        // joined by a newline.
        send("<gui_menu replyTo=\"sic_keyboard\"><MENU title=\"File\"><ITEM title=\"Open\" command=\"open1\"/>"
             + "<MENU title=\"More\"><ITEM title=\"Deep\" command=\"deep1\"/></MENU></MENU>"
             + "<HELP text=\"Menu help\">how to</HELP></gui_menu>");
        JMenu file = client.mainWindow.getJMenuBar().getMenu(0);
        assertEquals("File", file.getText());
        file.getItem(0).doClick();
        assertEquals("open1", main.read());
        ((JMenu) file.getItem(1)).getItem(0).doClick();
        assertEquals("deep1", main.read());
        assertTrue(client.help.textArea.getText().indexOf("Menu help\nhow to") > 0);
    }

    @Test
    public void logWindowShowsGuiLogAndSendsTypedCommands() throws Exception {
        // The prompt is escaped in the XML. Logged text is prefixed with the sender and a colon,
        // and later lines are indented to line up: sic_keyboard: is 13 characters, so second gets
        // 13 spaces.
        send("<gui_log replyTo=\"sic_keyboard\" prompt=\"SIC&gt;\">first line\nsecond</gui_log>");
        String text = client.log.textArea.getText();
        assertTrue(text, text.indexOf("sic_keyboard:first line\n             second") > 0);
        ProgramsTest.button(client.mainWindow.getContentPane(), "Log").doClick();
        assertTrue(client.log.isVisible());
        // The log window is a GuiLine: a typed command goes to the replyTo peer as it stands and
        // is kept in its history.
        GuiLine line = (GuiLine) client.log;
        line.textFieldCommand.setText("typed cmd");
        line.textFieldCommand.postActionEvent();
        assertEquals("typed cmd", main.read());
        assertEquals("typed cmd", line.history_previous());
    }

    @Test
    public void updateSetsTheWidgetOfEachVariable() throws Exception {
        send("<gui_desc title=\"T2\"><CHAIN variable=\"u1\" userchain=\"old\"/><LOGIC variable=\"u2\" value=\"NO\"/>"
             + "<SLIDER variable=\"u3\" min=\"0\" max=\"10\" value=\"1\"/><SHOW variable=\"u4\" value=\"old\"/>"
             + "<CHOICE variable=\"u5\"><ITEM value=\"a\"/><ITEM value=\"b\"/></CHOICE></gui_desc>");
        // Each widget takes its new value from a different place: userchain for CHAIN, value for
        // LOGIC (compared without case) and SLIDER, text content for SHOW, and userchoice for
        // CHOICE.
        send("<gui_update><CHAIN variable=\"u1\" userchain=\"new\"/><LOGIC variable=\"u2\" value=\"yes\"/>"
             + "<SLIDER variable=\"u3\" value=\"7\"/><SHOW variable=\"u4\">shown</SHOW>"
             + "<CHOICE variable=\"u5\" userchoice=\"b\"/></gui_update>");
        Node root = desc("T2");
        assertEquals("new", ((GuiChain) widget(root, "u1")).tf.getText());
        assertTrue(((GuiLogic) widget(root, "u2")).checkBox.isSelected());
        assertEquals(7, ((GuiSlider) widget(root, "u3")).slider.getValue());
        // A position set by the server is not a user change, so the slider stays unmodified.
        assertFalse(((GuiSlider) widget(root, "u3")).isModified());
        assertEquals("shown", ((GuiShow) widget(root, "u4")).field.getText());
        assertEquals("b", ((GuiChoice) widget(root, "u5")).chooser.getSelectedItem());
        ((GuiWindow) root.getUserObject()).close();
    }

    @Test
    public void svgWindowIsAddedToClearedAndClosed() throws Exception {
        // An svg inside a gui_desc becomes an embedded SvgPanel, found by its tag.
        send("<gui_desc title=\"T3\"><svg windowid=\"emb\" width=\"40\" height=\"40\">"
             + "<rect x=\"1\" y=\"1\" width=\"9\" height=\"9\" stroke=\"red\"/></svg></gui_desc>");
        assertTrue(widget(desc("T3"), "svg") instanceof SvgPanel);
        send("<svg windowid=\"w1\" width=\"100\" height=\"60\"><rect x=\"0\" y=\"0\" width=\"9\" height=\"9\" stroke=\"red\"/></svg>");
        // A top-level svg opens its own window, which becomes the last frame held by the window
        // handler.
        SvgWindow window = (SvgWindow) client.windowHandler.frames.lastElement();
        assertEquals("w1", window.getIdName());
        // A second svg with the same windowid draws into that window, so its root then holds two
        // elements.
        send("<svg windowid=\"w1\"><rect x=\"20\" y=\"20\" width=\"30\" height=\"30\" stroke=\"#00ff00\" fill=\"#00ff00\"/></svg>");
        SvgPanel panel = window.svgPanel;
        // getElements counts the root itself, hence minus one.
        assertEquals(2, panel.getRootNode().getElements(new Vector()).size() - 1);
        // Drawing completes later, so the pixel inside the second rectangle is polled until it
        // takes the expected value.
        for (int i = 0; i < 100 && (panel.img == null || panel.img.getRGB(35, 35) != 0xff00ff00); i++) {
            Thread.sleep(50);
        }
        assertEquals(0xff00ff00, panel.img.getRGB(35, 35));

        // clear empties the root; close removes the window from the handler's frames and disposes
        // its frame.
        send("<svg windowid=\"w1\" command=\"clear\"></svg>");
        assertFalse(panel.getRootNode().children().hasMoreElements());
        send("<svg windowid=\"w1\" command=\"close\"></svg>");
        assertFalse(client.windowHandler.frames.contains(window));
        assertFalse(window.frame.isDisplayable());
        ((GuiWindow) desc("T3").getUserObject()).close();
    }

    @Test
    public void svgWindowReadsTheFormsOfSizesAndImagePathsAndStopsItsRenderThread() throws Exception {
        // A set applet URL is the base for relative image paths such as pic.png; it is reset
        // afterwards so the other tests run without it.
        client.appletUrl = new URL("http://localhost/dir/page.html");
        send("<svg windowid=\"w2\" viewBox=\"0,0,100,50\" width=\"200px\" height=\"100.5\">"
             + "<image xlink:href=\"pic.png\" width=\"5\" height=\"5\"></image></svg>");
        client.appletUrl = null;
        SvgWindow window = (SvgWindow) client.windowHandler.frames.lastElement();
        assertEquals("w2", window.getIdName());
        SvgPanel panel = window.svgPanel;
        // A px suffix and a fractional size are both accepted: 200px gives 200 and 100.5 gives
        // 100.
        assertEquals(new Dimension(200, 100), panel.getPreferredSize());
        assertNotNull(((SvgImage) ((Node) panel.getRootNode().children().nextElement()).getUserObject()).img);

        // The render thread appears after the window does; start must reuse it, and stop must end
        // it within two seconds.
        for (int i = 0; i < 100 && panel.anim == null; i++) {
            Thread.sleep(50);
        }
        Thread render = panel.anim;
        panel.start();
        assertSame(render, panel.anim);
        panel.stop();
        render.join(2000);
        assertFalse(render.isAlive());
        send("<svg windowid=\"w2\" command=\"close\"></svg>");
    }

    @Test
    public void widgetsFollowTheirRules() throws Exception {
        send("<gui_desc title=\"T4\"><LOGIC variable=\"l\" value=\"yes\"/>"
             + "<CHOICE variable=\"i\" index=\"true\"><ITEM value=\"a\"/><ITEM value=\"b\"/><ITEM value=\"c\"/></CHOICE>"
             + "<CHOICE variable=\"t\"><ITEM value=\"a\"/><ITEM value=\"b\"/></CHOICE>"
             + "<SLIDER variable=\"s\" min=\"2\" max=\"8\" value=\"5\"/>"
             + "<TABLE><CHEADER><FIELD>c1</FIELD><FIELD>c2</FIELD></CHEADER><TR><TD>1</TD><TD>2</TD></TR>"
             + "<DATA><TR><TD>3</TD><TD>4</TD></TR></DATA></TABLE></gui_desc>");
        Node root = desc("T4");
        GuiLogic logic = (GuiLogic) widget(root, "l");
        assertTrue(logic.checkBox.isSelected());
        logic.checkBox.doClick();
        // Each click stores NO or YES in the node and marks the widget modified.
        assertEquals("NO", logic.treeNode.getAttributeValue("value", ""));
        assertTrue(logic.isModified());
        logic.checkBox.doClick();
        assertEquals("YES", logic.treeNode.getAttributeValue("value", ""));

        GuiChoice index = (GuiChoice) widget(root, "i");
        // With index true, a choice stores the one-based position, so index 2 gives 3; without it,
        // the item text is stored.
        index.chooser.setSelectedIndex(2);
        assertEquals("3", index.treeNode.getAttributeValue("value", ""));
        GuiChoice text = (GuiChoice) widget(root, "t");
        text.chooser.setSelectedIndex(1);
        assertEquals("b", text.treeNode.getAttributeValue("value", ""));

        GuiSlider slider = (GuiSlider) widget(root, "s");
        assertEquals(2, slider.slider.getMinimum());
        assertEquals(8, slider.slider.getMaximum());
        assertEquals(5, slider.slider.getValue());
        assertFalse(slider.isModified());
        // A user move stores the position as text and marks the widget modified, unlike the
        // initial value 5.
        slider.slider.setValue(7);
        assertEquals("7", slider.treeNode.getAttributeValue("value", ""));
        assertTrue(slider.isModified());

        GuiTable table = (GuiTable) widget(root, "TABLE");
        assertEquals(2, table.table.getColumnCount());
        assertEquals("c2", table.table.getColumnName(1));
        // One TR directly in TABLE and one inside DATA give two rows, with the DATA row second.
        assertEquals(2, table.table.getRowCount());
        assertEquals("3", table.table.getValueAt(1, 0));
        assertFalse(table.table.isCellEditable(0, 0));
        ((GuiWindow) root.getUserObject()).close();
    }

    @Test
    public void groupButtonSendsEveryChangedVariableThenItsCommand() throws Exception {
        send("<gui_desc title=\"T5\" replyTo=\"sic_keyboard\"><CHAIN variable=\"top\" userchain=\"x\"/>"
             + "<PANEL title=\"Box\"><CHAIN variable=\"inner\" userchain=\"y\"/></PANEL>"
             + "<BUTTON title=\"All\" command=\"all5\" group=\"true\"/></gui_desc>");
        Node root = desc("T5");
        GuiChain inner = (GuiChain) widget(root, "inner");
        // A PANEL's children are placed inside its GuiPanel.
        assertSame(widget(root, "PANEL"), inner.getParent());
        ((GuiChain) widget(root, "top")).setValue("x2");
        inner.setValue("y2");
        // Both setValue calls count as user changes, so the group button sends each let in
        // document order and then its command.
        button(root, "All").doClick();
        assertEquals("let top x2", main.read());
        assertEquals("let inner y2", main.read());
        assertEquals("all5", main.read());
        ((GuiWindow) root.getUserObject()).close();
    }

    @Test
    public void statusAndCommandsReachTheMainWindowAndTheXmlLog() throws Exception {
        Container content = client.mainWindow.getContentPane();
        StatusIcon icon = (StatusIcon) ProgramsTest.find(content, StatusIcon.class);
        // valid false switches the status icon to its invalid image and shows the text in the
        // status field; a later status without valid restores the valid icon.
        send("<gui_status valid=\"false\" text=\"broken\" reason=\"why\"></gui_status>");
        assertEquals("broken", ((JTextField) ProgramsTest.find(content, JTextField.class)).getText());
        assertSame(icon.invalidStateIcon, icon.currentStateIcon);
        send("<gui_status text=\"fine\"></gui_status>");
        assertSame(icon.validStateIcon, icon.currentStateIcon);

        AbstractButton logXml = ProgramsTest.button(content, "Log Xml");
        // The Log Xml button stays hidden until a gui_command asks for it to be shown.
        assertFalse(logXml.isVisible());
        send("<gui_command><command action=\"showXmlLogButton\"/></gui_command>");
        assertTrue(logXml.isVisible());
        logXml.doClick();
        assertTrue(client.logxml.isVisible());
        // Once the xml log is on, documents received afterwards appear raw in the xml log window.
        ProgramsTest.button(client.logxml.getContentPane(), "activate XmlLog").doClick();
        send("<gui_status text=\"logged\"></gui_status>");
        assertTrue(client.logxml.textArea.getText().indexOf("text=\"logged\"") > 0);
    }
}
