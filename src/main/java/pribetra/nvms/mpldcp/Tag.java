package pribetra.nvms.mpldcp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One XML element: a name, attributes in the order first set, and child elements in order.
 */
public class Tag {
	private String m_strTagName;
	private LinkedHashMap<String, String> m_mapAttribute = new LinkedHashMap<String, String>();
	private List<Tag> m_listChild = new ArrayList<Tag>();

	public Tag(String p_strTagName) {
		m_strTagName = p_strTagName;
	}

	public String getTagName() {
		return m_strTagName;
	}

	/**
	 * A second set of the same name replaces the value in place; null is kept as "".
	 */
	public void setAttribute(String p_strName, String p_strValue) {
		m_mapAttribute.put(p_strName, p_strValue == null ? "" : p_strValue);
	}

	/**
	 * "" when the attribute is absent.
	 */
	public String getAttribute(String p_strName) {
		String strValue = m_mapAttribute.get(p_strName);
		return strValue == null ? "" : strValue;
	}

	public void addChildTag(Tag p_objChild) {
		m_listChild.add(p_objChild);
	}

	/**
	 * The live list of child elements in document order, empty when there are none.
	 */
	public List<Tag> getChildList() {
		return m_listChild;
	}

	/**
	 * null when there are no children.
	 */
	public Tag getFirstChild() {
		return m_listChild.isEmpty() ? null : m_listChild.get(0);
	}

	/**
	 * The element as XML text without a declaration. Attribute values are escaped so that parsing
	 * the text gives back exactly the values set, already escaped text included.
	 */
	public String getXmlBody() {
		StringBuilder objBuilder = new StringBuilder();
		appendXml(objBuilder);
		return objBuilder.toString();
	}

	private void appendXml(StringBuilder p_objBuilder) {
		p_objBuilder.append('<').append(m_strTagName);
		for (Map.Entry<String, String> objEntry : m_mapAttribute.entrySet()) {
			p_objBuilder.append(' ').append(objEntry.getKey()).append("=\"");
			appendEscaped(p_objBuilder, objEntry.getValue());
			p_objBuilder.append('"');
		}
		if (m_listChild.isEmpty()) {
			p_objBuilder.append("/>");
			return;
		}
		p_objBuilder.append('>');
		for (Tag objChild : m_listChild) {
			objChild.appendXml(p_objBuilder);
		}
		p_objBuilder.append("</").append(m_strTagName).append('>');
	}

	private static void appendEscaped(StringBuilder p_objBuilder, String p_strValue) {
		for (int i = 0; i < p_strValue.length(); i++) {
			char c = p_strValue.charAt(i);
			switch (c) {
			case '&':
				p_objBuilder.append("&amp;");
				break;
			case '<':
				p_objBuilder.append("&lt;");
				break;
			case '>':
				p_objBuilder.append("&gt;");
				break;
			case '"':
				p_objBuilder.append("&quot;");
				break;
			// A parser turns raw tab and line breaks in an attribute into spaces.
			case '\t':
				p_objBuilder.append("&#9;");
				break;
			case '\n':
				p_objBuilder.append("&#10;");
				break;
			case '\r':
				p_objBuilder.append("&#13;");
				break;
			default:
				p_objBuilder.append(c);
			}
		}
	}
}
