/*
 * Converts device summary messages between MPLDCPGetDeviceSummaryInfo objects and a Tag tree
 * rendered as XML. Serialising puts ProtocolType on an MPLDCProtocol root and builds one inner
 * element holding OperateType and ReturnValue. That element contains a single DeviceInfoEx element
 * from the object's deviceinfo, then one DeviceBaseInfo element per entry of the status list.
 * Parsing reads the header from the root and its first child and rebuilds only the status list
 * from DeviceBaseInfo children, including CameraNum and Camera names, so the parsed object's
 * deviceinfo stays null.
 */
package pribetra.nvms.mpldcp;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import pribetra.nvms.baseuikit.PribetraDeviceBaseInfo;

public class MPLDCPGetDeviceSummaryInfoConverter  implements IMPLDCPConverter{

	final static String NODE_MPLDCPROTOCOL = "MPLDCProtocol";
	/**
	 * This is the name written for the inner element. convert(String) never checks it and takes
	 * the root's first child whatever its name.
	 */
	final static String NODE_MPLDCPNVRDeviceManager = "MPLDCPNVRDeviceManager";
	final static String NODE_CAMERA = "Camera";
	final static String NODE_DEVICEBASEINFO = "DeviceBaseInfo";	
	final static String NODE_DEVICEINFOEX = "DeviceInfoEx";
	
	//属性
	final static String ATTRIBUTE_PROTOCELTYPE = "ProtocolType";
	final static String ATTRIBUTE_OPERATETYPE = "OperateType";
	final static String ATTRIBUTE_RESULT = "ReturnValue";
	final static String ATTRIBUTE_STATUS = "Status";
	final static String ATTRIBUTE_USERNAME = "UserName";
	final static String ATTRIBUTE_PASSWORD = "Password";
	final static String ATTRIBUTE_DEVICEID = "DeviceId";
	final static String ATTRIBUTE_DEVICETYPE = "DeviceType";
	final static String ATTRIBUTE_IP = "IP";
	final static String ATTRIBUTE_DEVICENAME = "DeviceName";
	final static String ATTRIBUTE_CAMERANAME = "Name";
	final static String ATTRIBUTE_PORT = "DevicePort";
	final static String ATTRIBUTE_CAMERANUM = "CameraNum";	
	/**
	 * DeviceInfoEx uses its own spellings User, Port and DeviceID, where DeviceBaseInfo uses
	 * UserName, DevicePort and DeviceId, so the two element kinds cannot be read with each other's
	 * names.
	 */
	final static String ATTRIBUTE_DEVICEINFOEX_USER="User";	
	final static String ATTRIBUTE_DEVICEINFOEX_PASSWORD="Password";
	final static String ATTRIBUTE_DEVICEINFOEX_IP="IP";
	final static String ATTRIBUTE_DEVICEINFOEX_PORT = "Port";
	final static String ATTRIBUTE_DEVICEINFOEX_DEVICEID = "DeviceID";
	
