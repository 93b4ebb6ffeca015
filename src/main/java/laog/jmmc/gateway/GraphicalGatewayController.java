/*
 * Opens a Swing window that spies on a GatewayController serving the given port, with two combo
 * boxes listing its entity names. The window registers as the controller's observer, and each
 * notification rebuilds both lists from the controller's current names.
 */
package laog.jmmc.gateway;

import java.util.Observable;
import java.util.Observer;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTextArea;

public class GraphicalGatewayController implements Observer{

	JComboBox list1,list2;
	GatewayController g;

  GraphicalGatewayController(int servedPort)
    {
	g=new GatewayController(servedPort);
	g.addObserver(this);
	JFrame mainFrame = new JFrame("Gateway Spy Mode");
	JTextArea jt = new JTextArea();
	list1 = new JComboBox(g.getEntityNames());
	list2 = new JComboBox(g.getEntityNames());
	mainFrame.getContentPane().add(jt,"Center");
	mainFrame.getContentPane().add(list1,"West");
	mainFrame.getContentPane().add(list2,"East");
	mainFrame.setSize(300,300);
	mainFrame.setVisible(true);
    }

  public  void update(Observable o, Object arg) 
  {
	System.out.println("update from "+ o + " for " + arg);
	// Both lists are cleared first, so they hold only the current names without repeats.
	list1.removeAllItems();
	list2.removeAllItems();
	String [] es = g.getEntityNames();
	for (int i=0;i<es.length;i++)
	{
		// Names arrive in reverse order, so names a, b, c are listed as c, b, a.
		list1.addItem(es[es.length-i-1]);
		list2.addItem(es[es.length-i-1]);
	}
  }

  public static void main(String args[])
    {
   	if (args.length==1){
  	   new GraphicalGatewayController(Integer.parseInt(args[0]));
   	}
   	else{
  	   System.err.println("usage : java GraphicalGatewayController <ServedPort>");
  	   System.exit(1);
   }}
}
