/*
 * Builds a Swing panel that checks a user's account against a remote host, keeps that login in a
 * properties file in the user's home folder, and starts configured GUI client applications through
 * the parent LauncherApp. Application entries arrive as a delimited string through handleConfig.
 * Each entry becomes a Start menu item and a ConfigEntry stored in the configs table under its
 * name; choosing an item looks the entry up and passes its host, port and range, and optionally
 * the credentials, to the parent. Login state is shared through the userLogin and userPassword
 * fields and through the enabled state of the Start menu, the Logout button and the status check
 * box, which the handlers keep in step. The constructor calls initComponents before anything
 * touches a control, and the first tab of the tabbed pane is the account tab, which
 * applicationIsRunning disables while an application runs.
 */
package laog.jmmc.appLauncher;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import laog.jmmc.fileMgt.FileChooser;
import laog.util.AuthFileMgt;
import laog.util.HtmlWindow;
import laog.util.PackageInfo;

/**
 * JAVA Gui Client launcher panel.
 *
 * A Panel containing controls to launch JAVA GUI clients.
 */
public class LauncherPanel extends JPanel
{

/**
 * Record of one launchable application: its menu name, the host it runs on, and the integer port
 * and range handed to the parent when it is started.
 */
class ConfigEntry {
  String applicationName;
  String applicationHost;
  int port;
  int range;

  ConfigEntry(String applicationName,String applicationHost, int port, int range) {
    this.applicationName=applicationName;
    this.applicationHost=applicationHost;
    this.port=port;
    this.range=range;
  }

  String getApplicationName() {
    return applicationName;
  }
  String getApplicationHost() {
    return applicationHost;
  }
  int getPort() {
    return port;
  }
  int getRange() {
    return range;
  }

  /**
   * Joins the four fields with "|", e.g. App1|host1|31200|64, which is the same order as a
   * four-field entry read by handleConfig.
   */
  public String toString() {
    return applicationName+"|"+applicationHost+"|"+port+"|"+range;
  }

}
	/**
	 * Owner that performs the actual start and exit; startGuiClient and exitButtonActionPerformed
	 * delegate to it.
	 */
	private LauncherApp parent;
	private HtmlWindow helpWindow = null;
	/**
	 * Receives the remote host, login and password for the account check done in
	 * loginButtonActionPerformed, so setRemoteHost must give it the host before a login is tried.
	 */
	private AuthFileMgt authFileMgt = new AuthFileMgt();

	/**
	 * Host used for authentication, for the file exchange dialog, and as the default host of
	 * three-field config entries; it is null until setRemoteHost is called.
	 */
	private String remoteHost;
	/**
	 * Cached credentials, read from the properties file or copied from the text fields when focus
	 * leaves them (the login also on Enter); startGuiClient and the file exchange dialog use these
	 * cached values, not the fields.
	 */
	private String userLogin;
	private String userPassword;

	private String appletHelpURL;
	/**
	 * Maps each trimmed application name to its ConfigEntry; the Start menu items carry the same
	 * name as action command, which is how startGuiClient finds the entry.
	 */
	private Hashtable configs=new Hashtable();
	/**
	 * URL opened by the Help menu item; it starts as defaultAppletHelpURL and can be replaced
	 * through setHelpWindowURL.
	 */
	private String helpWindowURL;

    public final static String defaultAppletHelpURL = "./doc/appLauncher/appletHelp.html";
    /**
     * Name of the properties file, which is looked up directly under the user's home folder.
     */
    public final static String configFilename = "JavaGui.cfg";



        /**
         * Builds the controls first, because loading the stored account writes into the login and
         * password fields. A stored login longer than one character turns on Remember password. A
         * missing or shorter login, such as the empty value left by
         * removeAccountIntoPropertiesFile, turns off the use-login box and hides the account
         * panel. The config table is filled last so that its user row shows the loaded login.
         */
        public LauncherPanel(LauncherApp parent)
	{
	        this.parent=parent;
        	helpWindowURL = defaultAppletHelpURL;
		initComponents();
		retrieveAccountIntoProperties();
		if (userLogin!=null && userLogin.length()>1) {
  		    storeAccountCheckBox.setSelected(true);
		}
		if (userLogin==null || userLogin.length()<2) {
	  	    useLoginCheckBox.setSelected(false);
		    // Passed null because the handler ignores its event; it applies the unchecked state:
		    // the Start menu is enabled, a logout is run and the account panel is hidden.
		    useLoginCheckBoxActionPerformed(null);
	  	}
                fillConfigPanel();
	}

