/*
 * Message of protocol type 6 holding the device to ask, a query condition, an operate type, a
 * return value and the results. Device info and condition start null and are set by the caller;
 * the result list starts empty and is returned live, so results can be added in place.
 * MPLDCPRecordQueryConverter writes and reads these fields.
 */
package pribetra.nvms.mpldcp;

import java.util.ArrayList;

import pribetra.nvms.common.PribetraDeviceInfo;
import pribetra.nvr.playback.RecordQueryCondition;
import pribetra.nvr.playback.RecordQueryResult;

/**
 * Protocol type 6: asks a device for its recordings matching a condition; the reply carries the
 * results with their time segments.
 */
public class MPLDCPRecordQuery extends MPLDCProtocol {

	private int operateType;
	private int returnValue;
	private PribetraDeviceInfo deviceinfo;
	private RecordQueryCondition recordQueryCondition;
	private ArrayList<RecordQueryResult> recordQueryResultList = new ArrayList<RecordQueryResult>();

	public MPLDCPRecordQuery() {
		// Set in the constructor so a new query is written with ProtocolType="6".
		protocolType = 6;
	}

	public int getOperateType() {
		return operateType;
	}

	public void setOperateType(int p_operateType) {
		this.operateType = p_operateType;
	}

	public int getReturnValue() {
		return returnValue;
	}

	public void setReturnValue(int p_returnValue) {
		this.returnValue = p_returnValue;
	}

	public PribetraDeviceInfo getDeviceinfo() {
		return deviceinfo;
	}

	public void setDeviceinfo(PribetraDeviceInfo deviceinfo) {
		this.deviceinfo = deviceinfo;
	}

	public RecordQueryCondition getRecordQueryCondition() {
		return recordQueryCondition;
	}

	public void setRecordQueryCondition(RecordQueryCondition recordQueryCondition) {
		this.recordQueryCondition = recordQueryCondition;
	}

	public ArrayList<RecordQueryResult> getRecordQueryResultList() {
		return recordQueryResultList;
	}

	public void setRecordQueryResultList(ArrayList<RecordQueryResult> recordQueryResultList) {
		this.recordQueryResultList = recordQueryResultList;
	}
}
