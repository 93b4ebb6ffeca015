/*
 * Connects a client application to the gateway over a TCP socket and hands each text it receives
 * to the registered consumers. connect() opens the socket and both streams, starts this thread as
 * the reader, then sends a config document naming the application so the gateway registers it.
 * setDefaultPeer must be called before connect() to reach that document. run() feeds lines into an
 * XmlBuffer and passes each complete document, and each non-blank line seen while the buffer holds
 * no start tag, to receive(), which calls every consumer in the order they were added.
 */
package laog.jmmc.gateway;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Vector;

import laog.util.Node;
import laog.util.XmlBuffer;
import laog.util.XmlConsummer;
import laog.util.XmlSpy;

/**
 * GatewayAdapter notify registered XmlConsummers of new xml messages received over
 * the socket. Consummers have just to implement <code>XmlConsummer</code> interface.
 * 
 */
public class GatewayAdapter extends Thread {
	/**
	 * Consumers in the order they were added; addXmlConsummer keeps it free of duplicates.
	 */
	Vector xmlConsummers=null;
	String application=null;
	/**
	 * Written as the to attribute of the config document; it is only read in connect(), so setting
	 * it afterwards has no effect.
	 */
	String defaultTo=null;
	BufferedReader in;
	BufferedWriter out;
	int serverPort;
	String serverHost;
	Socket socket=null;
	/**
	 * Loop flags owned by run(); isConnected drops to false once the stream ends or throws, which
	 * ends the outer loop.
	 */
	boolean isConnected,reqToDisconnect;

	public GatewayAdapter(String host,int port,String application)
	{
		this.application=application;
		this.serverPort=port;
		this.serverHost=host;
		xmlConsummers=new Vector();
	}
	public void setDefaultPeer(String to) {
		defaultTo=to;
	}
	/**
	 * Returns true only when the socket opened, the reader thread started and the config was
	 * handed to send(); any exception, including a refused connection, is caught and gives false.
	 * A second call throws on start() of an already started thread and so also reports false.
	 */
	public boolean connect() {
		boolean status=false;
		try {
			socket = new Socket(serverHost, serverPort);
			// short pause before opening the streams
			try {Thread.sleep(300);} catch(Exception e){};
			in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			out = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
			// Reading starts here, before the config below is written, so consumers receive
			// anything the gateway sends in answer to it.
			this.start();
			// register this application at the gateway
			String config;
			if (defaultTo==null) {
				config="<config entityName=\""+application+"\"></config>\n";
			} else {
				// With application "spy" and defaultTo "ctrl" this writes <config entityName="spy"
				// to="ctrl"></config> and a newline; both values are inserted as they are, without
				// escaping.
				config="<config entityName=\""+application+"\" to=\""+defaultTo+"\"></config>\n";
			}
			send(config);
			status=true;
		} catch (Exception e) {
			System.out.println("Connection refused by "+serverHost+":"+serverPort);
		}
		return status;
	}

	public void run() {
		String strLine;
		int nbUnprocessedLines=0;
		isConnected = true;
		reqToDisconnect = false;
		XmlBuffer xmlBuffer=new XmlBuffer(); 
		while ((!reqToDisconnect) && isConnected) // while socket connection is alive 
		{   
			try {
				in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
				// readLine strips the line terminator, so one is appended again to keep the line
				// structure inside the buffer.
				while ((strLine = in.readLine()) != null)   {
					xmlBuffer.append( strLine+"\n");
					nbUnprocessedLines++;
					// a line out of any document, as the content of an ascii document, is handed on as it is
					if (strLine.trim().length()>0 && !xmlBuffer.containsStartTag()) {
						receive(strLine);
					}
					// More than one document can be complete after a single line, so the buffer is
					// drained before the next read; each document is re-serialized from its Node
					// by string conversion before delivery.
					while (xmlBuffer.containsOneWellFormedXmlDocument()){
						Node root=xmlBuffer.getRoot();
						// received a good document
						receive(""+root);
						// reset number of unprocessed lines
						nbUnprocessedLines=0;
					}
				}
			} catch (IOException e) {e.printStackTrace();}
			isConnected=false;
		}
		// Reached when the stream ends or fails; closing the socket also makes the gateway's
		// entity for this connection see end of input and unregister.
		try {socket.close();} catch (IOException e) {}
	}	
	/**
	 * Consumers run on this reader thread, so a slow xmlReceived delays reading of further socket
	 * input.
	 */
	private void receive(String node){
		Enumeration consummers=xmlConsummers.elements();
		while (consummers.hasMoreElements()){
			XmlConsummer cons=(XmlConsummer)(consummers.nextElement());
			cons.xmlReceived(node);
			System.out.println("message for "+cons+":"+node);
		}
	}
	/**
	 * Write failures are printed and swallowed, so connect() still reports success after a failed
	 * config write.
	 */
	private void send(String message) {
		try {
			out.write(message);
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void addXmlSpy(XmlSpy spy,String outputStream) {
	}

	/**
	 * Adding the same consumer twice has no effect, so it is called once per message.
	 */
	public void addXmlConsummer(XmlConsummer cons) {
		if (!xmlConsummers.contains(cons)) {
			xmlConsummers.add(cons);
		}
	}
	public void removeXmlConsummer(XmlConsummer cons) {
		if (xmlConsummers.contains(cons)) {
			xmlConsummers.remove(cons);
		}
	}
}
