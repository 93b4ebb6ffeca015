package laog.jmmc.gui;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;

import laog.util.XmlBuffer;

/**
 * Class used to report frontendServer output to the text field in the dialog box
 * and also parse the data and report it
 */
public class FrontEndClient extends Thread {
    BufferedReader in;
    BufferedWriter out;
    Socket socket = null;
    int serverPort;
    String serverHost;
    boolean isConnected;
    boolean reqToDisconnect;
    GuiClient parentGuiClient = null;
    boolean parentRunning = false;

    /**
     * constructor
     * @param serverHost
     * @param serverPort
     */
    FrontEndClient(String serverHost, int serverPort, GuiClient guiClient) {
	this.serverPort = serverPort;
	this.serverHost = serverHost;
	parentGuiClient = guiClient;
	this.reqToDisconnect = false;
    }

  /**
   * connects the current client to its server
   */
    public boolean connectMe(){
        boolean connect;
        try {
            socket = new Socket(serverHost, serverPort);
	    // There is a short pause after connecting, before the streams are opened. An interrupt is
	    // ignored.
	    try{ Thread.sleep(300);}
	    catch(Exception ex){}
            in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            out = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
            connect = true;
	    // A Thread can start only once. A second successful socket here makes start throw
	    // IllegalThreadStateException, which is caught, and false is returned.
	    this.start();
        } catch(Exception cx){ connect = false; }
        return connect;
    }
    /**
     * Disconnects the connection to FrontEnd server.
     */
    public void disconnect() {
        System.out.println("Disconnecting");
   
        if (this.isConnected()) {
            try {
		// The flag is set before the socket closes. When readLine fails, the loop in run therefore
		// does not repeat.
		reqToDisconnect = true;
                // We have to close the socket in order that readLine get an exception that will stop the thread
		socket.shutdownInput();
		socket.shutdownOutput();
		socket.close();

            } catch(Exception ex) { ex.printStackTrace(); }
        }
    }
    /**
     * Test if the client is connected to the server<br>
     * </b>The value returned is valid provided that this thread run a method which set
     * the field isConnected to true (or false). It doesn't do a network test to check the connection.
     */
    public boolean isConnected() {
        // This is true only from the start of run until its read ends.
        return this.isConnected;
    }

    public void run(){
        this.isConnected = true;
        this.reqToDisconnect = false;
        String str;
	XmlBuffer streamBuff = new XmlBuffer();
	int lineNum = 0;
	String lineNumStr;
        while(!reqToDisconnect && this.isConnected) {
    	    try {
        	in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
        	while((str = in.readLine()) != null) {
		   
		   // readLine strips line terminators, so "\n" is added back before buffering.
		   streamBuff.append(str+"\n"); 
		   
		   lineNum++;   
		     lineNumStr = "" + lineNum + "\t:";
         parentGuiClient.logXml(lineNumStr + str+"\n");
				  
			// The while loop handles every complete document already buffered. lineNum restarts at
			// 0 so that log numbering is per document.
			while(streamBuff.containsOneWellFormedXmlDocument())
			{
				// process the parsed stuff
				  parentGuiClient.processTreeNode(streamBuff.getRoot());
				  lineNum=0;
				  // quit below is called only once at least one document has been processed. A
				  // server that closes before sending anything does not trigger it.
				  parentRunning=true;//side effect of fes creation we do this in order
			        		//to detect a disconnection
			}

        	}
    	    }
    	    catch (IOException e) {
        	e.printStackTrace();
    	    }
    	    // isConnected becomes false after the first read ends, so the outer loop runs only
    	    // once.
    	    this.isConnected = false;

	    // This runs whenever the read ends after a processed document, including after
	    // disconnect().
	    if (parentRunning)
            parentGuiClient.quit("Foreign server has closed connection.");
		
       }
    }
    

   /**
    * send a Message via XB
    */
  public void send(String msg) {
    try {
        // out is null unless connectMe succeeded. The resulting NullPointerException is caught and
        // printed.
        out.write(msg);
        out.flush();
    } catch(Exception ex) { ex.printStackTrace();}
  } 
    
    
}
