/*
 * Holds one process-wide MPLDCPDeviceSearch behind a private constructor, so every caller of
 * getInstance reads and replaces the same search parameters. The instance is built at class load,
 * and getInstance rebuilds it only if the field is null.
 */
package pribetra.nvms.devicemanager;

import java.io.Serializable;

import pribetra.nvms.mpldcp.MPLDCPDeviceSearch;

public class SearchParam implements Serializable {
	private static final long serialVersionUID = -7060210544600464481L;
	public static final String INTENT_KEY_SUNELLDEVICEINFO = "deviceSearchParam"; 
	private static SearchParam intance=new SearchParam();
	private MPLDCPDeviceSearch deviceSearchParam = new MPLDCPDeviceSearch();
	private SearchParam(){}
	
	public MPLDCPDeviceSearch getDeviceSearchParam() {
		return deviceSearchParam;
	}

	public void setDeviceSearchParam(MPLDCPDeviceSearch deviceSearchParam) {
		this.deviceSearchParam = deviceSearchParam;
	}

	public static SearchParam getInstance() {
		if(intance==null){
			intance=new SearchParam();
		}
		return intance;
	}
}