	@Override
	public MPLDCProtocol convert(String p_strXmlString) {
		//1.将xml字符串对象转换为Element类型节点对象	
		DOMForXml dOMForXml = new DOMForXml();
		// Same parse chain as the search converter: string to stream, to DOM root, to Tag tree,
		// then the root's first child.
		InputStream is = dOMForXml.getStringStream(p_strXmlString);
		Element rootNode = dOMForXml.getRootNodeFromXmlDoc(is);
		Tag root_tag = dOMForXml.createTagTree(rootNode);
		Tag config_tag = root_tag.getFirstChild();
		MPLDCPGetDeviceSummaryInfo objMPLDCPNVRDeviceManager = new MPLDCPGetDeviceSummaryInfo();
		//2.解析xml标签节点设置
		setMPLDCPNVRDeviceManagerAttribute(objMPLDCPNVRDeviceManager,root_tag,config_tag);
		List<Tag> fatherList = config_tag.getChildList();	
		setChildAttribute(fatherList,objMPLDCPNVRDeviceManager);
		return objMPLDCPNVRDeviceManager;
	}
	/**
	 * ProtocolType comes from the root, and OperateType and ReturnValue from the inner element. A
	 * non-numeric value throws NumberFormatException out of convert.
	 */
	private void setMPLDCPNVRDeviceManagerAttribute(
			MPLDCPGetDeviceSummaryInfo p_objMPLDCPNVRDeviceManager, Tag root_tag,
			Tag config_tag) {
			p_objMPLDCPNVRDeviceManager.setProtocolType(Integer.parseInt(root_tag
					.getAttribute(ATTRIBUTE_PROTOCELTYPE)));
			p_objMPLDCPNVRDeviceManager.setOperateType(Integer.parseInt(config_tag
					.getAttribute(ATTRIBUTE_OPERATETYPE)));
			p_objMPLDCPNVRDeviceManager.setReturnValue(Integer.parseInt(config_tag
					.getAttribute(ATTRIBUTE_RESULT)));	
	}
	/**
	 * Only DeviceBaseInfo children are used, and DeviceInfoEx and any others fall through. For
	 * example, children DeviceInfoEx, DeviceBaseInfo and DeviceBaseInfo give a two-entry list. The
	 * new list replaces the object's default list even when nothing matched.
	 */
	private void setChildAttribute(List<Tag> fatherList,MPLDCPGetDeviceSummaryInfo p_objMPLDCPNVRDeviceManager){
		ArrayList<PribetraDeviceBaseInfo> DeviceStatusList = new ArrayList<PribetraDeviceBaseInfo>();
		for (int i = 0; i < fatherList.size(); i++) {
			Tag fatherTag = fatherList.get(i);
			if(NODE_DEVICEBASEINFO.equals(fatherTag.getTagName())){
				PribetraDeviceBaseInfo pribetraDeviceBaseInfo = new PribetraDeviceBaseInfo();
				
				pribetraDeviceBaseInfo.setDeviceIP(fatherTag.getAttribute(ATTRIBUTE_IP));
				pribetraDeviceBaseInfo.setDeviceName(fatherTag.getAttribute(ATTRIBUTE_DEVICENAME));
				pribetraDeviceBaseInfo.setPassword(fatherTag.getAttribute(ATTRIBUTE_PASSWORD));
				pribetraDeviceBaseInfo.setUserID(fatherTag.getAttribute(ATTRIBUTE_USERNAME));
				pribetraDeviceBaseInfo.setState(Long.parseLong(fatherTag.getAttribute(ATTRIBUTE_STATUS)));
				pribetraDeviceBaseInfo.setDeviceId(fatherTag.getAttribute(ATTRIBUTE_DEVICEID));
				pribetraDeviceBaseInfo.setDevicePort(Integer.parseInt(fatherTag.getAttribute(ATTRIBUTE_PORT)));
				pribetraDeviceBaseInfo.setDeviceType(Integer.parseInt(fatherTag.getAttribute(ATTRIBUTE_DEVICETYPE)));
				// CameraNum is parsed outside any try here, so a bad value aborts the whole
				// convert instead of only dropping the camera names.
				pribetraDeviceBaseInfo.setCameraNum(Integer.parseInt(fatherTag.getAttribute(ATTRIBUTE_CAMERANUM)));
				List<Tag> listTag = fatherTag.getChildList();//通道	
				ArrayList<String> listCameraName = new ArrayList<String>();
				for(int j=0; j < listTag.size(); ++j){
					Tag objTag = listTag.get(j);					
					
					// Null entries and non-Camera children are skipped, so the names keep the
					// order of the Camera elements.
					if (objTag != null){
						if(NODE_CAMERA.equals(objTag.getTagName())){											
							
							listCameraName.add(objTag.getAttribute(ATTRIBUTE_CAMERANAME));
						}
					}
				}
				pribetraDeviceBaseInfo.setCameraNameList(listCameraName);/*通道名*/
				
				
				
				
				DeviceStatusList.add(pribetraDeviceBaseInfo);
			}
		}
		p_objMPLDCPNVRDeviceManager.setDeviceStatusList(DeviceStatusList);
		
	}
	@Override
	public String convert(MPLDCProtocol p_objMPLDCProtocol) {
		// Any other MPLDCProtocol subtype makes this cast throw ClassCastException.
		MPLDCPGetDeviceSummaryInfo objMPLDCPNVRDeviceManager =(MPLDCPGetDeviceSummaryInfo) p_objMPLDCProtocol;
		Tag rootNode = new Tag(NODE_MPLDCPROTOCOL);
		//1 填充公共部分的字段
		fillProtocolHeadInfo(objMPLDCPNVRDeviceManager, rootNode);
		//2 填充特定的设备信息实体类字段
		fillMPLDCPNVRDeviceManager(objMPLDCPNVRDeviceManager, rootNode);
		//3 将填充好的节点读取xml字符串进行返回
		return rootNode.getXmlBody();
	}
	private void fillProtocolHeadInfo(
			MPLDCPGetDeviceSummaryInfo p_objMPLDCPNVRDeviceManager, Tag rootNode) {		
		rootNode.setAttribute(ATTRIBUTE_PROTOCELTYPE,
				String.valueOf(p_objMPLDCPNVRDeviceManager.getProtocolType()));	
		
	}
	/**
	 * DeviceInfoEx is added before the DeviceBaseInfo elements, and the inner element is attached
	 * to the root only once it is complete.
	 */
	private void fillMPLDCPNVRDeviceManager(
			MPLDCPGetDeviceSummaryInfo p_objMPLDCPNVRDeviceManager, Tag rootNode) {
		Tag deviceManagerNode = new Tag(NODE_MPLDCPNVRDeviceManager);
		fillMPLDCPNVRDeviceManagerHeadInfo(p_objMPLDCPNVRDeviceManager, deviceManagerNode);
		fillDeviceInfo( p_objMPLDCPNVRDeviceManager, deviceManagerNode);
		fillDeviceBaseInfoList(p_objMPLDCPNVRDeviceManager,deviceManagerNode);
		rootNode.addChildTag(deviceManagerNode);
		
	}
	private void fillMPLDCPNVRDeviceManagerHeadInfo(
			MPLDCPGetDeviceSummaryInfo p_objMPLDCPNVRDeviceManager,
			Tag tagConfig) {
		tagConfig.setAttribute(ATTRIBUTE_OPERATETYPE,
				String.valueOf(p_objMPLDCPNVRDeviceManager.getOperateType()));
		tagConfig.setAttribute(ATTRIBUTE_RESULT,
				String.valueOf(p_objMPLDCPNVRDeviceManager.getReturnValue()));
		
	}
	
