/* Stand-in for WebSphere Application Server's admin API (not served by any registry): a plain replacement that lets the setup application run without WebSphere. */
package com.ibm.websphere.management.cmdframework;

import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.cmdframework.commandmetadata.CommandMetadata;

public interface AdminCommand {

	String getName();

	void setParameter(String name, Object value) throws InvalidParameterNameException, InvalidParameterValueException;

	void setTargetObject(Object target) throws InvalidParameterNameException, InvalidParameterValueException;

	void setConfigSession(Session session);

	void execute();

	CommandResult getCommandResult();

	CommandMetadata getCommandMetadata();
}
