package com.ibm.ram.repository.setup.web;

import javax.management.ObjectName;

import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.configservice.ConfigService;

/**
 * A deployment target of the cell: a server, a cluster, a node or a web server. Its path is the
 * target string that WebSphere uses, for example "WebSphere:cell=c,node=n,server=s".
 */
public interface ITarget {

	public String getName();

	public String getPath();

	/**
	 * @return the configuration object of this target
	 * @throws RAMSecurityException when the configuration cannot be read
	 */
	public ObjectName getObjectName(ConfigService configService, Session session);
}
