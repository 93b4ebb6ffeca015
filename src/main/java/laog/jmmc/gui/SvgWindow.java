/*
 * Builds a Swing frame that displays the SVG content of a Node. The frame title and screen
 * position come from the node's attributes, and the window stores itself as the node's user
 * object. A toolbar of actions drives an SvgPanel held in a scroll pane, and after each change the
 * actions copy the panel's preferred size onto the scroll pane so the viewport follows it. update
 * routes incoming nodes by their command attribute, and closing from the title bar goes through
 * the parent client's quit prompt instead of disposing the frame.
 */
package laog.jmmc.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

import laog.util.Node;

/**
 *
 *	Comment :
 *
 *	This class represents the graphic window
 *	It is composed of a toolbar and a scrollable svg panel.
 *
 */
public class SvgWindow implements WindowListener, GuiFrame{
	/**
	 * Drawing surface that every toolbar action, update, clear and containsObject call works
	 * through.
	 */
	SvgPanel svgPanel;
	JScrollPane   svgScrollPane;
	JFrame frame;
	Node rootNode=null;
	private GuiClient parentGuiClient = null;
	// ------------------------------------------------------------------
	// ----- startup -----------------------------------------------------
	// ------------------------------------------------------------------
	
	
	// constructors ------------------------------------------------------------
	/** constructor:
	 * @param baseUrl URL handed to the svg panel
	 */
	SvgWindow (
			   Node rootNode ,
			   GuiClient parentGuiClient
			   ,URL baseUrl
			   ) {
		this.rootNode = rootNode;
		this.parentGuiClient = parentGuiClient;
		// Storing this window as the node's user object lets node-based lookups, such as
		// WindowHandler.processSvg walking its nodes, reach this window.
		rootNode.setUserObject(this);
		frame = new JFrame();
		// The frame is not closed by the title bar: windowClosing asks the parent to quit, and
		// only close() disposes the frame.
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frame.setTitle(this.rootNode.getAttributeValue("windowid","--Gildas Window--"));
		// Integer.parseInt throws NumberFormatException when x or y is not an integer, which
		// aborts construction; a missing attribute falls back to 600 and 110.
		frame.setLocation(
						  Integer.parseInt(this.rootNode.getAttributeValue("x", "600")) ,
						  Integer.parseInt(this.rootNode.getAttributeValue("y", "110"))
						  );
		
		{ //	toolBar
			JToolBar toolBar = new JToolBar();
			// Left null, so the anti-aliasing action carries a label but no icon.
			Icon antiAliasIcon = null;
			
			ImageIcon toStringIcon = new ImageIcon(parentGuiClient.toStringIconURL);
			ImageIcon preserveAspectRatioIcon = new ImageIcon(parentGuiClient.preserveAspectRatioIconURL);
			ImageIcon viewFitToPageIcon = new ImageIcon(parentGuiClient.viewFitToPageIconURL);
			ImageIcon ViewMagLessIcon= new ImageIcon(parentGuiClient.viewMagLessIconURL);
			ImageIcon ViewMagMoreIcon= new ImageIcon(parentGuiClient.viewMagMoreIconURL);
			ImageIcon refreshIcon = new ImageIcon(parentGuiClient.refreshIconURL);
			
			AbstractAction printAction =
						 new AbstractAction("Print svg on console",toStringIcon) {
					public  void actionPerformed(ActionEvent ev) {
						// Writes the panel's root node text to standard output.
						System.out.println(svgPanel.getRootNode().toString());
					}
				};
			AbstractAction aspectRatioAction =
						 new AbstractAction("Preserve Aspect Ratio",preserveAspectRatioIcon) {
					public  void actionPerformed(ActionEvent ev) {
						// The cast requires the event source to be a JCheckBox; this action only
						// prints the state and does not change the panel.
						if(((JCheckBox) ev.getSource()).isSelected()){
							System.out.println("AspectRation " + " " + "1");
						}else{
							System.out.println("AspectRation " + " " + "O");
						}
					}
				};
			AbstractAction antiAliasingAction =
						 new AbstractAction("Enable Anti-Aliasing",antiAliasIcon) {
					public  void actionPerformed(ActionEvent ev) {
						if(((JCheckBox) ev.getSource()).isSelected()){
							svgPanel.setAntiAliasing(true);
						}else{
							svgPanel.setAntiAliasing(false);
						}
						// The panel is redrawn with the new setting, then its preferred size is
						// copied to the scroll pane so the viewport matches the new rendering.
						svgPanel.refresh();
						svgPanel.revalidate();
						svgScrollPane.setPreferredSize(svgPanel.getPreferredSize());
						svgScrollPane.revalidate();
						svgScrollPane.repaint();
					}
				};
			
			AbstractAction zoomOutAction =
							new AbstractAction("",ViewMagLessIcon) {
					public  void actionPerformed(ActionEvent ev) {
						svgPanel.zoomOut();
						svgPanel.revalidate();
						// Copying the zoomed panel's preferred size onto the scroll pane lets the
						// pane grow or shrink with the zoom level.
						svgScrollPane.setPreferredSize(svgPanel.getPreferredSize());
						svgScrollPane.revalidate();
					}
				};
			
			AbstractAction zoomInAction =
						 new AbstractAction("",ViewMagMoreIcon) {
					public  void actionPerformed(ActionEvent ev) {
						svgPanel.zoomIn();
						svgPanel.revalidate();
						svgScrollPane.setPreferredSize(svgPanel.getPreferredSize());
						svgScrollPane.revalidate();
					}
				};
			
			
			
			AbstractAction refreshAction =
						 new AbstractAction("",refreshIcon) {
					public  void actionPerformed(ActionEvent ev) {
						svgPanel.refresh();
						svgPanel.revalidate();
						svgScrollPane.setPreferredSize(svgPanel.getPreferredSize());
						svgScrollPane.revalidate();
						svgScrollPane.repaint();
					}
				};
			
			AbstractAction fitToPageAction =
						 new AbstractAction("",viewFitToPageIcon) {
					public  void actionPerformed(ActionEvent ev) {
						svgPanel.refresh();
						svgPanel.revalidate();
						// The scrollbar thickness is added so the content fits without scrolling;
						// for example, an 800x600 panel with 15-pixel bars asks for 815x615.
						int preferredWidth =
						svgPanel.getPreferredSize().width + svgScrollPane.getVerticalScrollBar().getWidth();
						int preferredHeight = 
						svgPanel.getPreferredSize().height + svgScrollPane.getHorizontalScrollBar().getHeight();
						Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
						// The requested size is capped at the screen size; a 2000-pixel-wide
						// request on a 1280-pixel screen becomes 1280.
						if(screenSize.width <= preferredWidth)
							preferredWidth = screenSize.width;
						if(screenSize.height <= preferredHeight)
							preferredHeight = screenSize.height;
						
						svgScrollPane.setPreferredSize( new Dimension(preferredWidth,preferredHeight));
						svgScrollPane.revalidate();
						// pack resizes the frame itself around the new scroll pane size, which the
						// other actions do not do.
						frame.pack();
					}
				};
			
			// A single zero-margin Insets is shared by the buttons to keep them compact.
			java.awt.Insets insets = new java.awt.Insets(0,0,0,0);
			JButton tb = new JButton(refreshAction);
			// Clearing the text leaves only the icon visible on the button.
			tb.setText(null);
			tb.setToolTipText("Refresh");
			tb.setMargin(insets);
			toolBar.add(tb);
			tb = new JButton(zoomInAction);
			tb.setText(null);
			tb.setToolTipText("Zoom in");
			tb.setMargin(insets);
			toolBar.add(tb);
			tb = new JButton(zoomOutAction);
			tb.setText(null);
			tb.setToolTipText("Zoom out");
			tb.setMargin(insets);
			toolBar.add(tb);
			tb = new JButton(fitToPageAction);
			tb.setText(null);
			tb.setToolTipText("Adjust window");
			tb.setMargin(insets);
			toolBar.add(tb);
			JComboBox cb = new JComboBox(
										  new String[] {"25 %", "50 %", "75 %","100 %" , "150 %" , "200 %" , "400 %"});
			cb.setMaximumSize(cb.getMinimumSize());
			
			//	Create   print button
			tb = new JButton(printAction);
			tb.setText(null);
			tb.setToolTipText("Print svg on console");
			tb.setMargin(insets);
			
			JCheckBox cbox = new JCheckBox(aspectRatioAction);
			cbox.setText("AspectRatio");
			cbox.setToolTipText("Preserve Aspect Ratio");
			cbox.setMargin(insets);
			cbox = new JCheckBox(antiAliasingAction);
			cbox.setText("Anti-Aliasing");
			cbox.setToolTipText("Enable Anti-Aliasing");
			cbox.setMargin(new Insets(1,1,1,1));
			toolBar.add(cbox);
			
			
			toolBar.setFloatable(false);
			
			frame.getContentPane().add(toolBar, BorderLayout.NORTH);
			
		}
		
		{ // panel
			// The scroll pane is placed in the content pane before the panel is built; SvgPanel
			// receives this window as its owner.
			svgScrollPane = new JScrollPane();
			frame.getContentPane().add(svgScrollPane, BorderLayout.CENTER);
			svgPanel = new SvgPanel(this , rootNode , baseUrl);
			// A FlowLayout wrapper keeps the SVG panel at its preferred size inside the viewport
			// instead of stretching it to fill the view.
			JPanel panel = new JPanel(new FlowLayout(), true);
			panel.add(svgPanel , BorderLayout.CENTER);
			svgScrollPane.setViewportView(panel);
		}
		
		
		frame.addWindowListener(this);
		// Sizes the frame from its children's preferred sizes, then shows it.
		frame.pack();
		frame.setVisible(true);
	}
	// Getters and Setters
	public Node getRootNode(){
		return rootNode;
	}
	public String getIdName(){
		// Falls back to "noSvgWindowId" when the node has no windowid attribute.
		return rootNode.getAttributeValue("windowid", "noSvgWindowId");
	}
	public boolean containsObject(String id){
		// WindowHandler.processSvg uses this check to send a node to the window that already holds
		// that id.
		return svgPanel.containsObject(id);
	}
	public void createSvgWindow(Node rootNode){
		
	}
	
	
	// implements  ------------------------------------------------------------
	public void show(){
		
	}
	public void setEnabled(boolean b){
		
	}
	
