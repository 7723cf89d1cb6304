/* Stand-in for WebSphere Application Server's admin API (not served by any registry): a plain replacement that lets the setup application run without WebSphere. */
package com.ibm.websphere.management.cmdframework.commandmetadata;

import java.util.List;

public interface CommandMetadata {

	/** The {@link ParameterMetadata} of each parameter. */
	List getParameters();
}
