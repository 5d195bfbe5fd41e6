/*
 * Models a device configuration message: a result code, error text, operation type, target device
 * and an ordered list of configuration items keyed by ID. Lookups, updates and deletes scan that
 * list linearly by ID. The add overloads turn their arguments into string-valued ConfigItem
 * objects, and all of them pass through addConfigItem(ConfigItem), which skips an ID already
 * present. MPLDCPDeviceConfigConverter reads and writes these fields as XML, and setSpinnerValue
 * copies one item into a UI spinner.
 */
package pribetra.nvms.mpldcp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import pribetra.nvms.baseuikit.PribetraBaseSpinnerEx;
import pribetra.nvms.common.PribetraDeviceInfo;

public class MPLDCPDeviceConfig extends MPLDCProtocol {
	/**
	 * These defaults of 0 and an empty string are what the converter writes as ReturnValue and
	 * ErrorDescription when nothing else is set.
	 */
	private int result = 0;
	private String errorDescription = "";
	/**
	 * Starts as an empty list, so the lookups work on a new object. The setter and the full
	 * constructor replace it with the caller's list, which the add and delete methods then change
	 * in place.
	 */
	private List<ConfigItem> configItemList = new ArrayList<ConfigItem>();
	private String devcieConfigID;
	private int operateType;
	private PribetraDeviceInfo deviceinfo;

	/**
	 * Protocol type 1 is the value that MPLDCPConverterFactory maps to
	 * MPLDCPDeviceConfigConverter.
	 */
	public MPLDCPDeviceConfig() {
		this.protocolType = 1;
	}

	/**
	 * Unlike setDevcieConfigID, this constructor stores the ID without the Check.checkTagName
	 * test, and errorDescription keeps its empty default.
	 */
	public MPLDCPDeviceConfig(int protocelType,String devcieConfigID, int result,int operateType ,PribetraDeviceInfo deviceinfo,List<ConfigItem> configItemList) {
		this.setProtocolType(protocelType);
		this.devcieConfigID = devcieConfigID;
		this.result = result;
		this.configItemList = configItemList;
		this.operateType = operateType;
		this.deviceinfo = deviceinfo;
	}

	public String getDevcieConfigID() {
		return devcieConfigID;
	}

	/**
	 * Refuses IDs that fail Check.checkTagName; CheckTest shows text with '<', '>' or a backslash
	 * is refused. The converter calls this while parsing, so a bad ID in incoming XML raises
	 * IllegalArgumentException.
	 */
	public void setDevcieConfigID(String devcieConfigUIID) {
		if(!Check.checkTagName(devcieConfigUIID)){
			throw new IllegalArgumentException("devcieConfigID is wrong expression");
		}
		this.devcieConfigID = devcieConfigUIID;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int retrunValue) {
		this.result = retrunValue;
	}
	
	public String getErrorDescription() {
		return errorDescription;
	}

	public void setErrorDescription(String errorDescription) {
		this.errorDescription = errorDescription;
	}

	public List<ConfigItem> getConfigItemList() {
		return configItemList;
	}

	public void setConfigItemList(List<ConfigItem> valueList) {
		this.configItemList = valueList;
	}

	public int getOperateType() {
		return operateType;
	}

	public void setOperateType(int operateType) {
		this.operateType = operateType;
	}

	public PribetraDeviceInfo getDeviceinfo() {
		return deviceinfo;
	}

	public void setDeviceinfo(PribetraDeviceInfo deviceinfo) {
		this.deviceinfo = deviceinfo;
	}

	/**
	 * Only devcieConfigID, result and configItemList take part in the comparison. Two messages
	 * that differ only in errorDescription, operateType or deviceinfo compare equal.
	 */
	@Override
	public boolean equals(Object obj) {
		boolean equals = true;
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		MPLDCPDeviceConfig other = (MPLDCPDeviceConfig) obj;
		if (devcieConfigID == null) {
			if (other.devcieConfigID != null) {
				return false;
			}
		} else if (!devcieConfigID.equals(other.devcieConfigID)) {
			return false;
		}

		if (result != other.result) {
			equals = false;
		} else if (configItemList == null) {
			if (other.configItemList != null) {
				equals = false;
			}
		} else if (!this.valueListEquals(other.configItemList)) {
			equals = false;
		}

		return equals;

	}
	
