/*
 * Fallback ServerAccess that reports no WebSphere server running, no network environment, and
 * "unknown" for each server name and version.
 */
package com.ibm.ram.repository.setup.web.common;

class NotWebsphereAccess extends ServerAccess {


	NotWebsphereAccess()
	{
	}
        public boolean isWebsphereRunning() {return false;};
        public boolean isNetworkEnvironment() { return false; };
        public String getServerName() {return "unknown"; };
        public String getFullServerName() {return "unknown"; };
        public String getServerVersion(){return "unknown"; };	
}
