/*
 * Exercises the file chooser dialog of the file exchange applet against a stub file server. The
 * applet's init runs on its own thread so the test can drive the dialog it opens, while the test
 * finds the showing dialog among the open windows and clicks its buttons. A second run opens the
 * dialog directly with a wrong password, to check correction through Update and then Cancel.
 */
package laog.jmmc.fileMgt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Window;
import java.io.File;
import java.net.URL;

import javax.swing.JList;
import javax.swing.JPasswordField;

import org.junit.Test;

import laog.util.FileServerStub;
import laog.util.ProgramsTest;

public class FileExchangeAppletTest {

    /**
     * Polls the open windows every 100 ms, up to 100 times (about ten seconds), for a showing
     * FileChooser, and returns null if none appears.
     */
    static FileChooser showingDialog() throws Exception {
        for (int i = 0; i < 100; i++) {
            Thread.sleep(100);
            Window[] windows = Window.getWindows();
            for (int k = 0; k < windows.length; k++) {
                if (windows[k] instanceof FileChooser && windows[k].isShowing()) {
                    return (FileChooser) windows[k];
                }
            }
        }
        return null;
    }

    @Test
    public void dialogOnTheCodeBaseHostRemovesAndPicksRemoteFiles() throws Exception {
        File folder = FileServerStub.folder(new String[] {"keep.txt", "old.txt"});
        // The server serves a folder holding keep.txt and old.txt, under the same user and
        // password that the applet stub below returns.
        Process server = FileServerStub.start(folder, "jane", "pw");
        final FileExchangeApplet applet = new FileExchangeApplet();
        applet.setStub(new AppletStub() {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return getCodeBase(); }
            public URL getCodeBase() {
                try { return new URL("http://localhost/"); } catch (Exception e) { return null; }
            }
            // Any parameter other than user gets the password value.
            public String getParameter(String name) { return name.equals("user") ? "jane" : "pw"; }
            public AppletContext getAppletContext() { return null; }
            public void appletResize(int width, int height) { }
        });
        Thread init = new Thread() {
            public void run() {
                applet.init();
            }
        };
        init.start();
        FileChooser dialog = showingDialog();
        JList list = (JList) ProgramsTest.find(dialog.getContentPane(), JList.class);
        assertEquals(2, list.getModel().getSize());
        list.setSelectedValue("old.txt", false);
        ProgramsTest.button(dialog, "Remove").doClick();
        assertEquals(1, list.getModel().getSize());
        // Remove deletes the selected file from the served folder, not only from the list.
        assertEquals(false, new File(folder, "old.txt").exists());
        list.setSelectedIndex(0);
        ProgramsTest.button(dialog, "Ok").doClick();
        // Ok lets init finish; the chosen name is then read from FileChooser's static selection.
        init.join(5000);
        assertEquals("keep.txt", FileChooser.getSelectedFile());

        // a new dialog, where the user corrects the password, then cancels
        final int[] result = new int[1];
        // result is a one-element array so that this thread can hand the dialog's return value
        // back to the test.
        Thread again = new Thread() {
            public void run() {
                result[0] = FileChooser.showDialog(null, "Again", "jane", "wrong");
            }
        };
        again.start();
        dialog = showingDialog();
        JPasswordField password = (JPasswordField) ProgramsTest.find(dialog.getContentPane(), JPasswordField.class);
        // A failed login leaves the password field on screen; after correcting it, Update lists
        // the one file still on the server.
        assertTrue(password.isShowing());
        password.setText("pw");
        ProgramsTest.button(dialog, "Update").doClick();
        list = (JList) ProgramsTest.find(dialog.getContentPane(), JList.class);
        assertEquals(1, list.getModel().getSize());
        ProgramsTest.button(dialog, "Cancel").doClick();
        again.join(5000);
        // Cancel returns CANCEL_OPTION and clears the static selection to null.
        assertEquals(FileChooser.CANCEL_OPTION, result[0]);
        assertNull(FileChooser.getSelectedFile());
        FileServerStub.stop(server);
    }
}
