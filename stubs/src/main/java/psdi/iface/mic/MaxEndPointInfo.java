// Plain stand-in for the management application's framework (psdi, not served by any registry): an integration
// end point and its property values.
package psdi.iface.mic;

import java.util.HashMap;
import java.util.Map;

public class MaxEndPointInfo {
	private final Map<String, String> properties = new HashMap<String, String>();

	public String getProperty(String name) {
		return properties.get(name);
	}

	public void setProperty(String name, String value) {
		properties.put(name, value);
	}
}
