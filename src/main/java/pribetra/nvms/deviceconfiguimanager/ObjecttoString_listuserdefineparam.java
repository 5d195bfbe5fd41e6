/*
 * Serializes a list of UserDefineParam objects into an XML string by building a Tag tree and
 * asking the root for its body. Each param becomes a UserDefineParam element carrying its type,
 * holding one UserDefineParamItemList element whose UserDefineParamItem children carry each item's
 * type and value as text.
 */
package pribetra.nvms.deviceconfiguimanager;

import java.util.ArrayList;

import pribetra.nvms.mpldcp.Tag;

public class ObjecttoString_listuserdefineparam { 

    public static final String CONST_NODE_USERDEFINEPARAMITEM_LIST   = "UserDefineParamItemList";
	public static final String CONST_NODE_USERDEFINEPARAM_LIST = "UserDefineParamList";
	public static final String CONST_NODE_USERDEFINEPARAM = "UserDefineParam";
	public static final String CONST_NODE_USERDEFINEPARAMITEM = "UserDefineParamItem";
	public static final String CONST_NODE_USERDEFINEPARAM_ATTR_PARAMTYPE      = "UserDefineParamType";
	public static final String CONST_NODE_USERDEFINEPARAMITEM_ATTR_PARAMITEMVALUE = "UserDefineParamItemValue";
	public static final String CONST_NODE_USERDEFINEPARAMITEM_ATTR_PARAMITEMTYPE  = "UserDefineParamItemType";
	
	public ObjecttoString_listuserdefineparam() {
		
	}
	
	/**
	 * A null or empty list still gives a UserDefineParamList root Tag with no children before
	 * serialization.
	 */
	public String convert(ArrayList<UserDefineParam> listUserDefineParam) {
		String xmlBody;

		Tag  rootNode = new Tag(CONST_NODE_USERDEFINEPARAM_LIST);
		fillUserDefineParam(listUserDefineParam, rootNode);
    	xmlBody = rootNode.getXmlBody();

		return xmlBody;
	}
	
	private void fillUserDefineParam(ArrayList<UserDefineParam> listUserDefineParam, Tag rootNode) {
		
		UserDefineParam objUserDefineParam;
		Tag userDefineParamTag;
	
		// Only the list itself is checked for null; each element is dereferenced directly, so the
		// list must not contain null entries.
		if ( listUserDefineParam != null ) {
			for ( int i = 0; i < listUserDefineParam.size(); i++ ) {
				objUserDefineParam = listUserDefineParam.get(i);
				    userDefineParamTag = new Tag(CONST_NODE_USERDEFINEPARAM);
				    userDefineParamTag.setAttribute(CONST_NODE_USERDEFINEPARAM_ATTR_PARAMTYPE, String.valueOf(objUserDefineParam.getParamType()));
				    fillUserDefineParamItem(objUserDefineParam, userDefineParamTag);
				    // Children are added in list order, so element order in the output mirrors the
				    // input list.
				    rootNode.addChildTag(userDefineParamTag);
			}
		}
		
	}
	
	/**
	 * Appends a UserDefineParamItemList under the given param tag, with one child per item in list
	 * order; a null item list leaves it empty.
	 */
	private void fillUserDefineParamItem(UserDefineParam objUserDefineParam, Tag rootNode) {
		
		ArrayList<UserDefineParamItem> objDefineParamItemList = new ArrayList<UserDefineParamItem>();
		objDefineParamItemList = objUserDefineParam.getUserDefineParamItemList();
		Tag defineParamItemListTag;
		defineParamItemListTag = new Tag(CONST_NODE_USERDEFINEPARAMITEM_LIST);
		if ( objDefineParamItemList != null ) {
			for ( int i = 0; i < objDefineParamItemList.size(); i++ ) {
				Tag tag;
				tag = new Tag(CONST_NODE_USERDEFINEPARAMITEM);
				UserDefineParamItem objDefineParamItem = objDefineParamItemList.get(i);
				tag.setAttribute(CONST_NODE_USERDEFINEPARAMITEM_ATTR_PARAMITEMTYPE, String.valueOf(objDefineParamItem.getParamItemType()));
				tag.setAttribute(CONST_NODE_USERDEFINEPARAMITEM_ATTR_PARAMITEMVALUE, String.valueOf(objDefineParamItem.getParamItemValue()));

				defineParamItemListTag.addChildTag(tag);
			}
		}
		// the item list tag is added even when there are no items
		rootNode.addChildTag(defineParamItemListTag);
	}
}