        /**
         * Rebuilds the config table from scratch: one row per PackageInfo property, then a final
         * user row with the cached login, which is null before any login is known. Each call
         * installs a new model, so repeated calls do not pile up rows.
         */
        private void fillConfigPanel() {
          PackageInfo pi=new PackageInfo();
          DefaultTableModel values=new DefaultTableModel();
          values.addColumn("Property");
          values.addColumn("Value");
          for (Enumeration e=pi.propertyNames();e.hasMoreElements();) {
             String key=(String)e.nextElement();
             String value=pi.getProperty(key);
             values.addRow(new Object[]{key,value});
          }
          values.addRow(new Object[]{"user",userLogin});
          configTable.setModel(values);
        }

    /**
     * Method to add special configuration for JavaGui applet
     *
     * JavaGui configuration is obtained from "appname|host|port|range&appname|..." string
     * (the host may be omitted, the remote host is then used).
     * appname is the key of the menu
     * ex : App1|host1.example|31200|64&App2|host2.example|41200|32
     *
     * @param Config The string containing the configuration for JavaGui Launcher
     *
     */
	public void handleConfig(String Config)
	{
	  // A null configuration adds nothing and leaves the Start menu as it was.
	  if (Config==null) return;
	  // Worked case: "App1|host1|31200|64&App2|41200|32" yields App1 on host1 and App2 on
	  // remoteHost, so setRemoteHost should come before any configuration with three-field
	  // entries. Entries with any other field count are skipped without a message.
	  StringTokenizer appTok=new StringTokenizer(Config,"&");
	  for (;appTok.hasMoreTokens();) {
		StringTokenizer attTok=new StringTokenizer(appTok.nextToken(),"|");
	  	// countTokens counts only the tokens not yet read; after the four reads below it is zero,
	  	// so the three-field branch cannot also fire for the same entry.
	  	if (attTok.countTokens()==4) {
			addEntry(attTok.nextToken(), // Application Name
				 attTok.nextToken(), // Host
				 attTok.nextToken(), // Port
				 attTok.nextToken()  // Range
			);
		}
	  	if (attTok.countTokens()==3) {
			addEntry(attTok.nextToken(), // Application Name
				 remoteHost, // Host
				 attTok.nextToken(), // Port
				 attTok.nextToken()  // Range
			);
		}

	  }
	}

        /**
         * Creates the Start menu item and then the ConfigEntry. A port or range that is still not
         * an integer after trimming makes parseInt throw NumberFormatException out of
         * handleConfig, so the entries after it are not read.
         */
        private void addEntry(String applicationName, String applicationHost, String port, String range) {
		applicationName=applicationName.trim();
		JMenuItem mItem = new JMenuItem(applicationName);
		// The action command is the trimmed name, the same key under which the entry is stored
		// below.
		mItem.setActionCommand(applicationName);
		mItem.addActionListener(new java.awt.event.ActionListener() {
										   public void actionPerformed(java.awt.event.ActionEvent e) {
  										      startMenuActionPerformed(e);
										   }
									    });
		startMenu.add(mItem);
		ConfigEntry ce=new ConfigEntry(applicationName,applicationHost.trim(),Integer.parseInt(port.trim()),Integer.parseInt(range.trim()));
		// Hashtable.put replaces an entry of the same name, but a second menu item is still added,
		// so both items then start the latest entry.
		configs.put(applicationName,ce);
        }

        /**
         * The panel does not install its own menu bar; the owner must fetch it here and place it.
         */
        public JMenuBar getMenuBar() {
            return menuBar;
        }

        /**
         * Method to change actual remote host name.
         *
         * @param remoteHost The new remote host name.
         */
        public void setRemoteHost(String remoteHost)
        {
                this.remoteHost=remoteHost;
		// Also updates the red label above the account area so the user sees which host checks the
		// password.
		remoteHostLabel.setText("Authentication is made on "+remoteHost);
		authFileMgt.setRemoteHost(remoteHost);
        }

