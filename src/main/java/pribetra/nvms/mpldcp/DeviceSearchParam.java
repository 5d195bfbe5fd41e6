/*
 * Serializable holder for the first and last IP address of a search range, both starting empty,
 * and the port to search on, starting at 0; the setters store values as given without checking
 * them.
 */
package pribetra.nvms.mpldcp;

import java.io.Serializable;

/**
 * An IP range and port for a device search.
 */
public class DeviceSearchParam implements Serializable {
	private static final long serialVersionUID = 1L;

	private String deviceIPBegin = "";
	private String deviceIPEnd = "";
	private int searchDevicePort;

	public String getDeviceIPBegin() {
		return deviceIPBegin;
	}

	public void setDeviceIPBegin(String deviceIPBegin) {
		this.deviceIPBegin = deviceIPBegin;
	}

	public String getDeviceIPEnd() {
		return deviceIPEnd;
	}

	public void setDeviceIPEnd(String deviceIPEnd) {
		this.deviceIPEnd = deviceIPEnd;
	}

	public int getSearchDevicePort() {
		return searchDevicePort;
	}

	public void setSearchDevicePort(int searchDevicePort) {
		this.searchDevicePort = searchDevicePort;
	}
}
