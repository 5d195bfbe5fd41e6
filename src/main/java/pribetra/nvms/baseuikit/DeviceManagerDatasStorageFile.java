/*
 * Keeps the device list and the user list in one private app file, DeviceManager.txt.
 * MPLDCPConverter turns the file's text into an MPLDCPDeviceSearch and back again. Each add or
 * delete reads the whole file, converts it, changes the object and then rewrites the whole file,
 * so two changes made at the same time can overwrite each other. getInstance must be called with a
 * Context before any read or write, because the file methods use the static context it stores.
 */
package pribetra.nvms.baseuikit;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;

import pribetra.nvms.mpldcp.MPLDCPConverter;
import pribetra.nvms.mpldcp.MPLDCPDeviceSearch;
import pribetra.nvms.mpldcp.UserParam;

public class DeviceManagerDatasStorageFile {  
	  
	/**
	 * The instance is created eagerly, so getInstance always hands back this one object.
	 */
	private static DeviceManagerDatasStorageFile instance = new DeviceManagerDatasStorageFile();
	private String FILE_NAME = "DeviceManager.txt"; 
    /**
     * Shared by all callers and replaced on every getInstance call, so the most recent caller's
     * context is used.
     */
    private static Context mcontest ;
	
	private DeviceManagerDatasStorageFile(){
		
	}  
          
    public static DeviceManagerDatasStorageFile getInstance(Context p_Mcontest) {  
        if(instance == null){  
        	instance = new DeviceManagerDatasStorageFile();  
        }  
        mcontest = p_Mcontest;
        return instance;  
    }   
    
    public List<PribetraDeviceBaseInfo> getDeviceList(){  
    
    	String strFileData = readFileData(FILE_NAME);
    	List<PribetraDeviceBaseInfo> objPribetraDeviceBaseInfoList;
    	MPLDCPDeviceSearch objMPLDCPDeviceSearch;
    	// A missing file, a failed read and an empty file all come back as "". Each of these gives
    	// a new empty list, and nothing is converted.
    	if(strFileData.equals("")){
    		objPribetraDeviceBaseInfoList = new ArrayList<PribetraDeviceBaseInfo>(); 
    		return objPribetraDeviceBaseInfoList;
    	}
  	
    	// The cast assumes the stored text converts to an MPLDCPDeviceSearch, as the add methods
    	// write it.
    	objMPLDCPDeviceSearch = (MPLDCPDeviceSearch)MPLDCPConverter.convert(strFileData);
    	objPribetraDeviceBaseInfoList = objMPLDCPDeviceSearch.getDeviceBaseInfoList();
    	
    	return objPribetraDeviceBaseInfoList;
    }   
    
    public List<UserParam> getUserParamList(){    
    	String strFileData = readFileData(FILE_NAME);
    	List<UserParam> objUserParamList;
    	MPLDCPDeviceSearch objMPLDCPDeviceSearch;
    	if(strFileData.equals("")){
    		objUserParamList = new ArrayList<UserParam>(); 
    		return objUserParamList;
    	}
  	
    	objMPLDCPDeviceSearch = (MPLDCPDeviceSearch)MPLDCPConverter.convert(strFileData);
    	objUserParamList = objMPLDCPDeviceSearch.getUserParamList();
    	
    	return objUserParamList;
    }
       
    /**
     * Read-modify-write: the whole file is read, the user is appended, and the whole file is
     * rewritten. Returns false when the write fails.
     */
    public boolean addUserParam(UserParam user)  
    {
    	String strFileData = readFileData(FILE_NAME);
    	MPLDCPDeviceSearch objMPLDCPDeviceSearch = new MPLDCPDeviceSearch();
    	// When nothing is stored yet, the user goes into a new, empty MPLDCPDeviceSearch, which
    	// becomes the file's first content.
    	if(!strFileData.equals("")){
    		objMPLDCPDeviceSearch = (MPLDCPDeviceSearch)MPLDCPConverter.convert(strFileData);
    	}
    	objMPLDCPDeviceSearch.addUser(user);
    	
    	String SaveStr = MPLDCPConverter.convert(objMPLDCPDeviceSearch);
        return writeFileData(FILE_NAME,SaveStr);  
    }  
    
    public boolean deleteAllUserParam()  
    {
    	String strFileData = readFileData(FILE_NAME);
    	// With nothing stored there is nothing to delete, so it returns true without writing.
    	if(!strFileData.equals("")){
    		MPLDCPDeviceSearch objMPLDCPDeviceSearch = (MPLDCPDeviceSearch)MPLDCPConverter.convert(strFileData);
    		objMPLDCPDeviceSearch.deleteAllUser();
    		
    		String SaveStr = MPLDCPConverter.convert(objMPLDCPDeviceSearch);
        	return writeFileData(FILE_NAME,SaveStr);
    	}
    	
    	
        return true;  
    }   
      
