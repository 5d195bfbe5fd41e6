/*
 * Converts device search messages between MPLDCPDeviceSearch objects and a Tag tree rendered as
 * XML, in both directions. Serialising puts ProtocolType on an MPLDCProtocol root and adds one
 * MPLDCPDeviceSearch child. That child holds the four search header attributes, then one element
 * per search range, per user credential and per found device, and each device element has Camera
 * children for its channel names. Parsing goes through DOMForXml to get a Tag tree, reads the
 * header from the root and its first child, then sorts that child's children into three lists by
 * tag name. Both directions share the name constants below, so changing one changes both sides of
 * the format.
 */
package pribetra.nvms.mpldcp;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import pribetra.nvms.baseuikit.PribetraDeviceBaseInfo;

//打包与解析
public class MPLDCPDeviceSearchConverter implements IMPLDCPConverter{

	//节点
	final static String NODE_MPLDCPROTOCOL = "MPLDCProtocol";
	final static String NODE_MPLDCPDEVICESEARCH = "MPLDCPDeviceSearch";
	final static String NODE_CAMERA = "Camera";
	final static String NODE_DEVICESEARCHPARAM = "DeviceSearchParam";
	final static String NODE_USERPARAM = "UserParam";
	final static String NODE_DEVICEBASEINFO = "DeviceBaseInfo";
	
	//属性
	final static String ATTRIBUTE_PROTOCELTYPE = "ProtocolType";
	final static String ATTRIBUTE_OPERATETYPE = "OperateType";
	final static String ATTRIBUTE_RESULT = "ReturnValue";
	final static String ATTRIBUTE_SEARCHTYPE = "SearchType";
	final static String ATTRIBUTE_SEARCHPERCENT = "SearchPercent";
	final static String ATTRIBUTE_STATUS = "Status";
	final static String ATTRIBUTE_DEVICEIPBEGIN = "DeviceIPBegin";
	final static String ATTRIBUTE_DEVICEIPEND = "DeviceIPEnd";
	final static String ATTRIBUTE_SEARCHDEVICEPORT = "SearchDevicePort";
	/**
	 * UserName and Password are used by both UserParam and DeviceBaseInfo elements; only the
	 * element's tag name tells them apart when parsing.
	 */
	final static String ATTRIBUTE_USERNAME = "UserName";
	final static String ATTRIBUTE_PASSWORD = "Password";
	final static String ATTRIBUTE_DEVICEID = "DeviceId";
	final static String ATTRIBUTE_DEVICETYPE = "DeviceType";
	final static String ATTRIBUTE_IP = "IP";
	final static String ATTRIBUTE_DEVICENAME = "DeviceName";
	/**
	 * Camera children carry only this one attribute, the channel name.
	 */
	final static String ATTRIBUTE_CAMERANAME = "Name";
	final static String ATTRIBUTE_PORT = "DevicePort";
	final static String ATTRIBUTE_CAMERANUM = "CameraNum";
	
	
	//将实体类转换为字符串格式
	@Override
	public String convert(MPLDCProtocol p_objMPLDCProtocol) {
		// Passing any other MPLDCProtocol subtype makes this cast throw ClassCastException, so
		// callers must pair this converter with MPLDCPDeviceSearch objects.
		MPLDCPDeviceSearch mpldcpMPLDCPDeviceSearch = (MPLDCPDeviceSearch)p_objMPLDCProtocol;
		Tag rootNode = new Tag(NODE_MPLDCPROTOCOL);
		//1.填充公共部分的字段
		fillProtocolHeadInfo(mpldcpMPLDCPDeviceSearch, rootNode);
		//2.填充特定的设备搜索实体类字段
		fillDeviceSearch(mpldcpMPLDCPDeviceSearch, rootNode);
		//3.将填充好的节点读取xml字符串进行返回
		return rootNode.getXmlBody();
	}

	/**
	 * ProtocolType goes on the root rather than on the search element, which is where
	 * convert(String) reads it back, from root_tag.
	 */
	private void fillProtocolHeadInfo(MPLDCPDeviceSearch mpldcpDeviceSearch,Tag rootNode) {
		rootNode.setAttribute(ATTRIBUTE_PROTOCELTYPE,
				String.valueOf(mpldcpDeviceSearch.getProtocolType()));			
	}

