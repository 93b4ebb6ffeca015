/*
 * Drives the client: each constructor resolves the icon URLs first, because initGuiClient builds
 * the status icon from them, then creates the main, log, XML log and help windows and connects by
 * scanning ports. Incoming nodes enter through processTreeNode, which hands them to the listeners
 * registered for their tag and then to guiNodePerformed, which opens gui_url links in applet mode.
 * Outgoing commands are wrapped in "ascii" nodes addressed to an application, mainSoftwareName by
 * default, and go through directSend. The login constructors call acceptLogin only after
 * initGuiClient, since it uses mainWindow and socketHost.
 */
package laog.jmmc.gui;

import java.applet.Applet;
import java.applet.AppletContext;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JFrame;

import laog.jmmc.fileMgt.FileChooser;
import laog.util.Node;

public class GuiClient{

  private boolean xmllogactive=false;
  private boolean traceActive=false;
  private boolean returnAsciiToSoftware=true;
  /**
   * Number of consecutive ports tried from socketPort on each connection pass; the range
   * constructors overwrite it before initConnection reads it.
   */
  private int portScanningRange=16;
  private String mainSoftwareName="sic_keyboard";

  /**
   * Replaced by a fresh instance for every port tried in initConnection, so it holds the last
   * attempt.
   */
  private FrontEndClient frontEndClient = null;
  private String socketHost;
  private int socketPort;

  private String userLogin;
  private String userPassword;

  /**
   * Static, so it is shared by all instances; a non-null value is the applet-mode test used by
   * byebye and showUrl.
   */
  static AppletContext appletContext = null;

  GuiHelpWindow help;
  GuiText log;
  GuiLogXmlWindow logxml;

  URL appletUrl=null;

  Applet parentApplet=null;

  boolean connectionRequested=true;
  WindowHandler windowHandler;
  XBGMainWindow mainWindow;

  URL validStateIconURL=null;
  URL invalidStateIconURL=null;
  URL waitingStateIconURL=null;
  URL toStringIconURL=null;
  URL preserveAspectRatioIconURL=null;
  URL viewFitToPageIconURL=null;
  URL viewMagLessIconURL=null;
  URL viewMagMoreIconURL=null;
  URL refreshIconURL=null;
  URL notExpandedIconURL=null;
  URL expandedIconURL=null;
  URL enableAntiAliasingIconURL=null;
  URL helpIconURL=null;

    // constructeur in application
  public GuiClient(String host, int port) {
    trace("Stand alone version\n--------");
    initImagesURL(false);
    initGuiClient(host,port);
  }

  public GuiClient(String host, int port, int range) {
    trace("Stand alone version\n--------");
    portScanningRange=range;
    initImagesURL(false);
    initGuiClient(host,port);
  }

  public GuiClient(String host, int port, int range, String login, String password) {
    trace("Stand alone version\n--------");
    portScanningRange=range;
    initImagesURL(false);
    initGuiClient(host,port);
    acceptLogin(login,password);
  }

  // constructeur in applet
  public GuiClient(String host, int port, AppletContext app, URL url, Applet applet, int range) {
    trace("Applet version\n--------");
    portScanningRange=range;
    appletContext = app;
    appletUrl = url;
    parentApplet = applet;
    initImagesURL(true);
    initGuiClient(host,port);
  }

  public GuiClient(String host, int port, AppletContext app, URL url, Applet applet, int range, String login, String password) {
    trace("Applet version\n--------");
    portScanningRange=range;
    appletContext = app;
    appletUrl = url;
    parentApplet = applet;
    initImagesURL(true);
    initGuiClient(host,port);
    acceptLogin(login, password);
  }

  public void trace(String s){
      if (traceActive) System.out.println(s);
  }

  /**
   * Switches whether trace(String) prints; printing stays off until this is called with true.
   */
  public void trace(boolean b) {
    traceActive= b;
  }

  public String getRemoteHost() {
    return socketHost;
  }

  public String getUserLogin() {
    return userLogin;
  }

  public String getUserPassword() {
    return userPassword;
  }

  public void setMenuEnabled(boolean u){
    mainWindow.setMenuEnabled(u);
  }

  public void initGuiClient(String host,int port){
    socketPort=port;
    socketHost=host;
    windowHandler = new WindowHandler(this);
    StatusIcon icon = new StatusIcon(validStateIconURL ,invalidStateIconURL,waitingStateIconURL);
    mainWindow = new XBGMainWindow(this, icon);
    mainWindow.setVisible(true);

    // The log window registers itself for gui_log and gui_prompt in its own constructor, while the
    // help window is registered here for gui_menu.
    log = new GuiLogWindow("waiting outputs...",this);
    log.setTitle("LOG");

    logxml = new GuiLogXmlWindow("press deactivate XmlLog button to read received xml...",this);
    logxml.setTitle("LOG XML");

    help = new GuiHelpWindow("waiting help...",this);
    help.setTitle("HELP");
    addGuiNodeListener(help,"gui_menu");

    new CommandHandler(this);
    initConnection();
  }

