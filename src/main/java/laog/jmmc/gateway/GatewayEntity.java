/*
 * Serves one client connection on its own thread: it reads text lines, assembles them into XML
 * documents and treats each as either configuration or a message to route through the controller.
 * A client must first send a config document with an entityName; configure registers that name and
 * sets the from, to and replyTo defaults used for later documents that lack them. Once registered,
 * the children of a config run as commands, such as storing a shutdown document, listing entities
 * or setting the controller's default destination. When the connection ends, run replays the
 * stored shutdown children as if the client had sent them, then unregisters the name.
 */
package laog.jmmc.gateway;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.util.Enumeration;
import java.util.StringTokenizer;

import laog.util.Node;
import laog.util.XmlBuffer;

public class GatewayEntity extends Thread {
	/**
	 * Set by the debug attribute of a config; when true, debug also writes its text to the client.
	 */
	private boolean returnErrorOverSocket = false;
	private Socket socket;
	private GatewayController controller;
	private XmlBuffer xmlBuffer = new XmlBuffer();
	private BufferedReader in;
	private BufferedWriter out;
	/**
	 * Taken from the last config child with a shutdown tag; its children are replayed by
	 * shutdown() after the socket closes.
	 */
	private Node shutdownNode = null;
	/**
	 * Placeholder until registration; the first successful config replaces it, and later
	 * entityName values are ignored.
	 */
	private String entityName = "UnregisteredEntity";
	private String fromField=""; // will be set to entityName when registration request is done
	/**
	 * Default destination; while empty, sendXmlNode tries the controller's default instead.
	 */
	private String toField="";
	private String replyToField="";  // will be set to entityName when registration request is done
	private boolean registered = false;
	private boolean connected=false;
	
	/**
	 * Usage memo logged, and echoed to the client in debug mode, when a line arrives while the
	 * buffer holds no start tag.
	 */
	String help=
	"<!-- MEMO:\n"+
	"  <config\n"+
	"      entityName=\"entiteNameValue\" \n"+
	"      from=\"fromValue\" \n"+
	"      replyTo=\"replyToValue\"\n"+
	"      to=\"toValue\" \n"+
	"      debug=\"true\"\n"+
	"  >\n"+
	"    <shutdown>\n"+
	"      <message to=\"to\">exit</message>\n"+
	"    </shutdown>\n"+
	"    <defaultDestination/>\n"+
	"    <defaultDestination value=\"me\"/>\n"+
	"  </config>\n"+
	" -from, to, replyTo and debug Attributes are implied in the config document\n"+
	"  but their default values could be defined here. \n"+
	"  If no routing informations are given, next messages will use the default values.\n"+
	" -debug attribute can be used to get debug info on socket.\n"+
	"-->";

	/**
	 * Stream errors are only printed; the thread then ends at its first read through the exception
	 * path in run.
	 */
	GatewayEntity(Socket socket, GatewayController controller) {
		this.socket = socket;
		this.controller = controller;
		try {
			in =
				new BufferedReader(
					new InputStreamReader(this.socket.getInputStream()));
			out = new BufferedWriter(new OutputStreamWriter(this.socket.getOutputStream()) );
		} catch (Exception e) {
			e.printStackTrace();
		}
		xmlBuffer.setTraceOff();
		// set the default routing mechanism if a message is send
		// without the config document
		replyToField=entityName;
		fromField=entityName;
	}
	/**
	 * Blank lines are skipped. Any exception, including the one raised when restart closes the
	 * socket, ends the loop through stopEntity. Unregistering follows only for a registered name,
	 * so an entity that never registered never touches the entity table.
	 */
	public void run() {
		String strLine;
		try {
			connected = true;
			while ((strLine = in.readLine()) != null) {
				if (strLine.length() > 0) {
					processNewLine(strLine);
				}
			}
			this.socket.close();
		} catch (Exception ex) {
			stopEntity();
		}
		// unregistering if necessary
		connected = false;
		// shutdown runs before removeEntity, while registered is still true, so its documents pass
		// the check in processNewNode and are routed; connected is already false, so nothing more
		// is written to this socket.
		if (registered) {
			if (shutdownNode != null) {
				shutdown();
			}
			controller.removeEntity(entityName);
		}
	}
	public void stopEntity() {
		try {
			this.socket.close();
		} catch (Exception ex) {
		}
	}
	/**
	 * Each line is appended and every document it completes is handled in order; while the buffer
	 * holds no start tag, the help memo and the buffer content are logged instead.
	 */
	public void processNewLine(String strLine) {
		xmlBuffer.append(strLine + "\n");
		if (xmlBuffer.containsStartTag()){
			while (xmlBuffer.containsOneWellFormedXmlDocument()) {
				Node node = xmlBuffer.getRoot();
				if (node!=null){
					processNewNode(node);
				}else{
					debug("Pb can't process a null rootNode");
				}
			}
		}else {
			debug(
				"<!-- Sorry, we do accept xml incomming messages only -->\n"+
				help
			);
			debug("###"+xmlBuffer.getContent()+"###");
		} 
	}

