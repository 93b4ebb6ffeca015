package laog.jmmc.fileMgt;

public class FileExchangeApplet extends javax.swing.JApplet {

    FileChooser fileMgt;
    /**
     * Initialisation the applet. This try to set the login and the password
     * of the user and execute one if his process file list method.
     */
    public void init() {
        //--Initialisation des champs
        String login= getParameter("user");
        String password= getParameter("password");
        FileChooser.setUserLogin(login);
        FileChooser.setUserPassword(password);
        
        //--Pas de changement de nb host distant
        FileChooser.setRemoteHost(this.getCodeBase().getHost());
        
        int ret = FileChooser.showDialog(this, "Select One file");
        if ( ret == FileChooser.APPROVE_OPTION) {
            System.out.println("Selected File:"+FileChooser.getSelectedFile());
        } else {
            System.out.println("Aborted by user");
        }
        
        
    }


    public void stop() {
    }
    
    
}
