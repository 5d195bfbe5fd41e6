package pribetra.nvms.mpldcp;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Parses XML text with DOM and turns the element tree into Tag objects.
 */
public class DOMForXml {

	/**
	 * The text as UTF-8 bytes.
	 */
	public InputStream getStringStream(String p_strXml) {
		try {
			return new ByteArrayInputStream(p_strXml.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Text that does not parse throws IllegalArgumentException.
	 */
	public Element getRootNodeFromXmlDoc(InputStream p_isXml) {
		try {
			DocumentBuilderFactory objFactory = DocumentBuilderFactory.newInstance();
			return objFactory.newDocumentBuilder().parse(p_isXml).getDocumentElement();
		} catch (Exception e) {
			throw new IllegalArgumentException("xml parse failed", e);
		}
	}

	/**
	 * Copies the element, its attributes and its child elements; text and comments are dropped.
	 */
	public Tag createTagTree(Element p_objElement) {
		Tag objTag = new Tag(p_objElement.getTagName());
		NamedNodeMap objAttributes = p_objElement.getAttributes();
		for (int i = 0; i < objAttributes.getLength(); i++) {
			Node objAttribute = objAttributes.item(i);
			objTag.setAttribute(objAttribute.getNodeName(), objAttribute.getNodeValue());
		}
		NodeList objChildren = p_objElement.getChildNodes();
		for (int i = 0; i < objChildren.getLength(); i++) {
			Node objChild = objChildren.item(i);
			if (objChild.getNodeType() == Node.ELEMENT_NODE) {
				objTag.addChildTag(createTagTree((Element) objChild));
			}
		}
		return objTag;
	}
}
