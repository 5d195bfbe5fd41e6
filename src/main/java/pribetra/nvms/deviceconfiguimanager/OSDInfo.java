/*
 * Holds on-screen text with a position and a type. The enable flag defaults to false and the text
 * to the empty string.
 */
package pribetra.nvms.deviceconfiguimanager;

/**
 * On-screen text and its position.
 */
public class OSDInfo {

	private int m_nTopX;
	private int m_nTopY;
	/**
	 * Any int is accepted as the type; it defaults to 0.
	 */
	private int m_nOSDType;
	private boolean m_bOSDEnableFlag;
	private String m_strInfo = "";

	public int getTopX() {
		return m_nTopX;
	}

	public void setTopX(int p_nTopX) {
		m_nTopX = p_nTopX;
	}

	public int getTopY() {
		return m_nTopY;
	}

	public void setTopY(int p_nTopY) {
		m_nTopY = p_nTopY;
	}

	public int getOSDType() {
		return m_nOSDType;
	}

	public void setOSDType(int p_nOSDType) {
		m_nOSDType = p_nOSDType;
	}

	public boolean getOSDEnableFlag() {
		return m_bOSDEnableFlag;
	}

	public void setOSDEnableFlag(boolean p_bOSDEnableFlag) {
		m_bOSDEnableFlag = p_bOSDEnableFlag;
	}

	public String getInfo() {
		return m_strInfo;
	}

	public void setInfo(String p_strInfo) {
		m_strInfo = p_strInfo;
	}
}
