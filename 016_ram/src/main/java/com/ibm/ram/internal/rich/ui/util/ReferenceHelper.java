package com.ibm.ram.internal.rich.ui.util;

import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.defaultprofile.DefaultprofileFactory;
import com.ibm.ram.defaultprofile.Reference;
import com.ibm.ram.defaultprofile.ReferenceKind;

import org.apache.log4j.Logger;
import org.eclipse.osgi.util.NLS;

/**
 * Convenience class to set and clear references.
 *
 */
public class ReferenceHelper {
	
	private static String className = ReferenceHelper.class.getName();

	/**
	 * A logger for this class.
	 */
	private static final Logger logger = Logger.getLogger(ReferenceHelper.className);

	// Reference kind name given to every reference
	public static String WORKSPACE_REFEENCE_KIND = "workspace";

	private ReferenceHelper(){
		//not meant for direct instantiation.
	}
	
	/**
	 * Sets the reference on the artifact
	 * 
	 * @param theArtifact the RAM artifact that will have it's reference set
	 * @param theReference the URL to be associated with the artifact
	 * 
	 * @return the modified ReferenceClass
	 * 
	 * @throws IllegalArgumentException if any of the parameters are null
	 */
	public static Reference setReference(Artifact theArtifact, String theReference) throws IllegalArgumentException {
		// Both arguments are checked before anything is changed, so a null argument leaves the
		// artifact untouched.
		validateParameter(theArtifact, "theArtifact");
		validateParameter(theReference, "theReference");
		
		// An existing Reference is reused and updated in place. A new one is attached to the
		// artifact before its kind is set.
		Reference referenceClass = theArtifact.getReference();
		if (referenceClass == null) {
			referenceClass = DefaultprofileFactory.eINSTANCE.createReference();
			theArtifact.setReference(referenceClass);
			setReferenceKind(referenceClass, theReference);
		} else {
			setReferenceKind(referenceClass, theReference);
		}
		
		referenceClass.setValue(theReference);

		return referenceClass;
	}	
	
	/*
	  @param referenceClass
	 * @return the reference kind
	 */
	private static ReferenceKind setReferenceKind(Reference referenceClass,
			String theReference) {
		// A ReferenceKind is created only when missing. Its name is overwritten on every call.
		ReferenceKind refKind = referenceClass.getReferenceKind();
		if (refKind == null){
			refKind = DefaultprofileFactory.eINSTANCE.createReferenceKind();
			referenceClass.setReferenceKind(refKind);
		}
		refKind.setName(computeReferenceKind(theReference));
		return refKind;
	}

	/**
	 * The argument is not used, so every reference gets the same kind name.
	 */
	private static String computeReferenceKind(String theReference) {
		//for now simply return the simple constant
		return WORKSPACE_REFEENCE_KIND;
	}

	private static void validateParameter(Object theParameterValue, String theParameterName) {
		 if (theParameterValue == null) {
			 throwIllegalArgumentException(Messages.EXC_DefaultProfile_IllegalNullParameter, new String[] {theParameterName});
		 }
	 }	
		
	/**
	 * Binds the parameter names into the message and logs the exception before throwing it.
	 */
	private static void throwIllegalArgumentException(String msg, String[] params) throws IllegalArgumentException {
	    String logMsg = NLS.bind(msg, params);
	    IllegalArgumentException exception = new IllegalArgumentException(logMsg);
	    logger.error("throwing", exception); //$NON-NLS-1$
	    throw exception;
	}		
	
	/**
	 * Removes all references from the artifact
	 * 
	 * @param artifact the artifact to clear references of
	 */
	public static void clearReference(Artifact artifact) {
		// A null artifact is ignored. Otherwise the artifact's single reference is removed.
		if (artifact != null) {
			artifact.setReference(null);
		}
	}
}
