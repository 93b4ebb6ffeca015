/*
 * Runs programs of the package and checks what they print or show. output() captures what a
 * class's static main writes to System.out, and find and button walk a Swing component tree
 * depth-first for the window test.
 */
package laog.util;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;

import javax.swing.AbstractButton;
import javax.swing.JEditorPane;

import org.junit.Test;

public class ProgramsTest {

    String output(String program, String[] args) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes));
        // The finally puts the real System.out back even when main throws, which reflection wraps
        // in InvocationTargetException, so later tests still print normally.
        try {
            Class.forName(program).getMethod("main", new Class[] {String[].class}).invoke(null, new Object[] {args});
        } finally {
            System.setOut(out);
        }
        return bytes.toString();
    }

    @Test
    public void parserPrintsTheTagTreeOfAFile() throws Exception {
        File file = File.createTempFile("tree", ".xml");
        FileWriter writer = new FileWriter(file);
        writer.write("<a x=\"1\">\n  <b>text</b>\n  <c/>\n</a>\n");
        writer.close();
        String tree = output("laog.util.Parser", new String[] {file.getPath()});
        // Each tag prints on its own line as [depth]name, indented one space per level, so
        // siblings b and c both read [1]; indexOf leaves room for other output around the tree.
        assertTrue(tree, tree.indexOf("[0]a\n [1]b\n [1]c\n") >= 0);
        file.delete();
    }

    @Test
    public void packageInfoPrintsTheBuildProperties() throws Exception {
        String info = output("laog.util.PackageInfo", new String[0]);
        // Using > 0 rather than >= 0 also requires some output before each key.
        assertTrue(info, info.indexOf("xbg.built.date=") > 0 && info.indexOf("xbg.built.host=") > 0);
    }

    @Test
    public void htmlWindowShowsAPage() throws Exception {
        HtmlWindow window = new HtmlWindow("help", new File("doc/appLauncher/appletHelp.html").toURI().toString());
        window.setVisible(true);
        JEditorPane pane = (JEditorPane) find(window.getContentPane(), JEditorPane.class);
        // Waits up to 100 times 50 ms, five seconds, for the page text to reach the pane before
        // asserting.
        for (int i = 0; i < 100 && pane.getText().indexOf("Start...") < 0; i++) {
            Thread.sleep(50);
        }
        assertTrue(pane.getText(), pane.getText().indexOf("Start...") > 0);
        window.dispose();
    }

    /** the first component of that class under the container */
    public static Component find(Container container, Class type) {
        // Tests each child before descending into it, in component order; the container itself is
        // never matched, and null means no match.
        Component[] components = container.getComponents();
        for (int i = 0; i < components.length; i++) {
            if (type.isInstance(components[i])) {
                return components[i];
            }
            if (components[i] instanceof Container) {
                Component found = find((Container) components[i], type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** the first button with that text under the container */
    public static AbstractButton button(Container container, String text) {
        Component[] components = container.getComponents();
        for (int i = 0; i < components.length; i++) {
            // text.equals lets a button without text simply not match, but a null text argument
            // throws.
            if (components[i] instanceof AbstractButton && text.equals(((AbstractButton) components[i]).getText())) {
                return (AbstractButton) components[i];
            }
            if (components[i] instanceof Container) {
                AbstractButton found = button((Container) components[i], text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
