/*
 * Tree element for a small XML model: each node holds a tag, trimmed text content, string
 * attributes, a user object, a parent link and ordered children. setParent and addChildren are
 * separate calls, so the caller keeps both directions of a link consistent. Content and attribute
 * values are stored as given and passed through HTMLEscaper.unescape when read. toString and
 * toComment walk the subtree recursively to print it back as markup or as comment lines.
 */
package laog.util;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class Node {

    private String tag;

    private String content = "";

    private Node parent = null;

    private Object userObject;

    private Vector children = new Vector();

    private java.util.Hashtable htAttributes = new java.util.Hashtable();

    public Node(String tag) {
	// Leading and trailing whitespace is dropped, so " a " and "a" give the same tag; a null tag
	// throws NullPointerException.
	this.tag = tag.trim();
    }
    
    public String getTag() {
	return tag;
    }
    
    public void setContent(String content) {
	this.content = content.trim();
    }
    
    public String getContent() {
	return HTMLEscaper.unescape(content);
    }
    
    public void setParent(Node parent) {
	this.parent = parent;
    }
    
    public Node getParent() {
	return this.parent;
    }

    /**
     * Climbs the ancestors from nearest to farthest, never testing this node itself, and returns
     * null when none has the tag.
     */
    public Node getParent(String tag) {
	Node currentParent = this.parent;

	while (currentParent!=null) {
	    if ( currentParent.getTag().equals(tag) ) {
		return currentParent;
	    }
	    currentParent = currentParent.getParent();
	}
	return null;
    }

    /**
     * Starts from the parent, so the receiver needs one; it climbs until a node without a parent
     * is reached.
     */
    public Node getRoot() {
	Node n = this.parent;
	while (n.getParent()!=null) {
	    n = n.getParent();
	}
	return n;
    }

    public void addChildren(Node child) {
	children.addElement(child);
    }

    public void removeChildren() {
	// The old vector is replaced rather than cleared, so an Enumeration already obtained still
	// walks the previous children, and their parent links are left as they were.
	children = new Vector();
    }
    
    public Enumeration children() {
	return children.elements();
    }

    /** get children and children of children.... */
    public Vector getElements(Vector vec) {
	Node child = null;
	Enumeration enumChildren = children();
	vec.addElement(this);
	while (enumChildren.hasMoreElements()) {
	    child = (Node)enumChildren.nextElement();
	    child.getElements(vec);
        }
        return vec;
    }

    public void addAttribute(String key, String attributeValue) {
	// A repeated key replaces the earlier value.
	htAttributes.put(key, attributeValue.trim());
    }

    public String getAttributeValue(String key, String defaultValue) {
	if ( htAttributes.containsKey(key) ) {
	    return HTMLEscaper.unescape( (String) htAttributes.get(key));
	}
	return defaultValue;
    }

    public boolean getBooleanValueOfAttribute(String key, boolean defaultValue) {
	if ( htAttributes.containsKey(key) ) {
	    // Boolean.valueOf gives true only for "true" in any case, so a present value such as "yes"
	    // yields false, not defaultValue.
	    return Boolean.valueOf((String) htAttributes.get(key)).booleanValue();
	}
	return defaultValue;
    }

    public Enumeration attributes() {
	// Hashtable key order is unspecified, so toString and toComment may print attributes in an
	// order other than insertion order.
	return htAttributes.keys();
    }
    
    public void setUserObject(Object userObject) {
	this.userObject = userObject;
    }
    
    public Object getUserObject() {
	return userObject;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("<"+tag);
        Enumeration enumAttrs = attributes();
        String attrKey = null;
        while (enumAttrs.hasMoreElements()) {
            attrKey = (String)enumAttrs.nextElement();
            // Attributes whose value is empty are left out of the output.
            if (getAttributeValue(attrKey, "").length()>0) {
                sb.append(" "+attrKey+"=\""+HTMLEscaper.escape(getAttributeValue(attrKey, ""))+"\"");
            }
        }
        sb.append(">");
        if (getContent()!=null) {
            sb.append(HTMLEscaper.escape(getContent()));
        }
        Node currentNode;
        Enumeration  enumNode = children();

        while (enumNode.hasMoreElements()) {
            currentNode = (Node) enumNode.nextElement();
            // Each child starts on a new line and ends with its own newline. Example: a with
            // x="1", content "hi" and an empty child b gives "<a x=\"1\">hi", then "<b></b>", then
            // an empty line, then "</a>".
            sb.append("\n"+currentNode.toString());
        }
        sb.append("</"+tag+">\n");
        return sb.toString();
    }

    /**
     * Same walk as toString, but every tag becomes an HTML comment line and content gets a comment
     * line of its own; values are not escaped here.
     */
    public String toComment() {
        StringBuffer sb = new StringBuffer();
        sb.append("<!--"+tag);
        Enumeration enumAttrs = attributes();
        String attrKey = null;
        while (enumAttrs.hasMoreElements()) {
            attrKey = (String)enumAttrs.nextElement();
            if (getAttributeValue(attrKey, "").length()>0) {
                sb.append(" "+attrKey+"=\""+getAttributeValue(attrKey, "")+"\"");
            }
        }
        sb.append("-->\n");
        if (getContent()!=null) {
            sb.append("<!-- " + getContent() + "-->\n");
        }
        Node currentNode;
        Enumeration  enumNode = children();

        while (enumNode.hasMoreElements()) {
            currentNode = (Node) enumNode.nextElement();
            sb.append(currentNode.toComment());
        }
        sb.append("<!--/"+tag+"-->\n");
        return sb.toString();
    }
}
