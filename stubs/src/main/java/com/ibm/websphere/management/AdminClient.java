/* Stand-in for WebSphere Application Server's admin API (not served by any registry): a plain replacement that lets the setup application run without WebSphere. */
package com.ibm.websphere.management;

import java.util.Properties;

public interface AdminClient {

	Properties getConnectorProperties();
}
