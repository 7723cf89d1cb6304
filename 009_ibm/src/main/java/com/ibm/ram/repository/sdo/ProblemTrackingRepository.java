/*
 * Declares the accessors of a problem tracking repository: its id, name, description, metadata
 * string and an int connection type. It also holds group and owner ids as plain ints and lists the
 * configurations that belong to it. Every numeric field is an int with no object form here.
 */
package com.ibm.ram.repository.sdo;

import com.ibm.ram.repository.sdo.ProblemTrackingConfiguration;
import com.ibm.ram.repository.sdo.SDOPackage;
import java.util.Collection;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.sdo.EDataObject;

/**
 * The model object 'ProblemTrackingRepository' that ProblemTrackingRepositoryImpl implements: its features' accessors.
 */
public interface ProblemTrackingRepository extends EDataObject {

	int getId();

	void setId( int newId );

	String getName();

	void setName( String newName );

	String getDescription();

	void setDescription( String newDescription );

	int getConnection_type();

	void setConnection_type( int newConnection_type );

	int getGroupId();

	void setGroupId( int newGroupId );

	int getOwnerId();

	void setOwnerId( int newOwnerId );

	String getMetadata();

	void setMetadata( String newMetadata );

	EList<ProblemTrackingConfiguration> getConfigurations();
}
