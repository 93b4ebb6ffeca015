/*
 * Central router of the gateway: it keeps the registered entities by name, passes messages between
 * them and buffers messages for names not yet registered. The constructor creates a
 * GatewayEntityFactory on the given port, whose thread accepts connections and starts one
 * GatewayEntity per socket; each entity registers through addEntity and routes documents through
 * send. send delivers at once when the destination is registered, otherwise storeMessage queues
 * the message under that name until addEntity for the name replays the queue in arrival order.
 * Observers get "register" or "unregister" whenever the entity set changes.
 */
package laog.jmmc.gateway;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Vector;

import laog.util.Node;

public class GatewayController extends Observable {
	private boolean printDebugMessages = true;
	/**
	 * Maps entity name to its GatewayEntity; addEntity keeps names unique and non-empty.
	 */
	private Hashtable entityTable = new Hashtable();
	private GatewayEntityFactory gef;
	private int port;
	private String defaultDestination = null;
	/**
	 * Maps a destination name to a Vector of GatewayMessage waiting for that name to register;
	 * replaced by an empty table when the last entity leaves.
	 */
	private Hashtable pendingMessages = new Hashtable();

	public GatewayController(int port) {
		this.port = port;
		gef = new GatewayEntityFactory(this.port, this);
	}

	/**
	 * Discards every buffered message, but only when no entity is registered; with entities still
	 * present it only logs their count.
	 */
	public void abortRequest() {
		debug("INFO: number of remaining entities are " + entityTable.size());
		if (entityTable.size() == 0) {
			// drop every pending message
			pendingMessages = new Hashtable();
		}
	}

	/**
	 * Synchronized like storeMessage: registration and the replay of the queue happen under one
	 * lock, and storeMessage re-checks registration under the same lock, so a message queued while
	 * this name registers is still delivered. A duplicate or empty name returns false and leaves
	 * the table unchanged.
	 */
	public synchronized boolean addEntity(String entityName, GatewayEntity entity) {
		if (!entityTable.containsKey(entityName) && (entityName.length() > 0)) {
			debug("Registering " + entityName);
			// The put must come before the replay below, because delivery looks the name up again
			// and drops messages for unknown names.
			entityTable.put(entityName, entity);
			setChanged();
			notifyObservers("register");
			// restore pending messages
			restorePendingMessages(entityName);
			return true;
		} else {
			debug(
				"<!-- " + "The controller has already registered an entity named: " + entityName +
				" -->\n" +
				entitiesList());
			return false;
		}
	}

	/**
	 * Observers are told "unregister" even when the name was not registered.
	 */
	public void removeEntity(String entityName) {
		debug("Unregistering " + entityName);
		entityTable.remove(entityName);
		setChanged();
		notifyObservers("unregister");
		// Leaving the table empty drops all buffered messages, so messages for names that never
		// registered are lost once the last entity disconnects.
		if (entityTable.size() == 0) {
			abortRequest();
		}
	}

	/**
	 * A later call overrides an earlier one with only a warning logged; passing null clears the
	 * default.
	 */
	public void setDefaultDestination(String dest) {
		if (defaultDestination != null) {
			debug("WARNING: default destination getting new value");
		}
		defaultDestination = dest;
	}

	public String getDefaultDestination() {
		return defaultDestination;
	}

	private GatewayEntity getEntity(String entityName) {
		return (GatewayEntity) entityTable.get(entityName);
	}

	/**
	 * Builds an entities node with one child per registered entity from its getDesc, in Hashtable
	 * enumeration order rather than registration order.
	 */
	public Node list() {
		Node node = new Node("entities");
		Enumeration elements = entityTable.elements();
		while (elements.hasMoreElements()) {
			node.addChildren(
				((GatewayEntity) elements.nextElement()).getDesc());
		}
		return node;
	}

	/**
	 * Names come back in Hashtable enumeration order, which bears no relation to registration
	 * order.
	 */
	public String[] getEntityNames() {
		String[] ne = new String[entityTable.size()];
		int i = 0;
		Enumeration keys = entityTable.keys();
		while (keys.hasMoreElements()) {
			ne[i++] = (String) (keys.nextElement());
		}
		return ne;
	}

