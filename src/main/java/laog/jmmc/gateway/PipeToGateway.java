/*
 * Sends the contents of a file to a gateway over TCP, again and again. Each pass opens a new
 * socket, writes the file and closes the writer. The loop ends only when an I/O error reaches the
 * catches. main uses the five-argument form, which starts each pass with a config element naming
 * the source and destination entities.
 */
package laog.jmmc.gateway;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.net.Socket;

/**
 *  takes data from a file and pipes them to the gateway
 */

class PipeToGateway {
    /**
     * Each pass rereads the file from its start and resends the whole content; a missing file or a
     * refused connection ends the loop.
     */
    public PipeToGateway(String filename, String hostname, int serverPort, String src, String dest)
    {
  // lire un fichier jusqu'à fermeture
      try {
          int i;
          char []buf = new char[512];
          for (;;) {
              StringBuffer toSend = new StringBuffer();            
              Socket s = new Socket(hostname,serverPort);
              Writer   out = 
      		  new PrintWriter(s.getOutputStream(),true );
              // With src a and dest b the header is <config entityName="a" to="b"></config>,
              // written before any file data.
              String hello = "<config entityName=\""+ src+"\" to=\""+dest+"\"></config>";
              out.write(hello.toCharArray(), 0, hello.length());
              out.flush();

              FileReader fin = new FileReader(filename);
              // Copies in chunks of up to 512 chars and flushes after each chunk.
              while ((i=fin.read(buf))>=0) {
                  out.write(buf, 0, i);
                  out.flush();
                  } 
                fin.close();
                out.close();
              }
          } catch (FileNotFoundException e) {
              System.err.println(e);
              }
          catch (IOException e) {
              System.err.println(e);
          }
    }

    /**
     * holds the whole file before sending it
     */
    public PipeToGateway(String filename, String hostname, int serverPort, int unused)
    {
  // lire un fichier jusqu'à fermeture
      try {
          int i;
          char []buf = new char[512];
          FileReader fin;
          StringBuffer toSend;
          Socket s;
          Writer   out;
          while(true)
          {
    		     // The whole file is read into toSend before connecting, and no config header is
    		     // sent. The int parameter only tells this constructor apart from the other.
    		     fin = new FileReader(filename);
        
    		     toSend = new StringBuffer();            
        
    		     while ((i=fin.read(buf))>=0) 
                    toSend.append(buf,0,i);
    		    s = new Socket(hostname,serverPort);
              out = new PrintWriter(s.getOutputStream(),true );
              out.write("" + toSend);
              out.flush();
              fin.close();
              out.close();
          }
      } catch (FileNotFoundException e) {
               System.err.println(e);
            }
      catch (IOException e) {
              System.err.println(e);
      }
    }

    public static void main (String args[]){
	    
	    if (args.length!=5){System.err.println(
     "usage: java PipeToGateway <inputfile> <hostname> <port> <src> <dest> ");}

	    // With a wrong argument count only the usage line is printed, and nothing is sent.
	    if (args.length==5)
		new PipeToGateway(
			 args[0],
			 args[1],
			 Integer.parseInt(args[2]),
       args[3],
       args[4]
			 );
	    
	    
         }
}
