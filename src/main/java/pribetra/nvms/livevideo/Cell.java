package pribetra.nvms.livevideo;

/**
 * Holds a row and column position, with -1 in both marking an empty cell.
 */
public class Cell
{
	private int m_nRow;
	private int m_nColumn;
	
	public Cell()
	{
		m_nRow = -1;
		m_nColumn = -1;
	}
	
	public Cell(int p_nRow, int p_nColumn)
	{
		m_nRow = p_nRow;
		m_nColumn = p_nColumn;
	}
	
	public int getRow()
	{
		return m_nRow;
	}
	
	public void setRow(int m_nRow)
	{
		this.m_nRow = m_nRow;
	}
	
	public int getColumn()
	{
		return m_nColumn;
	}
	
	public void setColumn(int p_nColumn)
	{
		m_nColumn = p_nColumn;
	}
	
	/**
	 * Returns a new instance on each call, with the same -1 fields as the no-argument constructor.
	 */
	public static Cell getEmptyCell()
	{
		return new Cell(-1, -1);
	}
	
	@Override
	public String toString()
	{
		return "cell's position is (" + m_nRow + " , " + m_nColumn + ")";
	}

}
