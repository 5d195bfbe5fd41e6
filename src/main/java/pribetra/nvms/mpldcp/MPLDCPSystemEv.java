package pribetra.nvms.mpldcp;

/**
 * Protocol type 4: asks the SDK side to create a native object (operate type 1 detect manager,
 * 2 online manager).
 */
public class MPLDCPSystemEv extends MPLDCProtocol {

	private int operateType;
	private int returnValue;

	public MPLDCPSystemEv() {
		protocolType = 4;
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
}
