/*
 * Model interface for one artifact's details: a long size, a Timestamp creation date, a name and a
 * path, plus links to its ArtifactDetails container and its Artifact, each with a getter and
 * setter.
 */
package com.ibm.ram.common.emf;

import com.ibm.ram.defaultprofile.Artifact;
import java.sql.Timestamp;
import org.eclipse.emf.ecore.EObject;

/**
 * The model object ArtifactDetail of the emf package.
 * @model
 */
public interface ArtifactDetail extends EObject {

	long getSize();

	void setSize(long value);

	Timestamp getCreationDate();

	void setCreationDate(Timestamp value);

	String getName();

	void setName(String value);

	String getPath();

	void setPath(String value);

	ArtifactDetails getDetailsContainer();

	void setDetailsContainer(ArtifactDetails value);

	Artifact getArtifact();

	void setArtifact(Artifact value);
}
