/*
 * Stand-in for the applet host (browser plug-in or applet viewer), which no registry serves and
 * JDK 17 no longer ships. It does the host's part only: it creates the named applet, hands it
 * its parameters and code base, calls init() and start(), shows it in a frame and calls destroy()
 * when the frame closes. showDocument prints the URL it was asked to show.
 *
 * Run: java -cp target/classes stubs/AppletHost.java <applet class> <code base URL> [name=value ...]
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JFrame;

@SuppressWarnings("removal")
public class AppletHost implements AppletStub, AppletContext {
    private URL codeBase;
    private Hashtable parameters = new Hashtable();
    private Applet applet;

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: java -cp target/classes stubs/AppletHost.java <applet class> <code base URL> [name=value ...]");
            System.exit(1);
        }
        AppletHost host = new AppletHost();
        host.codeBase = new URL(args[1]);
        for (int i = 2; i < args.length; i++) {
            int equal = args[i].indexOf('=');
            host.parameters.put(args[i].substring(0, equal), args[i].substring(equal + 1));
        }
        final Applet applet = (Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
        host.applet = applet;
        applet.setStub(host);
        applet.init();
        applet.start();
        JFrame frame = new JFrame(args[0]);
        frame.getContentPane().add(applet);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                applet.stop();
                applet.destroy();
                System.exit(0);
            }
        });
        frame.setSize(420, 340);
        frame.setVisible(true);
    }

    // AppletStub
    public boolean isActive() { return true; }
    /**
     * Gives the code base; a browser gives the embedding page's URL.
     */
    public URL getDocumentBase() { return codeBase; }
    public URL getCodeBase() { return codeBase; }
    public String getParameter(String name) { return (String) parameters.get(name); }
    public AppletContext getAppletContext() { return this; }
    public void appletResize(int width, int height) { }

    // AppletContext
    public AudioClip getAudioClip(URL url) { return null; }
    public Image getImage(URL url) { return java.awt.Toolkit.getDefaultToolkit().getImage(url); }
    public Applet getApplet(String name) { return null; }
    public Enumeration getApplets() {
        Vector applets = new Vector();
        applets.addElement(applet);
        return applets.elements();
    }
    public void showDocument(URL url) { showDocument(url, "_self"); }
    public void showDocument(URL url, String target) {
        System.out.println("showDocument " + url + " in " + target);
    }
    public void showStatus(String status) { System.out.println(status); }
    public void setStream(String key, InputStream stream) { }
    public InputStream getStream(String key) { return null; }
    /**
     * Null instead of an iterator of keys; setStream stores nothing here, where a real host keeps
     * each stream.
     */
    public Iterator getStreamKeys() { return null; }
}
