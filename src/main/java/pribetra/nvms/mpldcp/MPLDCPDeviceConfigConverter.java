/*
 * Serializes an MPLDCPDeviceConfig to XML text and parses such text back, using Tag trees built
 * and read through DOMForXml. Writing nests one MPLDCPDeviceConfig element under an MPLDCProtocol
 * root. That element's attributes carry the result, error text and operation type, and it is
 * followed by DeviceInfoEx, one ConfigItem per item with Item children for its value list, and a
 * DeviceConfigID element. Reading takes the root's first child as that element, reads its
 * attributes, then sorts its children by tag name into device info, configuration ID or
 * configuration items.
 */
package pribetra.nvms.mpldcp;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import pribetra.nvms.common.PribetraDeviceInfo;

public class MPLDCPDeviceConfigConverter implements IMPLDCPConverter{
	static final String NODE_MPLDCPROTOCOL = "MPLDCProtocol";
	static final String ATTRIBUTE_PROTOCELTYPE = "ProtocolType";
	static final String NODE_MPLDCDEVICECONFIG = "MPLDCPDeviceConfig";
	/**
	 * This constant and its ID attribute name an element, not an attribute, both when writing and
	 * when reading.
	 */
	static final String ATTRIBUTE_DEVICECONFIGID = "DeviceConfigID";
	static final String ATTRIBUTE_DEVICECONFIGID_ID = "ID";
	static final String NODE_CONFIGITEM = "ConfigItem";
	static final String ATTRIBUTE_CONFIGITEM_ID = "ID";
	static final String ATTRIBUTE_CONFIGITEM_VALUE = "Value";
	static final String NODE_VALUE_ITEM = "Item";
	static final String ATTRIBUTE_RESULT = "ReturnValue";
	static final String ATTRIBUTE_ERROR_DESCRIPTION = "ErrorDescription";
	static final String ATTRIBUTE_OPERATETYPE = "OperateType";
	static final String NODE_DEVICEINFOEX = "DeviceInfoEx";
	static final String ATTRIBUTE_DEVICEINFOEX_USER = "User";
	static final String ATTRIBUTE_DEVICEINFOEX_PASSWORD = "Password";
	static final String ATTRIBUTE_DEVICEINFOEX_IP = "IP";
	static final String ATTRIBUTE_DEVICEINFOEX_PORT = "Port";
	static final String ATTRIBUTE_DEVICEINFOEX_DEVICEID = "DeviceID";
	static final String ATTRIBUTE_VALUE_VALUE = "Value";

	/**
	 * The argument must be an MPLDCPDeviceConfig, or the cast throws ClassCastException.
	 */
	public String convert(MPLDCProtocol mPLDCProtocol) {
		MPLDCPDeviceConfig mpldcpDeviceConfig = (MPLDCPDeviceConfig) mPLDCProtocol;
		Tag rootNode = new Tag(NODE_MPLDCPROTOCOL);
		fillProtocolHeadInfo(mpldcpDeviceConfig, rootNode);
		fillDeviceConfig(mpldcpDeviceConfig, rootNode);
		return rootNode.getXmlBody();

	}
	
	private void fillProtocolHeadInfo(MPLDCPDeviceConfig mpldcpDeviceConfig,
			Tag rootNode) {
		rootNode.setAttribute(ATTRIBUTE_PROTOCELTYPE,
				String.valueOf(mpldcpDeviceConfig.getProtocolType()));

	}

	/**
	 * The order here fixes the output layout: head attributes on the element first, then the
	 * device info, config item and DeviceConfigID children.
	 */
	private void fillDeviceConfig(MPLDCPDeviceConfig mpldcpDeviceConfig,
			Tag rootNode) {
		Tag deviceConfigNode = new Tag(NODE_MPLDCDEVICECONFIG);
		this.fillDeviceConfigHeadInfo(mpldcpDeviceConfig, deviceConfigNode);
		this.fillDeviceInfo(mpldcpDeviceConfig, deviceConfigNode);
		this.fillConfigItemList(mpldcpDeviceConfig, deviceConfigNode);
		this.fillDeviceConfigId(mpldcpDeviceConfig, deviceConfigNode);
		rootNode.addChildTag(deviceConfigNode);

	}

