/*
 * Converts an MPLDCPDeviceOnlineManager message to an XML string and back, using Tag trees as the
 * go-between. When writing, a root MPLDCProtocol tag gets ProtocolType and one
 * MPLDCPDeviceOnlineManager child gets OperateType and ReturnValue. That child then gets one
 * DeviceBaseInfo tag per device, taken from the add, delete and status lists in that order, each
 * with one Camera child per camera name. When reading, DOMForXml turns the string into a Tag tree,
 * the header values come from the root and its first child, and the devices are rebuilt from that
 * child's DeviceBaseInfo tags. The XML does not record which list a device came from, so reading
 * puts every device into all three lists.
 */
package pribetra.nvms.mpldcp;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import pribetra.nvms.baseuikit.PribetraDeviceBaseInfo;

public class MPLDCPDeviceOnlineManagerConverter implements IMPLDCPConverter {
	
	/**
	 * Element names; the parser only turns children named DeviceBaseInfo and Camera into data.
	 */
	final static  String  NODE_MPLDCPROTOCOL="MPLDCProtocol";
	final static  String  NODE_MPLDCPDeviceOnlineManager="MPLDCPDeviceOnlineManager";
	final static  String  NODE_DEVICEBASEINFO="DeviceBaseInfo";
	final static  String  NODE_CAMERA="Camera";
	
	/**
	 * Attribute names shared by writing and reading, so a renamed key changes both directions at
	 * once.
	 */
	final static  String ATTRIBUTE_PROTOCELTYPE="ProtocolType";
	
	/**
	 * CameraNum is written on each DeviceBaseInfo tag, not on the header tags.
	 */
	final static  String ATTRIBUTE_CAMERANUM="CameraNum";
	final static  String ATTRIBUTE_OPERATETYPE="OperateType";
	final static  String ATTRIBUTE_RESULT="ReturnValue";
	
	final static  String ATTRIBUTE_IP="IP";
	final static  String ATTRIBUTE_DEVICENAME="DeviceName";
	final static  String ATTRIBUTE_STATUS="Status";
	final static  String ATTRIBUTE_USERNAME="UserName";
	final static  String ATTRIBUTE_PASSWORD="Password";
	final static  String ATTRIBUTE_DEVICEID="DeviceId";
	final static  String ATTRIBUTE_DEVICETYPE="DeviceType";
	final static  String ATTRIBUTE_PORT="DevicePort";
	
	final static  String ATTRIBUTE_CAMERANAME="Name";
	
	
	/**
	 * Builds the root tag, then the manager subtree, and serializes the finished tree through
	 * Tag.getXmlBody.
	 */
	@Override
	public String convert(MPLDCProtocol p_MPLDCProtocol) {
		// Any protocol that is not an MPLDCPDeviceOnlineManager makes this cast throw
		// ClassCastException.
		MPLDCPDeviceOnlineManager mPLDCPDeviceOnlineManager = (MPLDCPDeviceOnlineManager)p_MPLDCProtocol;
		//ROOT Node
		Tag rootNode = new Tag(NODE_MPLDCPROTOCOL);
		
		//填充rootNode 属性
		fillProtocolHeadInfo(mPLDCPDeviceOnlineManager, rootNode);
		
		//填充MPLDCPDeviceOnlineManager
		fillDeviceOnlineManager(mPLDCPDeviceOnlineManager, rootNode);
		
		//创建XML文档并返回
		return rootNode.getXmlBody();
	}
	
	/**
	 * Only ProtocolType lives on the root tag; everything else goes under the manager child.
	 */
	private void fillProtocolHeadInfo(MPLDCPDeviceOnlineManager mPLDCPDeviceOnlineManager, Tag rootNode){
		rootNode.setAttribute(ATTRIBUTE_PROTOCELTYPE, String.valueOf(mPLDCPDeviceOnlineManager.getProtocolType()));
	}

	
	/**
	 * The manager tag is filled completely before it is attached to the root, so the root ends up
	 * with exactly one child.
	 */
	private void fillDeviceOnlineManager(MPLDCPDeviceOnlineManager mPLDCPDeviceOnlineManager, Tag rootNode){
		Tag onlineManagerNode = new Tag(NODE_MPLDCPDeviceOnlineManager);
		
		fillDeviceOnlineManagerHeadInfo(mPLDCPDeviceOnlineManager, onlineManagerNode);
		
		fillDeviceBaseInfoList(mPLDCPDeviceOnlineManager, onlineManagerNode);
		
		rootNode.addChildTag(onlineManagerNode);
	}
	
