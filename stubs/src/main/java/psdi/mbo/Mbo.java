// Plain stand-in for the management application's framework (psdi, not served by any registry): a business object
// held in memory (its attribute values and its related sets).
package psdi.mbo;

import java.util.HashMap;
import java.util.Map;

public class Mbo implements MboRemote {
	private final Map<String, String> values = new HashMap<String, String>();
	private final Map<String, MboSetRemote> sets = new HashMap<String, MboSetRemote>();

	public String getString(String attribute) {
		String value = values.get(attribute);
		return value == null ? "" : value;
	}

	public void setValue(String attribute, String value) {
		values.put(attribute, value);
	}

	public void setValue(String attribute, boolean value) {
		values.put(attribute, value ? "Y" : "N");
	}

	public MboSetRemote getMboSet(String relationship) {
		return sets.get(relationship);
	}

	public void setMboSet(String relationship, MboSetRemote set) {
		sets.put(relationship, set);
	}
}
