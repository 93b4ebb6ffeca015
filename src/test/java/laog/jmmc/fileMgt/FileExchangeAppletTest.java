package laog.jmmc.fileMgt;

import static org.junit.Assert.assertEquals;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Window;
import java.io.File;
import java.net.URL;

import javax.swing.JList;

import org.junit.Test;

import laog.util.FileServerStub;
import laog.util.ProgramsTest;

public class FileExchangeAppletTest {

    @Test
    public void dialogOnTheCodeBaseHostRemovesAndPicksRemoteFiles() throws Exception {
        File folder = FileServerStub.folder(new String[] {"keep.txt", "old.txt"});
        Process server = FileServerStub.start(folder, "jane", "pw");
        final FileExchangeApplet applet = new FileExchangeApplet();
        applet.setStub(new AppletStub() {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return getCodeBase(); }
            public URL getCodeBase() {
                try { return new URL("http://localhost/"); } catch (Exception e) { return null; }
            }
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
        FileChooser dialog = null;
        for (int i = 0; i < 100 && dialog == null; i++) {
            Thread.sleep(100);
            Window[] windows = Window.getWindows();
            for (int k = 0; k < windows.length; k++) {
                if (windows[k] instanceof FileChooser && windows[k].isShowing()) {
                    dialog = (FileChooser) windows[k];
                }
            }
        }
        JList list = (JList) ProgramsTest.find(dialog.getContentPane(), JList.class);
        assertEquals(2, list.getModel().getSize());
        list.setSelectedValue("old.txt", false);
        ProgramsTest.button(dialog, "Remove").doClick();
        assertEquals(1, list.getModel().getSize());
        assertEquals(false, new File(folder, "old.txt").exists());
        list.setSelectedIndex(0);
        ProgramsTest.button(dialog, "Ok").doClick();
        init.join(5000);
        assertEquals("keep.txt", FileChooser.getSelectedFile());
        FileServerStub.stop(server);
    }
}
