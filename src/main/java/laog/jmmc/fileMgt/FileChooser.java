/*
 * A modal dialog for picking a file on a remote host, with optional upload, download and removal
 * through an AuthFileMgt. All caller-facing state is static. The setters store a host and
 * credentials that each new dialog reads, and showDialog builds a fresh dialog, blocks while it is
 * visible, then returns a static result code; getSelectedFile gives the chosen name. The remote
 * list is fetched at construction and again after an upload, a removal or an Update press.
 * Selections in the remote list and in the embedded local JFileChooser enable separate, mutually
 * exclusive sets of buttons.
 */
package laog.jmmc.fileMgt;

import java.awt.Component;
import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.util.StringTokenizer;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import laog.util.AuthFileMgt;

/**
 * Because the dialog reference, the result code and the selected name are static, only the most
 * recent dialog's outcome is kept, and each showDialog call resets it.
 */
public class FileChooser extends javax.swing.JDialog {
    private AuthFileMgt authFileManager;
    /**
     * Backs the remote JList; updateRemoteList clears it and refills it from the server's reply.
     */
    private javax.swing.DefaultListModel remoteFileListModel;
    // the file selected by the user
    private static String value;

    /**
     * Result codes of showDialog, matching JFileChooser's values of 0 for approve and 1 for
     * cancel.
     */
    public final static int CANCEL_OPTION   = 1;
    public final static int APPROVE_OPTION  = 0;
    public final static int ERROR_OPTION    = -1;
    /**
     * Set to CANCEL_OPTION when a dialog opens, to APPROVE_OPTION when Ok is pressed.
     */
    private static int returnedValue        = CANCEL_OPTION;

    /**
     * Copied into the email and password fields when a dialog is built, so they must be set before
     * showDialog. updateRemoteList sends what is in those fields at refresh time, not these
     * values.
     */
    private static String user_login  ="";
    private static String user_password="";
    /**
     * Read by updateRemoteList on every refresh, so changing it affects the next fetch, even in an
     * open dialog.
     */
    private static String remoteHost="";

    /** Selects the host on which shall be uploaded or downloaded and authorized
     * files. */
    public static void setRemoteHost(String remoteHost) {
        FileChooser.remoteHost = remoteHost;
    }

    /** Sets the current user's login */
    public static void setUserLogin(String user_login) {
        FileChooser.user_login = user_login;
    }

    /** Sets the current user's password */
    public static void setUserPassword(String user_password) {
        FileChooser.user_password = user_password;
    }

    /**
     * The dialog currently or last shown; the Ok and Cancel handlers hide this instance, not
     * whichever object received the event.
     */
    private static FileChooser dialog;
    public static int showDialog(Component parent, String title) {
        // Resetting first means that Cancel, closing the window or a result left over from an
        // earlier dialog all yield CANCEL_OPTION and a null selection, unless Ok is pressed in
        // this dialog.
        returnedValue = CANCEL_OPTION;
        value = null;
        Frame frame = JOptionPane.getFrameForComponent(parent);
        dialog = new FileChooser(frame, title);
        // The dialog is modal, so setVisible blocks here until Ok, Cancel or the window's close
        // box hides it; only then is returnedValue read and returned.
        dialog.setVisible(true);
        dialog.toFront();
        return returnedValue;
    }
    
    /**
     * Stores the credentials statically before showing, so later dialogs reuse them unless they
     * are overwritten.
     */
    public static int showDialog(Component parent, String title, String login, String password) {
        setUserLogin(login);
        setUserPassword(password);
        return showDialog(parent, title);
    }
    
    /** Active l'activation du ftp */
    public void setFileTransfertVisible() {
        // Reapplies the checkbox's current state to the transfer panel.
        setFileTransfertVisible(fileTransfertCheckBox.isSelected());
    }

    public static String getSelectedFile() { return value; }


    /**
     * The true flag makes the dialog modal. The list is fetched during construction, so the
     * prefilled credentials from init are used at once, before the dialog appears.
     */
    private FileChooser(Frame frame, String title) {
        super(frame, title, true);
        init();
        updateRemoteList();
    }


    private void init() {
        remoteFileListModel = new DefaultListModel();
        authFileManager = new AuthFileMgt();

        initComponents();
        // The transfer side starts hidden whatever the checkbox held before; the email and
        // password fields are then prefilled from the static values.
        setFileTransfertVisible(false);
        emailTextField.setText(user_login);
        passwordField.setText(user_password);

    }


