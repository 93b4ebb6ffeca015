/*
 * Immutable record of one message and its from, to and replyTo names, used by the controller to
 * queue messages for unregistered destinations.
 */
package laog.jmmc.gateway;

public class GatewayMessage {
	private String from;
	private String to;
	private String replyTo;
	private String msg;

	public String getFrom() { return from; }
	public String getTo() { return to; }
	public String getReplyTo() { return replyTo; }
	public String getMsg() { return msg; }

	public GatewayMessage(String from, String to, String replyTo, String msg) {
		this.from = from;
		this.to = to;
		this.replyTo = replyTo;
		this.msg = msg;
	}
}
