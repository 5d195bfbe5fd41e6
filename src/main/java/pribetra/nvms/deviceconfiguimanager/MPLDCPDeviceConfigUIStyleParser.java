/*
 * Turns a device configuration UI style XML string into an MPLDCPDeviceConfigUIStyle object tree.
 * convert builds a Tag tree from the text, then a chain of private methods descends one level
 * each: root to UI, UI to Section, Section to Row, and Row to both Value and Logic, with Logic
 * split into Show and Hide row ID lists. Every level keeps only children whose tag name matches
 * its expected element, so unknown elements are skipped silently, and each call returns a fresh
 * list. The parser has no fields, so one instance can be reused.
 */
package pribetra.nvms.deviceconfiguimanager;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import pribetra.nvms.mpldcp.DOMForXml;
import pribetra.nvms.mpldcp.Tag;

public class MPLDCPDeviceConfigUIStyleParser {
	
	/**
	 * Element names, matched case-sensitively with equals against each Tag's name.
	 */
	public static final String CONST_NODE_DEVICECONFIGUISTYLE = "DeviceConfigUIStyle";
	public static final String CONST_NODE_UI = "UI";
	public static final String CONST_NODE_SECTION = "Section";
	public static final String CONST_NODE_ROW = "Row";
	public static final String CONST_NODE_VALUE = "Value";
	public static final String CONST_NODE_LOGIC = "Logic";
	public static final String CONST_NODE_SHOW = "Show";
	public static final String CONST_NODE_HIDE = "Hide";
	
	/**
	 * Attribute names read from those elements; several share the same text, such as "id" for UI,
	 * Row, Show and Hide.
	 */
	public static final String CONST_NODE_UI_ATTR_ID = "id";
	public static final String CONST_NODE_SECTION_ATTR_Key = "key";
	public static final String CONST_NODE_ROW_ATTR_TYPE = "type";
	public static final String CONST_NODE_ROW_ATTR_ID     = "id";
	public static final String CONST_NODE_ROW_ATTR_Key = "key";
	public static final String CONST_NODE_VALUE_ATTR_KEY = "key";
	public static final String CONST_NODE_VALUE_ATTR_Value = "value";
	public static final String CONST_NODE_LOGIC_ATTR_Value = "value";
	public static final String CONST_NODE_SHOW_ATTR_ID = "id";
	public static final String CONST_NODE_HIDE_ATTR_ID = "id";
	
	public MPLDCPDeviceConfigUIStyleParser() { 
		
	}
	
	/**
	 * The XML is wrapped in a stream, parsed to its DOM root and converted to a Tag tree before
	 * the object mapping starts; the result is null when the root element is not
	 * DeviceConfigUIStyle.
	 */
	public MPLDCPDeviceConfigUIStyle convert(String p_strMPLDCPCfgUIStyleXML) {
		
		//解析xml ，获得DOM根节点
		DOMForXml dOMForXml = new DOMForXml();
		InputStream is = dOMForXml.getStringStream(p_strMPLDCPCfgUIStyleXML);
		Element rootNode = dOMForXml.getRootNodeFromXmlDoc(is);
		Tag root_tag = dOMForXml.createTagTree(rootNode);// 根据DOM构建Tag 树
		
		MPLDCPDeviceConfigUIStyle objMPLDCPDeviceConfigUIStyle = parserMPLDCPDeviceConfigUIStyle(root_tag);
		
		return objMPLDCPDeviceConfigUIStyle;
	}
	
	private MPLDCPDeviceConfigUIStyle parserMPLDCPDeviceConfigUIStyle(Tag p_objRootTag) {
		MPLDCPDeviceConfigUIStyle objMPLDCPDeviceConfigUIStyle = null;
		
		// Only the expected root name is accepted; any other root yields null rather than an empty
		// style, so callers must check the result.
		if ( p_objRootTag.getTagName().equals(CONST_NODE_DEVICECONFIGUISTYLE) ) {
			objMPLDCPDeviceConfigUIStyle = new MPLDCPDeviceConfigUIStyle();
			
			objMPLDCPDeviceConfigUIStyle.setMPLDCPDeviceConfigUIList(parserMPLDCPDeviceConfigUI(p_objRootTag));
		}
		
		return objMPLDCPDeviceConfigUIStyle;
	}
	
