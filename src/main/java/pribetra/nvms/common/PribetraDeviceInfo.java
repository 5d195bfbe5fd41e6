/*
 * Serializable holder for what is needed to open one device channel: login IP and port, user name
 * and password, camera and stream IDs, channel name, device type and device ID. Each field is set
 * and read only through a plain getter and setter, with no checks. String fields start as "", so
 * their getters return non-null until a setter stores null; the numeric fields start at 0.
 */
package pribetra.nvms.common;

import java.io.Serializable;

public class PribetraDeviceInfo implements Serializable
{
    /**
     * A fixed id keeps serialized instances readable after compatible changes to the class,
     * instead of depending on an id the runtime computes.
     */
    private static final long serialVersionUID = -7060210544600464481L;

    // 登录ip
	private String m_deviceIp = "";

	// 登录端口
	private int m_devicePort = 0;

	// 用户名
	private String m_userName = "";

	// 密码
	private String m_userPassword = "";

	// 摄像机ID
	private int m_cameraID;

	// 码流ID
	private int m_streamID;

	// 通道名称
	private String m_ChannelName = "";
	
	// 设备类型
    private int m_nDeviceType;
    
    // 设备ID
    private String m_strDeviceID = "";
    
    /**
     * Public constant key; nothing in this class reads it.
     */
    public final static String INTENT_KEY_SUNELLDEVICEINFO = "PribetraDeviceInfo";

	public String getChannelName()
	{
		return m_ChannelName;
	}

	public void setChannelName(String p_ChannelName)
	{
		this.m_ChannelName = p_ChannelName;
	}

	public String getDeviceIp()
	{
		return m_deviceIp;
	}

	public void setDeviceIp(String p_deviceIp)
	{
		this.m_deviceIp = p_deviceIp;
	}

	public int getDevicePort()
	{
		return m_devicePort;
	}

	public void setDevicePort(int p_devicePort)
	{
		this.m_devicePort = p_devicePort;
	}

	public String getUserName()
	{
		return m_userName;
	}

	public void setUserName(String p_userName)
	{
		this.m_userName = p_userName;
	}

	public String getUserPassword()
	{
		return m_userPassword;
	}

	public void setUserPassword(String p_userPassword)
	{
		this.m_userPassword = p_userPassword;
	}

	public int getCameraID()
	{
		return m_cameraID;
	}

	public void setCameraID(int p_cameraID)
	{
		this.m_cameraID = p_cameraID;
	}

	public int getStreamID()
	{
		return m_streamID;
	}

	public void setStreamID(int p_streamID)
	{
		this.m_streamID = p_streamID;
	}

	public int getDeviceType()
    {
        return m_nDeviceType;
    }

    public void setDeviceType(int p_nDeviceType)
    {
        m_nDeviceType = p_nDeviceType;
    }

	public String getDeviceID()
    {
        return m_strDeviceID;
    }

	public void setDeviceID(String p_strDeviceID)
    {
        m_strDeviceID = p_strDeviceID;
    }
	
}