	/**
	 * The search element is attached to the root only after it is filled. Its children come out as
	 * all search ranges, then all user params, then all devices; the parser does not depend on
	 * this order because it dispatches on tag name.
	 */
	private void fillDeviceSearch(MPLDCPDeviceSearch mpldcpDeviceSearch,Tag rootNode) {
		Tag DeviceSearchNode = new Tag(NODE_MPLDCPDEVICESEARCH);
		fillDeviceSearchHeadInfo(mpldcpDeviceSearch, DeviceSearchNode);
		fillDeviceSearchParamList(mpldcpDeviceSearch, DeviceSearchNode);
		fillUserParamList(mpldcpDeviceSearch,DeviceSearchNode);
		fillDeviceBaseInfoList(mpldcpDeviceSearch,DeviceSearchNode);
		rootNode.addChildTag(DeviceSearchNode);
	}

	/**
	 * Each header int is written as a decimal string, e.g. SearchPercent 45 becomes "45", so it
	 * round-trips through Integer.parseInt in setMPLDCPDeviceSearchAttribute.
	 */
	private void fillDeviceSearchHeadInfo(MPLDCPDeviceSearch mpldcpDeviceSearch,Tag tagConfig) {
		tagConfig.setAttribute(ATTRIBUTE_OPERATETYPE,
				String.valueOf(mpldcpDeviceSearch.getOperateType()));
		tagConfig.setAttribute(ATTRIBUTE_RESULT,
				String.valueOf(mpldcpDeviceSearch.getReturnValue()));
		tagConfig.setAttribute(ATTRIBUTE_SEARCHTYPE,
				String.valueOf(mpldcpDeviceSearch.getSearchType()));
		tagConfig.setAttribute(ATTRIBUTE_SEARCHPERCENT,
				String.valueOf(mpldcpDeviceSearch.getSearchPercent()));
	}
	
	private void fillDeviceSearchParamList(MPLDCPDeviceSearch mpldcpDeviceSearch,
			Tag deviceSearchNode) {
		// The list must be non-null, because a for-each over null throws NullPointerException; an
		// empty list just emits no DeviceSearchParam elements.
		List<DeviceSearchParam> deviceSearchParamList = mpldcpDeviceSearch.getDeviceSearchParamList();
		for(DeviceSearchParam deviceSearchParam:deviceSearchParamList){
			Tag father = new Tag(NODE_DEVICESEARCHPARAM);
			father.setAttribute(ATTRIBUTE_DEVICEIPBEGIN, deviceSearchParam.getDeviceIPBegin());
			father.setAttribute(ATTRIBUTE_DEVICEIPEND, deviceSearchParam.getDeviceIPEnd());
			// The IP range bounds are written as the strings held, while the port int is
			// stringified.
			father.setAttribute(ATTRIBUTE_SEARCHDEVICEPORT, String.valueOf(deviceSearchParam.getSearchDevicePort()));
			deviceSearchNode.addChildTag(father);
		}
		
	}
	
	private void fillUserParamList(MPLDCPDeviceSearch mpldcpDeviceSearch,
			Tag deviceSearchNode) {
		List<UserParam> userParamList = mpldcpDeviceSearch.getUserParamList();
		for(UserParam userParam:userParamList){
			Tag father = new Tag(NODE_USERPARAM);
			father.setAttribute(ATTRIBUTE_USERNAME, userParam.getUserName());
			father.setAttribute(ATTRIBUTE_PASSWORD, userParam.getPassword());
			deviceSearchNode.addChildTag(father);
		}
		
	}
	
