/* Stand-in for the host platform: reads and writes the XML of cards and templates with the JDK's
 * DOM. One object holds one document; the find and parse methods work on any node. */
package com.galmetec.plotutil.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class XmlReadWrite {

    private Document doc;

    public XmlReadWrite() {
    }

    /** Starts a new empty document. */
    public void createDoc() {
        doc = newBuilder().newDocument();
    }

    public Document getDoc() {
        return doc;
    }

    /** Creates an element of this document, not yet attached anywhere. */
    public Element writeElement(String name) {
        return doc.createElement(name);
    }

    /** Appends the element as the document's root. */
    public void writeNode(Element root) {
        doc.appendChild(root);
    }

    public void writeNode(Element parent, Element child) {
        parent.appendChild(child);
    }

    /** Sets the attribute; a null value writes nothing, so parsing it gives the default back. */
    public void writeAttribute(Element element, String name, String value) {
        if (value != null) {
            element.setAttribute(name, value);
        }
    }

    /** The first child element of parent with that name, or null. */
    public Node findNode(Node parent, String name) {
        if (parent == null) {
            return null;
        }
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.ELEMENT_NODE && child.getNodeName().equals(name)) {
                return child;
            }
        }
        return null;
    }

    /** The child elements of parent with that name, in document order. */
    public ArrayList<Node> findNodeList(Node parent, String name) {
        ArrayList<Node> nodes = new ArrayList<>();
        if (parent == null) {
            return nodes;
        }
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.ELEMENT_NODE && child.getNodeName().equals(name)) {
                nodes.add(child);
            }
        }
        return nodes;
    }

    /** The attribute's value, or the default when the node has no such attribute. */
    public String parse(Node node, String attr, String defaultValue) {
        if (!(node instanceof Element) || !((Element) node).hasAttribute(attr)) {
            return defaultValue;
        }
        return ((Element) node).getAttribute(attr);
    }

    public boolean parseBoolean(Node node, String attr, boolean defaultValue) {
        String value = parse(node, attr, null);
        return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
    }

    /** The attribute as a number, or the default when it is missing or not a number. */
    public double parseDouble(Node node, String attr, double defaultValue) {
        String value = parse(node, attr, null);
        try {
            return value == null ? defaultValue : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public int parseInt(Node node, String attr, int defaultValue) {
        String value = parse(node, attr, null);
        try {
            return value == null ? defaultValue : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public byte parseByte(Node node, String attr, byte defaultValue) {
        String value = parse(node, attr, null);
        try {
            return value == null ? defaultValue : Byte.parseByte(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** Writes the document, indented, in UTF-8. The stream is left open. */
    public void writeToStream(OutputStream out) {
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, StandardCharsets.UTF_8.name());
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            transformer.transform(new DOMSource(doc), new StreamResult(out));
        } catch (TransformerException e) {
            throw new IllegalStateException("Cannot write the XML document", e);
        }
    }

    /**
     * Parses the stream into this object's document and returns its root element. Text that is
     * only the indentation between elements is dropped, so a document read back and written again
     * keeps its layout.
     */
    public Element readFromStream(InputStream in) {
        try {
            doc = newBuilder().parse(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (SAXException e) {
            throw new IllegalArgumentException("Not a well-formed XML document", e);
        }
        dropIndentation(doc.getDocumentElement());
        return doc.getDocumentElement();
    }

    private static void dropIndentation(Node node) {
        Node child = node.getFirstChild();
        while (child != null) {
            Node next = child.getNextSibling();
            if (child.getNodeType() == Node.TEXT_NODE && child.getNodeValue().trim().isEmpty()) {
                node.removeChild(child);
            } else if (child.getNodeType() == Node.ELEMENT_NODE) {
                dropIndentation(child);
            }
            child = next;
        }
    }

    private static DocumentBuilder newBuilder() {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException(e);
        }
    }
}