	private void fillDeviceConfigId(MPLDCPDeviceConfig mpldcpDeviceConfig,
			Tag deviceConfigNode) {
		Tag father = new Tag(ATTRIBUTE_DEVICECONFIGID);
		// String.valueOf turns a null ID into the text "null" rather than leaving the attribute
		// out.
		father.setAttribute(ATTRIBUTE_DEVICECONFIGID_ID, String.valueOf(mpldcpDeviceConfig.getDevcieConfigID()));
		deviceConfigNode.addChildTag(father);
	}

	private void fillConfigItemList(MPLDCPDeviceConfig mpldcpDeviceConfig,
			Tag deviceConfigNode) {

		List<ConfigItem> configItemList = mpldcpDeviceConfig.getConfigItemList();
		Tag father;
		Tag child;
		List<String> childvalueList;
		for(ConfigItem configItem:configItemList){
			
			father = new Tag(NODE_CONFIGITEM);
			
			father.setAttribute(ATTRIBUTE_CONFIGITEM_ID, configItem.getId());
			father.setAttribute(ATTRIBUTE_CONFIGITEM_VALUE, configItem.getValue());
			childvalueList = configItem.getValueList();
			// A missing or empty value list gives no Item children, and either case reads back as
			// an empty list.
			if( childvalueList!=null){
				for(String childvalue:childvalueList){
					child = new Tag(NODE_VALUE_ITEM);
					child.setAttribute(ATTRIBUTE_VALUE_VALUE, childvalue);
					father.addChildTag(child);
				}
			}
			
			deviceConfigNode.addChildTag(father);
		}
		

	}

	private void fillDeviceInfo(MPLDCPDeviceConfig mpldcpDeviceConfig,
			Tag deviceConfigNode) {
		// Device info must be set before conversion, because its getters are called without a null
		// check.
		PribetraDeviceInfo deviceInfoEx = mpldcpDeviceConfig.getDeviceinfo();
		Tag deviceInfoEx_tag = new Tag(NODE_DEVICEINFOEX);
		deviceInfoEx_tag.setAttribute(ATTRIBUTE_DEVICEINFOEX_USER, deviceInfoEx.getUserName());
		deviceInfoEx_tag.setAttribute(ATTRIBUTE_DEVICEINFOEX_PASSWORD, deviceInfoEx.getUserPassword());
		deviceInfoEx_tag.setAttribute(ATTRIBUTE_DEVICEINFOEX_IP, deviceInfoEx.getDeviceIp());
		deviceInfoEx_tag.setAttribute(ATTRIBUTE_DEVICEINFOEX_PORT, String.valueOf(deviceInfoEx.getDevicePort()));
		// DeviceID is always written empty, and parsing does not read it back.
		deviceInfoEx_tag.setAttribute(ATTRIBUTE_DEVICEINFOEX_DEVICEID, "");
		deviceConfigNode.addChildTag(deviceInfoEx_tag);
		
	}


	private void fillDeviceConfigHeadInfo(MPLDCPDeviceConfig mpldcpDeviceConfig,
			Tag tagConfig) {
		tagConfig.setAttribute(ATTRIBUTE_RESULT, String.valueOf(mpldcpDeviceConfig.getResult()));
		tagConfig.setAttribute(ATTRIBUTE_ERROR_DESCRIPTION, mpldcpDeviceConfig.getErrorDescription());
		tagConfig.setAttribute(ATTRIBUTE_OPERATETYPE, String.valueOf(mpldcpDeviceConfig.getOperateType()));

	}

	public MPLDCPDeviceConfig convert(String xmlDoc) {
		DOMForXml dOMForXml = new DOMForXml();
		InputStream in = dOMForXml.getStringStream(xmlDoc);
		Element root_node = dOMForXml.getRootNodeFromXmlDoc(in);
		Tag root_tag = dOMForXml.createTagTree(root_node);
		// Assumes the MPLDCPDeviceConfig element is the root's first child.
		Tag config_tag = root_tag.getFirstChild();
		MPLDCPDeviceConfig mPLDCPDeviceConfig = new MPLDCPDeviceConfig();
		// ProtocolType, OperateType and ReturnValue must be integer text, or Integer.parseInt
		// throws NumberFormatException.
		setMPLDCPDeviceConfigAttribute(mPLDCPDeviceConfig, root_tag, config_tag);
		List<ConfigItem> valueList = new ArrayList<ConfigItem>();
		List<Tag> fatherList = config_tag.getChildList();
		this.setChildAttribute(valueList, fatherList,mPLDCPDeviceConfig);
		return mPLDCPDeviceConfig;
	}

