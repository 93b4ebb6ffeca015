/*
 * A small launcher window with a Start/Stop toggle and a port spinner. Pressing the toggle reads
 * the port from the spinner. When the toggle becomes selected, it builds a GatewayController on
 * that port and then a GuiClient for "localhost" on the same port, keeping both in fields.
 * Pressing it again calls stop on that controller and byebye(true) on that client. The starting
 * port comes from main, which defaults to 1234 and replaces it with an environment variable read
 * by running the external env command.
 */
package laog.jmmc.appLauncher;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;

import laog.jmmc.gateway.GatewayController;
import laog.jmmc.gui.GuiClient;

/**
 * Frame used to launch the JAVA GUI server.
 * @see GatewayController
 * @see GuiClient
 */
public class Starter extends JFrame {
    //Controleur de JavaGuiServer
    GatewayController controller;
    //GuiClient connecté sur GatewayController
    GuiClient gui;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JSpinner jSpinner1;
    private JToggleButton jToggleButton1;
    
    
    /** Creates new form Starter */
    public Starter() {
        initComponents();
    }
    
    /** Creates new Starter with the given port number
     * shown in the spinner.
     * */
    public Starter(int port) {
        initComponents();
        // The spinner's default number model holds an Integer, so the port is stored as one; the
        // no-argument constructor leaves the spinner at the model's initial value.
        jSpinner1.setValue(new Integer(port));
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        jToggleButton1 = new javax.swing.JToggleButton();
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jSpinner1 = new javax.swing.JSpinner();
        java.awt.Dimension screenSize;
        
        // FlowLayout places the toggle, the label panel and the spinner in one row, which fits the
        // fixed 284-pixel width set below.
        getContentPane().setLayout(new java.awt.FlowLayout());
        
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        
        jToggleButton1.setText("Start");
        jToggleButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jToggleButton1ActionPerformed(evt);
            }
        });
        
        getContentPane().add(jToggleButton1);
        
        jPanel1.setLayout(new javax.swing.BoxLayout(jPanel1, javax.swing.BoxLayout.X_AXIS));
        
        jLabel1.setText("Port number");
        jPanel1.add(jLabel1);
        
        getContentPane().add(jPanel1);
        
        jSpinner1.setMinimumSize(new java.awt.Dimension(68, 20));
        jSpinner1.setPreferredSize(new java.awt.Dimension(68, 20));
        getContentPane().add(jSpinner1);
        
        
        java.awt.Toolkit tk = java.awt.Toolkit.getDefaultToolkit();
	screenSize = tk.getScreenSize();
        int screenHeight = screenSize.height;
        int screenWidth = screenSize.width;
        
        int width  = 220 + 64;
        int height = 46;
        
       // Centres the fixed-size window on the screen: on a 1920x1080 screen the window lands at x
       // = (1920 - 284) / 2 = 818 and y = (1080 - 46) / 2 = 517.
       setBounds((screenWidth - width)/2, (screenHeight - height)/2, width, height);
    }
    
    private void jToggleButton1ActionPerformed(java.awt.event.ActionEvent evt) {
        // Concatenating with an empty string turns the spinner value into text for parseInt,
        // giving an int port for both objects.
        int port = Integer.parseInt(jSpinner1.getValue()+"");
        // By the time the listener runs, isSelected already reflects this click. A click that
        // selects the toggle starts both objects, and a click that deselects it stops the ones
        // kept from the previous start.
        if (jToggleButton1.isSelected() ) {
            controller = new laog.jmmc.gateway.GatewayController(port);
            gui        = new GuiClient("localhost",port);
            jToggleButton1.setText(" Stop");
        } else {
            controller.stop();
            gui.byebye(true);
            jToggleButton1.setText("Start");
        }
        jToggleButton1.revalidate();
    }
    
    /**
     * Returns a Properties object with the environment variables.
     */
    static public java.util.Properties getEnvironment() throws java.io.IOException {
        java.util.Properties env = new java.util.Properties();
        // Runs the external env command and parses its standard output with Properties.load, so
        // each NAME=value line becomes a property; if the command cannot be started, exec throws
        // IOException.
        java.io.InputStream inp = java.lang.Runtime.getRuntime().exec("env").getInputStream();
        env.load(inp);
        inp.close();
        return env;
    }
    
    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // The window is created on the Swing event thread.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                int port = 1234;
                try {
                    // Any failure, whether running env or parsing a non-numeric value, is
                    // swallowed, and the port stays 1234.
                    java.util.Properties env = getEnvironment();
                    if (env.getProperty("GILDASGUIPORT")!= null)
                        port = Integer.parseInt(env.getProperty("GILDASGUIPORT"));
                } catch (Exception e) {}
                new Starter(port).setVisible(true);
            }
        });
    }
}
