package pribetra.nvms.common;

/**
 * IP address helpers.
 */
public class IpTool {

	/**
	 * True for a dotted IPv4 address: four decimal parts of one to three digits, each 0 to 255.
	 */
	public static boolean isIPv4(String p_strIP) {
		if (p_strIP == null || !p_strIP.matches("\\d{1,3}(\\.\\d{1,3}){3}")) {
			return false;
		}
		for (String strPart : p_strIP.split("\\.")) {
			if (Integer.parseInt(strPart) > 255) {
				return false;
			}
		}
		return true;
	}
}
