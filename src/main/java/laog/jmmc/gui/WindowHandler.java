package laog.jmmc.gui;

import java.util.Enumeration;
import java.util.Vector;

import laog.util.Node;

/** this class listens for all specific nodes and  handles the associated windows */
class WindowHandler implements GuiNodeListener {
	/**
	 * Nodes and frames are kept in the same order; removeFrame takes the node and its user object
	 * out together.
	 */
	Vector nodes=new  Vector();
	Vector frames=new  Vector();
	private GuiClient parent=null;
	/** connects to one  GuiClient  */
	WindowHandler(GuiClient parent) {
		this.parent=parent;
		/** add to parent listeners */
		parent.addGuiNodeListener(this, "gui_desc");
		parent.addGuiNodeListener(this, "gui_update");
		parent.addGuiNodeListener(this, "svg");
	}
	/**
	 * Forwards a trace message to the parent gui client.
	 * @param message Text to trace.
	 */
	public  void trace(String message){
		parent.trace(message);
	}
	
	/**
	 *  a specific node has been received from the parent gui client !
	 * @param node the  new node
	 */
	public void guiNodePerformed(Node node) {
		String tag = node.getTag();
		// Any other tag is ignored.
		if ("gui_desc".equals( tag )) {
			process(node);
		} else if ("gui_update".equals( tag )) {
			updateWindows(node);
		} else if ("svg".equals( tag )) {
			processSvg(node);
		}
	}
	
	/** check in all the frames if a given object exists
	 */
	public boolean containsObject(String id){
		Enumeration els = frames.elements();
		while(els.hasMoreElements()){
			GuiFrame f = (GuiFrame)els.nextElement();
			if(f.containsObject(id))
				return true;
		}
		return false;
	}
	
	
	
	/** processes a node
	 * check if the node does not already exist
	 */
	public void process(Node node) {
		String id = getId(node);
		trace("process:"+id);
		/** look for a frame that according to the name of the node */
		GuiFrame y = get(node);
		// An unknown id opens a window, a known id with variableValue "false" closes it, and
		// anything else just shows it again.
		if(y==null){
			/** create a new window and add it to the list of windows */
			createWindow(node);
		}else{
			/** get the status of the node, and process it accordingly */
			if(node.getAttributeValue("variableValue","").equals("false")){
				closeFrame(node, y);
			}else{
				/** otherwise don't do anything except showing the frame */
				trace("processing nothing");
				y.show();
			}
		}
	};
	
	public void processSvg(Node node) {
		GuiFrame frame=null;
		String id = getId(node);
		// Every registered frame that holds the id is updated; a new svg window opens only if none
		// holds it.
		Enumeration els = nodes.elements();
		boolean found = false;
		while (els.hasMoreElements() ){
			Node tNode = (Node) els.nextElement();
			// Each registered node is expected to carry its window as user object; a node without
			// one causes a NullPointerException here.
			GuiFrame f = (GuiFrame)tNode.getUserObject();
			trace("searching "+id +" in frame["+f.getIdName()+"]");
			if(f.containsObject(id)){
				found = true;
				trace(id +" already exists in frame["+f.getIdName()+"]");
				f.update(node);
			}
		}
		if(!found){
			createSvgWindow(node);
			trace("Creating new Svg Window [" + id + "]");
		}
		
	};
	
	/* get the state changes and propagate them to the windows */
	public void updateWindows(Node node) {
		GuiFrame y;
		trace("Get one update node");
		Enumeration node_path = null;
		Enumeration el = null;
		for(int i=0;i<nodes.size();i++){
			y=(GuiFrame)((Node)nodes.elementAt(i)).getUserObject();
			trace("Inform to update the window["+y.getIdName() +"]");
			// Every child of the update node goes to every registered window, and each window
			// decides what applies to it.
			el = node.children();
			while (el.hasMoreElements()){
				y.update((Node)el.nextElement());
			}
		}
	}
	
	/** Disables all non-svg frames, then enables the frame of the given node */
	public void disableAllExcept(Node node) {
		String id = getId(node);
		Node n;
		GuiFrame y;
		// Svg windows are never disabled by a blocking window.
		for(int i=0;i<nodes.size();i++){
			n = (Node)nodes.elementAt(i);
			if(!n.getTag().equals("svg")){
				y=(GuiFrame)n.getUserObject();
				y.setEnabled(false);
			}
		};
		y=(GuiFrame)node.getUserObject();
		y.setEnabled(true);
	};
	
