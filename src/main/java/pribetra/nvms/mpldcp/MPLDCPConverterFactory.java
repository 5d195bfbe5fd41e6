/*
 * Maps a protocol type number to a new converter instance; the known types are 1 to 4, 6 and 7.
 */
package pribetra.nvms.mpldcp;

public class MPLDCPConverterFactory {
	public static final int MPLDCPParser = 1;
	
	public static IMPLDCPConverter create(int protocelType){
		IMPLDCPConverter converter = null;
		switch(protocelType){
		case 1:
			converter = new MPLDCPDeviceConfigConverter();
			break;
		case 2:
			converter = new MPLDCPDeviceSearchConverter();
			break;
		case 3:
			converter = new MPLDCPDeviceOnlineManagerConverter();
			break;
		case 4:
		    converter = new MPLDCPSystemEvConverter();
		    break;
		case 6:
			converter = new MPLDCPRecordQueryConverter();
			break;
		case 7:
			converter = new MPLDCPGetDeviceSummaryInfoConverter();
			break;
		// Any other value, for example 5 or 0, fails with IllegalArgumentException rather than
		// returning null.
		default:
			throw new IllegalArgumentException("protocelType值不合法");
		}
		return converter;
	}
}
