/*
 * Read-only HTML viewer frame that loads a page into a non-editable editor pane inside a scroll
 * pane. A malformed URL or a read failure shows a text message instead of the page. The main
 * method opens one test window.
 */
package laog.util;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

/**
 * 
 * A simple class used as a BroswerWindow
 */

public class HtmlWindow
    extends JFrame
{
    private JEditorPane htmlPane;
    private JScrollPane scrollPane;

    public HtmlWindow(String title, String urlText)
    {
	initComponents();
	this.setTitle(title);
	URL url=null;
	try{
	    url = new URL( urlText);
	}catch( MalformedURLException badURL){
	}
	// url stays null only when the constructor above threw MalformedURLException.
	if(url!=null)
	try{
	    htmlPane.setPage(url);
	}catch(IOException io){
	    htmlPane.setText("Attempted to read a bad URL: " + url);
	}
	else
	    htmlPane.setText("Attempted to read a bad URL: " + urlText);

    }
    
    private void initComponents() {
        scrollPane = new JScrollPane();
        htmlPane = new JEditorPane();

	htmlPane.setEditable(false);

	scrollPane.setViewportView(htmlPane);

        getContentPane().add(scrollPane, BorderLayout.CENTER);

	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	// Centres a 600x400 window; on a 1920x1080 screen this gives x=660 and y=340.
	this.setBounds((screenSize.width-600)/2,(screenSize.height-400)/2,600,400);
    }

    public static void main(String arg[])
    {
	new HtmlWindow("Fenetre de test","http://docs.example/~user/html").show();
    }

}