	private void fillDeviceBaseInfoList(MPLDCPDeviceSearch mpldcpDeviceSearch,
			Tag deviceSearchNode) {
		List<PribetraDeviceBaseInfo> pribetraDeviceBaseInfoList = mpldcpDeviceSearch.getDeviceBaseInfoList();
		for(PribetraDeviceBaseInfo pribetraDeviceBaseInfo:pribetraDeviceBaseInfoList){
			Tag father = new Tag(NODE_DEVICEBASEINFO);
			father.setAttribute(ATTRIBUTE_IP, pribetraDeviceBaseInfo.getDeviceIP());
			father.setAttribute(ATTRIBUTE_DEVICENAME, pribetraDeviceBaseInfo.getDeviceName());
			father.setAttribute(ATTRIBUTE_STATUS, String.valueOf(pribetraDeviceBaseInfo.getState()));
			father.setAttribute(ATTRIBUTE_USERNAME, pribetraDeviceBaseInfo.getUserID());
			father.setAttribute(ATTRIBUTE_PASSWORD, pribetraDeviceBaseInfo.getPassword());
			father.setAttribute(ATTRIBUTE_DEVICEID, pribetraDeviceBaseInfo.getDeviceId());
			father.setAttribute(ATTRIBUTE_DEVICETYPE, String.valueOf(pribetraDeviceBaseInfo.getDeviceType()));
			father.setAttribute(ATTRIBUTE_PORT, String.valueOf(pribetraDeviceBaseInfo.getDevicePort()));
			// CameraNum is written from its own field and is not checked against the number of
			// Camera children emitted below.
			father.setAttribute(ATTRIBUTE_CAMERANUM, String.valueOf(pribetraDeviceBaseInfo.getCameraNum()));
			// A null name list emits no Camera children. A null entry is written as an empty Name,
			// so a list ["A", null] yields two Camera elements named "A" and "".
			ArrayList<String> listChannelName = pribetraDeviceBaseInfo.getCameraNameList();
			if(listChannelName!=null){
				for(String strChannelName : listChannelName){
					Tag objTag = new Tag(NODE_CAMERA);
					if(strChannelName == null){
						strChannelName = "";
					}
					objTag.setAttribute(ATTRIBUTE_CAMERANAME, strChannelName);						
					father.addChildTag(objTag);
				}
			}
			deviceSearchNode.addChildTag(father);
		}		
	}
		
	//将字符串转换为实体类格式
	@Override
	public MPLDCProtocol convert(String xmlString) {
		// The string becomes a stream, then a DOM root element, then a Tag tree. The root's first
		// child is taken as the search element without checking its name.
		DOMForXml dOMForXml = new DOMForXml();
		InputStream is = dOMForXml.getStringStream(xmlString);
		Element rootNode = dOMForXml.getRootNodeFromXmlDoc(is);
		Tag root_tag = dOMForXml.createTagTree(rootNode);
		Tag config_tag = root_tag.getFirstChild();
		MPLDCPDeviceSearch mPLDCPDeviceSearch = new MPLDCPDeviceSearch();
		// Header attributes are read before the children, and only the children go into the three
		// lists.
		setMPLDCPDeviceSearchAttribute(mPLDCPDeviceSearch, root_tag, config_tag);
		List<Tag> fatherList = config_tag.getChildList();	
		setChildAttribute(fatherList, mPLDCPDeviceSearch);			
		return mPLDCPDeviceSearch;
	}
	

	/**
	 * ProtocolType is read from the root, and the other four values from the inner element. Each
	 * goes through Integer.parseInt, so a non-numeric value throws NumberFormatException out of
	 * convert.
	 */
	private void setMPLDCPDeviceSearchAttribute(MPLDCPDeviceSearch mPLDCPDeviceSearch, Tag root_tag,
			Tag config_tag) {
		mPLDCPDeviceSearch.setProtocolType(Integer.parseInt(root_tag
				.getAttribute(ATTRIBUTE_PROTOCELTYPE)));
		mPLDCPDeviceSearch.setOperateType(Integer.parseInt(config_tag
				.getAttribute(ATTRIBUTE_OPERATETYPE)));
		mPLDCPDeviceSearch.setReturnValue(Integer.parseInt(config_tag
				.getAttribute(ATTRIBUTE_RESULT)));	
		mPLDCPDeviceSearch.setSearchType(Integer.parseInt(config_tag
				.getAttribute(ATTRIBUTE_SEARCHTYPE)));	
		mPLDCPDeviceSearch.setSearchPercent(Integer.parseInt(config_tag
				.getAttribute(ATTRIBUTE_SEARCHPERCENT)));	
	}