    /**
     * Une fois toutes les informations obtenues, il permet de
     * savoir si on doit proposer le service d'echange de fichiers avec
     * le serveur distant.
     */
    public void setFileTransfertVisible(boolean b) {
        // Hiding rightPanel removes the local chooser, the copy buttons and the status bar. pack
        // resizes the dialog to fit, and the checkbox is synced for callers that do not come from
        // it.
        rightPanel.setVisible(b);
        pack();
        fileTransfertCheckBox.setSelected(b);
    }

    /**
     * Last non-null file reported by the local chooser, kept for selection-change events that
     * arrive with no selected file.
     */
    private File previousFile=null;
    private void updateRemoteList() {
        //--Initialisation des variables de connexion
        authFileManager.setLogin(emailTextField.getText());
        String pass = new String(passwordField.getPassword());
        authFileManager.setPasswd(pass);
        authFileManager.setRemoteHost(remoteHost);

        // The list is emptied before fetching, so a failed fetch leaves it empty and shows the
        // error status instead of stale names.
        remoteFileListModel.clear();

        //--Obtention de la liste des fichiers
        String fileList = authFileManager.list();
        if (fileList==null) {
            statusTextField.setText("Sorry an error occured");
            return;
        }

        //--Parcours de la liste pour creer la liste de fichiers
        StringTokenizer st = new StringTokenizer(fileList);
        if (st.hasMoreTokens()) {
             while (st.hasMoreTokens()) {
                String fileName = st.nextToken();
                remoteFileListModel.add(0, fileName);
            }
        }
        statusTextField.setText("List transfered successfully");
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        localDirectoryTextField = new javax.swing.JTextField();
        jPanel6 = new javax.swing.JPanel();
        accountPanel = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        emailTextField = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        passwordField = new javax.swing.JPasswordField();
        MainPanel = new javax.swing.JPanel();
        leftPanel = new javax.swing.JPanel();
        remoteSidePanel = new javax.swing.JPanel();
        jPanel8 = new javax.swing.JPanel();
        updateRemoteButton = new javax.swing.JButton();
        removeRemoteButton = new javax.swing.JButton();
        remoteListScrollPane = new javax.swing.JScrollPane();
        remoteFileList = new javax.swing.JList();
        jPanel7 = new javax.swing.JPanel();
        remoteFileTextField = new javax.swing.JTextField();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        AuthentPanel = new javax.swing.JPanel();
        fileTransfertCheckBox = new javax.swing.JCheckBox();
        rightPanel = new javax.swing.JPanel();
        copyButtonPanel = new javax.swing.JPanel();
        copyRemoteToLocalButton = new javax.swing.JButton();
        copyLocalToRemoteButton = new javax.swing.JButton();
        jPanel2 = new javax.swing.JPanel();
        localSidePanel = new javax.swing.JPanel();
        dirChooser = new javax.swing.JFileChooser();
        statusPanel = new javax.swing.JPanel();
        statusTextField = new javax.swing.JTextField();
        progressBar = new javax.swing.JProgressBar();

        // This field is never added to a panel; it holds the canonical path of the chosen local
        // file, which the upload handler reads.
        localDirectoryTextField.setColumns(15);

        

        accountPanel.setLayout(new BoxLayout(accountPanel, BoxLayout.Y_AXIS));
        
        accountPanel.setBackground(new java.awt.Color(204, 204, 220));
        accountPanel.setBorder(new javax.swing.border.EtchedBorder());
        // Equal minimum, preferred and maximum sizes pin the account panel at 237 by 97 pixels
        // inside the vertical BoxLayout.
        accountPanel.setMaximumSize(new java.awt.Dimension(237, 97));
        accountPanel.setMinimumSize(new java.awt.Dimension(237, 97));
        accountPanel.setPreferredSize(new java.awt.Dimension(237, 97));
        jLabel1.setText("Email:");
        jLabel1.setAlignmentX(0.5F);
        accountPanel.add(jLabel1);
        emailTextField.setColumns(10);
        accountPanel.add(emailTextField);
        
        
        
        jLabel2.setText("Password:");
        jLabel2.setAlignmentX(0.5F);
        accountPanel.add(jLabel2);
        
        
        
        passwordField.setColumns(10);
        accountPanel.add(passwordField);
        
        
        
        // The content pane holds MainPanel, which places leftPanel (the remote list and the
        // account box) beside rightPanel (the copy buttons, the local chooser and the status bar).
        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
        setName("fileExchangeFrame");

        MainPanel.setLayout(new BoxLayout(MainPanel, BoxLayout.X_AXIS));

        leftPanel.setLayout(new BoxLayout(leftPanel, BoxLayout.Y_AXIS));

        remoteSidePanel.setLayout(new BoxLayout(remoteSidePanel, BoxLayout.Y_AXIS));

        remoteSidePanel.setBorder(new javax.swing.border.TitledBorder("Remote File System"));
        remoteSidePanel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 18));
        remoteSidePanel.setMinimumSize(new java.awt.Dimension(247, 400));
        remoteSidePanel.setPreferredSize(new java.awt.Dimension(269, 400));

        jPanel8.setLayout(new BoxLayout(jPanel8, BoxLayout.X_AXIS));

        

        updateRemoteButton.setText("Update");
        updateRemoteButton.setToolTipText("Update the remote file list");
        updateRemoteButton.setAlignmentX(0.5F);
        updateRemoteButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                updateRemoteButtonActionPerformed(evt);
            }
        });

        jPanel8.add(updateRemoteButton);

        removeRemoteButton.setText("Remove");
        removeRemoteButton.setToolTipText("Remove the remote file");
        removeRemoteButton.setAlignmentX(0.5F);
        // Remove, Ok and both copy buttons start disabled; the two selection handlers enable them
        // once a remote or local file is chosen.
        removeRemoteButton.setEnabled(false);
        removeRemoteButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeRemoteButtonActionPerformed(evt);
            }
        });

        jPanel8.add(removeRemoteButton);

        remoteSidePanel.add(jPanel8);

        

        remoteFileList.setModel(remoteFileListModel);
        // Single selection makes getSelectedValue return the one name that the remove, download
        // and Ok handlers act on.
        remoteFileList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        remoteFileList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                remoteFileListValueChanged(evt);
            }
        });

        remoteListScrollPane.setViewportView(remoteFileList);

        remoteSidePanel.add(remoteListScrollPane);

        jPanel7.setLayout(new BoxLayout(jPanel7, BoxLayout.X_AXIS));

        // Read-only until a remote or local file is chosen; after that the user may edit the name
        // that is used as the download or upload target.
        remoteFileTextField.setEditable(false);
        // An unbounded maximum width with a fixed height of 19 lets BoxLayout stretch the field
        // only sideways.
        remoteFileTextField.setMaximumSize(new java.awt.Dimension(Integer.MAX_VALUE, 19));
        jPanel7.add(remoteFileTextField);

        okButton.setText("Ok");
        okButton.setMargin(new java.awt.Insets(2, 2, 2, 4));
        okButton.setEnabled(false);
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
              okButtonActionPerformed(evt);
            }
        });

        jPanel7.add(okButton);

        cancelButton.setText("Cancel");
        cancelButton.setMargin(new java.awt.Insets(2, 2, 2, 4));
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        // Cancel only hides the dialog; the result stays CANCEL_OPTION and no file is selected.
        jPanel7.add(cancelButton);

        remoteSidePanel.add(jPanel7);

        leftPanel.add(remoteSidePanel);
        remoteSidePanel.getAccessibleContext().setAccessibleName("REMOTE File System");

        AuthentPanel.setLayout(new BoxLayout(AuthentPanel, BoxLayout.Y_AXIS));

        AuthentPanel.add(accountPanel);
        

        fileTransfertCheckBox.setText("Enable File Management");
        fileTransfertCheckBox.setToolTipText("Click to enable file management:\n- transfert files between local and remote filesystem\n- rename files onto the remote filesystem");
        fileTransfertCheckBox.setAlignmentX(0.5F);
        fileTransfertCheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fileTransfertCheckBoxActionPerformed(evt);
            }
        });
        AuthentPanel.add(fileTransfertCheckBox);
        
        leftPanel.add(AuthentPanel);

        MainPanel.add(leftPanel);

        rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.X_AXIS));

        copyButtonPanel.setLayout(new BoxLayout(copyButtonPanel, BoxLayout.Y_AXIS));

        // ">" downloads the selected remote file into the local chooser's current directory; "<"
        // below uploads the selected local file.
        copyRemoteToLocalButton.setText(">");
        copyRemoteToLocalButton.setToolTipText("This action copy the selected file onto your local filesystem.\nIf you want to give an other name onto the local side, just change the textfield content before.");
        copyRemoteToLocalButton.setAlignmentX(0.5F);
        copyRemoteToLocalButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
        copyRemoteToLocalButton.setEnabled(false);
        copyRemoteToLocalButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                copyRemoteToLocalButtonActionPerformed(evt);
            }
        });

        copyButtonPanel.add(copyRemoteToLocalButton);

        copyLocalToRemoteButton.setText("<");
        copyLocalToRemoteButton.setToolTipText("This action copy the selected file onto the remote  filesystem.\nIf you want to give an other name onto the remote side, just change the textfield content before.");
        copyLocalToRemoteButton.setAlignmentX(0.5F);
        copyLocalToRemoteButton.setHorizontalTextPosition(SwingConstants.CENTER);
        copyLocalToRemoteButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
        copyLocalToRemoteButton.setEnabled(false);
        copyLocalToRemoteButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                copyLocalToRemoteButtonActionPerformed(evt);
            }
        });

        copyButtonPanel.add(copyLocalToRemoteButton);

        rightPanel.add(copyButtonPanel);

        jPanel2.setLayout(new BoxLayout(jPanel2, BoxLayout.Y_AXIS));

        localSidePanel.setLayout(new BoxLayout(localSidePanel, BoxLayout.Y_AXIS));

        localSidePanel.setBorder(new javax.swing.border.TitledBorder("Local File System"));
        localSidePanel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 18));
        // The chooser is embedded as a plain panel with no Approve or Cancel buttons; its property
        // changes, not its action events, drive the upload button.
        dirChooser.setControlButtonsAreShown(false);
        dirChooser.setDialogType(JFileChooser.CUSTOM_DIALOG);
        dirChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        dirChooser.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                dirChooserActionPerformed(evt);
            }
        });

        dirChooser.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                dirChooserPropertyChange(evt);
            }
        });

        localSidePanel.add(dirChooser);

        jPanel2.add(localSidePanel);
        

        localSidePanel.getAccessibleContext().setAccessibleName("LOCAL File System");



        statusPanel.setLayout(new BoxLayout(statusPanel, BoxLayout.X_AXIS));

        statusTextField.setEditable(false);
        statusTextField.setText("status");
        statusTextField.setMaximumSize(new java.awt.Dimension(Integer.MAX_VALUE, 19));
        statusPanel.add(statusTextField);

        statusPanel.add(progressBar);

        jPanel2.add(statusPanel);

        rightPanel.add(jPanel2);

        MainPanel.add(rightPanel);

        getContentPane().add(MainPanel);
        
        // Sizes the dialog to the preferred sizes set above; setFileTransfertVisible packs again
        // once rightPanel is hidden.
        pack();
    }//GEN-END:initComponents

    private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // The text field may have been edited after the remote selection, so the result is the
        // field's text, not the list value.
        value = remoteFileTextField.getText();
        returnedValue = APPROVE_OPTION;
        // Hiding the modal dialog returns control to the blocked setVisible call in showDialog,
        // which then returns APPROVE_OPTION.
        dialog.setVisible(false);
    }

    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
        dialog.setVisible(false);
    }

    private void removeRemoteButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // Remove is enabled only while a list item is selected. The list is reloaded afterwards so
        // that the server's current state is shown, and the status text reports the outcome.
        String status = authFileManager.remove(remoteFileList.getSelectedValue()+"");
        statusTextField.setText(status);
        updateRemoteList();
    }

    private void fileTransfertCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {
        setFileTransfertVisible(fileTransfertCheckBox.isSelected());
    }

    private void dirChooserActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void dirChooserPropertyChange(java.beans.PropertyChangeEvent evt) {
        String property = evt.getPropertyName();
        System.out.println(property);
        System.out.println(evt);
        // A directory change disables upload, so a file chosen in the previous directory cannot be
        // sent after navigating away.
        if (JFileChooser.DIRECTORY_CHANGED_PROPERTY.equals(property)) {
            copyLocalToRemoteButton.setEnabled(false); // disable copy (remote orientation)  possibility in case of the property change is relative to directory location.
        } else         
        if (JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.equals(property)) {
            // When the chooser reports a change but has no selected file, the last remembered file
            // is used instead.
            File oldFile = dirChooser.getSelectedFile(); // get the selected file
            if (oldFile!=null) { // memorize the file for future use in case the selection gives null
                previousFile = oldFile;
            } else {
                oldFile = previousFile; // get back the current file
            }
            // Directories are ignored; only a plain file becomes the upload source.
            if (!oldFile.isDirectory()) {
                // If a remote name was selected, clearing it fires remoteFileListValueChanged with
                // index -1, which disables Ok, Remove and download, so only the local source stays
                // active.
                remoteFileList.clearSelection();
                
                // Transfer fileName to the remote file textfield
                remoteFileTextField.setEditable(true);
                remoteFileTextField.setText(oldFile.getName());
                
                // Local source and remote source cannot be used in same time
                copyRemoteToLocalButton.setEnabled(false);
                
                //Only local file can be upload to he remote server
                try {
                    // An IOException leaves the earlier path in the hidden field.
                    localDirectoryTextField.setText(oldFile.getCanonicalPath());
                } catch (IOException ioe) {
                    
                }
                // Upload is enabled only for a file that exists on disk, such as one picked from
                // the listing rather than a name that matches no file.
                if (oldFile.exists()) {
                    copyLocalToRemoteButton.setEnabled(true);
                }
            }
        }
    }

    private void copyLocalToRemoteButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // Sends the stored canonical path under the name in the text field, which may differ from
        // the local name, then reloads the list so the new entry appears.
        String fileLocalName = localDirectoryTextField.getText();
        String status = authFileManager.upload(fileLocalName,remoteFileTextField.getText());
        statusTextField.setText(status);
        updateRemoteList();
    }

    private void remoteFileListValueChanged(javax.swing.event.ListSelectionEvent evt) {
        // Intermediate events while the selection is still adjusting are skipped; only the final
        // event updates the buttons.
        if (!evt.getValueIsAdjusting()) {
            // An index of -1 means the selection was cleared, either by the user or by the local
            // chooser's handler or a download.
            if (remoteFileList.getSelectedIndex()==-1) {
                copyRemoteToLocalButton.setEnabled(false);
                removeRemoteButton.setEnabled(false);
                okButton.setEnabled(false);
            } else {
                String fileName= (String)remoteFileList.getSelectedValue();
                remoteFileTextField.setText(fileName);

                remoteFileTextField.setEditable(true);
                copyRemoteToLocalButton.setEnabled(true);
                // Choosing a remote file disables upload, so the remote and local sources are
                // never active together.
                copyLocalToRemoteButton.setEnabled(false);
                removeRemoteButton.setEnabled(true);
                okButton.setEnabled(true);
            }
        }
    }

    private void copyRemoteToLocalButtonActionPerformed(java.awt.event.ActionEvent evt) {
        String remoteFileToExtract = (String) remoteFileList.getSelectedValue(); // get the value of list cell
        String localFileToExtract = remoteFileTextField.getText();
        // A name that does not start with the separator is placed in the chooser's current
        // directory: with /home/u open and "data.txt" typed, the target becomes /home/u/data.txt,
        // while "/tmp/x" is used as is.
        if (!localFileToExtract.startsWith(File.separator)) {
            localFileToExtract = dirChooser.getCurrentDirectory() + File.separator + localFileToExtract;
        }
        // Download uses the list value as the source and the possibly edited text as the
        // destination; the status string returned is shown as is.
        String status = authFileManager.download(remoteFileToExtract,localFileToExtract);

        statusTextField.setText(status);
        // Rescanning shows the new file in the chooser. Clearing the remote selection then
        // disables the remote buttons through the list listener, and the name field goes back to
        // read-only.
        dirChooser.rescanCurrentDirectory(); // update the current directory
        remoteFileList.clearSelection(); // unselect the remote file list
        remoteFileTextField.setEditable(false); // disable the remote source textfield
    }

    private void updateRemoteButtonActionPerformed(java.awt.event.ActionEvent evt) {
        updateRemoteList();
    }


    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel MainPanel;
    private JProgressBar progressBar;
    private JButton copyLocalToRemoteButton;
    private JButton removeRemoteButton;
    private JList remoteFileList;
    private JButton copyRemoteToLocalButton;
    private JButton updateRemoteButton;
    private JFileChooser dirChooser;
    private JPanel localSidePanel;
    private JPanel jPanel7;
    private JPanel copyButtonPanel;
    private JPanel statusPanel;
    private JButton okButton;
    private JCheckBox fileTransfertCheckBox;
    private JScrollPane remoteListScrollPane;
    private JPasswordField passwordField;
    private JPanel remoteSidePanel;
    private JTextField remoteFileTextField;
    private JButton cancelButton;
    private JPanel jPanel8;
    private JTextField localDirectoryTextField;
    private JPanel leftPanel;
    private JTextField emailTextField;
    private JPanel rightPanel;
    private JTextField statusTextField;
    private JPanel jPanel2;
    private JPanel AuthentPanel;
    private JPanel jPanel6;
    private JPanel accountPanel;
   
    
    /**
     * Stand-alone test: sets a login and a host, shows the dialog with no parent component so
     * JOptionPane's shared root frame is used, and prints the chosen name or the abort message.
     */
    public static void main(String args[]) {
        setUserLogin("jane.doe@mail.example");
        setRemoteHost("files.example");
        int ret = showDialog(null, "Select One file");
        if ( ret == APPROVE_OPTION) {
            System.out.println("Selected File:"+getSelectedFile());
        } else {
            System.out.println("Aborted by user");
        }
    }
    
}
