/*
 * Runs the launcher inside a web page: init builds a LauncherPanel, installs its menu bar, and
 * passes it the remote host, help URL and config read from the applet parameters. The panel calls
 * back through LauncherApp, where exitApp replaces the page with an exit document and startApp
 * opens a GuiClient that gets the applet context and code base.
 */
package laog.jmmc.appLauncher;

import java.net.URL;

import javax.swing.JApplet;

import laog.jmmc.gui.GuiClient;

/**
 *
 * Applet version of the launcher : reads the config, the host and the
 * help URL from the applet parameters and hands them to the launcher panel.
 */
public class LauncherApplet extends JApplet implements LauncherApp
{
    // Variables declaration - do not modify
    private LauncherPanel launcherPanel;

    @Override
    public void init() {                                //Initialize the applet
       launcherPanel = new LauncherPanel(this);
       getContentPane().add(launcherPanel);
       setJMenuBar(launcherPanel.getMenuBar());


       initComponents();
         String  config = getParameter("config");
         if(config==null){
           launcherPanel.setStatus("Fatal Error , no config parameter given to the applet");
           launcherPanel.setTabbedPaneActive(false);
         }

         // Without a host parameter, the panel uses the host the applet was loaded from.
         String host = getParameter("host");
         if(host==null)
           launcherPanel.setRemoteHost(getCodeBase().getHost());
         else
           launcherPanel.setRemoteHost(host);

         String helpUrl = getParameter("appletHelpURL");
         if(helpUrl!=null)
            if (helpUrl.startsWith(".")) // a relative path
               launcherPanel.setHelpWindowURL(getCodeBase() + helpUrl);
            else
               launcherPanel.setHelpWindowURL(helpUrl);
         launcherPanel.handleConfig(config);
    }
    @Override
    public void destroy(){
      launcherPanel.applicationIsRunning(false,"??");
    }

    private void initComponents() {
    }

    public void exitApp() {
      URL url;
      try {
          // If this URL cannot be built, the code base itself is shown instead; the "_self" target
          // replaces the applet's own page.
          url = new URL(getCodeBase() +
                        "appletExit.html");
      } catch (Exception e) {
        url=getCodeBase();
      }
      getAppletContext().showDocument(url, "_self");
    }

    public void startApp(String system, int port, int protocol) {
       new GuiClient(system, port,getAppletContext(),getCodeBase(), this,protocol);
    }

    public void startApp(String system, int port, int protocol,String user, String passwd) {
       new GuiClient(system, port,getAppletContext(),getCodeBase(), this,protocol,user,passwd) ;
    }
}