        /**
         * Reads the properties file from the home folder and copies the account and password keys
         * into the cached fields and the text fields. The use-login box is selected when either
         * key is present, even with an empty value, and its handler then runs to show or hide the
         * account panel. A missing or unreadable file only prints a stack trace and leaves the
         * fields and boxes untouched.
         */
        public void retrieveAccountIntoProperties() {
          String home=System.getProperty("user.home");
          String pFilename=home+File.separator+configFilename;
          //Read login and password from java property file
          try{
            FileInputStream pFI=new FileInputStream(pFilename);
            Properties p=new Properties();
            p.load(pFI);
            pFI.close();
            userLogin=p.getProperty("JavaGui.user.account");
            userPassword=p.getProperty("JavaGui.user.password");
            loginTextField.setText(userLogin);
            passwordField.setText(userPassword);
            if ((userLogin==null) && (userPassword==null)) useLoginCheckBox.setSelected(false);
            else useLoginCheckBox.setSelected(true);
            useLoginCheckBoxActionPerformed(null);
          } catch(Exception e) {
            e.printStackTrace();
          }

        }

        /**
         * Loads any existing properties first so that other keys in the file survive, then sets
         * the two account keys and writes the whole set back. Any I/O or permission failure is
         * reported in the status field and is not thrown.
         */
        public void storeAccountIntoPropertiesFile(String login, String password) {
          String home=System.getProperty("user.home");
          String pFilename=home+File.separator+configFilename;
          //Put login and password into java property file
          try{
            File pFile=new File(pFilename);
            Properties p=new Properties();
            if (pFile.exists()) {
              FileInputStream pFI=new FileInputStream(pFilename);
              p.load(pFI);
              pFI.close();
            } else {
              System.out.println(pFile.getAbsoluteFile());
              // The file is created here because the setReadable calls below act on an existing
              // file.
              pFile.createNewFile();
            }
            // the password is kept readable by its owner only
            pFile.setReadable(false, false);
            pFile.setReadable(true, true);
            p.setProperty("JavaGui.user.account",login);
            p.setProperty("JavaGui.user.password",password);
            FileOutputStream pFO=new FileOutputStream(pFilename);
            // Properties.store writes the comment line and a timestamp line before the key=value
            // pairs, escaping special characters.
            p.store(pFO, "JAVA GUI PROPERTIES...");
            pFO.close();
            setStatus("Login/Password stored into your property file["+pFilename+"].");
          } catch(Exception e) {
            e.printStackTrace();
            setStatus("Can not create property file["+pFilename+"].");
          }
        }

        /**
         * Writes empty strings rather than deleting the keys, so a later start finds a login of
         * length zero and the constructor turns the use-login box off. The status message set by
         * the store call is replaced by the removal message.
         */
        public void removeAccountIntoPropertiesFile() {
          //Clear login and password in java property file
          storeAccountIntoPropertiesFile("","");
          setStatus("Login/Password removed from your property file.");
        }

        /**
         * config is a menu item's action command, that is, a configs key. The cached login and
         * password are passed only while the use-login box is checked, and the panel then switches
         * to its running state.
         */
        public void startGuiClient(String config) {
	  ConfigEntry ce=(ConfigEntry)configs.get(config);

          if (useLoginCheckBox.isSelected()) {
              parent.startApp(ce.getApplicationHost(),ce.getPort(),ce.getRange(),userLogin,userPassword);
          } else {
              parent.startApp(ce.getApplicationHost(),ce.getPort(),ce.getRange());
          }

          applicationIsRunning(true,ce.getApplicationName());

        }

        /**
         * With true, the account tab at index 0 is disabled, a tab named after the application
         * that shows applicationPanel is added and selected, and the Start menu is disabled so a
         * second start cannot be chosen. With false, these steps are undone.
         */
        public void applicationIsRunning(boolean isRunning, String applicationName) {
          if (isRunning) {
                  tabbedPane.setEnabledAt(0,false);
                  tabbedPane.add(applicationName,applicationPanel);
                  tabbedPane.setSelectedComponent(applicationPanel);
                  tabbedPane.validate();
                  startMenu.setEnabled(false);
          } else {
                  tabbedPane.setEnabledAt(0,true);
                  // The two clicks toggle the box off and back on. Its selection ends unchanged,
                  // but its handler runs twice, which resets the Start menu and the account panel
                  // to match.
                  useLoginCheckBox.doClick();
                  useLoginCheckBox.doClick();
                  tabbedPane.remove(applicationPanel);
                  // A click on a disabled button fires no action, so the logout handler runs here
                  // only while a user is logged in.
                  logoutButton.doClick();
                  tabbedPane.validate();
                  startMenu.setEnabled(true);
          }
        }