	 /**
	  * OperateType and ReturnValue are ints written with String.valueOf; reading parses them back
	  * with Integer.parseInt.
	  */
	 private void fillDeviceOnlineManagerHeadInfo(MPLDCPDeviceOnlineManager mPLDCPDeviceOnlineManager, Tag tagConfig){
		   tagConfig.setAttribute(ATTRIBUTE_OPERATETYPE, String.valueOf(mPLDCPDeviceOnlineManager.getOperateType()));
		   tagConfig.setAttribute(ATTRIBUTE_RESULT, String.valueOf(mPLDCPDeviceOnlineManager.getReturnValue()));
	   }
	   
	 /**
	  * All three lists are iterated with for-each, so each must be non-null or a
	  * NullPointerException is thrown. An empty list just adds no tags.
	  */
	 private void fillDeviceBaseInfoList(MPLDCPDeviceOnlineManager mPLDCPDeviceOnlineManager, Tag onlineManagerNode) {
		   List<PribetraDeviceBaseInfo> DeviceAddList = mPLDCPDeviceOnlineManager.getDeviceAddList();
		   List<PribetraDeviceBaseInfo> DeviceDeleteList = mPLDCPDeviceOnlineManager.getDeviceDeleteList();
		   List<PribetraDeviceBaseInfo> DeviceStatusList = mPLDCPDeviceOnlineManager.getDeviceStatusList();
		   
		   // Add-list devices come first, then delete, then status; with 2, 1 and 3 entries the
		   // manager tag gets 6 DeviceBaseInfo children in that order.
		   for(PribetraDeviceBaseInfo pribetraDeviceBaseInfo : DeviceAddList){
			   Tag father = new Tag(NODE_DEVICEBASEINFO);
			   father.setAttribute(ATTRIBUTE_IP, pribetraDeviceBaseInfo.getDeviceIP());
			   father.setAttribute(ATTRIBUTE_DEVICENAME, pribetraDeviceBaseInfo.getDeviceName());
			   // State, type, port and camera count are numbers turned into text here; reading
			   // parses State as a long and the others as ints.
			   father.setAttribute(ATTRIBUTE_STATUS, String.valueOf(pribetraDeviceBaseInfo.getState()));
			   father.setAttribute(ATTRIBUTE_USERNAME, pribetraDeviceBaseInfo.getUserID());
			   father.setAttribute(ATTRIBUTE_PASSWORD, pribetraDeviceBaseInfo.getPassword());
			   father.setAttribute(ATTRIBUTE_DEVICEID, pribetraDeviceBaseInfo.getDeviceId());
			   father.setAttribute(ATTRIBUTE_DEVICETYPE, String.valueOf(pribetraDeviceBaseInfo.getDeviceType()));
			   father.setAttribute(ATTRIBUTE_PORT, String.valueOf(pribetraDeviceBaseInfo.getDevicePort()));
			   father.setAttribute(ATTRIBUTE_CAMERANUM, String.valueOf(pribetraDeviceBaseInfo.getCameraNum()));
			   
			   ArrayList<String> listChannelName = pribetraDeviceBaseInfo.getCameraNameList();
			   
			   // A null or empty camera name list still writes the device, with no Camera children.
			   if (listChannelName != null){
					   for (String strChannelName : listChannelName){
	                       Tag objTag = new Tag(NODE_CAMERA);
	                       // A null camera name is written as an empty Name, so reading it back
	                       // gives "" rather than null.
	                       if (strChannelName == null)
	                              strChannelName = "";
	                       objTag.setAttribute(ATTRIBUTE_CAMERANAME, strChannelName);
	                       father.addChildTag(objTag);
	                       
	                }	
			   }
			   // The device tag is attached only after all its Camera children, keeping each
			   // device and its cameras together.
			   onlineManagerNode.addChildTag(father);
		   }
		   
		   // Same attributes and Camera children as the add loop; only the source list differs.
		   for(PribetraDeviceBaseInfo pribetraDeviceBaseInfo : DeviceDeleteList){
			   Tag father = new Tag(NODE_DEVICEBASEINFO);
			   father.setAttribute(ATTRIBUTE_IP, pribetraDeviceBaseInfo.getDeviceIP());
			   father.setAttribute(ATTRIBUTE_DEVICENAME, pribetraDeviceBaseInfo.getDeviceName());
			   father.setAttribute(ATTRIBUTE_STATUS, String.valueOf(pribetraDeviceBaseInfo.getState()));
			   father.setAttribute(ATTRIBUTE_USERNAME, pribetraDeviceBaseInfo.getUserID());
			   father.setAttribute(ATTRIBUTE_PASSWORD, pribetraDeviceBaseInfo.getPassword());
			   father.setAttribute(ATTRIBUTE_DEVICEID, pribetraDeviceBaseInfo.getDeviceId());
			   father.setAttribute(ATTRIBUTE_DEVICETYPE, String.valueOf(pribetraDeviceBaseInfo.getDeviceType()));
			   father.setAttribute(ATTRIBUTE_PORT, String.valueOf(pribetraDeviceBaseInfo.getDevicePort()));
			   father.setAttribute(ATTRIBUTE_CAMERANUM, String.valueOf(pribetraDeviceBaseInfo.getCameraNum()));
			   
			   ArrayList<String> listChannelName = pribetraDeviceBaseInfo.getCameraNameList();
			   
			   if (listChannelName != null){
					   for (String strChannelName : listChannelName){
	                       Tag objTag = new Tag(NODE_CAMERA);
	                       if (strChannelName == null)
	                              strChannelName = "";
	                       objTag.setAttribute(ATTRIBUTE_CAMERANAME, strChannelName);
	                       father.addChildTag(objTag);
	                       
	                }	
			   }
			   onlineManagerNode.addChildTag(father);
		   }
		   
		   // Same layout again for the status list. These tags look the same as the add and delete
		   // ones in the output.
		   for(PribetraDeviceBaseInfo pribetraDeviceBaseInfo : DeviceStatusList){
			   Tag father = new Tag(NODE_DEVICEBASEINFO);
			   father.setAttribute(ATTRIBUTE_IP, pribetraDeviceBaseInfo.getDeviceIP());
			   father.setAttribute(ATTRIBUTE_DEVICENAME, pribetraDeviceBaseInfo.getDeviceName());
			   father.setAttribute(ATTRIBUTE_STATUS, String.valueOf(pribetraDeviceBaseInfo.getState()));
			   father.setAttribute(ATTRIBUTE_USERNAME, pribetraDeviceBaseInfo.getUserID());
			   father.setAttribute(ATTRIBUTE_PASSWORD, pribetraDeviceBaseInfo.getPassword());
			   father.setAttribute(ATTRIBUTE_DEVICEID, pribetraDeviceBaseInfo.getDeviceId());
			   father.setAttribute(ATTRIBUTE_DEVICETYPE, String.valueOf(pribetraDeviceBaseInfo.getDeviceType()));
			   father.setAttribute(ATTRIBUTE_PORT, String.valueOf(pribetraDeviceBaseInfo.getDevicePort()));
			   father.setAttribute(ATTRIBUTE_CAMERANUM, String.valueOf(pribetraDeviceBaseInfo.getCameraNum()));
			   
			   ArrayList<String> listChannelName = pribetraDeviceBaseInfo.getCameraNameList();
			   
			   if (listChannelName != null){
					   for (String strChannelName : listChannelName){
	                       Tag objTag = new Tag(NODE_CAMERA);
	                       if (strChannelName == null)
	                              strChannelName = "";
	                       objTag.setAttribute(ATTRIBUTE_CAMERANAME, strChannelName);
	                       father.addChildTag(objTag);
	                       
	                }	
			   }
			   onlineManagerNode.addChildTag(father);
		   }
		   
	   }
	