	/**
	 * Children are sorted by tag name into three fresh lists. For example, children
	 * DeviceSearchParam, DeviceBaseInfo, DeviceBaseInfo and Foo give one search range, no user
	 * params and two devices, and Foo is skipped. All three lists are set on the object even when
	 * empty.
	 */
	private void setChildAttribute(List<Tag> fatherList,MPLDCPDeviceSearch mPLDCPDeviceSearch){
		List<DeviceSearchParam> deviceSearchParamList = new ArrayList<DeviceSearchParam>();
		List<UserParam> userParamList = new ArrayList<UserParam>();
		List<PribetraDeviceBaseInfo> pribetraDeviceBaseInfoList = new ArrayList<PribetraDeviceBaseInfo>();
		for (int i = 0; i < fatherList.size(); i++) {
			Tag fatherTag = fatherList.get(i);
			if(NODE_DEVICESEARCHPARAM.equals(fatherTag.getTagName())){
				DeviceSearchParam deviceSearchParam = new DeviceSearchParam();
				deviceSearchParam.setDeviceIPBegin(fatherTag.getAttribute(ATTRIBUTE_DEVICEIPBEGIN));
				deviceSearchParam.setDeviceIPEnd(fatherTag.getAttribute(ATTRIBUTE_DEVICEIPEND));
				// A non-numeric SearchDevicePort throws out of convert and aborts the whole parse,
				// unlike CameraNum further down.
				deviceSearchParam.setSearchDevicePort(Integer.parseInt(fatherTag.getAttribute(ATTRIBUTE_SEARCHDEVICEPORT)));
				deviceSearchParamList.add(deviceSearchParam);
			}else if(NODE_USERPARAM.equals(fatherTag.getTagName())){
				UserParam userParam = new UserParam();
				userParam.setUserName(fatherTag.getAttribute(ATTRIBUTE_USERNAME));
				userParam.setPassword(fatherTag.getAttribute(ATTRIBUTE_PASSWORD));
				userParamList.add(userParam);
			}else if(NODE_DEVICEBASEINFO.equals(fatherTag.getTagName())){
				PribetraDeviceBaseInfo pribetraDeviceBaseInfo = new PribetraDeviceBaseInfo();
				pribetraDeviceBaseInfo.setDeviceIP(fatherTag.getAttribute(ATTRIBUTE_IP));
				pribetraDeviceBaseInfo.setDeviceName(fatherTag.getAttribute(ATTRIBUTE_DEVICENAME));
				pribetraDeviceBaseInfo.setUserID(fatherTag.getAttribute(ATTRIBUTE_USERNAME));
				pribetraDeviceBaseInfo.setPassword(fatherTag.getAttribute(ATTRIBUTE_PASSWORD));
				// Status is parsed as a long, and port and type as ints. A bad value in any of
				// these throws NumberFormatException out of convert.
				pribetraDeviceBaseInfo.setState(Long.parseLong(fatherTag.getAttribute(ATTRIBUTE_STATUS)));
				pribetraDeviceBaseInfo.setDeviceId(fatherTag.getAttribute(ATTRIBUTE_DEVICEID));
				pribetraDeviceBaseInfo.setDevicePort(Integer.parseInt(fatherTag.getAttribute(ATTRIBUTE_PORT)));
				pribetraDeviceBaseInfo.setDeviceType(Integer.parseInt(fatherTag.getAttribute(ATTRIBUTE_DEVICETYPE)));
				// Only CameraNum and the camera names are guarded. If CameraNum fails to parse,
				// the stack trace is printed and the name list is never set, but the device is
				// still added with the fields already filled above.
				try{
					pribetraDeviceBaseInfo.setCameraNum(Integer.parseInt(fatherTag.getAttribute(ATTRIBUTE_CAMERANUM)));
					List<Tag> listTag = fatherTag.getChildList();//通道	
					ArrayList<String> listCameraName = new ArrayList<String>();
					for(int j=0; j < listTag.size(); ++j){
						Tag objTag = listTag.get(j);						
						// Null entries and children other than Camera are skipped, so the names
						// keep the document order of the Camera elements alone.
						if (objTag != null){
							if(NODE_CAMERA.equals(objTag.getTagName())){								
								listCameraName.add(objTag.getAttribute(ATTRIBUTE_CAMERANAME));
							}
						}
					}
					pribetraDeviceBaseInfo.setCameraNameList(listCameraName);/*通道名*/}
				catch (Exception e) {
					e.printStackTrace();
				}
				
				pribetraDeviceBaseInfoList.add(pribetraDeviceBaseInfo);
			}
		}
		mPLDCPDeviceSearch.setUserParamList(userParamList);
		mPLDCPDeviceSearch.setDeviceBaseInfoList(pribetraDeviceBaseInfoList);
		mPLDCPDeviceSearch.setDeviceSearchParamList(deviceSearchParamList);
	}
}
