/*
 * Client for a remote file-account service reached over TCP at remoteHost, port 50001. Each
 * operation opens a new socket, sends one query line carrying login, password, command and value,
 * and reads one reply line. A reply beginning with "1:" means accepted. Upload and download then
 * stream raw bytes over the same socket until end of stream. The setters must be called first,
 * because every query embeds those fields. Failures come back as false, null or a message string
 * instead of exceptions.
 */
package laog.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;

public class AuthFileMgt
{
    private String login=null;
    private String passwd=null;
    private String remoteHost = null;
    private final int remotePort=50001;

    public AuthFileMgt()
    {
    }

    public void setLogin(String login)
    {
	this.login=login;
    }

    public void setPasswd(String passwd)
    {
	this.passwd=passwd;
    }

    public void setRemoteHost(String remoteHost)
    {
	this.remoteHost=remoteHost;
    }

    private String buildQuery(String command)
    {
	return buildQuery(command,"");
    }

    // query line format: #login#passwd#command#value#
    private String buildQuery(String command, String value)
    {
	// Example: login "u", passwd "p", command "LIST", no value gives "#u#p#LIST##\n". An unset
	// field appears as "null".
	return "#"+login+"#"+passwd+"#"+command+"#"+value+"#\n";
    }


    public boolean isAccountValid()
    {
	try
	{
	    Socket so=getSocket();
	    // If getSocket returned null, this call throws, and the catch below turns that into false.
	    // A missing reply line also ends in the catch.
	    BufferedReader isr=new BufferedReader(new InputStreamReader(so.getInputStream()));
	    BufferedWriter osw=new BufferedWriter(new OutputStreamWriter(so.getOutputStream()));
	    osw.write(buildQuery("CHECKPASSWD"));
	    osw.flush();
	    String reply=isr.readLine();
	    so.close();
	    if(!reply.startsWith("1:"))
		{
		    return false;
		}
	    return true;
	}
	catch(Exception e)
	    {
		return false;
	    }
    }


    public String list()
    {
	StringBuffer sb=new StringBuffer();
	sb.append("");
	try
	{
	    Socket so=getSocket();
	    BufferedReader isr=new BufferedReader(new InputStreamReader(so.getInputStream()));
	    BufferedWriter osw=new BufferedWriter(new OutputStreamWriter(so.getOutputStream()));
	    osw.write(buildQuery("LIST"));
	    osw.flush();
	    String reply=isr.readLine();
	  if(!reply.startsWith("1:")) {
	      so.close();
	      return null;
	  }
	    // After the accepting line, every further line until the server closes the connection is
	    // collected with "\n" endings. The result is "" when there are none and null on refusal or
	    // error.
	    while ((reply=isr.readLine())!=null)
		{
		    sb.append(reply+"\n");
		}
	    so.close();
	}
	catch(Exception e)
	    {
		return null;
	    }
	return sb.toString();
    }

    public String upload(String  fileName, String name)
    {
	try
	{
	    Socket so=getSocket();
	    BufferedWriter osw=new BufferedWriter(new OutputStreamWriter(so.getOutputStream()));
	    BufferedReader isr=new BufferedReader(new InputStreamReader(so.getInputStream()));
	    osw.write(buildQuery("UPLOAD",name));
	    osw.flush();
	    String reply=isr.readLine();
	    if(!reply.startsWith("1:")) {
		so.close();
		// A refusal returns the server's reply line itself as the message.
		return reply;
	    }

	    BufferedInputStream  bis = new BufferedInputStream( new FileInputStream(fileName) );
	    // The query writer was flushed above, so the query line reaches the socket before any file
	    // bytes.
	    BufferedOutputStream bos = new BufferedOutputStream( so.getOutputStream() );

	    long uploadStart = System.currentTimeMillis();
	    long uploadDuration;
	    int buf_size = 4096;
	    byte[] buffer = new byte[buf_size];
	    int progress = 0;
	    int nbLus = 0;
	    // Si la méthode InputStream.read() renvoie -1, cela signifie
	    // que l'on est en fin de flux
	    while( (nbLus = bis.read( buffer, 0, buf_size )) != -1 )
	    {
		bos.write( buffer, 0, nbLus );
		progress += nbLus;
	    }
	    bos.flush();
	    bis.close();
	    // Closing the socket ends the stream, which is the only end-of-file mark the server
	    // receives.
	    so.close();
	    uploadDuration = System.currentTimeMillis() - uploadStart;
	    return new String("Copy took " + uploadDuration + " ms to transfert " + progress + " bytes");
	}
	catch(Exception e)
	    {
		return "Sorry an error occured";
	    }
    }

    public String download(String name, String fileName)
    {
	try
	{
	    Socket so=getSocket();
	    BufferedWriter osw=new BufferedWriter(new OutputStreamWriter(so.getOutputStream()));
	    BufferedReader isr=new BufferedReader(new InputStreamReader(so.getInputStream()));
	    osw.write(buildQuery("DOWNLOAD",name));
	    osw.flush();
	    String reply=isr.readLine();
	    if(!reply.startsWith("1:")) {
		so.close();
		return reply;
	    }
	    BufferedOutputStream bos = new BufferedOutputStream( new FileOutputStream(fileName) );
	    BufferedInputStream  bis = new BufferedInputStream( so.getInputStream() );

	    long uploadStart = System.currentTimeMillis();
	    long uploadDuration;
	    int buf_size = 4096;
	    byte[] buffer = new byte[buf_size];
	    int progress = 0;
	    int nbLus = 0;
	    // Si la méthode InputStream.read() renvoie -1, cela signifie
	    // que l'on est en fin de flux
	    while( (nbLus = bis.read( buffer, 0, buf_size )) != -1 )
	    {
		bos.write( buffer, 0, nbLus );
		progress += nbLus;
	    }
	    bos.close();
	    so.close();
	    uploadDuration = System.currentTimeMillis() - uploadStart;
	    return new String("Copy took " + uploadDuration + " ms to transfert " + progress + " bytes");
	}
	catch(Exception e)
	    {
		return "Sorry an error occured";
	    }
    }


    public String remove(String name)
    {
	try{
	    Socket so=getSocket();
	    BufferedWriter osw=new BufferedWriter(new OutputStreamWriter(so.getOutputStream()));
	    BufferedReader isr=new BufferedReader(new InputStreamReader(so.getInputStream()));
	    osw.write(buildQuery("REMOVE",name));
	    osw.flush();
	    String reply=isr.readLine();
	    so.close();
	    // Success is judged only by the "1:" prefix; otherwise the server reply is appended to the
	    // error text.
	    if(reply.startsWith("1:"))
		return name+ " successfully removed";
	    return "Error occured to remove " + name + ":"+ reply;
	}
	catch(Exception e)
	    {
		e.printStackTrace();
		return "Sorry an error occured";
	    }
    }

    private Socket getSocket()
    {
	try{
	    // Returns null after printing the exception, so callers fail on their first use of the
	    // socket and fall into their own catch.
	    return new Socket(this.remoteHost,remotePort);
	}catch(Exception e)
	    {
		System.out.println(e);
		return null;
	    }
    }
}