	/**
	 * Each device is written with eight attributes and no CameraNum or Camera children. The status
	 * list must be non-null for the for-each.
	 */
	private void fillDeviceBaseInfoList(MPLDCPGetDeviceSummaryInfo p_objMPLDCPNVRDeviceManager,
			Tag deviceManagerNode) {
		List<PribetraDeviceBaseInfo> DeviceStatusList = p_objMPLDCPNVRDeviceManager.getDeviceStatusList();
		for(PribetraDeviceBaseInfo pribetraDeviceBaseInfo:DeviceStatusList){
			Tag father = new Tag(NODE_DEVICEBASEINFO);
			father.setAttribute(ATTRIBUTE_IP, pribetraDeviceBaseInfo.getDeviceIP());
			father.setAttribute(ATTRIBUTE_DEVICENAME, pribetraDeviceBaseInfo.getDeviceName());
			father.setAttribute(ATTRIBUTE_STATUS, String.valueOf(pribetraDeviceBaseInfo.getState()));
			father.setAttribute(ATTRIBUTE_USERNAME, pribetraDeviceBaseInfo.getUserID());
			father.setAttribute(ATTRIBUTE_PASSWORD, pribetraDeviceBaseInfo.getPassword());
			father.setAttribute(ATTRIBUTE_DEVICEID, pribetraDeviceBaseInfo.getDeviceId());
			father.setAttribute(ATTRIBUTE_DEVICETYPE, String.valueOf(pribetraDeviceBaseInfo.getDeviceType()));
			father.setAttribute(ATTRIBUTE_PORT, String.valueOf(pribetraDeviceBaseInfo.getDevicePort()));
			deviceManagerNode.addChildTag(father);
		}		
	}
	/**
	 * deviceinfo must be set before serialising, because its getters are called directly and a
	 * null record throws NullPointerException. Only user, password, IP, port and ID are written,
	 * and the port int is stringified, e.g. 8000 becomes "8000".
	 */
	private void fillDeviceInfo(MPLDCPGetDeviceSummaryInfo p_objMPLDCPNVRDeviceManager, Tag tagConfig) {
		PribetraDeviceBaseInfo deviceInfoEx = p_objMPLDCPNVRDeviceManager.getDeviceinfo(); 
		Tag deviceInfoEx_tag = new Tag(NODE_DEVICEINFOEX);
		deviceInfoEx_tag.setAttribute(ATTRIBUTE_DEVICEINFOEX_USER, deviceInfoEx.getUserID());
		deviceInfoEx_tag.setAttribute(ATTRIBUTE_DEVICEINFOEX_PASSWORD, deviceInfoEx.getPassword());
		deviceInfoEx_tag.setAttribute(ATTRIBUTE_DEVICEINFOEX_IP, deviceInfoEx.getDeviceIP());
		deviceInfoEx_tag.setAttribute(ATTRIBUTE_DEVICEINFOEX_PORT, String.valueOf(deviceInfoEx.getDevicePort()));
		deviceInfoEx_tag.setAttribute(ATTRIBUTE_DEVICEINFOEX_DEVICEID, deviceInfoEx.getDeviceId());
		tagConfig.addChildTag(deviceInfoEx_tag);
	}

}