	/**
	 * Compares items pairwise by position, so the same items in a different order are unequal, and
	 * a size mismatch returns false at once. It is only called after equals has checked that this
	 * list is non-null.
	 */
	private boolean valueListEquals(List<ConfigItem> other_list){
		boolean equals = false;
		if(this.configItemList.size()==other_list.size()){
			ConfigItem configItem;
			ConfigItem other_widgetValue;
			for (int i = 0; i < this.configItemList.size(); i++) {
				configItem = this.configItemList.get(i);
				other_widgetValue = other_list.get(i);
				if (!configItem.equals(other_widgetValue)) {
					return equals;
				}
			}
			equals = true;
		}
		
		return equals;
	}
	
	/**
	 * 根据ItemID获取值
	 * @param ItemID
	 * @return 值
	 */
	
	public String getConfigItemValue(String ItemID) {
		// Returns the first match's value, or an empty string when no item has this ID.
		String value = "";
		for(ConfigItem objConfigItem:configItemList){
			if(objConfigItem.getId().equals(ItemID)){
				value = objConfigItem.getValue();
				return value;
			}
		}
		
		return value;
	}
	
	/**
	 * 根据ItemID获取值列表
	 * @param ItemID
	 * @return 值列表
	 */
	public ArrayList<String> getValueList(String ItemID){
		// Returns a new empty list when the ID is absent. On a match, the item's list is cast to
		// ArrayList and returned.
		ArrayList<String> valueList = new ArrayList<String>();
		for(ConfigItem objConfigItem:configItemList){
			if(objConfigItem.getId().equals(ItemID)){
				valueList = (ArrayList<String>) objConfigItem.getValueList();
				return valueList;
			}
		}
		return valueList;
	}
	
	/**
	 * 
	 * 根据ItemID 修改值
	 * @param ItemID
	 * @param Value
	 * @return 是否成功
	 */
	public boolean setConfigItemValue(String ItemID,String Value){
		// Updates only the first item with this ID and also prints the new value to standard
		// output. A false result means no item matched and nothing changed.
		boolean flag = false;
		ConfigItem objConfigItem;
		for(int i = 0 ;i < configItemList.size();i++){
			objConfigItem = configItemList.get(i);
			if(objConfigItem.getId().equals(ItemID)){
				System.out.println(Value);
				objConfigItem.setValue(Value);
				flag = true;
				return true;
			}
		}
		return flag;
	}

	/**
	 * When no item matches, a new empty ConfigItem is returned without being added to the list, so
	 * changes to it do not reach this message.
	 */
	public ConfigItem findConfigItem(String ItemID) {
		for(ConfigItem objConfigItem:configItemList){
			if(objConfigItem.getId().equals(ItemID)){
				return objConfigItem;
			}
		}
		
		return new ConfigItem();
	}
	
	/**
	 * 根据ItemID 判断ConfigItem 是否存在
	 * @param ItemID
	 * 返回  存在true，不存在false   
	 */
	public Boolean isExist(String ItemID){
		for(ConfigItem objConfigItem:configItemList){
			if(objConfigItem.getId().equals(ItemID)){
				return true;
			}
		}
		return false;
		
		
	}
	
	/**
	 * 根据ItemID删除configItem
	 * @param ItemID
	 * 删除成功的返回true，删除失败的，返回false
	 */
	
	public Boolean deleteConfigItem(String ItemID){
		ConfigItem objConfigItem;
		// Scans from the end, so when IDs are duplicated only the last occurrence is removed.
		for(int i = configItemList.size() - 1 ;i >= 0 ;i--){
			objConfigItem = configItemList.get(i);
			if(objConfigItem.getId().equals(ItemID)){
				configItemList.remove(i);
				return true;
			}
		}
		return false;
			
	}
	
