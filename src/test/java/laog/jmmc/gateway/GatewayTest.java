/*
 * Integration tests of the gateway. One GatewayController on a free port serves the whole class,
 * and each test registers plain socket peers under names used by that test alone, so entities left
 * by one test cannot confuse another. The tests cover routing of msg documents and ascii content,
 * queuing for absent targets, config requests, shutdown documents and refusal of unregistered
 * senders. They also cover the adapter, the spy, the fifo pipe, the config-driven GatewaySys and
 * the graphical controller built on the gateway.
 */
package laog.jmmc.gateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.net.Socket;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import laog.util.XmlConsummer;

public class GatewayTest {
    static int port;
    static GatewayController controller;

    @BeforeClass
    public static void startGateway() throws Exception {
        port = Peer.freePort();
        controller = new GatewayController(port);
    }

    @AfterClass
    public static void stopGateway() {
        controller.stop();
    }

    Peer register(String name) throws Exception {
        return Peer.register(controller, port, name, "");
    }

    @Test
    public void routesDocumentsAndAsciiContentToTheirTarget() throws Exception {
        Peer a = register("a1");
        Peer b = register("b1");
        a.send("<msg to=\"b1\">x &amp; y</msg>");
        String line = b.read();
        // A document is relayed whole, with a from attribute naming the sender added and its
        // escaped content unchanged; an ascii document arrives as its unescaped text alone.
        assertTrue(line, line.startsWith("<msg") && line.indexOf("from=\"a1\"") > 0 && line.endsWith(">x &amp; y</msg>"));
        a.send("<ascii to=\"b1\">let v &lt;1&gt;</ascii>");
        assertEquals("let v <1>", b.read());
        a.close();
        b.close();
    }

    @Test
    public void keepsMessagesForAnAbsentEntityUntilItRegisters() throws Exception {
        Peer a = register("a2");
        // Sent before late2 exists; the pause lets the gateway handle it first, and registering
        // afterwards must still deliver it.
        a.send("<msg to=\"late2\">kept</msg>");
        Thread.sleep(300);
        Peer late = register("late2");
        assertTrue(late.read().endsWith(">kept</msg>"));
        a.close();
        late.close();
    }

    @Test
    public void listsEntitiesAndSetsAndReportsTheDefaultDestination() throws Exception {
        Peer a = register("a3");
        a.send("<config><listEntities/></config>");
        StringBuffer list = new StringBuffer();
        // The entity list spans several lines up to a closing entities line, and every line before
        // that one is gathered.
        for (String line = a.read(); !line.equals("</entities>"); line = a.read()) {
            list.append(line);
        }
        assertTrue(list.toString(), list.toString().indexOf("entityName=\"a3\"") > 0);

        // a3 makes itself the default destination, so b3's msg without a to attribute reaches a3.
        a.send("<config to=\"a3\"><defaultDestination value=\"a3\"/></config>");
        a.send("<config><defaultDestination/></config>");
        assertEquals("<defaultDestination value=\"a3\"></defaultDestination>", a.read());
        Peer b = register("b3");
        b.send("<msg>no target</msg>");
        assertTrue(a.read().endsWith(">no target</msg>"));
        a.close();
        b.close();
    }

    @Test
    public void sendsTheShutdownDocumentWhenTheSocketCloses() throws Exception {
        Peer watcher = register("w4");
        Peer a = register("a4");
        // The shutdown document is held rather than sent: the ascii sent after it arrives first,
        // and bye arrives only once a's socket closes.
        a.send("<config><shutdown><ascii to=\"w4\">bye</ascii></shutdown></config>");
        a.send("<ascii to=\"w4\">still here</ascii>");
        assertEquals("still here", watcher.read());
        a.close();
        assertEquals("bye", watcher.read());
        Peer.waitRegistered(controller, "a4", false);
        watcher.close();
    }

    @Test
    public void refusesDocumentsFromAnUnregisteredEntity() throws Exception {
        // A first config without entityName is answered with an XML comment, and later data from
        // that socket is refused while it is unregistered.
        Peer nameless = new Peer(port, "<config debug=\"true\"></config>");
        assertEquals("<!-- No entityName attribute found in your config xml document -->", nameless.read());
        nameless.send("<msg to=\"a5\">data</msg>");
        assertEquals("<!-- You must register yourself before sending any data -->", nameless.read());

        Peer first = register("a5");
        // A second connection claiming a name that is already held is not registered, so its data
        // is refused as well.
        Peer second = new Peer(port, "<config entityName=\"a5\" debug=\"true\"></config>");
        second.send("<msg to=\"a5\">from the second</msg>");
        assertEquals("<!-- You must register yourself before sending any data -->", second.read());
        nameless.close();
        second.close();
        first.close();
    }

