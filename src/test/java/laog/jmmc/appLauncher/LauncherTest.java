/*
 * JUnit tests of the launcher. A LauncherApp double records each start request as a pipe-joined
 * string instead of starting anything. Each test runs with user.home pointing at an empty folder,
 * so any stored account file is one the test itself wrote. Private widgets are reached by
 * reflection through field. The panel helper loads a two-entry config whose first entry runs on
 * the remote host set just before it. Further tests cover the form's help page, the Starter's
 * gateway toggle and the applet's parameter handling.
 */
package laog.jmmc.appLauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.File;
import java.lang.reflect.Field;
import java.net.ConnectException;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

import org.junit.Before;
import org.junit.Test;

import laog.jmmc.gateway.Peer;
import laog.util.FileServerStub;
import laog.util.HtmlWindow;

public class LauncherTest {
    /**
     * Start requests in call order, joined with | from the first three arguments, plus the user
     * when one is given; the password is never recorded.
     */
    Vector started = new Vector();
    LauncherApp app = new LauncherApp() {
        public void exitApp() { }
        public void startApp(String name, int port, int protocol) {
            started.addElement(name + "|" + port + "|" + protocol);
        }
        public void startApp(String name, int port, int protocol, String user, String password) {
            started.addElement(name + "|" + port + "|" + protocol + "|" + user);
        }
    };

    @Before
    public void useAnEmptyHome() throws Exception {
        // Reset before each test, so the account file that the login test writes under user.home
        // cannot leak into another test.
        System.setProperty("user.home", FileServerStub.folder(new String[0]).getPath());
    }

    /**
     * Reads a field declared on the object's own class, private or not; getDeclaredField does not
     * find inherited fields.
     */
    static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    LauncherPanel panel() {
        LauncherPanel panel = new LauncherPanel(app);
        panel.setRemoteHost("localhost");
        // Entries are separated by &. The first entry has name, port and protocol and runs on the
        // remote host set above. The second also names its own host, as the start-menu test shows.
        panel.handleConfig("Demo|1234|3&Far|far.example|4321|2");
        return panel;
    }

    @Test
    public void startMenuStartsEachConfigEntryOnItsHost() throws Exception {
        LauncherPanel panel = panel();
        JMenu start = panel.getMenuBar().getMenu(0);
        assertEquals(2, start.getItemCount());
        // Clicking the second item first shows that items map to config entries by position, not
        // by click order; after a start, the menu is disabled.
        start.getItem(1).doClick();
        start.getItem(0).doClick();
        assertEquals("far.example|4321|2", started.elementAt(0));
        assertEquals("localhost|1234|3", started.elementAt(1));
        assertFalse(start.isEnabled());
    }

    @Test
    public void loginAgainstTheFileServerChangesStatusTabsAndIsRemembered() throws Exception {
        // The stub file server accepts only the account passed here, so the first login with a
        // wrong password must fail and leave a single tab.
        Process server = FileServerStub.start(FileServerStub.folder(new String[0]), "demo", "secret");
        LauncherPanel panel = panel();
        JTabbedPane tabs = (JTabbedPane) field(panel, "tabbedPane");
        JTextField status = (JTextField) field(panel, "statusTextField");
        ((JTextField) field(panel, "loginTextField")).setText("demo");
        ((JTextField) field(panel, "passwordField")).setText("wrong");
        JButton login = (JButton) field(panel, "loginButton");
        login.doClick();
        assertEquals("Login Failed.", status.getText());
        assertEquals(1, tabs.getTabCount());

        ((JTextField) field(panel, "passwordField")).setText("secret");
        login.doClick();
        assertEquals("User successfully logged in.", status.getText());
        // A successful login adds the File Management tab and enables the start menu again.
        assertEquals("File Management", tabs.getTitleAt(1));
        assertTrue(panel.getMenuBar().getMenu(0).isEnabled());
        ((JToggleButton) field(panel, "storeAccountCheckBox")).doClick();
        File account = new File(System.getProperty("user.home"), "JavaGui.cfg");
        // Storing the account writes JavaGui.cfg in user.home, readable and writable by its owner
        // only.
        assertEquals("rw-------", PosixFilePermissions.toString(Files.getPosixFilePermissions(account.toPath())));
        ((JButton) field(panel, "logoutButton")).doClick();
        assertEquals(1, tabs.getTabCount());
        FileServerStub.stop(server);

        // A fresh panel reads the stored account, so its starts now carry the user name as a
        // fourth field.
        LauncherPanel next = panel();
        assertEquals("demo", ((JTextField) field(next, "loginTextField")).getText());
        next.getMenuBar().getMenu(0).getItem(0).doClick();
        assertEquals("localhost|1234|3|demo", started.lastElement());
    }

