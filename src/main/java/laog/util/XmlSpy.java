/*
 * Declares one callback taking three strings: inout, target and message.
 */
package laog.util;

public interface XmlSpy {

	public void performSpiedMessage(String inout, String target, String message);
}