  private void initConnection(){
    mainWindow.waitingFor("Connecting");
    // connectMe is not called on this instance; it only gives the scanning loop below an object to
    // query.
    frontEndClient = new FrontEndClient(socketHost,socketPort,this);
    trace("GuiClient on "+socketHost+":"+socketPort);

    // Example with socketPort 5000 and range 16: a pass tries 5000 through 5015, waiting 500 ms
    // after each connectMe. If no port ever answers, the three passes take about 3 × 16 × 0.5 = 24
    // seconds.
    int i=1,k;
    // essaye de se connecter jusquà 3 fois
    while(i<=3){
      k=socketPort;
      // a partir du port de la config jusquà la fin du scan des ports possibles
      while (!frontEndClient.isConnected() && k<socketPort+portScanningRange ){
        frontEndClient = new FrontEndClient(socketHost,k,this);
        frontEndClient.connectMe();
        try {Thread.currentThread().sleep(500);
          } catch(Exception e) {}

        if (!frontEndClient.isConnected()) {
          mainWindow.errorFor("Connection refused ("+socketHost+":"+k+")");
          k++;
        } else {
          // Pushes i past 3 so the outer loop ends after this pass; the inner loop stops because
          // isConnected is now true. If 5003 answers, socketPort becomes 5003 and i goes from 1 to
          // 101, then 102.
          i=i+100;
          socketPort=k;
          mainWindow.okFor("Connection established["+socketHost+":"+socketPort+"]");
        }
      }
      i++;
    }

    // On failure the main window's quit is called; on success a config message names this client
    // JavaGui and carries a shutdown element holding an ascii @harakiri addressed to
    // mainSoftwareName.
    if (!frontEndClient.isConnected()) {
      mainWindow.errorFor("No Web Service available");
      mainWindow.setIconToolTip("Connection refused over "+ portScanningRange+" ports");
      mainWindow.quit("Sorry, please come back later.");
    } else { // register as JavaGui
      directSend("<config entityName=\"JavaGui\"><shutdown><ascii to=\"" +mainSoftwareName+"\">"+ "@harakiri</ascii></shutdown></config>\n");
    }
  }

   /**  send @harakiri to default application, and delegate closing windows
        @param u : true to dispose windows, false to quit
   */
  public void byebye(boolean u){
    // @harakiri goes out only while connected; dispose mode then disconnects, whereas exit mode
    // stops the JVM without calling disconnect.
    if (frontEndClient.isConnected()) {
      sendCommand("@harakiri",mainSoftwareName);
    }
    if (u){
      frontEndClient.disconnect();
      connectionRequested=false;
      windowHandler.closeAll();
      mainWindow.dispose();
      help.setVisible(false);
      log.setVisible(false);
      logxml.setVisible(false);
      if (appletContext != null){ // in applet... kill gui
        parentApplet.destroy();
      }
    } else {
      trace("------BYE BYE--------");
      System.exit(0);
    }
  }

  public void directSend(String cmdString) {
    // The status icon is set to waiting before every send; the string goes to frontEndClient as
    // given, with no newline added.
    mainWindow.waitingFor("Message sent");
    mainWindow.setIconToolTip("Waiting acknowledge");
    try {Thread.currentThread().sleep(10);
      } catch(Exception e) {}
    frontEndClient.send(cmdString);
  }

  /**  send a 'let variable value' command
   */
  public void sendVariable(Node tn,String toApp) {
    Node node = new Node("ascii");
      node.addAttribute("to",toApp);
    node.setContent("let " + tn.getAttributeValue("variable","") + " " + tn.getAttributeValue("value",""));
    send(node);
  }

  // in default application
  public void sendVariable(Node tn){
    sendVariable(tn, mainSoftwareName);
  }

  /**  send a command to an specified application
      @param cmd the command
      @param toApp the target application
   */
  public void sendCommand(String cmd, String toApp) {
    Node node = new Node("ascii");
      node.addAttribute("to",toApp);
      node.setContent(cmd);
    send(node);
  }

  public void sendCommand(String s) {
    sendCommand(s, mainSoftwareName);
  }

  public void send(Node node) {
    directSend(node.toString());
  }

  public void acceptLogin(String userlogin, String userpassword) {
    userLogin=userlogin;
    userPassword=userpassword;
    FileChooser.setUserLogin(userLogin);
    FileChooser.setUserPassword(userPassword) ;
    FileChooser.setRemoteHost(socketHost);
    sendCommand("@doLogin "+userLogin);
    mainWindow.okFor("Logged in "+userLogin);
  }

