/*
 * Accepts client connections on the gateway port and starts one GatewayEntity thread per accepted
 * socket, all sharing one controller. The constructor opens the server socket with a backlog of 9
 * and starts this thread at once; if the port cannot be bound, the process exits.
 */
package laog.jmmc.gateway;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

public class GatewayEntityFactory extends Thread {
	Socket socket=null;
	ServerSocket ssocket;
	int port;
	boolean stopRequested=false;
	GatewayController controller;
	GatewayEntityFactory(int port, GatewayController controller) {
		this.controller=controller;
		this.port = port;
		try {
			System.out.println( "Waiting Entities on Connection Port "+this.port);
			ssocket = new ServerSocket(this.port,9);
			start();
		}catch (IOException e) {
			e.printStackTrace();
			System.exit(0);
		}
	}

	/**
	 * Closing the server socket makes the blocked accept throw, so run checks stopRequested again
	 * and leaves its loop.
	 */
	public void requestStop() {
		System.out.println("Stop requested");
		stopRequested = true;
		try { ssocket.close(); } catch (Exception e) {e.printStackTrace();};
	}
	public void run() {
		while (!stopRequested) {   
			try {
				Socket socket = ssocket.accept();
				GatewayEntity ge= new GatewayEntity(socket,controller);
				ge.start();
			} catch (Exception e) {e.printStackTrace();}
		}
		System.out.println("Stopping to wait Entities on Connection Port "+port);
	}
}
