/*
 * Carries one configuration value by ID together with the choices offered for it. The no-argument
 * constructor starts with empty strings and an empty list, while the three-argument one stores its
 * arguments as given, nulls included. Equality compares all three fields, but the hash uses only
 * the ID.
 */
package pribetra.nvms.mpldcp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One config value keyed by ID, with the list of values the device offers for it.
 */
public class ConfigItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id = "";
	private String value = "";
	private List<String> valueList = new ArrayList<String>();

	public ConfigItem() {
	}

	public ConfigItem(String id, String value, List<String> valueList) {
		this.id = id;
		this.value = value;
		this.valueList = valueList;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public List<String> getValueList() {
		return valueList;
	}

	public void setValueList(List<String> valueList) {
		this.valueList = valueList;
	}

	/**
	 * Equal when ID, value and value list (in order) match.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// getClass rather than instanceof, so an instance of a subclass never equals a plain
		// ConfigItem.
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		ConfigItem other = (ConfigItem) obj;
		return equalsObject(id, other.id) && equalsObject(value, other.value)
				&& equalsObject(valueList, other.valueList);
	}

	@Override
	public int hashCode() {
		// Only the ID is hashed; equal items always have equal IDs, so they always share a hash,
		// and a null ID hashes to 0.
		return id == null ? 0 : id.hashCode();
	}

	private static boolean equalsObject(Object a, Object b) {
		// Two nulls match; a null never matches a non-null.
		return a == null ? b == null : a.equals(b);
	}
}
