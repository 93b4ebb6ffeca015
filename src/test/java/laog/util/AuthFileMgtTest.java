/*
 * Tests AuthFileMgt against the stubs/FileServer.java process, which one class-wide server runs on
 * port 50001 with an empty folder and the single account jane/pw. Each test builds its own client
 * through client(), so the tests share only the server's folder, and the upload test removes what
 * it adds.
 */
package laog.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class AuthFileMgtTest {
    static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = FileServerStub.start(FileServerStub.folder(new String[0]), "jane", "pw");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        FileServerStub.stop(server);
    }

    /**
     * Only the password varies; the server rejects a query line with wrong login or password as
     * "0:access denied", which isAccountValid reports as false and list as null.
     */
    AuthFileMgt client(String password) {
        AuthFileMgt client = new AuthFileMgt();
        client.setRemoteHost("localhost");
        client.setLogin("jane");
        client.setPasswd(password);
        return client;
    }

    @Test
    public void onlyTheRightAccountIsValid() {
        assertTrue(client("pw").isAccountValid());
        assertFalse(client("wrong").isAccountValid());
        assertNull(client("wrong").list());
    }

    @Test
    public void uploadedBytesComeBackTheSameUntilRemoved() throws Exception {
        AuthFileMgt client = client("pw");
        byte[] bytes = new byte[10000];
        for (int i = 0; i < bytes.length; i++) {
            // Since 7 and 256 share no factor, every 256 consecutive bytes hold each byte value
            // once; i = 40 gives 280, stored as 24.
            bytes[i] = (byte) (i * 7);
        }
        File local = File.createTempFile("upload", ".bin");
        FileOutputStream out = new FileOutputStream(local);
        out.write(bytes);
        out.close();
        assertTrue(client.upload(local.getPath(), "data.bin").startsWith("Copy took"));
        assertEquals("data.bin\n", client.list());

        File back = File.createTempFile("down", ".bin");
        assertTrue(client.download("data.bin", back.getPath()).startsWith("Copy took"));
        assertArrayEquals(bytes, Files.readAllBytes(back.toPath()));

        assertEquals("data.bin successfully removed", client.remove("data.bin"));
        assertEquals("", client.list());
        // The file is gone, so the server refuses with a reply starting "0:", which appears after
        // the file name.
        assertTrue(client.remove("data.bin").startsWith("Error occured to remove data.bin:0:"));
        // Counts this JVM's open descriptors through Linux's /proc; 20 more refused removes must
        // raise it by fewer than 10, so each call has to close its connection.
        int open = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 20; i++) {
            client.remove("data.bin");
        }
        assertTrue(new File("/proc/self/fd").list().length < open + 10);
        assertTrue(client.download("data.bin", back.getPath()).startsWith("0:"));
        local.delete();
        back.delete();
    }
}
