/*
 * Builds a Node tree from XML bytes. parse reads the stream in 1024-byte chunks and hands each one
 * to parseBuffer, which collects the text between '<' and '>' and passes it to parseTag, while
 * text outside tags builds up in sbContent. parseTag moves the currentNode cursor down on start
 * tags and up on end tags, saving each open parent's text on a stack. A tag cut by a chunk
 * boundary is carried over in partTag. Closing a root whose end tag matches its name sets eod,
 * which stops reading and drains the stream.
 */
package laog.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Stack;
import java.util.StringTokenizer;

public class Parser  {

    /**
     * Unfinished tag text from the end of the previous chunk, placed before the next chunk's tag
     * text.
     */
    private String partTag = "";

    /**
     * Node whose tag is open: new start tags become its children, and an end tag hands it to its
     * parent.
     */
    private Node currentNode = null;

    /**
     * Set only when an end tag closes a node that has no parent.
     */
    private Node rootNode = null;

    private StringBuffer sbContent;

    // text of the open parents, waiting while their children are read
    private Stack parentContents = new Stack();

    /**
     * Counts '\n' characters; used only in error messages.
     */
    int line ;

    private boolean eod;

    /**
     * Kept across parseBuffer calls, so a tag split between two chunks carries on in the next
     * chunk.
     */
    boolean startTag;

    public Parser() {
	startTag = false;
    }
    
    public void parse(InputStream is) throws IOException 
    {
	currentNode = null;
	rootNode = null;
	line = 1;
	sbContent = new StringBuffer();

	// read file
	int length = 1024 ;
	byte[] buffer = new byte[length];
	int readed = 0;
        eod = false;

	// Stops at end of stream or once the root has closed.
	while (!eod && (readed= is.read(buffer, 0, length)) >0 ) {
	    if (readed > length) {
		System.out.println( "Buffer is not big enough!!!" );
	    } else {
		parseBuffer(buffer);
		// A fresh zero-filled array each pass: parseBuffer decodes the whole array, so a short
		// read leaves zero bytes at the tail, which decode to '\0' and are skipped, instead of
		// stale bytes from the previous read.
		buffer = new byte[length];
	    }
	}

	// drain whatever follows the end of the document
	if (eod) {
            while(is.available()>0) {
		is.read();
            }
	}
    }

    /**
     * Parses a complete document held in one array.
     */
    public void parse(byte[] buffer) throws IOException {
        currentNode = null;
        rootNode = null;
        line = 1;
        sbContent = new StringBuffer();
        eod = false;
        parseBuffer(buffer);
        
    }

    public Node getRoot() {
	return rootNode;
    }
    
    private void parseBuffer(byte[] buf) {

	// Byte-per-char copy of the chunk, used only in the error output.
	StringBuffer debugStringBuffer = new StringBuffer();
	for (int i=0; i<buf.length; i++) {
	    debugStringBuffer.append((char)buf[i]);
	}

	StringBuffer content = new StringBuffer();

	content.append(partTag);

	try {

	    char ch ;
	    String text = new String(buf, "UTF-8");
	    for (int pos = 0; pos<text.length(); pos++) {
		ch = text.charAt(pos);

		if (ch=='\n') {
		    line++;
		}

		// The '<' itself is not stored, so content holds, for example, "a x=\"1\"" or "/a".
		if (ch=='<') {
		    startTag = true;
		} else if (ch=='>') {
		    startTag = false;
		    // Blank tag text such as "<>" is skipped, and after the root has closed no further tag
		    // is handled.
		    if (content.toString().trim().length()>0 && !eod) {
			parseTag(content.toString());
		    }
		    content = new StringBuffer ();
		    partTag = "";
		} else if (startTag) {
		    content.append(ch);
		} else if ( (ch=='\r') || ch=='\0') {

		} else {
		    // Text between tags builds up until the closing tag of the current node assigns it to
		    // that node.
		    sbContent.append(ch);
		}
	    }
	    // keep an unfinished tag for the next buffer
	    if (startTag) {
		partTag = content.toString();
	    }
	} catch (Exception e) {
	    System.out.println("=================================");
	    System.out.println("Error while parsing at line : "+line);
	    e.printStackTrace();
	    System.out.println("=================================parseBuffer with partTag="+partTag);
	    System.out.println("Buffer:\n"+debugStringBuffer.toString());
	    System.out.println("=================================parseBuffer with sbContent="+sbContent.toString());
	}
    }

