// Plain stand-in for the management application's framework (psdi, not served by any registry): the base of the
// handlers that the integration framework routes data to, with their end point's properties.
package psdi.iface.router;

import java.util.List;
import java.util.Map;

import psdi.iface.mic.MaxEndPointInfo;
import psdi.util.MXException;

public abstract class BaseRouterHandler {
	private MaxEndPointInfo endPointInfo;

	public BaseRouterHandler() {
	}

	public BaseRouterHandler(MaxEndPointInfo endPointInfo) {
		this.endPointInfo = endPointInfo;
	}

	public String getPropertyValue(String name) {
		return endPointInfo == null ? null : endPointInfo.getProperty(name);
	}

	public abstract List<RouterPropsInfo> getProperties();

	public abstract byte[] invoke(Map<String, ?> metaData, byte[] data) throws MXException;
}