  public void remove(Node node){
      windowHandler.removeFrame(node);
  }

  public void createSvgWindow (Node node) {
    trace("createSvgWindow not implemented...");
  }

  public void processTreeNode(Node node) {
    // Null nodes are dropped. Listeners for the tag run in registration order, and an unknown tag
    // is only traced; either way guiNodePerformed runs afterwards, so gui_url works without a
    // registered listener.
    if (node==null) return;
    String tag=node.getTag();
    if (guiNodeListeners.containsKey(tag)) {
      Enumeration d = ( (Vector) guiNodeListeners.get(tag)).elements();
      while (d.hasMoreElements()) {
        ( (GuiNodeListener) d.nextElement()).guiNodePerformed(node);
      }
    } else {
        trace("unregistered tag received");
        trace("unregistered tag was: " + tag);
        trace("registered tag are:");
        Enumeration a=guiNodeListeners.keys();
        while (a.hasMoreElements()){
            trace("-"+  a.nextElement());
        }
    }

    this.guiNodePerformed(node);
  }

  public void guiNodePerformed(Node node) {
    String name=node.getTag();
    if("gui_url".equals(name)){
      showUrl(node);
    }
  }

  private Hashtable guiNodeListeners = new Hashtable();

  /**
   * There is no duplicate check: a listener registered twice for a tag is called twice per node.
   */
  public void addGuiNodeListener(GuiNodeListener n, String tag) {
    if (guiNodeListeners.containsKey(tag)) {
      ( (Vector) guiNodeListeners.get(tag)).addElement(n);
    } else {
      Vector d = new Vector();
      d.addElement(n);
      guiNodeListeners.put(tag, d);
    }
  }

  /**
   * Outside an applet only a trace is written. A missing url attribute becomes "", which new URL
   * rejects as malformed, so nothing is shown; target defaults to "_blank".
   */
  public void showUrl(Node node) {
    if (appletContext != null){
      String url=node.getAttributeValue("url","");
      String target=node.getAttributeValue("target","_blank");
      URL javaNetURL=null;

      try {
        javaNetURL = new URL(url);
      } catch ( MalformedURLException e ) {
        trace("Malformed URL: "+url);
        mainWindow.errorFor("Marlformed URL Canceled");
      }

      if ( javaNetURL!=null ) {
        appletContext.showDocument(javaNetURL,target);
      }
    } else {
      trace("Only applets can display url, use this application with your browser");
    }
  }

  public void quit(String s) {
    mainWindow.quit(s);
  }

  public URL getBaseUrl() {return appletUrl;}

  /**
   * Returns whether the XML log is active, so the caller knows whether s was appended.
   */
  public boolean logXml(String s){
    if (xmllogactive) {
      logxml.append(s);
    }
    return xmllogactive;
  }

  public void setXmlLog(boolean u){
    xmllogactive=u;
  }

  public String getDefaultSoftwareName(){
    return mainSoftwareName;
  }

  public void toggleVisibility(JFrame frame){
    if (frame.isVisible())frame.setVisible(false); else {frame.setVisible(true);frame.toFront();}
  }
  public void toggleLogXmlVisibility(){
    toggleVisibility(logxml);
  }
  public void toggleLogVisibility(){
    toggleVisibility(log);
  }
  public void toggleHelpVisibility(){
    toggleVisibility(help);
  }

  /**
   * Looks the files up under /images at the classpath root; getResource returns null for a missing
   * file.
   */
  public void initImagesURL(boolean b) {
    notExpandedIconURL=getClass().getResource("/images/unexpandedarrow.png");
    expandedIconURL=getClass().getResource("/images/downarrow.png");
    validStateIconURL=getClass().getResource("/images/validstatus.png");
    invalidStateIconURL=getClass().getResource("/images/invalidstatus.png");
    waitingStateIconURL=getClass().getResource("/images/waitingstatus.gif");
    toStringIconURL=getClass().getResource("/images/toString.png");
    preserveAspectRatioIconURL=getClass().getResource("/images/aspectratio.png");
    viewFitToPageIconURL=getClass().getResource("/images/fittopage.png");
    viewMagMoreIconURL=getClass().getResource("/images/viewmag+.png");
    viewMagLessIconURL=getClass().getResource("/images/viewmag-.png");
    refreshIconURL=getClass().getResource("/images/refresh.png");
    helpIconURL=getClass().getResource("/images/help.png");
  }

    // executed when app is runned outside a Browser
  public static void main(String[] args) {
    if (args.length==2){
      new GuiClient(args[0],Integer.parseInt(args[1]));
    } else {
      System.out.println("usage: java -jar GuiClient.jar <ServerHost> <ServerPort>");
      System.exit(1);
    }
  }

}
