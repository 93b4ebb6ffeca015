/*
 * Loads the image named by xlink:href and registers it with a MediaTracker on the owning SvgPanel.
 * It then starts a thread that polls until loading completes and repaints the panel. paint draws
 * the image once the tracker reports it complete, and a red box crossed in white before that.
 */
package laog.jmmc.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.net.MalformedURLException;
import java.net.URL;

import laog.util.Node;

/**
 * This class handle the image inclusion in svg document.
* This class handle the 2D image graphics.
 */
public class SvgImage extends SvgGraphicElement implements Runnable {
    
    int x =0;
    int y = 0;
    int width = 0;
    int height = 0;
    
    int nx=0;
    int ny=0;
    
    Image img;
    URL appletUrl = null;
    MediaTracker tracker;

    Thread imageCheck;
    SvgPanel svgPanel;

    SvgImage(Node treeNode,URL appletUrl, SvgPanel svgPanel) {
        
        super(treeNode);
        this.svgPanel = svgPanel;
        
        this.appletUrl = appletUrl;
        
        //initialisation
        x = Integer.parseInt(this.treeNode.getAttributeValue("x", "0"));
        y = Integer.parseInt(this.treeNode.getAttributeValue("y", "0"));
        width = Integer.parseInt(this.treeNode.getAttributeValue("width", "0"));
        height = Integer.parseInt(this.treeNode.getAttributeValue("height", "0"));
         
        String url = this.treeNode.getAttributeValue("xlink:href", "");
        
        tracker = new MediaTracker( this.svgPanel );

        if (url.length() > 0){

            Toolkit toolkit = Toolkit.getDefaultToolkit();

            try{
                System.out.println("Using url : "+url);


                // if not http at all resolve these
                 if (!url.startsWith("http") && !url.startsWith("ftp")){
                     url = getRealUrlValue(url);
                     System.out.println("Using new url : "+url);
                 }

                
                // A malformed URL is caught below and leaves img null, so no tracker wait or
                // polling thread follows.
                img = toolkit.getImage( new URL(url) );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // check the image 
        if (img != null){
            tracker.addImage( img,0 );

             try { if (tracker != null){
                    // Waits at most one millisecond, which mainly starts the load; completion is
                    // left to the polling thread.
                    tracker.waitForID( 0, 1 );
                } else
                    System.out.println( "no tracker " );
                } catch( Exception ex ) {
                 System.out.println( "exception with tracker " );
                }

                //schedule a paint action
              imageCheck = new Thread(this);
              imageCheck.start();
        }
    }

    public void run(){

        try{
            Thread.sleep(300);

            // Polls every 300 ms with no timeout; an exception ends polling early but the panel is
            // still repainted.
            while (!tracker.checkID(0))
            {
                Thread.sleep(300);
            }
        } catch (Exception e)
            {

            }

        svgPanel.repaint();
        
        System.out.println( "Media tracker found image" );
        return;
    }

    public String getRealUrlValue(String pRelativeUrl) throws MalformedURLException {
        // Without appletUrl the reference is returned unchanged.
        if (appletUrl == null) {
            return pRelativeUrl;
        } else if (pRelativeUrl.split("/", -1).length < 4) {
            // fewer than three slashes: no user folder, the path is relative to the applet
            return new URL(appletUrl, pRelativeUrl).toString();
        } else {
           String theBaseUrl =  appletUrl.toString();
           theBaseUrl = theBaseUrl.substring(0, theBaseUrl.indexOf("/",8)+1);

           String thePage = pRelativeUrl.substring(pRelativeUrl.lastIndexOf("/"));

           // vbeg is the slash before the last directory name, found by searching up to just
           // before the final slash.
           int vbeg = pRelativeUrl.substring(0,pRelativeUrl.lastIndexOf("/")-1).lastIndexOf("/");
           String vname = pRelativeUrl.substring(1 + pRelativeUrl.substring(0,vbeg-1).lastIndexOf("/"),vbeg);

           return theBaseUrl + "~" + vname + thePage;
        }
    }

    void paint(Graphics2D g) {
        if (img == null)
        {
            System.out.println("no image found at xlink:href="+treeNode.getAttributeValue("xlink:href",""));
        } else
        {
            try{
                if (tracker.checkID( 0 ))
                {
                    // Drawn scaled to the width and height attributes, which default to 0.
                    g.drawImage(img,x,y,width, height, svgPanel);
                } else
                {
                    // draw a red X boux for error symbol
                    g.setColor(Color.red);
                    g.fillRect(x,y, width, height);
                    g.setColor(Color.white);
                    g.drawLine(x+width,y,x,y+height);
                    g.drawLine(x,y,x+width,y+height);
                }
            } catch (Exception e){
                //default behaviour or bad image
                g.drawRect(x, y, width - 1, height - 1);
            }
        }
    }

}
