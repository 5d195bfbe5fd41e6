package pribetra.nvr.playback;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One result of a record query: the time segments that hold recordings. The list starts empty.
 */
public class RecordQueryResult implements Serializable
{
	private static final long serialVersionUID = 1L;

	private ArrayList<RecordTimeSegment> m_listTimeSegment = new ArrayList<RecordTimeSegment>();

	public ArrayList<RecordTimeSegment> getTimeSegmentList()
	{
		return m_listTimeSegment;
	}
	public void setTimeSegmentList(ArrayList<RecordTimeSegment> p_listTimeSegment)
	{
		this.m_listTimeSegment = p_listTimeSegment;
	}
}
