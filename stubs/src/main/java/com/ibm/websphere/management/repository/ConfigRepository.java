/* Stand-in for WebSphere Application Server's admin API (not served by any registry): a plain replacement that lets the setup application run without WebSphere. */
package com.ibm.websphere.management.repository;

import com.ibm.websphere.management.exception.ConnectorException;
import com.ibm.websphere.management.exception.RepositoryException;

public interface ConfigRepository {

	String[] listResourceNames(String parent, int type, int depth) throws RepositoryException, ConnectorException;

	DocumentContentSource extract(String uri) throws RepositoryException, ConnectorException;

	void create(DocumentContentSource content) throws RepositoryException, ConnectorException;

	void create(DocumentContentSource[] contents) throws RepositoryException, ConnectorException;

	void modify(DocumentContentSource content) throws RepositoryException, ConnectorException;

	void delete(Document document) throws RepositoryException, ConnectorException;
}
