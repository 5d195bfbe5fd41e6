/*
 * A rectangle stored as a corner point (TopX, TopY) plus the two extents Width and High. Nothing
 * checks that the extents are positive or that the rectangle fits the image.
 */
package pribetra.nvms.deviceconfiguimanager;

import java.io.Serializable;

/**
 * One watched rectangle of the image.
 */
public class DetectionArea implements Serializable {

	private static final long serialVersionUID = 1L;

	private int m_nTopX;
	private int m_nTopY;
	private int m_nWidth;
	private int m_nHigh;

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

	public int getWidth() {
		return m_nWidth;
	}

	public void setWidth(int p_nWidth) {
		m_nWidth = p_nWidth;
	}

	public int getHigh() {
		return m_nHigh;
	}

	public void setHigh(int p_nHigh) {
		m_nHigh = p_nHigh;
	}
}