    public boolean addDevice(ArrayList<PribetraDeviceBaseInfo> p_DeviceInfoList)  
    {  
    	String strFileData = readFileData(FILE_NAME);
    	MPLDCPDeviceSearch objMPLDCPDeviceSearch = new MPLDCPDeviceSearch();
    	if(!strFileData.equals("")){
    		objMPLDCPDeviceSearch = (MPLDCPDeviceSearch)MPLDCPConverter.convert(strFileData);
    	}
    	// All devices are added, in list order, to the loaded state, followed by a single write.
    	// For example, two devices cost one read and one write.
    	for(PribetraDeviceBaseInfo objPribetraDeviceBaseInfo : p_DeviceInfoList){
    		objMPLDCPDeviceSearch.addDeviceBaseInfo(objPribetraDeviceBaseInfo);
    	}
    	
    	String SaveStr = MPLDCPConverter.convert(objMPLDCPDeviceSearch);
        return writeFileData(FILE_NAME,SaveStr);  
    }  
    
    public boolean addDevice(PribetraDeviceBaseInfo p_DeviceInfo){
    	ArrayList<PribetraDeviceBaseInfo> p_DeviceInfoList = new ArrayList<PribetraDeviceBaseInfo>();
    	p_DeviceInfoList.add(p_DeviceInfo);
    	// Wraps the single device in a list so it follows the same one read and one write path.
    	return addDevice(p_DeviceInfoList);
    }
   
    public boolean deleteDevice(ArrayList<PribetraDeviceBaseInfo> p_DeviceInfoList)  
    {  
    	// An empty list returns true without reading or writing the file.
    	if(p_DeviceInfoList.size() != 0){
	    	String strFileData = readFileData(FILE_NAME);
	    	MPLDCPDeviceSearch objMPLDCPDeviceSearch= (MPLDCPDeviceSearch)MPLDCPConverter.convert(strFileData);
	    	for(PribetraDeviceBaseInfo objPribetraDeviceBaseInfo : p_DeviceInfoList){
	    		objMPLDCPDeviceSearch.deleteDeviceBaseInfo(objPribetraDeviceBaseInfo);
	    	}
	    	
	    	String SaveStr = MPLDCPConverter.convert(objMPLDCPDeviceSearch);
	    	return writeFileData(FILE_NAME,SaveStr);
    	}
        return true;  
    } 
    
    public boolean deleteDevice(PribetraDeviceBaseInfo p_DeviceInfo){
    	ArrayList<PribetraDeviceBaseInfo> p_DeviceInfoList = new ArrayList<PribetraDeviceBaseInfo>();
    	p_DeviceInfoList.add(p_DeviceInfo);
    	// Wraps the single device in a one-element list, like addDevice.
    	return deleteDevice(p_DeviceInfoList);
    }

    public String readFileData(String fileName){  
        String res="";  
        // getFileStreamPath gives the same file that openFileInput opens.
        File objFile = mcontest.getFileStreamPath(fileName);  
        // When the file is absent, res stays "" and no stream is opened.
        if(objFile.exists()){  
            try{  
                FileInputStream fin = mcontest.openFileInput(fileName);  
                // The whole length reported by available() is read in one call and decoded as
                // UTF-8. Any exception is printed, and "" is returned unless decoding had already
                // finished.
                int length = fin.available();   
                byte [] buffer = new byte[length];   
                fin.read(buffer);       
                res = EncodingUtils.getString(buffer, "UTF-8");   
                fin.close();       
            }  
            catch(Exception e){  
                e.printStackTrace();   
            }  
        }  
        return res;   
    }  
    
    /**
     * Returns false when the file can't be written.
     */
    public boolean writeFileData(String fileName,String message){  
        File objFile = mcontest.getFileStreamPath(fileName);  
       
        if(!objFile.exists()){
        	// Parent directories are created only when the file does not exist yet.
        	objFile.getParentFile().mkdirs();
        } 
        try{  
            // MODE_PRIVATE replaces any existing content rather than appending, so the message
            // must hold the complete data.
            FileOutputStream fout = mcontest.openFileOutput(fileName, Context.MODE_PRIVATE);   
            // getBytes uses the platform default charset, which on Android is UTF-8. This matches
            // the decoding in readFileData.
            byte [] bytes = message.getBytes();             
            try{
                fout.write(bytes);
            }
            finally{
                // The stream is closed even when the write throws. That exception then reaches the
                // outer catch and gives false.
                fout.close();
            }
            return true;
        }  
        catch(Exception e){  
            e.printStackTrace();   
            return false;
        }          
    }  
}
