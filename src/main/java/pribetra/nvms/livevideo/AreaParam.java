package pribetra.nvms.livevideo;

/**
 * An area inside a picture, in whole percent of the picture's width and height.
 */
public class AreaParam
{
	private int m_nTopX;
	private int m_nTopY;
	private int m_nWidth;
	private int m_nHeight;

	public int getTopX()
	{
		return m_nTopX;
	}

	public void setTopX(int p_nTopX)
	{
		m_nTopX = p_nTopX;
	}

	public int getTopY()
	{
		return m_nTopY;
	}

	public void setTopY(int p_nTopY)
	{
		m_nTopY = p_nTopY;
	}

	public int getWidth()
	{
		return m_nWidth;
	}

	public void setWidth(int p_nWidth)
	{
		m_nWidth = p_nWidth;
	}

	public int getHeight()
	{
		return m_nHeight;
	}

	public void setHeight(int p_nHeight)
	{
		m_nHeight = p_nHeight;
	}
}
