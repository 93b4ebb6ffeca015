/*
 * Starts and stops the stubs/FileServer.java process and makes fresh folders for it to serve.
 * start runs that source file with the running JVM's java, so the working directory must be the
 * project root.
 */
package laog.util;

import java.io.File;
import java.io.IOException;
import java.net.Socket;

/**
 * Runs the file server stand-in of stubs/ on port 50001, as the README starts it.
 */
public class FileServerStub {

    public static Process start(File folder, String login, String password) throws Exception {
        Process server = new ProcessBuilder(new String[] {System.getProperty("java.home") + "/bin/java",
                                                          "stubs/FileServer.java", folder.getPath(), login, password})
            .inheritIO().start();
        // Polls up to 200 times 100 ms apart, about 20 seconds, for port 50001 to accept, then
        // kills the process and gives up.
        for (int i = 0; i < 200; i++) {
            try {
                new Socket("localhost", 50001).close();
                return server;
            } catch (IOException e) {
                Thread.sleep(100);
            }
        }
        server.destroy();
        throw new IOException("the file server did not start");
    }

    public static void stop(Process server) throws Exception {
        server.destroy();
        server.waitFor();
    }

    public static File folder(String[] names) throws IOException {
        // The temp file only reserves a unique name; it is deleted and remade as a directory.
        File folder = File.createTempFile("files", "");
        folder.delete();
        folder.mkdir();
        for (int i = 0; i < names.length; i++) {
            new File(folder, names[i]).createNewFile();
        }
        return folder;
    }
}