	/**
	 * Wraps the names in an XML comment, one "   * name" line each, so the text can sit in an XML
	 * stream without being parsed as data.
	 */
	public String entitiesList() {
		StringBuffer buf = new StringBuffer();
		Enumeration keys = entityTable.keys();
		String en = null;
		while (keys.hasMoreElements()) {
			en = (String) (keys.nextElement());
			buf.append("   * " + en + "\n");
		}
		return "<!-- List of registered Entities:\n"
			+ buf.toString()
			+ " -->";
	}
	/*** log tools ***/
	public void debug(String msg) {
		// The port is prefixed with no separator: port 4000 and "Registering a" print
		// "4000Registering a".
		System.out.println("" + port + msg);
	}
	/*** data flow ***/
	public synchronized void storeMessage(String dest, GatewayMessage msg) {
		Vector msgw;
		// Messages for one destination accumulate in a single Vector, kept in arrival order.
		if (pendingMessages.containsKey(dest)) {
			msgw = (Vector) pendingMessages.get(dest);
		} else {
			msgw = new Vector();
			pendingMessages.put(dest, msgw);
		}
		msgw.add(msg);
		debug("INFO: buffering message for " + dest);
		// the destination may have registered since it was looked for
		if (getEntity(dest) != null) restorePendingMessages(dest);
	}
	/**
	 * Replays the queue for one name and then removes it; a name with no queue is a no-op. Only
	 * the message text is sent, and the stored from and replyTo are not used here.
	 */
	private synchronized void restorePendingMessages(String entityName) {
		if (!pendingMessages.containsKey(entityName)) 
			return;
		Vector msgw = (Vector) pendingMessages.get(entityName);
		Enumeration e = msgw.elements();
		while (e.hasMoreElements()) {
			GatewayMessage gm = (GatewayMessage) (e.nextElement());
			deliverToToListeners(entityName, gm.getMsg());
		}
		pendingMessages.remove(entityName);
	}

	/**
	 * Delivers at once when to is registered, otherwise queues. Example: send("a","b","a",doc)
	 * before b connects logs the miss and stores doc, and b's later addEntity forwards it.
	 */
	public void send(String from, String to, String replyTo, String msg) {
		if (getEntity(to) != null) {
			if (checkRoutedEntities(msg)) {
				deliverToToListeners(to, msg);
				deliverToFromListeners(from, msg);
			}
		} else {
			debug(
				"<!-- "
					+ "The controller did not found any entity named:"
					+ to
					+ " -->\n"
					+ entitiesList());
			storeMessage(to, new GatewayMessage(from, to, replyTo, msg));
		}
	}
	/*** dataflow listeners (observer pattern) ***/
	Hashtable toListeners = new Hashtable();
	public void addToListener(GatewayEntity entity, String entityName) {
		Vector listenerList;
		if (toListeners.containsKey(entityName))
			listenerList = (Vector) (toListeners.get(entityName));
		else {
			listenerList = new Vector();
			toListeners.put(entityName, listenerList);
		}
		listenerList.add(entity);
	}
	/**
	 * Drops the name's entry once its last listener is gone, so a present key means at least one
	 * listener.
	 */
	public void removeToListener(GatewayEntity entity, String entityName) {
		Vector listenerList;
		if (toListeners.containsKey(entityName)) {
			listenerList = (Vector) (toListeners.get(entityName));
			listenerList.remove(entity);
			if (listenerList.size() == 0)
				toListeners.remove(entityName);
		}
	}
	Hashtable fromListeners = new Hashtable();
	public void addFromListener(GatewayEntity entity, String entityName) {
	}
	/**
	 * A message for an entity that is gone is dropped silently, not re-queued.
	 */
	private void deliverToToListeners(String entityName, String msg) {
		// the entity may have left since it was looked for
		GatewayEntity entity = getEntity(entityName);
		if (entity != null) entity.sendOverSocket(msg);
	}
	private void deliverToFromListeners(String entityName, String msg) {
	}
	private boolean checkRoutedEntities(String msg) {
		return true;
	}
	/*** remote control ***/
	public void restart() {
		// Closes every entity's socket; each entity thread then sees its read fail, runs its
		// shutdown document and unregisters itself.
		Enumeration e = entityTable.elements();
		while (e.hasMoreElements()) {
			((GatewayEntity) (e.nextElement())).stopEntity();
		}
	}
	/**
	 * Stops accepting new connections; entities already connected keep running.
	 */
	public void stop() {
		gef.requestStop();
		gef.interrupt();
	}
	public static void main(String[] args) {
		// The factory thread started by the constructor is not a daemon, so it keeps the process
		// alive after main returns.
		if (args.length == 1) {
			new GatewayController(Integer.parseInt(args[0]));
		} else {
			System.err.println("usage : java GatewayController <ServedPort>");
			System.exit(1);
		}
	}
}
