/*
 * Supplies ClearCase UCM artifacts with a property-sheet source, parses their references, and
 * lists the development streams that match a referenced baseline. The constructor caches the UCM
 * and base manager singletons, and the query methods go through the UCM manager.
 * getArtifactBranches goes from the baseline to its stream, then to that stream's project, then to
 * every stream in the project. It keeps each non-integration stream whose foundation baselines
 * contain all target baselines, and it checks the progress monitor after each ClearCase query.
 */
package com.ibm.ram.internal.rich.ui.scm;

import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.defaultprofile.Reference;
import com.ibm.ram.internal.rich.core.scm.AbstractSCMArtifactContributor;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.internal.scm.SCMReference;
import com.ibm.ram.internal.scm.clearcase.ClearCaseException;
import com.ibm.ram.internal.scm.clearcase.ClearcaseManager;
import com.ibm.ram.internal.scm.clearcase.ucm.BaseLine;
import com.ibm.ram.internal.scm.clearcase.ucm.ClearcaseUCMManager;
import com.ibm.ram.internal.scm.clearcase.ucm.ClearcaseUCMReference;
import com.ibm.ram.internal.scm.clearcase.ucm.Stream;
import com.ibm.ram.scm.SCMException;

import java.util.ArrayList;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * ClearCase SCM support for artifacts
 *
 */
public class ClearCaseUCMArtifactUIContributor extends ClearCaseArtifactUIContributor {
	
    private ClearcaseUCMManager ucmManager = null;
    private ClearcaseManager baseManager=null;

	private static Logger logger = Logger.getLogger(ClearCaseUCMArtifactUIContributor.class.getName());
	
	public ClearCaseUCMArtifactUIContributor(){
		ucmManager = ClearcaseUCMManager.getInstance();
		baseManager = ClearcaseManager.getInstance();
	}
	
	protected AbstractSCMArtifactContributor getArtifactContributor() {
		return new ClearCaseUCMArtifactContributor();
	}
	
	/**
	 * Get the SCM properties for the UI
	 * @param resource 
	 * @return Property source for ClearCase
	 */
	protected IPropertySource getSCMPropertySource(IResource resource){
		
		IPropertySource propertySource = null;
		
		// Without a manager or a resource the method returns null, as it also does when no UCM
		// reference or no display properties are found.
		if (ucmManager!=null && resource!=null){
			try {
				ClearcaseUCMReference ref = ucmManager.getUCMReference(resource.getLocation().toFile(), resource.getFullPath().toString());
				if (ref!=null){
					Properties properties = ref.getDisplayProperties();
					if (properties!=null){
						propertySource = new SCMPropertySource(properties,Messages.ClearCaseArtifactUIContributor_0);
					}
				}
			} catch (ClearCaseException e) {
				// A ClearCase failure is logged, and the page then shows no SCM properties instead
				// of raising an error.
				logger.warn("Unable to determine properties for artifact: " + resource.getLocation().toPortableString(),e); //$NON-NLS-1$
			}
		}
		
		return propertySource;
	}

	/**
	 * Parses the UCM reference of the given artifact
	 */
	protected SCMReference getSCMReference(Artifact scmArtifact)
			throws SCMException {
		// A value that cannot be parsed reaches the caller as an SCMException.
		return ClearcaseUCMReference.parseReferenceValue(scmArtifact.getReference(), false);
	}

	/**
	 * Retrieves list of development streams that base lines contained in this reference artifact belongs to 
	 */
	protected String[] getArtifactBranches(Reference reference, Asset asset,
			IProgressMonitor monitor) {
        //Check if the reference is a Base line reference
		if (reference.getReferenceKind().getName().equals(ClearcaseUCMReference.getReferenceKindName())){
			ClearcaseUCMReference ccRef = null;
			try {
				// A parse failure is only printed, which leaves ccRef null so the method ends by
				// returning null.
				ccRef = (ClearcaseUCMReference)ClearcaseUCMReference.parseReferenceValue(reference, false);
			} catch (SCMException e1) {
				e1.printStackTrace();
			}
			if(ccRef!=null){
				try{
					ArrayList devStreams=new ArrayList();//forming the list of applicable development streams
						 // After this query and each later ClearCase query the monitor is checked,
						 // so a cancel returns null instead of a partial list.
						 BaseLine baseline = ucmManager.getBaselineByUUID(ccRef.getBaselineSelector());
						 if (monitor.isCanceled()){
							return null;
						 }
						 if(baseline!=null){
							 Stream baselineStream = ucmManager.getStreamByName(baseline.getStream());//retrieving the stream where this base line belongs to 
							 if (monitor.isCanceled()){
									return null;
							 }
							 if(baselineStream!=null){
								 // Every stream in the baseline's project is a candidate, not only
								 // the stream that created the baseline.
								 Stream[] projectStreams = ucmManager.getStreamsInProject(baselineStream.getStreamProject());//retrieving all the streams in the project
								 if (monitor.isCanceled()){
										return null;
								 }
								 for (int i = 0; i < projectStreams.length;i++){
									 // Integration streams are never listed; only development
									 // streams can be returned.
									 if(projectStreams[i].isIntegrationStream()){
										 continue;//devop stream will be the one which is not an integration stream
									 }else{
										 String[] foundationBaselines = projectStreams[i].getFoundationBaselines();
										 // The reference's baseline selector is converted into the
										 // separate selectors that the stream's foundation must
										 // all contain.
										 String[] targetBaselines = ucmManager.convertBaselineUUIDsToSelectorArray(ccRef.getBaselineSelector());
										 if (monitor.isCanceled()){
												return null;
										 }
										 // A stream is added only when every target is found among
										 // its foundation baselines, and a null array on either
										 // side skips it. Example: targets {A,B} against
										 // foundation {A,B,C} match, but against foundation {A,C}
										 // the check fails at B and the stream is left out.
										 boolean streamMatches = true;
										 //validating the development stream that where the the given base line is located
										 if(foundationBaselines!=null && targetBaselines!=null){
											 for (int j = 0; j<targetBaselines.length;j++ )
												{
													String currentTargetBL = targetBaselines[j];
													boolean foundCurrentTarget = false;
													for (int k = 0; k<foundationBaselines.length;k++ )
													{
														if(currentTargetBL.equals(foundationBaselines[k]))
														{
															foundCurrentTarget= true;
															break;
														}
													}
													if(foundCurrentTarget == false){
														streamMatches = false;
														break;
													}
												}
											 if(streamMatches){
											 devStreams.add(projectStreams[i].getStreamName());
											 }
	
										 }
									 }
								 }
								 // Once the baseline and its stream are found the array is
								 // returned, and it may be empty if no stream matched.
								 return (String[]) devStreams.toArray(new String[devStreams.size()]);
							 }
						 }
				}catch(ClearCaseException e){
					// Any ClearCase error gives null, the same result as a cancel.
					return null;
				}
			}
		}
		// Reached for a reference of another kind, an unparsable value, or a baseline or stream
		// that could not be found.
		return null;
	}
}
