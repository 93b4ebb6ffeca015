/*
 * Checks the escaper, the tag-tree parser, how Node writes itself, and how XmlBuffer splits a
 * growing text into separate documents. parse() feeds a string's bytes in the platform's default
 * charset to a Parser and returns the root it built.
 */
package laog.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.Enumeration;

import org.junit.Test;

public class XmlTest {

    Node parse(String xml) throws Exception {
        Parser parser = new Parser();
        parser.parse(new ByteArrayInputStream(xml.getBytes()));
        return parser.getRoot();
    }

    @Test
    public void escaperRoundTripsTheSpecialCharactersOnce() {
        String text = "a & b < c > d \"e\" 'f' &lt;";
        String escaped = HTMLEscaper.escape(text);
        // & is escaped first, so the existing "&lt;" becomes "&amp;lt;" and unescape restores it
        // exactly; one unescape turns "&amp;lt;" into "&lt;", not "<".
        assertEquals("a &amp; b &lt; c &gt; d &quot;e&quot; &#39;f&#39; &amp;lt;", escaped);
        assertEquals(text, HTMLEscaper.unescape(escaped));
        assertEquals("&lt;", HTMLEscaper.unescape("&amp;lt;"));
        // A bare & that starts no entity passes through unchanged.
        assertEquals("& alone", HTMLEscaper.unescape("& alone"));
    }

    @Test
    public void parserBuildsTheTreeWithAttributesContentAndSelfClosedTags() throws Exception {
        // The declaration, the comment and the text after the root's end tag are skipped;
        // attribute values and content come back unescaped.
        Node root = parse("<?xml version=\"1.0\"?>\n<!-- note -->\n<gui title=\"a &amp; b\" x=\"1\">"
                          + "<CHAIN variable=\"v\"/><HELP>some &lt;help&gt;</HELP></gui>trailing");
        assertEquals("gui", root.getTag());
        assertEquals("a & b", root.getAttributeValue("title", ""));
        assertEquals("none", root.getAttributeValue("missing", "none"));
        Enumeration children = root.children();
        Node chain = (Node) children.nextElement();
        Node help = (Node) children.nextElement();
        assertEquals("v", chain.getAttributeValue("variable", ""));
        assertSame(root, chain.getParent());
        assertEquals("some <help>", help.getContent());
        // The Vector collects the root and its two children, three in all.
        assertEquals(3, root.getElements(new java.util.Vector()).size());
    }

    @Test
    public void nodeEscapesValuesAgainWhenWritten() throws Exception {
        Node root = parse("<msg to=\"x\">1 &lt; 2 &amp; 3</msg>");
        assertEquals("<msg to=\"x\">1 &lt; 2 &amp; 3</msg>\n", root.toString());
        Node node = new Node("ascii");
        // Content is trimmed when set and escaped again when written.
        node.setContent("  let a <b>  ");
        assertEquals("<ascii>let a &lt;b&gt;</ascii>\n", node.toString());
        Node inner = (Node) parse("<a><b><c/></b></a>").children().nextElement();
        Node leaf = (Node) inner.children().nextElement();
        assertEquals("a", leaf.getParent("a").getTag());
        // The search starts above the node, so c does not find itself.
        assertNull(leaf.getParent("c"));
    }

    @Test
    public void xmlBufferGivesEachDocumentOnceItsEndTagCame() {
        XmlBuffer buffer = new XmlBuffer();
        buffer.append("<first a=\"1\">one</first>\n<second>tw");
        // getRoot hands out the first complete document and drops it; the unfinished second stays,
        // so containsStartTag is true while getRoot gives null.
        assertEquals("first", buffer.getRoot().getTag());
        assertTrue(buffer.containsStartTag());
        assertNull(buffer.getRoot());
        buffer.append("o</second>\n");
        Node second = buffer.getRoot();
        assertEquals("two", second.getContent());
        assertNull(buffer.getRoot());

        buffer.append("plain text\n");
        // Text with no tag does not count as a start tag.
        assertTrue(!buffer.containsStartTag());
        buffer.append("<fourth></fourth>\n");
        assertEquals("fourth", buffer.getRoot().getTag());
    }

    @Test
    public void xmlBufferPassesADeclarationAndEndsAtTheRootsOwnEndTag() {
        XmlBuffer buffer = new XmlBuffer();
        assertNull(buffer.getRootDesc());
        buffer.append("<?xml version=\"1.0\"?>\n<gui><guiX>1</guiX>\n");
        // The complete guiX inside the open gui does not end the document; only gui's own end tag
        // does, after which two documents come out in order.
        assertNull(buffer.getRootDesc());
        buffer.append("</gui>\n<next></next>\n");
        assertEquals("guiX", ((Node) buffer.getRoot().children().nextElement()).getTag());
        assertEquals("next", buffer.getRoot().getTag());
    }

    @Test
    public void eachNodeKeepsItsOwnTextInUtf8() {
        XmlBuffer buffer = new XmlBuffer();
        buffer.append("<gui_menu>Menus\n<HELP>Aide à l'écran</HELP>\n</gui_menu>\n");
        Node menu = buffer.getRoot();
        // The parent's content holds only its own text, not the child's, and the accented
        // characters come back unchanged.
        assertEquals("Menus", menu.getContent());
        assertEquals("Aide à l'écran", ((Node) menu.children().nextElement()).getContent());
    }
}