	/**
	 * Parses the string into a Tag tree, reads the header from the root and its first child, then
	 * rebuilds the devices from that child's children.
	 */
	@Override
	public MPLDCProtocol convert(String xmlString) {
		DOMForXml dOMForXml=new DOMForXml();
	    InputStream is = dOMForXml.getStringStream(xmlString);
		
		Element rootNode = dOMForXml.getRootNodeFromXmlDoc(is);  //创建XML文档的根节点
		Tag root_tag = dOMForXml.createTagTree(rootNode);  //获取根节点下的各级节点树    MPLDCPDeviceOnlineManager
		// The first child of the root is taken as the MPLDCPDeviceOnlineManager tag, holding
		// OperateType, ReturnValue and the devices.
		Tag config_tag = root_tag.getFirstChild();
		//MPLDCPDeviceOnlineManager
		MPLDCPDeviceOnlineManager mPLDCPDeviceOnlineManager = new MPLDCPDeviceOnlineManager();
		//获取MPLDCPDeviceOnlineManager各个节点的属性
		setMPLDCPDeviceOnlineManagerAttribute(mPLDCPDeviceOnlineManager, root_tag, config_tag);//将根节点下的属性添加到MPLDCProtocol相应的属性
		//DeviceBaseInfo
		List<Tag> fatherList = config_tag.getChildList();
		
		setChildAttribute(fatherList,mPLDCPDeviceOnlineManager);
		
		return mPLDCPDeviceOnlineManager;
	}
	