	/**
	 * Builds one MPLDCPDeviceConfigUI per UI child in document order, reading its id and recursing
	 * into its sections; a root with no UI children gives an empty list, not null.
	 */
	private ArrayList<MPLDCPDeviceConfigUI> parserMPLDCPDeviceConfigUI(Tag p_objMPLDCPDeviceConfigUIStyleTag) {
		
		List<Tag> childList = p_objMPLDCPDeviceConfigUIStyleTag.getChildList();
		ArrayList<MPLDCPDeviceConfigUI> listMPLDCPDeviceConfigUI = new ArrayList<MPLDCPDeviceConfigUI>();
		Tag childTag;
		MPLDCPDeviceConfigUI objMPLDCPDeviceConfigUI;
		
		for ( int i = 0; i < childList.size(); i++ ) {
			 childTag = childList.get(i);
			 if ( childTag.getTagName().equals(CONST_NODE_UI) ) {
				 objMPLDCPDeviceConfigUI = new MPLDCPDeviceConfigUI();
				 objMPLDCPDeviceConfigUI.setID(childTag.getAttribute(CONST_NODE_UI_ATTR_ID) );
				 
				 objMPLDCPDeviceConfigUI.setMPLDCPDeviceConfigUISectionList(parserMPLDCPDeviceConfigUISection(childTag));
				 
				 listMPLDCPDeviceConfigUI.add(objMPLDCPDeviceConfigUI);
			 }
		}
		
		return  listMPLDCPDeviceConfigUI;
	}
	
	/**
	 * Same pattern one level down: each Section child becomes a section carrying its key attribute
	 * and its parsed rows.
	 */
	private ArrayList<MPLDCPDeviceConfigUISection> parserMPLDCPDeviceConfigUISection(Tag p_objMPLDCPDeviceConfigUITag) {
		
		List<Tag> childList = p_objMPLDCPDeviceConfigUITag.getChildList();
		ArrayList<MPLDCPDeviceConfigUISection> listMPLDCPDeviceConfigUISection = new ArrayList<MPLDCPDeviceConfigUISection>();
		
		Tag childTag;
		MPLDCPDeviceConfigUISection objMPLDCPDeviceConfigUISection;
		for ( int i = 0; i < childList.size(); i++ ) {
			childTag = childList.get(i);
			if ( childTag.getTagName().equals(CONST_NODE_SECTION) ) {
				objMPLDCPDeviceConfigUISection = new MPLDCPDeviceConfigUISection();
				objMPLDCPDeviceConfigUISection.setKey(childTag.getAttribute(CONST_NODE_SECTION_ATTR_Key));
				objMPLDCPDeviceConfigUISection.setMPLDCPDeviceConfigUIRowList(parserMPLDCPDeviceConfigUIRow(childTag));
			
				listMPLDCPDeviceConfigUISection.add(objMPLDCPDeviceConfigUISection);
			}
		}
		
		return listMPLDCPDeviceConfigUISection;
	}
	
	private ArrayList<MPLDCPDeviceConfigUIRow> parserMPLDCPDeviceConfigUIRow(Tag p_objMPLDCPDeviceConfigUISectionTag) {
		
		List<Tag> childList = p_objMPLDCPDeviceConfigUISectionTag.getChildList();
		ArrayList<MPLDCPDeviceConfigUIRow> listMPLDCPDeviceConfigUIRow = new ArrayList<MPLDCPDeviceConfigUIRow>();
		
		Tag childTag;
		MPLDCPDeviceConfigUIRow objMPLDCPDeviceConfigUIRow;
		
		for ( int i = 0; i < childList.size(); i++ ) {
			childTag = childList.get(i);
			if ( childTag.getTagName().equals(CONST_NODE_ROW) ) {
				objMPLDCPDeviceConfigUIRow = new MPLDCPDeviceConfigUIRow();
				// The type attribute must be a decimal integer; anything else makes
				// Integer.parseInt throw NumberFormatException, which is not caught here and
				// aborts the whole convert call.
				objMPLDCPDeviceConfigUIRow.setType(Integer.parseInt(childTag.getAttribute(CONST_NODE_ROW_ATTR_TYPE)));
				objMPLDCPDeviceConfigUIRow.setID(childTag.getAttribute(CONST_NODE_ROW_ATTR_ID));
				objMPLDCPDeviceConfigUIRow.setKey(childTag.getAttribute(CONST_NODE_ROW_ATTR_Key));
				// Values and logic are both read from this Row's children, each method ignoring
				// the other's elements, so a Row may mix Value and Logic children in any order.
				objMPLDCPDeviceConfigUIRow.setMPLDCPDeviceConfigRowValueList(parserMPLDCPDeviceConfigRowValue(childTag));
				objMPLDCPDeviceConfigUIRow.setMPLDCPDeviceConfigRowLogicList(parserMPLDCPDeviceConfigRowLogic(childTag));
				listMPLDCPDeviceConfigUIRow.add(objMPLDCPDeviceConfigUIRow);
			}
		}
		
		return listMPLDCPDeviceConfigUIRow;
	}
	
