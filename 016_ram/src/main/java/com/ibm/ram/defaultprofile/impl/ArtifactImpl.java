/*
 * Implements Artifact in the same reflective way as the other model classes, with every feature
 * read and written through eGet and eSet on the package's Artifact features. The one computed
 * method, computePathInSolution, reads only this artifact's name and its containment chain. It
 * walks up eContainer while the container is still an Artifact, so nested artifacts act as folders
 * of the path.
 */
package com.ibm.ram.defaultprofile.impl;

import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.defaultprofile.ArtifactContext;
import com.ibm.ram.defaultprofile.ArtifactDependency;
import com.ibm.ram.defaultprofile.ArtifactType;
import com.ibm.ram.defaultprofile.DefaultprofilePackage;
import com.ibm.ram.defaultprofile.Description;
import com.ibm.ram.defaultprofile.Reference;
import com.ibm.ram.defaultprofile.VariabilityPoint;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * The Artifact of the default profile model. Its features are kept reflectively by EMF (none is
 * a static field here), so notifications, containment and XMI persistence work as for any EObject.
 */
public class ArtifactImpl extends EObjectImpl implements Artifact {

	protected ArtifactImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return DefaultprofilePackage.eINSTANCE.getArtifact();
	}

	/**
	 * No feature is held in a field: all of them are stored by EMF's reflective settings.
	 */
	protected int eStaticFeatureCount() {
		return 0;
	}

	public String getName() {
		return (String) eGet(DefaultprofilePackage.eINSTANCE.getArtifact_Name(), true);
	}

	public void setName(String value) {
		eSet(DefaultprofilePackage.eINSTANCE.getArtifact_Name(), value);
	}

	public String getType() {
		return (String) eGet(DefaultprofilePackage.eINSTANCE.getArtifact_Type(), true);
	}

	public void setType(String value) {
		eSet(DefaultprofilePackage.eINSTANCE.getArtifact_Type(), value);
	}

	public Reference getReference() {
		// The reference is resolved if it is a proxy, and null comes back when none is set.
		return (Reference) eGet(DefaultprofilePackage.eINSTANCE.getArtifact_Reference(), true);
	}

	public void setReference(Reference value) {
		eSet(DefaultprofilePackage.eINSTANCE.getArtifact_Reference(), value);
	}

	public String getVersion() {
		return (String) eGet(DefaultprofilePackage.eINSTANCE.getArtifact_Version(), true);
	}

	public void setVersion(String value) {
		eSet(DefaultprofilePackage.eINSTANCE.getArtifact_Version(), value);
	}

	public String getDigestName() {
		return (String) eGet(DefaultprofilePackage.eINSTANCE.getArtifact_DigestName(), true);
	}

	public void setDigestName(String value) {
		eSet(DefaultprofilePackage.eINSTANCE.getArtifact_DigestName(), value);
	}

	public String getDigestValue() {
		return (String) eGet(DefaultprofilePackage.eINSTANCE.getArtifact_DigestValue(), true);
	}

	public void setDigestValue(String value) {
		eSet(DefaultprofilePackage.eINSTANCE.getArtifact_DigestValue(), value);
	}

	public String getAccessRights() {
		return (String) eGet(DefaultprofilePackage.eINSTANCE.getArtifact_AccessRights(), true);
	}

	public void setAccessRights(String value) {
		eSet(DefaultprofilePackage.eINSTANCE.getArtifact_AccessRights(), value);
	}

	public EList getArtifactContext() {
		return (EList) eGet(DefaultprofilePackage.eINSTANCE.getArtifact_ArtifactContext(), true);
	}

	public EList getArtifactDependency() {
		return (EList) eGet(DefaultprofilePackage.eINSTANCE.getArtifact_ArtifactDependency(), true);
	}

	public EList getArtifact() {
		// Nested artifacts are kept in this live list, and their eContainer is the Artifact that
		// computePathInSolution climbs through.
		return (EList) eGet(DefaultprofilePackage.eINSTANCE.getArtifact_Artifact(), true);
	}

	public EList getVariabilityPoint() {
		return (EList) eGet(DefaultprofilePackage.eINSTANCE.getArtifact_VariabilityPoint(), true);
	}

	public Description getDescription() {
		return (Description) eGet(DefaultprofilePackage.eINSTANCE.getArtifact_Description(), true);
	}

	public void setDescription(Description value) {
		eSet(DefaultprofilePackage.eINSTANCE.getArtifact_Description(), value);
	}

	public EList getArtifactType() {
		return (EList) eGet(DefaultprofilePackage.eINSTANCE.getArtifact_ArtifactType(), true);
	}

	public String computePathInSolution(String separator) {
		// String.valueOf turns a null name into the text "null" rather than failing.
		StringBuffer path = new StringBuffer(String.valueOf(getName()));
		// The loop ends at the first container that is not an Artifact, or at null for an artifact
		// with no container. An artifact at top level gets just its own name.
		for (Object parent = eContainer(); parent instanceof Artifact; parent = ((Artifact) parent).eContainer()) {
			// Each step inserts the separator and then the parent name at index 0, so ancestors
			// come out in order from outermost to innermost. For example, with "a.txt" inside
			// "src" inside "proj" and separator "/": "a.txt" becomes "src/a.txt" and then
			// "proj/src/a.txt", and the walk stops there because the next container is not an
			// Artifact.
			path.insert(0, separator).insert(0, ((Artifact) parent).getName());
		}
		return path.toString();
	}
}