	/**
	 * Forwards a trace message to the parent gui client.
	 * @param message Text to trace.
	 */
	public  void trace(String message){
		parentGuiClient.trace(message);
	}
	
	public void update(Node node){
		// The node is routed by its command attribute; a missing command reads as "", so it takes
		// the add branch. For example, command="clear" empties the panel, while any other value
		// adds the node's children.
		trace("Updating SVG window " +svgPanel.getIdName());
		if(node.getAttributeValue("command", "").equals("clear")){
			trace("clear command received for svg [" + svgPanel.getIdName() +"]");
			clear();
		}
		else if(node.getAttributeValue("command", "").equals("close")){
			trace("close command received for svg [" + svgPanel.getIdName() +"]");
			close();
		}else{
			trace("add command received for svg [" + svgPanel.getIdName() +"]");
			svgPanel.addChildren(node);
		}
		
	}

	public void close(){
		System.out.println("close");
		// Any Throwable is printed, and the steps after the failing one are skipped; a failed
		// remove leaves the frame open.
		try{
			parentGuiClient.remove(rootNode);
			finalize();
			this.frame.dispose();
		}
		catch(Throwable th ){System.out.println("" + th);}
	}
	
	public void clear(){
		// The panel is refreshed and revalidated so the emptied drawing is laid out again; the
		// scroll pane size is not recomputed here.
		svgPanel.clear();
		svgPanel.refresh();
		svgPanel.revalidate();
	}
	
	
	// Listeners
	public void windowClosing(WindowEvent event) {
		//quit
		parentGuiClient.quit("Are you sure you want to quit?");
	}
	/**
	 * These no-op methods complete the WindowListener interface; only windowClosing reacts to
	 * events.
	 */
	public void windowClosed(WindowEvent event) {};
	public void windowOpened(WindowEvent event) {};
	public void windowIconified(WindowEvent event) {};
	public void windowDeiconified(WindowEvent event) {};
	public void windowActivated(WindowEvent event) {};
	public void windowDeactivated(WindowEvent event) {};
	
}