	/**
	 * Each Value child yields a key/value pair, kept in document order.
	 */
	private ArrayList<MPLDCPDeviceConfigRowValue> parserMPLDCPDeviceConfigRowValue(Tag p_objMPLDCPDeviceConfigUIRowTag) {
		List<Tag> childList = p_objMPLDCPDeviceConfigUIRowTag.getChildList();
		ArrayList<MPLDCPDeviceConfigRowValue> listMPLDCPDeviceConfigRowValue = new ArrayList<MPLDCPDeviceConfigRowValue>();
		
		Tag childTag;
		MPLDCPDeviceConfigRowValue objMPLDCPDeviceConfigRowValue;
		for ( int i = 0; i < childList.size(); i++ ) {
			childTag = childList.get(i);
			if ( childTag.getTagName().equals(CONST_NODE_VALUE) ) {
				objMPLDCPDeviceConfigRowValue = new MPLDCPDeviceConfigRowValue();
				objMPLDCPDeviceConfigRowValue.setValue(childTag.getAttribute(CONST_NODE_VALUE_ATTR_Value));
				objMPLDCPDeviceConfigRowValue.setKey(childTag.getAttribute(CONST_NODE_VALUE_ATTR_KEY));
				listMPLDCPDeviceConfigRowValue.add(objMPLDCPDeviceConfigRowValue);
			}
		}
		
		return listMPLDCPDeviceConfigRowValue;
	}
	
	/**
	 * Each Logic child yields its value attribute plus two ID lists gathered from its Show and
	 * Hide children.
	 */
	private ArrayList<MPLDCPDeviceConfigRowLogic> parserMPLDCPDeviceConfigRowLogic(Tag p_objMPLDCPDeviceConfigUIRowTag) {
		List<Tag> childList = p_objMPLDCPDeviceConfigUIRowTag.getChildList();
		ArrayList<MPLDCPDeviceConfigRowLogic> listMPLDCPDeviceConfigRowLogic = new ArrayList<MPLDCPDeviceConfigRowLogic>();
		
		Tag childTag;
		MPLDCPDeviceConfigRowLogic objMPLDCPDeviceConfigRowLogic;
		for ( int i = 0; i < childList.size(); i++ ) {
			childTag = childList.get(i);
			if ( childTag.getTagName().equals(CONST_NODE_LOGIC) ) {
				objMPLDCPDeviceConfigRowLogic = new MPLDCPDeviceConfigRowLogic();
				objMPLDCPDeviceConfigRowLogic.setValue(childTag.getAttribute(CONST_NODE_LOGIC_ATTR_Value));
				// The same Logic children are scanned twice, once per list, so Show and Hide may
				// be interleaved; the IDs are stored as text and are not checked against existing
				// rows here.
				objMPLDCPDeviceConfigRowLogic.setShowRowIDList(parserMPLDCPDeviceConfigRowLogicShowRows(childTag));
				objMPLDCPDeviceConfigRowLogic.setHideRowIDList(parserMPLDCPDeviceConfigRowLogicHideRows(childTag));
				listMPLDCPDeviceConfigRowLogic.add(objMPLDCPDeviceConfigRowLogic);
			}
		}
		
		return listMPLDCPDeviceConfigRowLogic;
	}
	
	/**
	 * Collects the id of every Show child; duplicates are kept, and the list is empty when there
	 * are none.
	 */
	private ArrayList<String> parserMPLDCPDeviceConfigRowLogicShowRows(Tag p_objMPLDCPDeviceConfigRowLogicTag) {
		List<Tag> childList = p_objMPLDCPDeviceConfigRowLogicTag.getChildList();
		ArrayList<String> listMPLDCPDeviceConfigRowLogicShowRowsID = new ArrayList<String>();
		
		Tag childTag;
    	for ( int i = 0; i < childList.size(); i++ ) {
			childTag = childList.get(i);
			if ( childTag.getTagName().equals(CONST_NODE_SHOW) ) {
				listMPLDCPDeviceConfigRowLogicShowRowsID.add(childTag.getAttribute(CONST_NODE_SHOW_ATTR_ID));
			}
		}
    	return listMPLDCPDeviceConfigRowLogicShowRowsID;
	}
	
	/**
	 * Mirror of the Show collector, for Hide children.
	 */
	private ArrayList<String> parserMPLDCPDeviceConfigRowLogicHideRows(Tag p_objMPLDCPDeviceConfigRowLogicTag) {
		List<Tag> childList = p_objMPLDCPDeviceConfigRowLogicTag.getChildList();
	    ArrayList<String> listMPLDCPDeviceConfigRowLogicHideRowsID = new ArrayList<String>();
		
	    Tag childTag;
    	for ( int i = 0; i < childList.size(); i++ ) {
			childTag = childList.get(i);
			if ( childTag.getTagName().equals(CONST_NODE_HIDE) ) {
				listMPLDCPDeviceConfigRowLogicHideRowsID.add(childTag.getAttribute(CONST_NODE_HIDE_ATTR_ID));
			}
		}
    	return listMPLDCPDeviceConfigRowLogicHideRowsID;
	}

}
