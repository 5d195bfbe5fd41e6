/*
 * Holds detection parameters as get/set pairs with no range checks. The ints default to 0 and the
 * flags to false, and the area list starts null.
 */
package pribetra.nvms.deviceconfiguimanager;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Detection settings and the areas watched; the area list stays null until set.
 */
public class MotionDetectionParam implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Block count, image format id, frame interval and sensitivity accept any int, including zero
	 * and negatives.
	 */
	private int m_nCheckBlockNum;
	private int m_nImageFormatId;
	private int m_nFrameInterval;
	private int m_nSensitivity;
	/**
	 * Each flag defaults to false, so a new object masks nothing and checks no direction.
	 */
	private boolean m_bAreaMaskFlag;
	/**
	 * The four direction flags are independent; any mix of them, including all or none, can be
	 * set.
	 */
	private boolean m_bToUpCheckFlag;
	private boolean m_bToDownCheckFlag;
	private boolean m_bToLeftCheckFlag;
	private boolean m_bToRightCheckFlag;
	/**
	 * Null until set, unlike ScheduleWeek's list, which starts empty, so iterating it unset
	 * throws.
	 */
	private ArrayList<DetectionArea> m_listDetectionArea;

	public int getCheckBlockNum() {
		return m_nCheckBlockNum;
	}

	public void setCheckBlockNum(int p_nCheckBlockNum) {
		m_nCheckBlockNum = p_nCheckBlockNum;
	}

	public int getImageFormatId() {
		return m_nImageFormatId;
	}

	public void setImageFormatId(int p_nImageFormatId) {
		m_nImageFormatId = p_nImageFormatId;
	}

	public int getFrameInterval() {
		return m_nFrameInterval;
	}

	public void setFrameInterval(int p_nFrameInterval) {
		m_nFrameInterval = p_nFrameInterval;
	}

	public int getSensitivity() {
		return m_nSensitivity;
	}

	public void setSensitivity(int p_nSensitivity) {
		m_nSensitivity = p_nSensitivity;
	}

	public boolean getAreaMaskFlag() {
		return m_bAreaMaskFlag;
	}

	public void setAreaMaskFlag(boolean p_bAreaMaskFlag) {
		m_bAreaMaskFlag = p_bAreaMaskFlag;
	}

	public boolean getToUpCheckFlag() {
		return m_bToUpCheckFlag;
	}

	public void setToUpCheckFlag(boolean p_bToUpCheckFlag) {
		m_bToUpCheckFlag = p_bToUpCheckFlag;
	}

	public boolean getToDownCheckFlag() {
		return m_bToDownCheckFlag;
	}

	public void setToDownCheckFlag(boolean p_bToDownCheckFlag) {
		m_bToDownCheckFlag = p_bToDownCheckFlag;
	}

	public boolean getToLeftCheckFlag() {
		return m_bToLeftCheckFlag;
	}

	public void setToLeftCheckFlag(boolean p_bToLeftCheckFlag) {
		m_bToLeftCheckFlag = p_bToLeftCheckFlag;
	}

	public boolean getToRightCheckFlag() {
		return m_bToRightCheckFlag;
	}

	public void setToRightCheckFlag(boolean p_bToRightCheckFlag) {
		m_bToRightCheckFlag = p_bToRightCheckFlag;
	}

	/**
	 * Returns the stored list itself, so adding areas through it changes this object.
	 */
	public ArrayList<DetectionArea> getDetectionAreaList() {
		return m_listDetectionArea;
	}

	public void setDetectionAreaList(ArrayList<DetectionArea> p_listDetectionArea) {
		m_listDetectionArea = p_listDetectionArea;
	}
}
