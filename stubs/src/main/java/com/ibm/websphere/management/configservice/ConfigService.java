/* Stand-in for WebSphere Application Server's admin API (not served by any registry): a plain replacement that lets the setup application run without WebSphere. */
package com.ibm.websphere.management.configservice;


import javax.management.AttributeList;
import javax.management.ObjectName;

import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.exception.ConfigServiceException;
import com.ibm.websphere.management.exception.ConnectorException;

/**
 * Declares fewer methods than WebSphere's ConfigService interface, so only code that calls the
 * methods listed here compiles against this stub.
 */
public interface ConfigService {

	ObjectName[] resolve(Session session, String containmentPath) throws ConfigServiceException, ConnectorException;

	ObjectName[] resolve(Session session, ObjectName scope, String containmentPath) throws ConfigServiceException, ConnectorException;

	ObjectName[] queryConfigObjects(Session session, ObjectName scope, ObjectName pattern, javax.management.QueryExp query)
			throws ConfigServiceException, ConnectorException;

	ObjectName[] queryTemplates(Session session, String type) throws ConfigServiceException, ConnectorException;

	Object getAttribute(Session session, ObjectName object, String name) throws ConfigServiceException, ConnectorException;

	Object getAttribute(Session session, ObjectName object, String name, boolean withDefault)
			throws ConfigServiceException, ConnectorException;

	AttributeList getAttributes(Session session, ObjectName object, String[] names, boolean withDefault)
			throws ConfigServiceException, ConnectorException;

	void setAttributes(Session session, ObjectName object, AttributeList attributes) throws ConfigServiceException, ConnectorException;

	ObjectName[] getRelationship(Session session, ObjectName object, String relationship)
			throws ConfigServiceException, ConnectorException;

	ObjectName createConfigData(Session session, ObjectName parent, String attributeName, String type, AttributeList attributes)
			throws ConfigServiceException, ConnectorException;

	ObjectName createConfigDataByTemplate(Session session, ObjectName parent, String attributeName, AttributeList attributes,
			ObjectName template) throws ConfigServiceException, ConnectorException;

	void deleteConfigData(Session session, ObjectName object) throws ConfigServiceException, ConnectorException;

	void save(Session session, boolean overwriteOnConflict) throws ConfigServiceException, ConnectorException;

	void discard(Session session) throws ConfigServiceException, ConnectorException;
}