        public void setStatus(String status) {
          statusTextField.setText(status);
        }

        /**
         * Shows or hides the whole tabbed pane; the status line and the exit button below it stay
         * visible.
         */
        public void setTabbedPaneActive(boolean status) {
          tabbedPane.setVisible(status);
        }

        /**
         * redefine html help window url
         *
         * @param helpWindowURL  URL used to display help window
         */
        public void setHelpWindowURL(String helpWindowURL) {
          // Takes effect at the next Help selection, since each selection opens a new window with
          // the current URL.
          this.helpWindowURL=helpWindowURL;
        }

        /** This method is called from within the constructor to
         * initialize the form.
         */
	private void initComponents() {
	    configPanel = new JPanel();
            jScrollPane1 = new JScrollPane();
            configTable = new JTable();
            jmmcButton = new JButton();
            applicationPanel = new JPanel();
            jTextField3 = new JTextField();
            menuBar = new JMenuBar();
            startMenu = new JMenu();
            helpMenu = new JMenu();
            helpMenuItem = new JMenuItem();
            configCheckBoxMenuItem = new JCheckBoxMenuItem();
            storePanel = new JPanel();
            jLabel3 = new JLabel();
            jTextField1 = new JTextField();
            jLabel4 = new JLabel();
            jTextField2 = new JTextField();
            browserPanel = new JPanel();
            browserButton = new JButton();

            tabbedPane = new JTabbedPane();
            userPanel = new JPanel();
            startPanel = new JPanel();
            remoteHostLabel = new JLabel();
            useLoginCheckBox = new JCheckBox();
            accountPanel = new JPanel();
            jLabel1 = new JLabel();
            loginTextField = new JTextField();
            jLabel2 = new JLabel();
            passwordField = new JPasswordField();
            accountButtonPanel = new JPanel();
            loginButton = new JButton();
            logoutButton = new JButton();
            validLoginCheckBox = new JCheckBox();
            storeAccountCheckBox = new JCheckBox();
            jPanel2 = new JPanel();
            statusTextField = new JTextField();
            exitButton = new JButton();

            configPanel.setLayout(new BoxLayout(configPanel, BoxLayout.Y_AXIS));

            // Starts with an empty model, which fillConfigPanel replaces with the property rows.
            configTable.setModel(new DefaultTableModel(
                new Object[][] {

                    },
                new String [] {

                    }
            ));
            jScrollPane1.setViewportView(configTable);

            configPanel.add(jScrollPane1);

            jmmcButton.setIcon(new ImageIcon(getClass().getResource("/images/jmmc_large.jpg")));
            jmmcButton.setAlignmentX(0.5F);
            jmmcButton.setAlignmentY(1.0F);
            // The logo button reloads the config table, so property changes appear without a
            // restart.
            jmmcButton.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    jmmcButtonActionPerformed(evt);
                }
            });

            configPanel.add(jmmcButton);

            applicationPanel.setLayout(new BoxLayout(applicationPanel, BoxLayout.Y_AXIS));

            jTextField3.setEditable(false);
            jTextField3.setText("Your application is running...");
            jTextField3.setMaximumSize(new Dimension(Integer.MAX_VALUE, 19));
            applicationPanel.add(jTextField3);

            startMenu.setText("Start...");
            // Stays disabled until a login succeeds or the use-login box is cleared.
            startMenu.setEnabled(false);
            startMenu.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    startMenuActionPerformed(evt);
                }
            });

            menuBar.add(startMenu);

            helpMenu.setText("?");
            helpMenuItem.setText("Help");
            helpMenuItem.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    helpMenuItemActionPerformed(evt);
                }
            });

            helpMenu.add(helpMenuItem);

            // Toggling this item adds or removes the Config tab.
            configCheckBoxMenuItem.setText("Show config Pane");
            configCheckBoxMenuItem.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    configCheckBoxMenuItemActionPerformed(evt);
                }
            });

            helpMenu.add(configCheckBoxMenuItem);

            menuBar.add(helpMenu);

            jLabel3.setText("Remote Host:");
            jLabel3.setAlignmentX(0.5F);
            storePanel.add(jLabel3);

            jTextField1.setMaximumSize(new Dimension(Integer.MAX_VALUE, 19));
            storePanel.add(jTextField1);

            jLabel4.setText("Application Port:");
            jLabel4.setAlignmentX(0.5F);
            storePanel.add(jLabel4);

            jTextField2.setMaximumSize(new Dimension(Integer.MAX_VALUE, 19));
            storePanel.add(jTextField2);

            browserButton.setText("Open File Exchange Panel");
            browserButton.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    browserButtonActionPerformed(evt);
                }
            });

            browserPanel.add(browserButton);

            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

            setMinimumSize(new Dimension(400, 300));
            setPreferredSize(new Dimension(400, 300));
            tabbedPane.setMaximumSize(new Dimension(Short.MAX_VALUE, 500));
            tabbedPane.setMinimumSize(new Dimension(330, 162));
            tabbedPane.setPreferredSize(new Dimension(330, 162));
            userPanel.setLayout(new BoxLayout(userPanel, BoxLayout.Y_AXIS));

            startPanel.setLayout(new BoxLayout(startPanel, BoxLayout.Y_AXIS));

            remoteHostLabel.setForeground(new Color(204, 0, 0));
            remoteHostLabel.setText(" ");
            remoteHostLabel.setAlignmentX(0.5F);
            startPanel.add(remoteHostLabel);

            // Selected by default; the constructor clears it when no usable stored login exists.
            useLoginCheckBox.setSelected(true);
            useLoginCheckBox.setText("Start application using my account informations");
            useLoginCheckBox.setAlignmentX(0.5F);
            useLoginCheckBox.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    useLoginCheckBoxActionPerformed(evt);
                }
            });

            startPanel.add(useLoginCheckBox);

            userPanel.add(startPanel);

            accountPanel.setLayout(new BoxLayout(accountPanel, BoxLayout.Y_AXIS));

            accountPanel.setBackground(new Color(204, 204, 220));
            accountPanel.setBorder(new EtchedBorder());
            accountPanel.setMinimumSize(new Dimension(237, 97));
            jLabel1.setText("Login:");
            jLabel1.setAlignmentX(0.5F);
            accountPanel.add(jLabel1);

            loginTextField.setColumns(20);
            loginTextField.setMaximumSize(new Dimension(Integer.MAX_VALUE, 19));
            loginTextField.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    loginTextFieldActionPerformed(evt);
                }
            });

            // The focus listeners keep userLogin and userPassword in step with what was typed,
            // since startGuiClient and the file exchange dialog read the cached values.
            loginTextField.addFocusListener(new java.awt.event.FocusAdapter() {
                public void focusLost(java.awt.event.FocusEvent evt) {
                    loginTextFieldFocusLost(evt);
                }
            });

            accountPanel.add(loginTextField);

            jLabel2.setText("Password:");
            jLabel2.setAlignmentX(0.5F);
            accountPanel.add(jLabel2);

            passwordField.setColumns(10);
            passwordField.setMaximumSize(new Dimension(Integer.MAX_VALUE, 19));
            passwordField.addFocusListener(new java.awt.event.FocusAdapter() {
                public void focusLost(java.awt.event.FocusEvent evt) {
                    passwordFieldFocusLost(evt);
                }
            });

            accountPanel.add(passwordField);

            accountButtonPanel.setLayout(new BoxLayout(accountButtonPanel, BoxLayout.X_AXIS));

            accountButtonPanel.setBackground(new Color(204, 204, 220));
            loginButton.setText("Login");
            loginButton.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    loginButtonActionPerformed(evt);
                }
            });

            accountButtonPanel.add(loginButton);

            logoutButton.setText("Logout");
            // Disabled until a login succeeds.
            logoutButton.setEnabled(false);
            logoutButton.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    logoutButtonActionPerformed(evt);
                }
            });

            accountButtonPanel.add(logoutButton);

            validLoginCheckBox.setBackground(new Color(204, 204, 220));
            // Shows the invalid icon while disabled and the valid icon while enabled; the handlers
            // switch this box's enabled state to display the login status.
            validLoginCheckBox.setDisabledIcon(new ImageIcon(getClass().getResource("/images/invalidstatus.png")));
            validLoginCheckBox.setIcon(new ImageIcon(getClass().getResource("/images/validstatus.png")));
            validLoginCheckBox.setEnabled(false);
            accountButtonPanel.add(validLoginCheckBox);

            storeAccountCheckBox.setBackground(new Color(204, 204, 220));
            storeAccountCheckBox.setText("Remember password");
            storeAccountCheckBox.setToolTipText("<html>Select this box to store your account informations into your java property files. <br>If you unselect it then all related informations are removed. </html>");
            storeAccountCheckBox.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    storeAccountCheckBoxActionPerformed(evt);
                }
            });

            accountButtonPanel.add(storeAccountCheckBox);

            accountPanel.add(accountButtonPanel);

            userPanel.add(accountPanel);

            // The only tab added at build time, so it sits at index 0, which applicationIsRunning
            // relies on.
            tabbedPane.addTab("User Account", userPanel);

            add(tabbedPane);

            jPanel2.setLayout(new BoxLayout(jPanel2, BoxLayout.X_AXIS));

            statusTextField.setEditable(false);
            statusTextField.setBorder(new TitledBorder(""));
            statusTextField.setMaximumSize(new Dimension(Integer.MAX_VALUE, 25));
            jPanel2.add(statusTextField);

            exitButton.setText("EXIT");
            exitButton.setMargin(new Insets(2, 2, 2, 2));
            exitButton.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    exitButtonActionPerformed(evt);
                }
            });

            jPanel2.add(exitButton);

            add(jPanel2);

        }

        /**
         * new String over the returned char array copies the typed password into the cached field.
         */
        final void passwordFieldFocusLost(FocusEvent evt) {
            userPassword = (new String(passwordField.getPassword()));
        }

        final void loginTextFieldFocusLost(FocusEvent evt) {
            userLogin = loginTextField.getText();
        }

        private void loginTextFieldActionPerformed(ActionEvent evt) {
            userLogin = loginTextField.getText();
        }

    private void jmmcButtonActionPerformed(ActionEvent evt) {
        fillConfigPanel();
    }

    /** Open File Exchange Panel
     * @param evt ActionEvent
     */
    private void browserButtonActionPerformed(ActionEvent evt) {
        // Hands the cached credentials and host to FileChooser's static setters before opening the
        // dialog with no parent component.
        FileChooser.setUserLogin(userLogin);
        FileChooser.setUserPassword(userPassword);
        FileChooser.setRemoteHost(remoteHost);
        FileChooser.showDialog(null,"File Exchange...");
    }

    /** Method called when selecting "Start..." menu item.
     *
     * @param evt ActionEvent
     */
    private void startMenuActionPerformed(ActionEvent evt) {
        // The action command is the application name set in addEntry.
        startGuiClient(evt.getActionCommand());
    }

    /** Method called when selecting "Show config Pane" menu item.
     *
     * @param evt  The ActionEvent
     */
    private void configCheckBoxMenuItemActionPerformed(ActionEvent evt) {
        if (configCheckBoxMenuItem.isSelected()) {
          tabbedPane.add("Config",configPanel);
        } else {
          tabbedPane.remove(configPanel);
        }
        tabbedPane.validate();
    }

    /**
     * Method called when selecting "Store Account" check box.
     *
     * @param evt ActionEvent
     */
    private void storeAccountCheckBoxActionPerformed(ActionEvent evt) {
        // Store your Login/Password into your property files

        if (storeAccountCheckBox.isSelected()) {
          // Reads the text fields directly rather than the cached values, so text typed without
          // leaving a field is still stored.
          storeAccountIntoPropertiesFile(loginTextField.getText(),new String(passwordField.getPassword()));
        } else {
          removeAccountIntoPropertiesFile();
        }
    }

    /**
     * Method called when selecting "UseLogin" check box.
     *
     * @param evt ActionEvent
     */
    private void useLoginCheckBoxActionPerformed(ActionEvent evt) {
        // Unactive login account panel when no needed
        if (!useLoginCheckBox.isSelected()) {
            // Without an account the Start menu opens at once, any logged-in session is logged out
            // and the login area is hidden; with an account the menu follows the status check box
            // selection.
            startMenu.setEnabled(true);
            logoutButton.doClick();
            accountPanel.setVisible(false);
        } else {
            startMenu.setEnabled(validLoginCheckBox.isSelected());
            accountPanel.setVisible(true);
        }
    }

    /** Method called when clicking on Logout button.
     * Inform user, change buttons and controls state.
     *
     * @param evt ActionEvent
     */
    private void logoutButtonActionPerformed(ActionEvent evt) {
        validLoginCheckBox.setEnabled(false);
        loginButton.setEnabled(true);
        logoutButton.setEnabled(false);
        // Start stays usable after a logout only when applications are started without an account.
        startMenu.setEnabled( useLoginCheckBox.isSelected() ? false : true);
        setStatus("User successfully logged out.");
        tabbedPane.remove(browserPanel);
        tabbedPane.validate();
    }

        /** Method called when clicking on Login button.
         * Call authentication on remote host and change controls state...
         *
         * @param evt ActionEvent
         */
        private void loginButtonActionPerformed(ActionEvent evt) {
            // Takes the credentials straight from the fields. On success it turns the use-login
            // box on, which does not fire that box's handler, and adds the File Management tab; on
            // failure it removes that tab and shows the invalid status.
            authFileMgt.setLogin(loginTextField.getText());
            authFileMgt.setPasswd(new String(passwordField.getPassword()));

            if (authFileMgt.isAccountValid()) {
                setStatus("User successfully logged in.");
                validLoginCheckBox.setEnabled(true);
                startMenu.setEnabled(true);
                loginButton.setEnabled(false);
                logoutButton.setEnabled(true);
                // The credentials are written to the properties file after each successful login
                // while Remember password is checked.
                if (storeAccountCheckBox.isSelected()) {
                    storeAccountIntoPropertiesFile(loginTextField.getText(),new String(passwordField.getPassword()));
                }
                useLoginCheckBox.setSelected(true);
          //  Add Browser tab if user is authentificated
                tabbedPane.add("File Management",browserPanel);
                tabbedPane.validate();
            } else {
                setStatus("Login Failed.");
                validLoginCheckBox.setEnabled(false);
                tabbedPane.remove(browserPanel);
                tabbedPane.validate();
            }
        }

        private void helpMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
          // Builds a fresh window on each selection; the reference to any earlier window is
          // overwritten.
          helpWindow=new HtmlWindow("General Help",helpWindowURL);
          helpWindow.setVisible(true);
        }

    /** Method called when clicking on Exit button.
     * Displays a confirmation dialog and exits if the user agrees.
     *
     * @param evt ActionEvent
     */
    private void exitButtonActionPerformed(ActionEvent evt) {
        int x = JOptionPane.showConfirmDialog(this,
                "This action will stop the application session you are running.\nAre you sure you want to quit?");
        // showConfirmDialog here offers Yes, No and Cancel; OK_OPTION has the same value as
        // YES_OPTION, so only Yes exits.
        if (x == JOptionPane.OK_OPTION) {
            parent.exitApp();
        }
    }

    // Variables declaration
    private JPanel storePanel;
    private JButton browserButton;
    private JPanel browserPanel;
    private JCheckBox storeAccountCheckBox;
    private JCheckBox validLoginCheckBox;
    private JTextField statusTextField;
    private JPanel applicationPanel;
    private JTextField jTextField3;
    private JScrollPane jScrollPane1;
    private JPanel configPanel;
    private JTable configTable;
    private JButton jmmcButton;
    private JLabel jLabel4;
    private JLabel jLabel3;
    private JTextField jTextField2;
    private JTextField jTextField1;
    private JMenu helpMenu;
    private JMenuItem helpMenuItem;
    private JCheckBoxMenuItem configCheckBoxMenuItem;
    private JMenuBar menuBar;
    private JMenu startMenu;
    private JTabbedPane tabbedPane;
    private JPanel userPanel;
    private JPanel accountPanel;
    private JPanel accountButtonPanel;
    private JLabel jLabel1;
    private JTextField loginTextField;
    private JLabel jLabel2;
    private JPasswordField passwordField;
    private JButton loginButton;
    private JButton logoutButton;
    private JButton exitButton;
    private JPanel startPanel;
    private JCheckBox useLoginCheckBox;
    private JLabel remoteHostLabel;
    private JPanel jPanel2;
    // End of variables declaration

}