	private void setMPLDCPDeviceOnlineManagerAttribute(MPLDCPDeviceOnlineManager mPLDCPDeviceOnlineManager,
			Tag root_tag, Tag config_tag) {
		// A non-numeric ProtocolType, OperateType or ReturnValue throws NumberFormatException out
		// of convert.
		mPLDCPDeviceOnlineManager.setProtocolType(Integer.parseInt(root_tag.getAttribute(ATTRIBUTE_PROTOCELTYPE)));
		
		// OperateType and ReturnValue are read from the manager tag, while ProtocolType comes from
		// the root.
		mPLDCPDeviceOnlineManager.setOperateType(Integer.parseInt(config_tag.getAttribute(ATTRIBUTE_OPERATETYPE)));
		
		mPLDCPDeviceOnlineManager.setReturnValue(Integer.parseInt(config_tag.getAttribute(ATTRIBUTE_RESULT)));
		
	}
	
    /**
     * Rebuilds each DeviceBaseInfo child as a PribetraDeviceBaseInfo; children with any other tag
     * name are skipped.
     */
    private void setChildAttribute(List<Tag> fatherList, MPLDCPDeviceOnlineManager mPLDCPDeviceOnlineManager) {
    	List<PribetraDeviceBaseInfo> DeviceAddList = new ArrayList<>();
    	List<PribetraDeviceBaseInfo> DeviceDeleteList = new ArrayList<>();
    	List<PribetraDeviceBaseInfo> DeviceStatusList = new ArrayList<>();
		
		for(int i=0;i<fatherList.size();i++){
			Tag fatherTag=fatherList.get(i);
			if(NODE_DEVICEBASEINFO.equals(fatherTag.getTagName())){
				PribetraDeviceBaseInfo pribetraDeviceBaseInfo=new PribetraDeviceBaseInfo();
				
				pribetraDeviceBaseInfo.setDeviceIP(fatherTag.getAttribute(ATTRIBUTE_IP));
				pribetraDeviceBaseInfo.setDeviceName(fatherTag.getAttribute(ATTRIBUTE_DEVICENAME));
				pribetraDeviceBaseInfo.setPassword(fatherTag.getAttribute(ATTRIBUTE_PASSWORD));
				pribetraDeviceBaseInfo.setUserID(fatherTag.getAttribute(ATTRIBUTE_USERNAME));
				// State, DevicePort and DeviceType are parsed outside the try below, so a bad
				// value there throws NumberFormatException out of convert and no device list is
				// set.
				pribetraDeviceBaseInfo.setState(Long.parseLong(fatherTag.getAttribute(ATTRIBUTE_STATUS)));
				pribetraDeviceBaseInfo.setDeviceId(fatherTag.getAttribute(ATTRIBUTE_DEVICEID));
				pribetraDeviceBaseInfo.setDevicePort(Integer.parseInt(fatherTag.getAttribute(ATTRIBUTE_PORT)));
				pribetraDeviceBaseInfo.setDeviceType(Integer.parseInt(fatherTag.getAttribute(ATTRIBUTE_DEVICETYPE)));
				
				// Failures here are only printed. The device is still added, with CameraNum and
				// the camera name list as the PribetraDeviceBaseInfo constructor left them; if
				// CameraNum fails to parse, the name list is not read either.
				try {
					pribetraDeviceBaseInfo.setCameraNum(Integer.parseInt(fatherTag.getAttribute(ATTRIBUTE_CAMERANUM)));
					List<Tag> listTag = fatherTag.getChildList();
					ArrayList<String> listCameraName = new ArrayList<String>();
					for (int j = 0; j < listTag .size(); j++) {
						Tag objTag = listTag .get(j);
						// Null entries in the child list are skipped. Only Camera children count
						// toward the names; other child tags are ignored.
						if (objTag == null)
							continue;
						// Names are kept in document order, so the list matches the order in which
						// the writer emitted the Camera tags.
						if (NODE_CAMERA.equals(objTag.getTagName()))
							listCameraName.add(objTag.getAttribute(ATTRIBUTE_CAMERANAME));
					}
					pribetraDeviceBaseInfo.setCameraNameList(listCameraName);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// The same object goes into all three lists. With two DeviceBaseInfo tags, each
				// list holds those same two objects, and a change made through one list shows in
				// the others.
				DeviceAddList.add(pribetraDeviceBaseInfo);
				DeviceDeleteList.add(pribetraDeviceBaseInfo);
				DeviceStatusList.add(pribetraDeviceBaseInfo);
			}	
		}
		
		// The lists are set even when empty, so a message with no devices parses to three empty
		// lists rather than nulls.
		mPLDCPDeviceOnlineManager.setDeviceAddList(DeviceAddList);
		mPLDCPDeviceOnlineManager.setDeviceDeleteList(DeviceDeleteList);
		mPLDCPDeviceOnlineManager.setDeviceStatusList(DeviceStatusList);
		
	}
}
