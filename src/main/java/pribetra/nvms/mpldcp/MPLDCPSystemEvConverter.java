/*
 * Serializes a system event packet to XML and parses one back, both through the Tag tree helper.
 * Writing builds an MPLDCProtocol root that carries ProtocolType, adds one MPLDCPSystemEv child
 * that carries OperateType and ReturnValue, and then returns the tree's XML text. Reading turns
 * the string into a DOM root and builds a Tag tree from it. It then takes the root's first child
 * as the event node and fills a new MPLDCPSystemEv from attributes of those two tags.
 */
package pribetra.nvms.mpldcp;

import java.io.InputStream;

import org.w3c.dom.Element;

public class MPLDCPSystemEvConverter implements IMPLDCPConverter
{
	static final String NODE_MPLDCPROTOCOL = "MPLDCProtocol";
	static final String NODE_MPLDCPSystemEv = "MPLDCPSystemEv";
	
	static final String ATTRIBUTE_PROTOCELTYPE = "ProtocolType";
	static final String ATTRIBUTE_OPERATETYPE = "OperateType";
	static final String ATTRIBUTE_RESULT = "ReturnValue";
	
	@Override
	public String convert(MPLDCProtocol mPLdcptPacket)
	{
		// The cast throws ClassCastException for any other MPLDCProtocol subtype, so callers must
		// pick this converter by packet type.
		MPLDCPSystemEv mPLdcSystemEv = (MPLDCPSystemEv)mPLdcptPacket;
        Tag rootNode = new Tag(NODE_MPLDCPROTOCOL);
            
        fillProtocolHeadInfo(mPLdcSystemEv, rootNode);
            
        fillSystemEv(mPLdcSystemEv, rootNode);
 
        return rootNode.getXmlBody();
	}
    
    private void fillProtocolHeadInfo(MPLDCPSystemEv mPLdcSystemEv, Tag rootNode)
    {
        //协议属性 
        rootNode.setAttribute(ATTRIBUTE_PROTOCELTYPE, String.valueOf(mPLdcSystemEv.getProtocolType()));
    }
    
    private void fillSystemEv(MPLDCPSystemEv mPLdcSystemEv, Tag rootNode)
    {
        Tag systemEvNode = new Tag(NODE_MPLDCPSystemEv);
        //添加属性
        fillSystemEvHeadInfo(mPLdcSystemEv, systemEvNode);
        //添加子节点
        rootNode.addChildTag(systemEvNode);
    }
    
    private void fillSystemEvHeadInfo(MPLDCPSystemEv mPLdcSystemEv, Tag tagConfig)
    {
        //协议属性
    	tagConfig.setAttribute(ATTRIBUTE_OPERATETYPE, String.valueOf(mPLdcSystemEv.getOperateType()));
        tagConfig.setAttribute(ATTRIBUTE_RESULT, String.valueOf(mPLdcSystemEv.getReturnValue()));
     }
	
	@Override
	public MPLDCProtocol convert(String xmlString) 
	{
	   DOMForXml dOMForXml = new DOMForXml();
	      
       InputStream is = dOMForXml.getStringStream(xmlString);
       
       Element rootNode = dOMForXml.getRootNodeFromXmlDoc(is);
       
       Tag root_tag = dOMForXml.createTagTree(rootNode);
       
       // The event node is chosen by position, not by name: whatever element comes first under the
       // root is the one read.
       Tag config_tag = root_tag.getFirstChild();
     
       MPLDCPSystemEv mPLdcSystemEv = new MPLDCPSystemEv();
       setMPLDCPSystemEvAttribute(mPLdcSystemEv, root_tag, config_tag);
       return mPLdcSystemEv;
	}
	
	//设置系统事件属性
    private void setMPLDCPSystemEvAttribute(MPLDCPSystemEv mPLdcSystemEv, Tag root_tag, Tag config_tag)
    {
    	// Integer.parseInt throws NumberFormatException when the attribute text is not a decimal
    	// integer, for example "1.0". Only ProtocolType and OperateType are read back; ReturnValue
    	// is not.
    	mPLdcSystemEv.setProtocolType(Integer.parseInt(root_tag.getAttribute(ATTRIBUTE_PROTOCELTYPE)));
    	mPLdcSystemEv.setOperateType(Integer.parseInt(config_tag.getAttribute(ATTRIBUTE_OPERATETYPE)));
    }
}