	/* The XML tree received */
	public void processNewNode(Node node) {
		// Any tag starting with config is treated as configuration and is accepted before
		// registration; all other documents need a registered name.
		if (node.getTag().startsWith("config")) {
			configure(node);
		} else
		if (registered){
			sendXmlNode(node);
		}
		else { 
			debug("<!-- You must register yourself before sending any data -->");
		}
	}
	public void sendXmlNode(Node data){
		// 1) try to get default destination if not defined
		if (toField.length()<=0){
			toField=controller.getDefaultDestination();
			if (toField==null) {
				toField="";
			}
			if ((toField.length()>0) && (data.getAttributeValue("to","").length()==0)){
				debug("<!-- Using default destination of controller : "+toField+" -->\n");
			}
		}
		// 2) route the document
		String to=data.getAttributeValue("to",toField);
		if (to.length()<=0) {
			debug(
			"<!-- You must give the Attribute to to your document -->\n"+
			"<!-- ( or use the config document to set to default value ) -->\n" 
			);
			return;
		}
		String replyTo=data.getAttributeValue("replyTo",replyToField);
		// from is always set to fromField, ignoring any from on the document; to and replyTo are
		// written back so the receiver sees the resolved route.
		data.addAttribute("from",fromField);
		// finally, we replace route information with entity routing values
		data.addAttribute("to",to);
		data.addAttribute("replyTo",replyTo);
		// For an ascii element only its content is forwarded, not the element itself.
		if (data.getTag().equals("ascii")) 
			send(fromField,to, replyTo, data.getContent());
		else 
			send(fromField,to, replyTo, data.toString());
	}
	// general purpose send method : use default destination
	private void send(String from, String msg) {
		send(from, controller.getDefaultDestination(), msg);
	}
	void send(String from, String to, String msg) {
		// replyTo defaults to the sender name.
		send(from,to,from,msg);
	}
	private void send(String from, String to, String replyTo, String msg) {
		controller.send(from, to, replyTo, msg);
	}
	// the config document
	public void configure(Node config) {
		// debug changes only when the attribute is present, so a later config without it keeps the
		// earlier setting.
		if (config.getAttributeValue("debug", "").length() > 0) {
			returnErrorOverSocket =	config.getBooleanValueOfAttribute("debug", false);
		}
		if (config.getAttributeValue("entityName", "").length() > 0) {
			// save the first value given
			if (!registered) entityName =config.getAttributeValue("entityName", "");

			// Once registered, addEntity is not called again, so the name is set once per
			// connection. If the name is taken, entityName still holds the rejected name, which
			// later debug lines use as prefix.
			boolean regSuccess = (!registered && controller.addEntity(entityName, this));
			if (regSuccess){
				registered = true;
				// the following attributes will be set to default value if not set by attributes
				if (config.getAttributeValue("from", "").length()<=0) fromField=entityName;
				if (config.getAttributeValue("replyTo", "").length()<=0) replyToField=entityName;
				debug( "<!-- The controller has registered a new entity: " + entityName + " -->\n");
			} else if (!registered) {
			} 
		} else { 
			if (!registered){
				debug("<!-- No entityName attribute found in your config xml document -->\n");
			}
		}
		// Standard all platform routing mechanism
		if (config.getAttributeValue("from", "").length()>0) fromField=config.getAttributeValue("from","");
		if (config.getAttributeValue("to", "").length()>0) toField=config.getAttributeValue("to","");
		if (config.getAttributeValue("replyTo", "").length()>0) replyToField=config.getAttributeValue("replyTo","");
	
		// Because registered is set above, the children of the config that performs the
		// registration already run as commands.
		if (registered) {
			Enumeration e = config.children();
			while (e.hasMoreElements()){
				Node childNode=((Node)(e.nextElement()));
				command(childNode);
			}
		}
	}
	/**
	 * Tags are matched by prefix; a child matching none of them is ignored without a message.
	 */
	public void command(Node node) {
		if (node.getTag().startsWith("shutdown")) {
			debug("<!-- The following document will be processed after the socket closed -->\n");
			debug(node.toComment());
			// Replaces any earlier shutdown document, so only the last one given is replayed.
			shutdownNode = node;
		}
		if (node.getTag().startsWith("restart")) {
			debug("<!-- The controller will be restarted -->\n");
			// Closes the sockets of all entities, this one included.
			controller.restart();
		}
		if (node.getTag().startsWith("listEntities")) {
			debug("<!-- The controller has registered:-->\n");
			sendOverSocket("" + controller.list());
		}
		if (node.getTag().startsWith("defaultDestination")) {
			// set the default destination
			if (node.getAttributeValue("value", "").length() > 0) {
				controller.setDefaultDestination(
					node.getAttributeValue("value", ""));
			} else if (controller.getDefaultDestination() != null) { // report the current default destination
				sendOverSocket("<defaultDestination "
						+ "value=\"" + controller.getDefaultDestination() + "\">"
						+ "</defaultDestination>\n");
			} 
		}
	}
	public void shutdown() {
		// Each child goes through processNewNode as if just received, so <message
		// to="to">exit</message> is routed to the entity named to, and a nested config would
		// reconfigure.
		Enumeration e = shutdownNode.children();
		while (e.hasMoreElements()){
		  Node commandNode=((Node)(e.nextElement()));
		  processNewNode(commandNode);
		}
	}
	/*** I/O tools ***/
	public Node getDesc() {
		// Snapshot of the current routing state, used by controller.list for listEntities replies.
		Node node = new Node("entity");
		node.addAttribute("entityName", entityName);
		node.addAttribute("to", toField);
		node.addAttribute("replyTo", replyToField);
		node.addAttribute("from", fromField);
		node.addAttribute("debug", "" + returnErrorOverSocket);
		return node;
	}
	/**
	 * Each message gets a trailing newline and is followed by a 10 ms pause on the calling thread,
	 * which is often another entity's reader thread.
	 */
	public void sendOverSocket(String msg) {
		if (connected) {
			try {
				out.write(msg + "\n");
				out.flush();
				Thread.sleep(10);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else {
			debug(
			"<!-- The entity is not connected and can't send data over socket -->\n"
		);
		}
	}
	/**
	 * An ascii node is sent as its content split into lines, with empty lines dropped by
	 * StringTokenizer; any other node is sent in serialized form.
	 */
	public void sendOverSocket(Node node) {
		if (node.getTag().equals("ascii")) {
			StringTokenizer st =
				new StringTokenizer(node.getContent(), "\n", false);
			while (st.hasMoreTokens()) {
				sendOverSocket(st.nextToken());
			}
		} else {
			sendOverSocket("" + node);
		}
	}
	/**
	 * The log gets one prefixed line per non-empty line, while the socket gets the whole message
	 * in a single write.
	 */
	public void debug(String msg) {
		// prepend each line with the entity name
		StringTokenizer st = new StringTokenizer(msg, "\n", false);
		while (st.hasMoreTokens()) {
			controller.debug(entityName + ":\t" + st.nextToken());
		}
		// send code back over to socket only if required
		if (returnErrorOverSocket && connected){
			try {
				out.write(msg + "\n");
				out.flush();
			} catch (Exception e) {
				controller.debug(entityName + " get an Exception :");
				e.printStackTrace();
			}
		}
	}
}