	public String getId(Node node) {
		// Svg nodes are identified by "windowid", others by "title"; both fall back to "noId", so
		// nodes without an id all match each other.
		if(node.getTag().equals("svg")){
			return node.getAttributeValue("windowid", "noId");
		}
		return node.getAttributeValue("title", "noId");
	};
	
	public GuiFrame get(Node node) {
		GuiFrame y;
		String id = getId(node);
		Node n;
		for(Enumeration es=nodes.elements();es.hasMoreElements();){
			n=(Node)es.nextElement();
			// The first match wins when ids repeat.
			if(getId(n).equals(id)){
				trace(getId(node)+" already exists");
				y=(GuiFrame)n.getUserObject();
				return y;
			}
		};
		return null;
	}
	
	
	public String listWindows(){
		StringBuffer report =new StringBuffer() ;
		GuiFrame y;
		trace("Client contains ["+frames.size()+"] element(s)");
		for(int i=0;i<frames.size();i++){
			trace("window["+i+"]-------------------------------------------");
			y=(GuiFrame)frames.elementAt(i);
			report.append(y.toString());
		};
		return report.toString();
	}
	
	public void createWindow(Node node) {
		trace("Creating new window "+getId(node));
		// With flush="true", widget windows from the same "replyTo" server are closed first.
		if (node.getAttributeValue("flush", "").equals("true")) {
			closeAllWidgetWindows(node.getAttributeValue("replyTo","--"));
		}
		/* create the window, it registers itself as user object of the node */
		new GuiWindow(node,parent,parent.appletUrl);
		/** register the window */
		nodes.addElement(node);
		// The GuiWindow constructor has already set itself as the node's user object, so this
		// registers that window.
		frames.addElement(node.getUserObject());
		/** a blocking window disables the menu and all the other frames */
		if(node.getAttributeValue("block","").equals("true")){
			parent.setMenuEnabled(false);
			disableAllExcept(node);
		}
	}
	/**
	 * Function to create a Svg window
	 */
	public void createSvgWindow(Node node) {
		GuiFrame window;
		trace("Creating new graphic "+getId(node));
		window = new SvgWindow(node,parent,parent.appletUrl);
		/** register the window */
		nodes.addElement(node);
		frames.addElement(window);
		node.setUserObject(window);
	}
	
	
	public void closeAll() {
		Node ch;
		for(int i=0;i<nodes.size();i++){
			ch = (Node)nodes.elementAt(i);
			if(ch.getTag().equals("gui_desc")){
				closeFrame(ch);
				// closeFrame removes the node from the list, so the index steps back to avoid
				// skipping the next element.
				i--;
			}
			else if(ch.getTag().equals("svg")){
				closeFrame(ch);
				i--;
			}
		}
	}
	
	public void closeAllWidgetWindows() {
		Node ch;
		for(int i=0;i<nodes.size();i++){
			ch = (Node)nodes.elementAt(i);
			if(ch.getTag().equals("gui_desc")){
				closeFrame(ch);
				i--;
			}
		}
	}
	
	public void closeAllWidgetWindows(String serverName) {
		Node ch;
		for(int i=0;i<nodes.size();i++){
			ch = (Node)nodes.elementAt(i);
			if(ch.getTag().equals("gui_desc") && ch.getAttributeValue("replyTo","??").equals(serverName)){
				closeFrame(ch);
				i--;
			}
		}
	}
	
	public void removeFrame(Node node) {
		trace("unregistering "+getId(node));
		nodes.remove(node);
		// Relies on the node's user object still being its frame.
		frames.remove(node.getUserObject());
	}
	
	
	
	
	
	/**
	 * Unregisters before closing, so a close that fails still leaves the frame out of the lists.
	 */
	public void closeFrame(Node node, GuiFrame frame ) {
		removeFrame(node);
		trace("closing : "+getId(node));
		frame.close();
		
	}
	public void closeFrame(GuiFrame frame ) {
		closeFrame(frame.getRootNode(),frame);
	}
	public void closeFrame(Node node){
		closeFrame(node,(GuiFrame)node.getUserObject());
	}
	public void clearFrame(GuiFrame frame ){
		trace("clearing "+frame.getIdName() );
		frame.clear();
	};
}