    /**
     * Receives tag text without its brackets. Text starting with '!' or '?' is ignored, text
     * starting with '/' closes the current node, and anything else opens a node, which closes at
     * once when the text ends with '/'.
     */
    private void parseTag(String tag) {
	boolean isAutoClosedTag = false;
 	Node parentNode = null;
 	try {

	    if (!tag.startsWith("!") && !tag.startsWith("?")) {

		if (tag.startsWith("/")) {
		    // The name after '/' is not compared with the current tag here; any end tag closes
		    // currentNode.
		    parentNode = currentNode.getParent();
		    String content = sbContent.toString();

		    if (content.length()>0) {
			currentNode.setContent(content);
		    }
		    // Restores the parent's text that was pushed when this node opened.
		    sbContent = parentContents.empty() ? new StringBuffer() : (StringBuffer) parentContents.pop();
		    if (parentNode != null) {
			// A child joins its parent only when it closes, so siblings appear in the order they
			// close.
			parentNode.addChildren(currentNode);
			currentNode = parentNode;
		    } else {
			rootNode = currentNode;
			String rootTag = tag.substring(1).trim();
			// eod is set only when the end tag names the parentless node's own tag.
			if (rootTag.equals(rootNode.getTag())) {
			    eod = true;
			}
		    }
		} else {
		    String nodeTag = null;
		    Object userObject = null;
		    // A self-closing tag pushes nothing, since no end tag will pop the stack for it.
		    if (tag.endsWith("/")) {
			tag = tag.substring(0, tag.length()-1);
			isAutoClosedTag=true;
		    } else {
			parentContents.push(sbContent);
			sbContent = new StringBuffer();
		    }
		    if (tag.indexOf(' ')>0) {
			nodeTag = tag.substring(0, tag.indexOf(' '));
		    } else {
			// tag has no attribute
			nodeTag = tag;
		    }

		    parentNode = currentNode;
		    currentNode = new Node(nodeTag);
		    currentNode.setParent(parentNode);
		    String strAttributes = tag.substring(tag.indexOf(' ')+1).trim();
		    // Splits on '"' and '=', so x="1" y="2" gives tokens "x", "1", " y", "2", read as
		    // name/value pairs with names trimmed. An odd token count throws at nextToken;
		    // attributes read before it are kept.
		    StringTokenizer st = new StringTokenizer(strAttributes, "\"=", false);

		    if (!nodeTag.equals(tag)) {
			try {
			    while (st.hasMoreTokens()) {
				String attr = st.nextToken().trim();
				String val = st.nextToken();
				currentNode.addAttribute(attr, val);
			    }
			} catch (Exception e) {
			    System.out.println("Error while tokenizing line : "+line+"\n|__>"+tag);
			    e.printStackTrace();
			}
		    }
		}
	    }
	    if (isAutoClosedTag) {
		parentNode.addChildren(currentNode);
		currentNode = parentNode;
	    }
	} catch (Exception e) {
	    System.out.println("=================================");
	    System.out.println("ParseTag(): Error while parsing line : "+line+"\n|__>"+tag);
	    e.printStackTrace();
	    System.out.println("=================================");
	    System.out.println("#currentNode="+(currentNode==null ? null : currentNode.getTag())
			       +"#parent="+(parentNode==null ? null : parentNode.getTag())+"#");
	    System.out.println("=================================");
	}
    }

    /**
     * Prints the subtree, one tag per line, indented and prefixed by its depth.
     */
    private void debug( int n, Node parent) {
	Node currentNode;
	for (int i=0; i<n; i++) {
	    System.out.print (" ");
	}
	System.out.println( "["+ (n)+"]"+ parent.getTag() ); 
	Enumeration enumChildren = parent.children();
	while (enumChildren.hasMoreElements()) {
	    currentNode = (Node)enumChildren.nextElement();
	    debug(n+1, currentNode);
	}
    }

    /**
     * Expects a file path as the first argument.
     */
    public static void main(String[] args) throws Exception {
	Parser parser = new Parser();
	parser.parse(new FileInputStream(args[0]));
	parser.debug (0, parser.getRoot());
    }

}