    @Test
    public void adapterHandsDocumentsAndPlainLinesToItsConsummers() throws Exception {
        final Vector received = new Vector();
        GatewayAdapter adapter = new GatewayAdapter("localhost", port, "adapter6");
        adapter.addXmlConsummer(new XmlConsummer() {
            public void xmlReceived(String xml) {
                received.addElement(xml);
            }
        });
        // connect must succeed before the adapter counts as registered; then a document and an
        // ascii line must reach the consumer in that order, the line as plain text.
        assertTrue(adapter.connect());
        Peer.waitRegistered(controller, "adapter6", true);
        Peer a = register("a6");
        a.send("<msg to=\"adapter6\">doc</msg>");
        a.send("<ascii to=\"adapter6\">plain line</ascii>");
        // Waits up to about five seconds for both deliveries.
        for (int i = 0; i < 100 && received.size() < 2; i++) {
            Thread.sleep(50);
        }
        assertTrue((String) received.elementAt(0), ((String) received.elementAt(0)).trim().endsWith(">doc</msg>"));
        assertEquals("plain line", received.elementAt(1));
        a.close();
    }

    @Test
    public void spyRegistersUnderItsName() throws Exception {
        new GatewaySpy("localhost", port, "spy7");
        Peer.waitRegistered(controller, "spy7", true);
    }

    @Test
    public void pipesWhatIsWrittenToAFifoAfterEachEnd() throws Exception {
        // createTempFile followed by delete reserves a unique path for mkfifo, which needs the
        // name to be free.
        final File fifo = File.createTempFile("pipe", "");
        fifo.delete();
        assertEquals(0, new ProcessBuilder(new String[] {"mkfifo", fifo.getPath()}).start().waitFor());
        Peer dest = register("dest8");
        // PipeToGateway runs in its constructor and waits on the fifo, so it goes on a daemon
        // thread that cannot keep the JVM alive.
        Thread pipe = new Thread() {
            public void run() {
                new PipeToGateway(fifo.getPath(), "localhost", port, "src8", "dest8");
            }
        };
        pipe.setDaemon(true);
        pipe.start();
        String[] writes = {"<msg>first</msg>", "<msg>second</msg>"};
        for (int i = 0; i < writes.length; i++) {
            // Each write opens and closes the fifo. After each one, the message must reach dest8
            // and src8 must then unregister.
            FileWriter writer = new FileWriter(fifo);
            writer.write(writes[i] + "\n");
            writer.close();
            // substring(5) drops the five-character <msg> start tag, because the delivered tag
            // also carries a from attribute.
            assertTrue(dest.read().endsWith(writes[i].substring(5)));
            Peer.waitRegistered(controller, "src8", false);
        }
        dest.close();
        fifo.delete();
    }

    @Test
    public void gatewaySysChecksItsConfigAndStartsAServerForEachPort() throws Exception {
        // checkConfig is true for the shipped configuration and false for a missing file.
        assertTrue(new GatewaySys("conf/gateway.xml").checkConfig());
        assertFalse(new GatewaySys("no-such-gateway.xml").checkConfig());

        int sysPort = Peer.freePort();
        File config = File.createTempFile("gateway", ".xml");
        FileWriter writer = new FileWriter(config);
        // Minimal valid config, with an inline DTD, declaring one server on the free port;
        // startServers must make that port accept a connection.
        writer.write("<?xml version=\"1.0\"?>\n<!DOCTYPE gateway [\n<!ELEMENT gateway (server*)>\n"
                     + "<!ELEMENT server EMPTY>\n<!ATTLIST server port CDATA #REQUIRED>\n]>\n"
                     + "<gateway><server port=\"" + sysPort + "\"/></gateway>\n");
        writer.close();
        new GatewaySys(config.getPath()).startServers();
        new Socket("localhost", sysPort).close();
        config.delete();
    }

    @Test
    public void graphicalControllerListsFollowTheEntities() throws Exception {
        int graphicalPort = Peer.freePort();
        GraphicalGatewayController graphical = new GraphicalGatewayController(graphicalPort);
        // g is passed where a GatewayController is expected; both of the window's lists must show
        // the entity and drop it once its socket closes.
        Peer a = Peer.register(graphical.g, graphicalPort, "g9", "");
        waitItems(graphical, 1);
        assertEquals("g9", graphical.list1.getItemAt(0));
        assertEquals("g9", graphical.list2.getItemAt(0));
        a.close();
        waitItems(graphical, 0);
        graphical.g.stop();
    }

    /**
     * Polls list2 only and then asserts on list1, so both lists must reach the count within about
     * five seconds.
     */
    void waitItems(GraphicalGatewayController graphical, int count) throws Exception {
        for (int i = 0; i < 100 && graphical.list2.getItemCount() != count; i++) {
            Thread.sleep(50);
        }
        assertEquals(count, graphical.list1.getItemCount());
    }
}
