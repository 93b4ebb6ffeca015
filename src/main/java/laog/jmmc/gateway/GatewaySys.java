/*
 * Reads an XML gateway configuration, checks its server ports and starts one GatewayController per
 * accepted port. The constructor parses the file with validation turned on. checkConfig collects
 * the port attribute of each server element into ports, and it exits the process on a duplicate
 * port or on any port of 1024 or less. launchServers then walks ports. startServers runs
 * checkConfig only if it has not run yet, so callers may invoke checkConfig first, as main does.
 */
package laog.jmmc.gateway;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * launches a gateway
 * defined as an xml file
 */
public class GatewaySys {

  String filename = null;
  /**
   * Set by the first checkConfig call whatever its outcome, so startServers never checks a second
   * time.
   */
  boolean configChecked=false;
  /**
   * True only after every server port passed; otherwise launchServers refuses to start anything.
   */
  boolean configValid=false;
  /**
   * Null when parsing failed, in which case checkConfig returns false.
   */
  Document configDoc = null;
  /**
   * Accepted ports as Integer objects in document order; filled by checkConfig and read by
   * launchServers.
   */
  Vector ports;

  GatewaySys(String filename)
    {
      this.filename=filename;
      configDoc=parseConfigFile(this.filename, true);
      ports = new Vector();
    }

    /**
     * parse the configuration file 
     */
    private Document parseConfigFile(String xmlConfigFilename,boolean validating) {

      try {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	factory.setValidating(validating);
	// A parse, validation or I/O failure lands in the catches below, and the method then returns
	// null.
	Document xmlDoc =  factory.newDocumentBuilder().parse(new File(xmlConfigFilename));
	System.out.println("Reading configuration file \t[" + xmlConfigFilename + "]");
        return xmlDoc;
      } catch (SAXException sx){
        System.out.print("Problem reading xml config ["+xmlConfigFilename+"]");
      } catch (ParserConfigurationException pcx){
        System.out.print("Problem reading xml config ["+xmlConfigFilename+"]");
      } catch (IOException io){
        System.out.print("Problem reading xml config ["+xmlConfigFilename+"]");
      }
      return null;
    }

    /**
     * check and launch servers
     */
    public void startServers()
    {
      if (!configChecked){checkConfig();}
      launchServers();
    }

    /**
     * the configuration is parsed and checked
     * access to privileged ports (<=1024) are denied
     * ports can not be duplicated in file
     */
    public boolean checkConfig()
    {
         // Marked before the null check, so a failed parse also counts as checked.
         configChecked=true;
         //if a problem occured wile parsing file
         if (configDoc==null){return false;}
   
         //else, the file seems to be valid
         System.out.println("Checking configuration file\t[" + filename + "]");

  	// getElementsByTagName searches all descendants, so server elements nested at any depth are
  	// counted.
  	NodeList servers = configDoc.getDocumentElement().getElementsByTagName("server");
	for (int i=0;i<servers.getLength();i++)
      	 {
	    Element serverElement=(Element)servers.item(i);
	    // A missing or non-numeric port attribute makes this constructor throw
	    // NumberFormatException out of checkConfig.
	    Integer servedPort = new Integer(serverElement.getAttribute("port"));
	    // Ports 5000 and 5000 in the file end the process here. A second checkConfig call on the
	    // same instance would also find every port already stored and exit as duplicated.
	    if (ports.contains(servedPort))
	    {
		 System.out.println("Port duplicated \t[" + servedPort + "]");
		 System.exit(1);
	    }
	    else if (servedPort.intValue()<=1024)
	    {
		 System.out.println("Restricted port (<=1024) \t[" + servedPort + "]");
		 System.exit(1);
	    }
	    else
	       ports.add(servedPort);
         }


         System.out.print("Configuration file OK      \t[" + filename + "]");
         configValid=true;
         return configValid;
    }

   /**
    * one GatewayController for every serverPort defined in the file
    */
   private void launchServers()
   {
     if (!configValid){
	 System.out.print("Invalid configuration");
	 return;
     }
    
     // With ports 5000 and 5001 the console line reads Starting [5000][5001].
     System.out.print("Starting ");
     for (int i=0;i<ports.size();i++)
     {
	 Integer servedPort = (Integer)ports.elementAt(i);
         // The controller object is not stored anywhere after it is created.
         new GatewayController(servedPort.intValue());
	 System.out.print("[" + servedPort+ "]");
     }
     System.out.print("\n");
   }
   
    /**
     * GatewaySys, workflow : check the syntax of the configFile, launch the servers
     */
    public static void main(String args[])
    {
   	if (args.length==1){
		GatewaySys gS = new GatewaySys(args[0]);
		// Checking here sets configChecked, so startServers skips its own check and only launches.
		gS.checkConfig();
		System.out.print("\n");
		gS.startServers();
   	}
	else if ((args.length==2) && args[0].equals("-c")){
		GatewaySys gS = new GatewaySys(args[1]);
		// Exit status 0 means the file parsed and every port passed; any failure exits with 1.
		if (gS.checkConfig()) System.exit(0);
		else System.exit(1);
	}
	else{
  	   System.err.println("usage : java GatewaySys <configFilename>");
  	   System.err.println("usage : java GatewaySys -c <configFilename>");
	   System.err.println("-c: checks the config returning 0 if ok else 1");
 	   System.exit(1);
     	 }
     }

}
