/*
 * Test helper that talks to the gateway over a bare socket in newline-terminated lines. The
 * constructor connects to localhost and sends a first line. register builds the config document
 * naming the entity and waits until the controller lists it, and read skips blank lines. Reads
 * time out after eight seconds, so a missing reply fails with SocketTimeoutException instead of
 * hanging.
 */
package laog.jmmc.gateway;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

/**
 * A plain socket at the gateway, as the programs outside this project are.
 */
public class Peer {
    Socket socket;
    BufferedReader in;
    Writer out;

    public Peer(int port, String firstLine) throws IOException {
        socket = new Socket("localhost", port);
        socket.setSoTimeout(8000);
        in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
        out = new OutputStreamWriter(socket.getOutputStream());
        send(firstLine);
    }

    /** registers as name and waits until the controller holds it */
    public static Peer register(GatewayController controller, int port, String name, String to) throws Exception {
        // For example, name a1 with an empty to gives <config entityName="a1"></config>; a
        // non-empty to adds a to attribute after the name.
        Peer peer = new Peer(port, "<config entityName=\"" + name + (to.length() > 0 ? "\" to=\"" + to : "") + "\"></config>");
        waitRegistered(controller, name, true);
        return peer;
    }

    public static void waitRegistered(GatewayController controller, String name, boolean registered) throws Exception {
        // Polls every 50 ms, up to 100 times, then throws AssertionError if the name is still not
        // in the wanted state.
        for (int i = 0; i < 100 && Arrays.asList(controller.getEntityNames()).contains(name) != registered; i++) {
            Thread.sleep(50);
        }
        if (Arrays.asList(controller.getEntityNames()).contains(name) != registered) {
            throw new AssertionError(name + " registered should be " + registered);
        }
    }

    public static int freePort() throws IOException {
        // Port 0 asks the system for a free port, which is released again before it is returned.
        ServerSocket s = new ServerSocket(0);
        int port = s.getLocalPort();
        s.close();
        return port;
    }

    public void send(String text) throws IOException {
        out.write(text + "\n");
        out.flush();
    }

    /** the next line that is not empty */
    public String read() throws IOException {
        String line = in.readLine();
        // Returns null at the end of the stream.
        while (line != null && line.length() == 0) {
            line = in.readLine();
        }
        return line;
    }

    public void close() throws IOException {
        socket.close();
    }
}
