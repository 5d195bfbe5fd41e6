/*
 * Pairs a configuration style name with the top-level nodes of a device configuration tree, and
 * finds a node anywhere in that tree by name.
 */
package pribetra.nvms.mpldcp;

import java.io.Serializable;
import java.util.List;

public class DeviceConfigStyle implements Serializable {
	
	private static final long serialVersionUID = 1L;

	public static final String INTENT_KEY_DEVICECONFIGSTYLE = "DeviceConfigStyle";
	
	/**
	 * 配置样式名称
	 */
	private String m_strStyleName;
	
	/**
	 * 配置节点列表
	 */
	private List<DeviceConfigNode> m_objDeviceConfigNodeList;

	public String getStyleName()
	{
		return m_strStyleName;
	}

	public void setStyleName(String m_strStyleName)
	{
		this.m_strStyleName = m_strStyleName;
	}

	public List<DeviceConfigNode> getDeviceConfigNodeList()
	{
		return m_objDeviceConfigNodeList;
	}

	public void setDeviceConfigNodeList(
			List<DeviceConfigNode> m_objDeviceConfigNodeList)
	{
		this.m_objDeviceConfigNodeList = m_objDeviceConfigNodeList;
	}
	
	/**
	 * Runs the same depth-first, first-match search as DeviceConfigNode, starting from this
	 * style's top-level list. Each top-level node is compared by name, then its subtree is
	 * searched through its own getDeviceConfigNode. Returns null if no node matches. The list must
	 * be set first, since the field starts as null.
	 */
	public DeviceConfigNode getDeviceConfigNode(String p_strName)
	{
		DeviceConfigNode objDeviceConfigNode = null;
		DeviceConfigNode objTempDeviceConfigNode  = null;
		for(int i = 0; i < m_objDeviceConfigNodeList.size(); i++)
		{
			objTempDeviceConfigNode = m_objDeviceConfigNodeList.get(i);
			if(objTempDeviceConfigNode.getName().equals(p_strName))
			{
				objDeviceConfigNode = m_objDeviceConfigNodeList.get(i);
				break;
			}
			else
			{
				objDeviceConfigNode = objTempDeviceConfigNode.getDeviceConfigNode(p_strName);
				if(objDeviceConfigNode != null)
				{
					break;
				}
			}
		}
		return objDeviceConfigNode;
	}
}
