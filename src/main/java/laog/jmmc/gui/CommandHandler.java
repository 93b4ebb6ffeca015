package laog.jmmc.gui;

import java.util.Enumeration;

import laog.util.Node;

/**
 * traite les noeuds gui_command reçus et exécute les commandes qu'ils contiennent
 */
class CommandHandler implements GuiNodeListener {

    private GuiClient gC = null;

    CommandHandler(GuiClient aguiClient)
    {
	gC=aguiClient;
        // This handler receives only nodes tagged "gui_command".
        gC.addGuiNodeListener(this,"gui_command");
    }

    private void trace(String s)
    {
	 gC.trace(s);
    }

     /**
      * exécute les actions des commandes contenues dans le noeud
      */
    public void guiNodePerformed(Node n)
  {
    
    /**
     * gui_command
     *   <command action="DemoCommand"/>
     *   <command action="hideXmlLogButton"/>
     */
    if("gui_command".equals(n.getTag()))
    {
	// Only children tagged "command" are executed, in document order. All other children are
	// skipped.
	Enumeration e = n.children(); 
 	   while(e.hasMoreElements())
	     {
		Node child = (Node)e.nextElement();
		if (child.getTag().equals("command"))
		{
			// A missing action attribute becomes "", which matches none of the commands.
			executeAction(child.getAttributeValue("action",""));
			trace("Received gui_command :" + child.getAttributeValue("action",""));
		}
		else if (child.getTag().equals("TBD"))
		{	
		}
	     }
    }
   }

    /**
     * other way to receive commands directly by user 
     */
    public void executeAction(String userCommand)
    {
	    // Matching ignores case and each test is independent. An unrecognised string does nothing.
	    // Only the literal "noCommand" logs "Unknown Command".
	    if(userCommand.equalsIgnoreCase("hideXmlLogButton"))
	    {
		 gC.mainWindow.setXmlLogButtonVisible(false);
	    }

	    if(userCommand.equalsIgnoreCase("showXmlLogButton"))
	    {
		 gC.mainWindow.setXmlLogButtonVisible(true);
	    }

            //commands used to setup the gui
	    if(userCommand.equalsIgnoreCase("traceOff")) gC.trace(false);
	    if(userCommand.equalsIgnoreCase("traceOn")) gC.trace(true);
	    if(userCommand.equalsIgnoreCase("logPromptOn")) ;
	    if(userCommand.equalsIgnoreCase("logPromptOff")) ;

	    if(userCommand.equalsIgnoreCase("noCommand")) trace("Unknown Command");
    }
}
