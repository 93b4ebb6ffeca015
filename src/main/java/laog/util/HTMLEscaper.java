package laog.util;

/**
 * Escapes the XML special characters of a text and turns the entities back into characters.
 */
public class HTMLEscaper {

    private static final String characters = "&<>\"'";

    private static final String[] entities = {"&amp;", "&lt;", "&gt;", "&quot;", "&#39;"};

    public static String escape(String text) {
	StringBuffer sb = new StringBuffer();
	for (int i = 0; i < text.length(); i++) {
	    int k = characters.indexOf(text.charAt(i));
	    if (k >= 0) {
		sb.append(entities[k]);
	    } else {
		sb.append(text.charAt(i));
	    }
	}
	return sb.toString();
    }

    public static String unescape(String text) {
	StringBuffer sb = new StringBuffer();
	int i = 0;
	while (i < text.length()) {
	    int k = 0;
	    // one pass from left to right, so "&amp;lt;" gives "&lt;"
	    while (k < entities.length && !text.startsWith(entities[k], i)) {
		k++;
	    }
	    if (k < entities.length) {
		sb.append(characters.charAt(k));
		i += entities[k].length();
	    } else {
		sb.append(text.charAt(i));
		i++;
	    }
	}
	return sb.toString();
    }
}
