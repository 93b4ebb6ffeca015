/*
 * Runs the launcher as a desktop window: main takes the host and config from the command line or
 * from built-in defaults. The constructor gives a LauncherPanel the host, the config, a help URL
 * under the working directory and the frame's menu bar. startApp opens a GuiClient without any
 * applet context, and exitApp ends the JVM.
 */
package laog.jmmc.appLauncher;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

import laog.jmmc.gui.GuiClient;

/**
 * Frame used to start an Application .
 */
public class LauncherForm extends JFrame implements LauncherApp {

    // Variables declaration - do not modify
    private LauncherPanel launcherPanel;

    // End of variables declaration

    public LauncherForm(String system, String conf) {
       launcherPanel= new LauncherPanel(this);
       this.getContentPane().add(launcherPanel);
       launcherPanel.setRemoteHost(system);
       launcherPanel.handleConfig(conf);
       // the help page relative to the directory the form runs from
       launcherPanel.setHelpWindowURL(new File(System.getProperty("user.dir")).toURI()
                                      + LauncherPanel.defaultAppletHelpURL);
       this.setJMenuBar(launcherPanel.getMenuBar());
        initComponents();
    }

    private void initComponents() {
        // Closing the window from its title bar does nothing, so exiting goes through exitApp. The
        // 397x250 frame is centred; on a 1920x1080 screen it is placed at x=761, y=415.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((screenSize.width - 397) / 2, (screenSize.height - 250) / 2, 397, 250);
    }

    public void exitApp(){
      System.exit(0);
    }

    public static void main(String[] args) {
        // default host and config when not given as arguments
         String system;
         String conf;
         // The defaults apply unless exactly two arguments are given, so one or three arguments
         // are ignored.
         if(args.length!=2){
          system = "launcher-host.example";
          conf = "App1|50500|3&App2|50502|3";
         }else{
           system=args[0];
           conf=args[1];
         }
        new LauncherForm(system,conf).show();
    }

    public void startApp(String system, int port, int protocol) {
       new GuiClient(system, port, protocol);
    }
    public void startApp(String system, int port, int protocol,String user, String passwd) {
       new GuiClient(system, port, protocol,user,passwd);
    }
 }
