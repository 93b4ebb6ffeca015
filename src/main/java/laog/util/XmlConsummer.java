/*
 * Declares one callback that hands an XML string to its implementer.
 */
package laog.util;

public interface XmlConsummer {

	public void xmlReceived(String xml);
}
