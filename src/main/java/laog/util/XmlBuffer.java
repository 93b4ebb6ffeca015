package laog.util;

import java.util.StringTokenizer;

/**
* Receives a string via the append method
* When it fulfills a minuscule xml document you may encounter the getRootDesc method which extract the root node and adjust its buffer
* If it doesn't have an end tag you may be in the case that you don't yet have the whole document, just wait for the missing chunk.
*/ 
public class XmlBuffer {

	private StringBuffer buffer;
    
    private boolean debug = false;
    
    private String firstRootNodeTag = null;
	
	public XmlBuffer() {
		buffer = new StringBuffer();
	}
    
    public void setTraceOn(){
        this.debug = true;
    }
    
    public void setTraceOff(){
        this.debug = false;
    }
    
    public void trace(String aString){
        if (debug){
            System.out.println(aString);
        }
    }
    
	public void append(String xmlPiece) {
		trace("Getting new string data-----------------------------------\n" + xmlPiece);
		buffer.append(xmlPiece);
	}
    
    public Node getRoot(){
        Node rootNode = null;
        // Returns null until both the root start tag and its matching "</tag>" are in the buffer.
        if (! this.containsOneWellFormedXmlDocument()) return null;
        try {
            Parser parser = new Parser();
            trace("$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$");
            trace("Processing: " + firstRootNodeTag);
            String firstXmlDocument = this.getFirstXmlDocument();
            trace(firstXmlDocument);
            parser.parse(firstXmlDocument.getBytes("UTF-8"));
            rootNode = parser.getRoot();
            int index = buffer.toString().indexOf("</" + firstRootNodeTag + ">");
            
            // Removes up to the end of "</tag" plus one character: for tag "a", index + 3 + 1
            // covers "</a>".
            buffer.delete(0, (index + 3 + firstRootNodeTag.length()));
            firstRootNodeTag = null;
            
            trace("still remains:" + '\n' + buffer.toString());
            if (buffer.length() > 1){
                trace("begins with :"+buffer.toString().charAt(0) + " and ends with " +buffer.toString().charAt(buffer.length() - 1));
                trace("begins with :"+buffer.charAt(0) + " and ends with " +buffer.charAt(buffer.length() - 1));
                trace("*$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$");
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }        
        return rootNode;
    }
    
    public String getRootDesc(){
        // null while no complete document is buffered yet
        Node root = this.getRoot();
        return root == null ? null : root.toString();
    }
    
	public String oldgetRootDesc() {
		String desc = null;
        
		if (! this.containsOneWellFormedXmlDocument()) return null;
        desc = this.getFirstXmlDocument();
        int index = buffer.toString().indexOf("</" + firstRootNodeTag + ">");
        
        buffer.delete(0, (index + 3 + firstRootNodeTag.length()));
        firstRootNodeTag = null;
		
		trace("still remains:" + '\n' + buffer.toString());
        if (buffer.length() > 1){
            trace("begins with :"+buffer.toString().charAt(0) + " and ends with " +buffer.toString().charAt(buffer.length() - 1));
            trace("begins with :"+buffer.charAt(0) + " and ends with " +buffer.charAt(buffer.length() - 1));
            trace("*$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$");
        }

		return desc;
	}

    public String getFirstXmlDocument(){
        int indexStart = buffer.toString().indexOf("<" + firstRootNodeTag);
        // Finds the first closing tag, so a nested element with the same name as the root ends the
        // document early.
        int indexEnd = buffer.toString().indexOf("</" + firstRootNodeTag + ">");
        // The end is "</" plus the tag plus '>', e.g. 2 + 1 + 1 = 4 characters for tag "a".
        return buffer.toString().substring(indexStart, indexEnd + 2 + 1 + firstRootNodeTag.length());
    }
    
	private String getRootNodeTag(String buffer) {
    	String currentRootTag = null;
        StringTokenizer st2 = null;
		// an XML declaration before the root element is passed over
		if (buffer.trim().startsWith("<?")) {
			if (buffer.indexOf("?>") < 0) return null;
			buffer = buffer.substring(buffer.indexOf("?>") + 2);
		}
		try {
			// Takes the first word before a space, '>' or line break, then splits it on '<' to get
			// the tag name.
			StringTokenizer st1 = new StringTokenizer(buffer.trim(), "\n\r >");

            st2 = new StringTokenizer(st1.nextToken(), "<", true);
			
			currentRootTag = st2.nextToken();
			if (currentRootTag.startsWith("<")){
				/* we have found a start element */ 
				currentRootTag = st2.nextToken();	
                trace("found start tag : " + currentRootTag);
			}
			else if (! currentRootTag.startsWith("<")){
				/* raz the buffer if we don't find a start tag <*/ 
				trace("There is no start tag in this buffer, flushing buffer");
                // When the first token is not '<', the buffer is cleared and the next step throws,
                // which the empty catch turns into a null return.
                currentRootTag = null;
				this.buffer = new StringBuffer();
			}

			if (currentRootTag.startsWith("<")){
                currentRootTag = currentRootTag.substring(1);
                trace("xml document tagged by " + currentRootTag);
            }            
		}
		// if at this point we have exception, we may havent gotten enough data to know the node tag    
		catch (Exception exc){
		}
		return currentRootTag;
	}		

	public String getContent() {
        return buffer.toString();
	}
	
	public boolean containsEndTag(){
        if (buffer.toString().indexOf("</" + firstRootNodeTag +">") >= 0){
           return true;   
        }
		return false;
	}
    
    public boolean containsStartTag(){
        // The root tag is found once and reused until a document is taken out.
        if (firstRootNodeTag == null){
            firstRootNodeTag = getRootNodeTag(buffer.toString());
        }
        
        if (firstRootNodeTag != null){
           return true;   
        }
		return false;        
    }
	
	public boolean containsOneWellFormedXmlDocument(){
        if (firstRootNodeTag == null){
            firstRootNodeTag = getRootNodeTag(buffer.toString());
        }
        if (firstRootNodeTag != null){
            if (this.containsEndTag()){
                return true;            
            }
        }
		return false;
	}
}
