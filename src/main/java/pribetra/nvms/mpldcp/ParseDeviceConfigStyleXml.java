/*
 * Turns a device configuration style XML string into a DeviceConfigStyle object tree. The string
 * is parsed to a DOM root and wrapped in a Tag tree. The root's direct children are then scanned
 * for Configure tags, whose name attribute selects what each one holds. A Configure tag named
 * DeviceConfigStyle supplies the style name, and its nested children are walked recursively into
 * DeviceConfigNode lists that mirror the XML nesting.
 */
package pribetra.nvms.mpldcp;

import android.util.Log;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public class ParseDeviceConfigStyleXml {
	String TagName_Configure = "Configure";
	String PropertyName_ConfigName = "name";
	String PropertyName_Version = "version";
	
	String NodeName_DeviceConfigStyle = "DeviceConfigStyle";
	String PropertyName_StyleName = "StyleName";
	String NodeName_DeviceConfigNode = "DeviceConfigNode";
	
	String PropertyName_NodeType = "Type";
	String PropertyName_NodeNameKey = "Name";
	String PropertyName_NodeDeviceConfigId = "DeviceConfigId";
	
    public DeviceConfigStyle convert(String xmlString) 
	{
    	DOMForXml dOMForXml = new DOMForXml();
    	
		InputStream is = dOMForXml.getStringStream(xmlString);
		
		Element rootNode = dOMForXml.getRootNodeFromXmlDoc(is);
		
		Tag root_tag = dOMForXml.createTagTree(rootNode);

		return setDeviceConfigStyleAttribute(root_tag);
	}
    
    //设置 DeviceConfigStyle 信息
    private DeviceConfigStyle setDeviceConfigStyleAttribute(Tag p_objRootTag)
    {
    	// Stays null when no Configure child has a name equal to DeviceConfigStyle, so callers
    	// receive null rather than an empty style.
    	DeviceConfigStyle objDeviceConfigStyle = null;
		
    	List<Tag> fatherList = p_objRootTag.getChildList();
    	
		for(int i = 0; i < fatherList.size(); i++)
		{
			Tag fatherTag = fatherList.get(i);
			
			if(TagName_Configure.equals(fatherTag.getTagName()))
			{
				if(fatherTag.getAttribute(PropertyName_ConfigName).equals(PropertyName_Version))
				{
					Log.i("version: ", fatherTag.getAttribute(PropertyName_Version));
				}
				
				// A later matching Configure tag replaces the object built from an earlier one, so
				// the last match in document order wins.
				if(fatherTag.getAttribute(PropertyName_ConfigName).equals(NodeName_DeviceConfigStyle))
				{
					objDeviceConfigStyle = new DeviceConfigStyle();
					objDeviceConfigStyle.setStyleName(fatherTag.getAttribute(PropertyName_StyleName));
					objDeviceConfigStyle.setDeviceConfigNodeList(setDeviceConfigNodeList(fatherTag));
				}
			}
					
		}
    	return objDeviceConfigStyle;
    }
    
    /**
     * Every child is mapped regardless of its tag name, and each call recurses into that child. A
     * tag with no children yields an empty list, which ends the recursion. For a style tag holding
     * node A, which holds node B, the result is [A], A's list is [B], and B's list is empty.
     */
    List<DeviceConfigNode> setDeviceConfigNodeList(Tag p_objDeviceConfigStyleTag)
    {
    	List<Tag> childList = p_objDeviceConfigStyleTag.getChildList();
    	
    	List<DeviceConfigNode> listDeviceConfigNode = new ArrayList<DeviceConfigNode>();
    	
		for(int i = 0; i < childList.size(); i++)
		{
			Tag childTag = childList.get(i);
			
			DeviceConfigNode objDeviceConfigNode = new DeviceConfigNode();
			objDeviceConfigNode.setType(childTag.getAttribute(PropertyName_NodeType));
			objDeviceConfigNode.setName(childTag.getAttribute(PropertyName_NodeNameKey));
			objDeviceConfigNode.setDeviceConfigId(childTag.getAttribute(PropertyName_NodeDeviceConfigId));
			objDeviceConfigNode.setDeviceConfigNodeList(setDeviceConfigNodeList(childTag));
			
			listDeviceConfigNode.add(objDeviceConfigNode);
			
		}
		
		return listDeviceConfigNode;
    }
}
