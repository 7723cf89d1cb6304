/* Stand-in for WebSphere Application Server's admin API (not served by any registry): a plain replacement that lets the setup application run without WebSphere. */
package com.ibm.websphere.management;

import java.util.Set;

import javax.management.AttributeNotFoundException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.NotificationFilter;
import javax.management.NotificationListener;
import javax.management.ObjectName;
import javax.management.QueryExp;
import javax.management.ReflectionException;

import com.ibm.websphere.management.exception.AdminException;

public interface AdminService {

	ObjectName getLocalServer();

	String getCellName();

	String getNodeName();

	String getProcessName();

	Set queryNames(ObjectName name, QueryExp query);

	Object getAttribute(ObjectName name, String attribute)
			throws MBeanException, AttributeNotFoundException, InstanceNotFoundException, ReflectionException;

	Object invoke(ObjectName name, String operation, Object[] params, String[] signature)
			throws InstanceNotFoundException, MBeanException, ReflectionException;

	void addNotificationListener(ObjectName name, NotificationListener listener, NotificationFilter filter, Object handback)
			throws InstanceNotFoundException;

	void removeNotificationListener(ObjectName name, NotificationListener listener) throws InstanceNotFoundException, javax.management.ListenerNotFoundException;

	AdminClient getDeploymentManagerAdminClient() throws AdminException;
}
