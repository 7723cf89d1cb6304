/*
 * Describes one artifact of an asset: its size, creation timestamp, name, folder path, the
 * Artifact object itself and the ArtifactDetails that contains it. All of them are read and
 * written through EMF's reflective eGet and eSet. Only the path getter changes its value on the
 * way out; the other accessors pass values through with a cast or with boxing.
 */
package com.ibm.ram.common.emf.impl;

import com.ibm.ram.common.emf.ArtifactDetail;
import com.ibm.ram.common.emf.ArtifactDetails;
import com.ibm.ram.common.emf.EMFPackage;
import com.ibm.ram.defaultprofile.Artifact;
import java.sql.Timestamp;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * The model object ArtifactDetail. Its features are kept by EMF's reflective storage
 * (the features described in EMFPackageImpl).
 */
public class ArtifactDetailImpl extends EObjectImpl implements ArtifactDetail {

	protected ArtifactDetailImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return EMFPackage.Literals.ARTIFACT_DETAIL;
	}

	protected int eStaticFeatureCount() {
		return 0;
	}

	public long getSize() {
		return ((Long)eGet(EMFPackage.Literals.ARTIFACT_DETAIL__SIZE, true)).longValue();
	}

	public void setSize(long value) {
		eSet(EMFPackage.Literals.ARTIFACT_DETAIL__SIZE, Long.valueOf(value));
	}

	public Timestamp getCreationDate() {
		return (Timestamp)eGet(EMFPackage.Literals.ARTIFACT_DETAIL__CREATION_DATE, true);
	}

	public void setCreationDate(Timestamp value) {
		eSet(EMFPackage.Literals.ARTIFACT_DETAIL__CREATION_DATE, value);
	}

	public String getName() {
		return (String)eGet(EMFPackage.Literals.ARTIFACT_DETAIL__NAME, true);
	}

	public void setName(String value) {
		eSet(EMFPackage.Literals.ARTIFACT_DETAIL__NAME, value);
	}

	/**
	 * The folder of the artifact from the solution, from its "/" on ("/docs"; "/" for the
	 * solution's own artifacts), however it was set.
	 */
	public String getPath() {
		// An unset path reads as the "/" default that EMFPackageImpl declares for this feature.
		String path = (String)eGet(EMFPackage.Literals.ARTIFACT_DETAIL__PATH, true);
		// Adds only a missing leading slash: "docs" reads as "/docs", while "/docs" and null come
		// back as they are. setPath keeps the raw value, so the stored and returned strings can
		// differ.
		return path == null || path.startsWith("/") ? path : "/" + path; //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void setPath(String value) {
		eSet(EMFPackage.Literals.ARTIFACT_DETAIL__PATH, value);
	}

	public ArtifactDetails getDetailsContainer() {
		return (ArtifactDetails)eGet(EMFPackage.Literals.ARTIFACT_DETAIL__DETAILS_CONTAINER, true);
	}

	/**
	 * This link is the opposite end of ArtifactDetails.artifactDetails, so setting it also puts
	 * this detail into that container's list.
	 */
	public void setDetailsContainer(ArtifactDetails value) {
		eSet(EMFPackage.Literals.ARTIFACT_DETAIL__DETAILS_CONTAINER, value);
	}

	public Artifact getArtifact() {
		return (Artifact)eGet(EMFPackage.Literals.ARTIFACT_DETAIL__ARTIFACT, true);
	}

	public void setArtifact(Artifact value) {
		eSet(EMFPackage.Literals.ARTIFACT_DETAIL__ARTIFACT, value);
	}
}
