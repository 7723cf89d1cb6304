package com.ibm.websphere.sdo.mediator.jdbc;

import org.eclipse.emf.ecore.EClass;

import com.ibm.websphere.sdo.mediator.JDBCMediator;
import com.ibm.websphere.sdo.mediator.jdbc.exception.InvalidMetadataException;
import com.ibm.websphere.sdo.mediator.jdbc.metadata.Metadata;

/**
 * Stand-in for WebSphere's SDO JDBC mediator: makes the mediators that fill graphs of the root
 * class's model from the tables that the metadata describes.
 */
public class JDBCMediatorFactory {

	public static final JDBCMediatorFactory soleInstance = new JDBCMediatorFactory();

	/** A mediator that makes its own queries from the metadata. */
	public JDBCMediator createMediator(Metadata metadata, EClass rootClass, ConnectionWrapper connectionWrapper) throws InvalidMetadataException {
		return new JDBCMediator(metadata, rootClass, null, connectionWrapper);
	}

	/** A mediator that reads the graph with the given SELECT. */
	public JDBCMediator createMediator(Metadata metadata, EClass rootClass, String select, ConnectionWrapper connectionWrapper) throws InvalidMetadataException {
		return new JDBCMediator(metadata, rootClass, select, connectionWrapper);
	}
}