    @Test
    public void formHelpShowsTheShippedHelpPage() throws Exception {
        LauncherForm form = new LauncherForm("localhost", "Demo|1234|3");
        form.getJMenuBar().getMenu(1).getItem(0).doClick();
        HtmlWindow help = (HtmlWindow) field(field(form, "launcherPanel"), "helpWindow");
        assertEquals("General Help", help.getTitle());
        JEditorPane page = (JEditorPane) field(help, "htmlPane");
        // The page can still be loading after the click returns, so its text is polled up to 100
        // times at 50 ms, about five seconds.
        for (int i = 0; i < 100 && page.getText().indexOf("Type your login") < 0; i++) {
            Thread.sleep(50);
        }
        assertTrue(page.getText(), page.getText().indexOf("Type your login") >= 0);
        help.dispose();
        form.dispose();
    }

    @Test
    public void starterStartsAGatewayAndAClientThenStopsThem() throws Exception {
        // A port that was free a moment ago; the Starter is expected to run its gateway there.
        int port = Peer.freePort();
        Starter starter = new Starter(port);
        JToggleButton toggle = (JToggleButton) starter.getContentPane().getComponent(0);
        toggle.doClick();
        // The first toggle click must register a client named JavaGui at the Starter's controller;
        // the second must unregister it and stop the gateway, so that a new connection is refused.
        Peer.waitRegistered(starter.controller, "JavaGui", true);
        toggle.doClick();
        Peer.waitRegistered(starter.controller, "JavaGui", false);
        try {
            // Connecting must throw ConnectException; reaching the next line fails the test.
            new Socket("localhost", port).close();
            assertTrue("the gateway still listens", false);
        } catch (ConnectException e) {
        }
        starter.dispose();
    }

    @Test
    public void appletReadsItsParametersAndBearsAMissingConfig() throws Exception {
        final Hashtable parameters = new Hashtable();
        parameters.put("host", "localhost");
        // Applet stub with a file: code base whose parameters come from the table above, so any
        // absent name gives null.
        AppletStub stub = new AppletStub() {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return getCodeBase(); }
            public URL getCodeBase() {
                try { return new URL("file:/work/"); } catch (Exception e) { return null; }
            }
            public String getParameter(String name) { return (String) parameters.get(name); }
            public AppletContext getAppletContext() { return null; }
            public void appletResize(int width, int height) { }
        };
        LauncherApplet applet = new LauncherApplet();
        applet.setStub(stub);
        applet.init();
        // Without a config parameter, the status field reports the fatal error and the start menu
        // stays empty.
        assertEquals("Fatal Error , no config parameter given to the applet",
                     ((JTextField) field(field(applet, "launcherPanel"), "statusTextField")).getText());
        assertEquals(0, applet.getJMenuBar().getMenu(0).getItemCount());

        parameters.put("config", "Demo|1234|3&Far|far.example|4321|2");
        parameters.put("appletHelpURL", "./help.html");
        applet = new LauncherApplet();
        applet.setStub(stub);
        applet.init();
        assertEquals(2, applet.getJMenuBar().getMenu(0).getItemCount());
        // A relative help URL is appended to the code base as plain text, keeping the ./ segment.
        assertEquals("file:/work/./help.html", field(field(applet, "launcherPanel"), "helpWindowURL"));
    }
}
