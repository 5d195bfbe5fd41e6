/*
 * Tests MPLDCPDeviceConfig's lookup, update, existence check and removal of config items by name.
 * Every test calls init, which builds a fresh config with two items, "DeivceName" = "test" and
 * "DeivceType" = "2", so no test sees another test's changes. The item names are used exactly as
 * spelled in init.
 */
package pribetra.nvms.mpldcp;

import java.util.ArrayList;
import java.util.List;

import junit.framework.Assert;
import junit.framework.TestCase;

import pribetra.nvms.common.PribetraDeviceInfo;

public class MPLDCPDeviceConfigTest extends TestCase{
	
	public void testGetConfigItemValue(){
		    MPLDCPDeviceConfig mpd = init();
		    String c1 = mpd.getConfigItemValue("DeivceName");
		    Assert.assertEquals("test", c1);
		    
		    String c2 = mpd.getConfigItemValue("DeivceType");
		    Assert.assertEquals("2", c2);
	}
	
	public void testSetConfigItemValue(){
		MPLDCPDeviceConfig mpd = init();
		String c1 = mpd.getConfigItemValue("DeivceType");
	    Assert.assertEquals("2", c1);
   	    
   	    // The test expects setting "4" to succeed even though "4" is not among the values 1, 2 and
   	    // 3 given to the item.
   	    boolean flag = mpd.setConfigItemValue("DeivceType", "4");
   	    Assert.assertEquals(true, flag);
   	 
   	    c1 = mpd.getConfigItemValue("DeivceType");
        Assert.assertEquals("4", c1);
	}
	
	
	public void testFindConfigItem(){
		MPLDCPDeviceConfig mpd = init();
		ConfigItem c = mpd.findConfigItem("DeivceName");
   	    Assert.assertEquals("test", c.getValue());
    	    
   	    
	    c = mpd.findConfigItem("DeivceType");
    	Assert.assertEquals("2", c.getValue());
	}
	
	public void testIsExist(){
		MPLDCPDeviceConfig mpd = init();
		boolean flag = mpd.isExist("DeivceName");
		Assert.assertEquals(true, flag);
		
		flag = mpd.isExist("DeivceType");
		Assert.assertEquals(true, flag);
	}
	
	
	public void testDeleteConfigItem(){
		MPLDCPDeviceConfig mpd = init();
		int i = mpd.getConfigItemList().size();
   	    
   	    // init supplies exactly two items, so removing "DeivceType" should leave one.
   	    Assert.assertEquals(2, i);
   	    mpd.deleteConfigItem("DeivceType");
        
   	    i = mpd.getConfigItemList().size();
   	    Assert.assertEquals(1, i);
	}
	
	/**
	 * Builds the config that each test starts from. The name item gets a null value list, and the
	 * type item gets the values 1, 2 and 3.
	 */
	private MPLDCPDeviceConfig init() {
		   ConfigItem deviceNameItem = new ConfigItem("DeivceName", "test", null);
		   
		   List<String> deviceTypeValues = new ArrayList<String>(5);
		   deviceTypeValues.add("1");
		   deviceTypeValues.add("2");
		   deviceTypeValues.add("3");
		   
		   ConfigItem deviceTypeItem = new ConfigItem("DeivceType", "2", deviceTypeValues);
		   
		   List<ConfigItem> list = new ArrayList<ConfigItem>(5);
		   list.add(deviceNameItem);
		   list.add(deviceTypeItem);
	      
		   PribetraDeviceInfo deviceinfo=new PribetraDeviceInfo();
		   deviceinfo.setUserName("admin");
		   deviceinfo.setUserPassword("sunelltest");
		   deviceinfo.setDeviceIp("192.168.2.246");
		   deviceinfo.setDevicePort(30001);
		   MPLDCPDeviceConfig mPLDCPDeviceConfig=new MPLDCPDeviceConfig(1, "CameraInfoUI", 0, 1, deviceinfo,list);
		   return mPLDCPDeviceConfig;
		}

}