	/**
	 * Dispatches on each child's tag name: DeviceInfoEx and DeviceConfigID are handled specially,
	 * and any other element is read as a ConfigItem whose Item children supply Value strings in
	 * document order. The same valueList is stored after each item, so the final list holds all
	 * items in order. With no item elements, the message keeps its default empty list.
	 */
	private void setChildAttribute(List<ConfigItem> valueList,
			List<Tag> fatherList, MPLDCPDeviceConfig mPLDCPDeviceConfig) {
		for(int i = 0; i < fatherList.size(); i++){
			Tag fatherTag = fatherList.get(i);
			if(NODE_DEVICEINFOEX.equals(fatherTag.getTagName())){
				PribetraDeviceInfo deviceInfoEx = new PribetraDeviceInfo();
				setPribetraDeviceInfo(deviceInfoEx,fatherTag);
				mPLDCPDeviceConfig.setDeviceinfo(deviceInfoEx);
			}else if(ATTRIBUTE_DEVICECONFIGID.equals(fatherTag.getTagName())){
				// Goes through setDevcieConfigID, so an ID that fails Check.checkTagName stops
				// parsing with IllegalArgumentException.
				mPLDCPDeviceConfig.setDevcieConfigID(fatherTag.getAttribute(ATTRIBUTE_DEVICECONFIGID_ID));
			}else{
				
				List<Tag> childList = fatherTag.getChildList();
				List<String> childNodeList = new ArrayList<String>();
				if(childList.size() > 0){
					for(int j = 0; j < childList.size(); j++){
						childNodeList.add(childList.get(j).getAttribute(ATTRIBUTE_VALUE_VALUE));
					}
				}
				
				ConfigItem configItem = new ConfigItem(fatherTag.getAttribute(ATTRIBUTE_CONFIGITEM_ID),
						fatherTag.getAttribute(ATTRIBUTE_CONFIGITEM_VALUE),
						childNodeList);
				valueList.add(configItem);
				mPLDCPDeviceConfig.setConfigItemList(valueList);
			}
			
		}
		
	}
	
	private void setPribetraDeviceInfo(PribetraDeviceInfo deviceInfoEx,Tag fatherTag){
		deviceInfoEx.setDeviceIp(fatherTag.getAttribute(ATTRIBUTE_DEVICEINFOEX_IP));
		// Port is parsed as a short, so text above 32767, such as "40000", throws
		// NumberFormatException.
		deviceInfoEx.setDevicePort(Short.parseShort(fatherTag.getAttribute(ATTRIBUTE_DEVICEINFOEX_PORT)));
		deviceInfoEx.setUserName(fatherTag.getAttribute(ATTRIBUTE_DEVICEINFOEX_USER));
		deviceInfoEx.setUserPassword(fatherTag.getAttribute(ATTRIBUTE_DEVICEINFOEX_PASSWORD));
	}

	private void setMPLDCPDeviceConfigAttribute(
			MPLDCPDeviceConfig mPLDCPDeviceConfig, Tag root_tag, Tag config_tag) {
		mPLDCPDeviceConfig.setProtocolType(Integer.parseInt(root_tag.getAttribute(ATTRIBUTE_PROTOCELTYPE)));
		mPLDCPDeviceConfig.setOperateType(Integer.parseInt(config_tag.getAttribute(ATTRIBUTE_OPERATETYPE)));
		mPLDCPDeviceConfig.setResult(Integer.parseInt(config_tag.getAttribute(ATTRIBUTE_RESULT)));
		mPLDCPDeviceConfig.setErrorDescription(config_tag.getAttribute(ATTRIBUTE_ERROR_DESCRIPTION));
	}

}
