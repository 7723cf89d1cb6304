// Stand-in for WebSphere's web-services engine (not served by any registry): what a generated service locator is
// made with: its name and the endpoint addresses (by port name) that replace the ones the locator was generated with.
package com.ibm.ws.webservices.multiprotocol;

import java.util.Map;

public class ServiceContext {
	private String locatorName;
	private Map overriddingEndpointURIs;

	public String getLocatorName() {
		return locatorName;
	}

	public void setLocatorName(String locatorName) {
		this.locatorName = locatorName;
	}

	public Map getOverriddingEndpointURIs() {
		return overriddingEndpointURIs;
	}

	public void setOverriddingEndpointURIs(Map overriddingEndpointURIs) {
		this.overriddingEndpointURIs = overriddingEndpointURIs;
	}
}