	/**
	 * 判断在configItemList里面有没有该configItem,
	 * 如果有，不加入直接返回false
	 * 如果没有，加入configItemList中，返回false  
	 * @param configItem
	 * @return 总是返回false
	 */
	public Boolean addConfigItem(ConfigItem configItem){
		ConfigItem objConfigItem;
		Boolean flag = false;
		// Checks every existing item for an ID equal to the new one, without stopping at a match.
		// Each existing item needs a non-null ID for the equals call.
		for(int i = configItemList.size() -1 ;i >= 0 ;i --){
			objConfigItem = configItemList.get(i);
			if(objConfigItem.getId().equals(configItem.getId())){
				flag = true;
			}
		}
		
		if(!flag){
			configItemList.add(configItem);
		}
		
		return false;
	}
	   
    public Boolean addConfigItem(String p_strID,String p_strValue,List<String> p_ValueList){
		ConfigItem objConfigItem = new ConfigItem();
		objConfigItem.setId(p_strID);
		objConfigItem.setValue(p_strValue);
		objConfigItem.setValueList(p_ValueList);
		return this.addConfigItem(objConfigItem);
	}
    
    /**
     * Copies the array into a new list element by element, then delegates to the list overload.
     */
    public Boolean addConfigItem(String p_strID,String p_strValue,String[] p_ValueList){
    	List<String> valueList = new ArrayList<String>();
    	for(int i = 0; i < p_ValueList.length; i++){
    		String value = p_ValueList[i];
    		valueList.add(value);
    	}
		return this.addConfigItem(p_strID, p_strValue, valueList);
	}

	public Boolean addConfigItem(String p_strID,String p_strValue){
		ConfigItem objConfigItem = new ConfigItem();
		objConfigItem.setId(p_strID);
		objConfigItem.setValue(p_strValue);
		return this.addConfigItem(objConfigItem);
	}
	   
	/**
	 * Stores the int as decimal text, for example 25 becomes "25".
	 */
	public Boolean addConfigItem(String p_strId, int p_nValue) {
		ConfigItem objConfigItem = new ConfigItem();
		objConfigItem.setId(p_strId);
		objConfigItem.setValue(String.valueOf(p_nValue));
		return this.addConfigItem(objConfigItem);
	}
	
	/**
	 * Both the value and each list entry are stored as decimal text. For example, 8 with [4, 8,
	 * 16] gives the value "8" and the list ["4", "8", "16"].
	 */
	public Boolean addConfigItem(String p_strID,int p_nValue,List<Integer> p_ValueList){
		ConfigItem objConfigItem = new ConfigItem();
		objConfigItem.setId(p_strID);
		objConfigItem.setValue(String.valueOf(p_nValue));
		List<String> valueList = new ArrayList<String>();
		String str = "";
		for(Integer i : p_ValueList){
			str = String.valueOf(i);
			valueList.add(str);
		}
		objConfigItem.setValueList(valueList);
		return this.addConfigItem(objConfigItem);
	}
	
	/**
	 * String.valueOf(Object) stores "true" or "false", and a null Boolean becomes the text "null".
	 */
	public Boolean addConfigItem(String p_strID, Boolean p_bValue) {
		ConfigItem objConfigItem = new ConfigItem();
		objConfigItem.setId(p_strID);
		objConfigItem.setValue(String.valueOf(p_bValue));
		return this.addConfigItem(objConfigItem);
	}
	
	/**
	 * Shows the item's current value as the spinner text and its value list as the choices. The
	 * item is looked up twice, once through findConfigItem and once through getConfigItemValue.
	 */
	public void setSpinnerValue(String p_strID, PribetraBaseSpinnerEx p_btnPribetraBaseSpinnerEx){
		 ConfigItem objConfigItem = this.findConfigItem(p_strID);
			
	     p_btnPribetraBaseSpinnerEx.setText(this.getConfigItemValue(p_strID));
	     p_btnPribetraBaseSpinnerEx.setValueList(objConfigItem.getValueList().toArray(new String[0]));
	}
	
	
	
}
