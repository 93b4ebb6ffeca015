/*
 * Command-line client that joins a gateway under a given application name and prints each message
 * delivered to it. It adds itself as a consumer before connecting, so the first documents already
 * reach it.
 */
package laog.jmmc.gateway;

import laog.util.XmlConsummer;
import laog.util.XmlSpy;

/**
 * GatewaySpy creates a GatewayAdapter for the given gateway
 * and prints the xml messages it receives.
 * 
 */
public class GatewaySpy implements XmlSpy, XmlConsummer {
	GatewayAdapter adapter=null;
	public GatewaySpy(String host,int port, String application){
		adapter=new GatewayAdapter(host,port,application);
		adapter.addXmlConsummer(this);
		adapter.connect();
	}
	public void xmlReceived(String message) {
		System.out.println("Recv:"+message);
	}
	public void performSpiedMessage(String from,String to,String pull) {
	}
	/**
	 * Expects host, port and application name; the adapter's reader thread keeps the process
	 * running after main returns.
	 */
	public static void main (String[] args) {
		if (args.length == 3) {
			new GatewaySpy(args[0],Integer.parseInt(args[1]),args[2]);
		} else {
			System.err.println("usage : java GraphicalGatewayController <ServedPort>");
			System.exit(1);
		}
	}
}
