/*
 * Holds one node of a device configuration tree with a type, a name, a configuration ID and a list
 * of child nodes of the same class. The name search walks the node's children and their subtrees
 * depth first and returns the first node whose name matches.
 */
package pribetra.nvms.mpldcp;

import java.io.Serializable;
import java.util.List;

public class DeviceConfigNode implements Serializable
{
	private static final long serialVersionUID = -5580519380782041056L;

	public static final String INTENT_KEY_DEVICECONFIGNODE = "DeviceConfigNode";
	
	private String m_strType;
	
	private String m_strName;
	
	private String m_strDeviceConfigId;
	
	private List<DeviceConfigNode> m_objDeviceConfigNodeList;
	
	public String getType()
	{
		return m_strType;
	}

	public void setType(String m_strType)
	{
		this.m_strType = m_strType;
	}

	public String getName()
	{
		return m_strName;
	}

	public void setName(String m_strName)
	{
		this.m_strName = m_strName;
	}

	public String getDeviceConfigId()
	{
		return m_strDeviceConfigId;
	}

	public void setDeviceConfigId(String m_strDeviceConfigId)
	{
		this.m_strDeviceConfigId = m_strDeviceConfigId;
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
	 * Searches depth first in pre-order: each child is compared by name before its own subtree is
	 * searched, and the first hit ends the loop at every level. So for children [A with child X,
	 * then X2 also named "X"], a search for "X" returns A's child, not X2. Returns null when
	 * nothing matches. Every node reached needs a non-null child list and name, since neither is
	 * checked.
	 */
	public DeviceConfigNode getDeviceConfigNode(String p_strName)
	{
		DeviceConfigNode objDeviceConfigNode = null;
		DeviceConfigNode objTempDeviceConfigNode = null;
		for(int i = 0; i < m_objDeviceConfigNodeList.size(); i++)
		{
			objTempDeviceConfigNode = m_objDeviceConfigNodeList.get(i);
			if(objTempDeviceConfigNode.getName().equals(p_strName))
			{
				objDeviceConfigNode = objTempDeviceConfigNode;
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
