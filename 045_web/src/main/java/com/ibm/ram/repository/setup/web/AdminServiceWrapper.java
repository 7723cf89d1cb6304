/*
 * Gives one set of MBean calls over either the in-process AdminService or an AdminClient. Each
 * constructor sets just one of the two fields, and every method uses adminService when it is
 * non-null and adminClient otherwise. The cell, node and server names are attributes read from the
 * server MBean that getServerMBean picks, so they describe whichever server that side answers for.
 * Exceptions from the underlying service or client pass straight to the caller.
 */
package com.ibm.ram.repository.setup.web;

import java.util.Set;

import javax.management.AttributeNotFoundException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.ObjectName;
import javax.management.QueryExp;
import javax.management.ReflectionException;

import com.ibm.websphere.management.AdminClient;
import com.ibm.websphere.management.AdminService;
import com.ibm.websphere.management.exception.ConnectorException;

/**
 * One view of the admin service of this process or, through an {@link AdminClient}, of the
 * deployment manager: the MBean calls and the names of the server that answers them.
 */
public class AdminServiceWrapper {

	/**
	 * Set only by the first constructor; while non-null it takes precedence over adminClient in
	 * every call.
	 */
	private AdminService adminService;

	/**
	 * Set only by the second constructor and used when adminService is null.
	 */
	private AdminClient adminClient;

	public AdminServiceWrapper(AdminService adminService) {
		this.adminService = adminService;
	}

	public AdminServiceWrapper(AdminClient adminClient) {
		this.adminClient = adminClient;
	}

	/**
	 * @return the MBean of the server that this wrapper talks to
	 */
	public ObjectName getServerMBean() throws ConnectorException {
		// In-process, this is the local server's MBean; through the client, it is the MBean of the
		// server that the client is connected to.
		return adminService != null ? adminService.getLocalServer() : adminClient.getServerMBean();
	}

	public String getCellName() throws MBeanException, AttributeNotFoundException, InstanceNotFoundException, ReflectionException,
			ConnectorException {
		// The attribute value is cast to String; getNodeName and getServerName read "nodeName" and
		// "name" from the same MBean the same way.
		return (String) getAttribute(getServerMBean(), "cellName"); //$NON-NLS-1$
	}

	public String getNodeName() throws MBeanException, AttributeNotFoundException, InstanceNotFoundException, ReflectionException,
			ConnectorException {
		return (String) getAttribute(getServerMBean(), "nodeName"); //$NON-NLS-1$
	}

	public String getServerName() throws MBeanException, AttributeNotFoundException, InstanceNotFoundException, ReflectionException,
			ConnectorException {
		return (String) getAttribute(getServerMBean(), "name"); //$NON-NLS-1$
	}

	public Set queryNames(ObjectName name, QueryExp query) throws ConnectorException {
		// Returns a raw Set, as the JMX-style queryNames returns the matching ObjectNames.
		return adminService != null ? adminService.queryNames(name, query) : adminClient.queryNames(name, query);
	}

	public Object getAttribute(ObjectName name, String attribute) throws MBeanException, AttributeNotFoundException,
			InstanceNotFoundException, ReflectionException, ConnectorException {
		return adminService != null ? adminService.getAttribute(name, attribute) : adminClient.getAttribute(name, attribute);
	}

	public Object invoke(ObjectName name, String operation, Object[] params, String[] signature)
			throws InstanceNotFoundException, MBeanException, ReflectionException, ConnectorException {
		// The params and signature arrays are passed on unchanged, so they must match the
		// operation's parameter types position by position.
		return adminService != null ? adminService.invoke(name, operation, params, signature)
				: adminClient.invoke(name, operation, params, signature);
	}
}
