package com.ibm.ram.internal.rich.ui.scm;

import com.ibm.ram.common.data.AssetInformation;
import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.defaultprofile.Reference;
import com.ibm.ram.internal.rich.core.scm.AbstractSCMArtifactContributorWrapper;
import com.ibm.ram.internal.rich.core.scm.ClearCaseUtilities;
import com.ibm.ram.internal.rich.ui.UIExtensionPlugin;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.internal.scm.clearcase.AbstractView;
import com.ibm.ram.internal.scm.clearcase.BaseClearCaseReference;
import com.ibm.ram.internal.scm.clearcase.ClearCaseException;
import com.ibm.ram.internal.scm.clearcase.ClearcaseManager;
import com.ibm.ram.internal.scm.clearcase.ucm.ClearcaseUCMReference;
import com.ibm.ram.rich.core.scm.TeamContributor;
import com.ibm.ram.scm.SCMException;

import java.io.File;

import org.apache.log4j.Logger;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Wrapper class to extend the point which allows for parsing of artifact references.
 * 
 *
 */
public class ClearCaseArtifactContributorWrapper extends AbstractSCMArtifactContributorWrapper {
    /**
     * Shared by all instances. Errors raised while choosing a contributor are logged here and
     * never rethrown.
     */
    private static Logger logger = Logger.getLogger(ClearCaseArtifactContributorWrapper.class.getName());
    /**
     * No-arg constructor.
     */
    public ClearCaseArtifactContributorWrapper() {
        super("com.ibm.ram.internal.rich.ui.scm.ClearCaseArtifactContributor"); //$NON-NLS-1$
    }

    /**
     * Checks whether ClearCase is available.
     */
    protected boolean isSCMFound() {
        return ClearCaseUtilities.isClearCaseFound();
    }

    /**
     * Instantiates the contributor class with the given name.
     */
    public TeamContributor instantiateContributor(
            String contributorClassName) throws InstantiationException,
            IllegalAccessException, ClassNotFoundException {
        // The named class needs a public no-arg constructor and must implement TeamContributor, or
        // the cast fails with a ClassCastException.
        return (TeamContributor) Class.forName(contributorClassName).newInstance();
    }
    
    /**
     * Determine which child contributor to delegate function out to by examining
     * whether first resource is in a UCM view.
     * 
     * @param resourcesToCheckin The resources to check in.
     * @param monitor progress monitor.
     * 
     * @return Checked-in resources, or null if no contributor applies.
     * 
     * @throws SCMException Thrown when SCM operations fail.
     */
    public IResource [] checkinResources(IResource [] resourcesToCheckin, IProgressMonitor monitor) throws SCMException {
        // Stays null for a null or empty array, and when the first resource is not in a ClearCase
        // view, so callers must handle a null result.
        IResource [] checkinResources = null;
        //Determine instance of contributor.
        if (resourcesToCheckin != null && resourcesToCheckin.length > 0) {
            // Only the first resource picks UCM or base ClearCase, so the whole batch goes to that
            // one contributor. The call overwrites the shared contributorInstance field that super
            // delegates through.
            determineContributorInstance(resourcesToCheckin[0]);
            if (contributorInstance != null) {
                checkinResources = super.checkinResources(resourcesToCheckin, monitor);
            }
        }
        return checkinResources;
    }
    
    /**
     * Determine which child contributor to delegate function out to by examining
     * whether first resource is in a UCM view.
     * 
     */
    public ReferenceProperties [] createArtifactReferences(IResource [] artifactResources, IResource destResource,
            AssetInformation asset, IProgressMonitor monitor) throws SCMException {
        ReferenceProperties [] refProperties = null;
        //Determine instance of contributor.
        if (artifactResources != null && artifactResources.length > 0) {
            determineContributorInstance(artifactResources[0]);
            if (contributorInstance != null) {
                // The first artifact resource picks the contributor for every resource in the
                // array.
                refProperties = super.createArtifactReferences(artifactResources, destResource,
                        asset, monitor);
            }
        }
        return refProperties;
    }

    /**
     * Determine which child contributor to delegate function out to by examining
     * whether first resource is in a UCM view.
     * 
     */
    public IResource[] getResourcesToCheckIn(IResource[] rootParentResources,
            IResource assetFileResource) throws SCMException {
        IResource [] filesToCheckin = null;
        //Determine instance of contributor.
        if (rootParentResources != null && rootParentResources.length > 0) {
            determineContributorInstance(rootParentResources[0]);
            if (contributorInstance != null) {
                filesToCheckin = super.getResourcesToCheckIn(rootParentResources, assetFileResource);
            }
        }
        return filesToCheckin;
    }

    /**
     * Determine which child contributor to delegate function out to by examining
     * whether the first artifact has a UCM reference.
     * 
     */
    public IProject[] importAsProjects(boolean useCurrentBranch,
            boolean useOtherExistingBranch, boolean createNewBranch,
            String branchName, Artifact[] rootArtifacts, boolean overwrite,
            Asset asset, IProgressMonitor monitor) throws SCMException {
        IProject [] projects = null;
        //Determine instance of contributor.
        if (rootArtifacts != null && rootArtifacts.length > 0) {
            // Here the choice comes from the first artifact's stored reference, not from a view on
            // disk.
            determineContributorInstance(rootArtifacts[0]);
            if (contributorInstance != null) {
                projects = super.importAsProjects(useCurrentBranch,
                        useOtherExistingBranch, createNewBranch,
                        branchName, rootArtifacts,
                            overwrite, asset, monitor);
            }
        }
        return projects;
    }

    /**
     * Determine which child contributor to delegate function out to by examining
     * whether the project is in a UCM view.
     * 
     */
    public void removeExistingProject(IProject project, IProgressMonitor monitor) throws SCMException {
        //Determine instance of contributor.
        if (project != null) {
            determineContributorInstance(project);
            if (contributorInstance != null) {
                super.removeExistingProject(project, monitor);
            }
        }
    }
    
    /**
     * Gets the contributor instance.
     * 
     * @param resource The resource to use.
     * 
     * @return Instance.
     */
    public  TeamContributor determineContributorInstance(IResource resource) {
        // A null resource leaves the current contributorInstance in place and returns it
        // unchanged.
        if (resource != null) {
            // Cleared first so a resource outside any view, or a ClearCaseException, leaves null
            // rather than the contributor from an earlier call.
            contributorInstance = null;
            try {
                // The resource's local file system location is what is matched against a ClearCase
                // view.
                File viewLocation = resource.getLocation().toFile();
                AbstractView view = ClearcaseManager.getInstance().getViewAtLocation(viewLocation);
                if (view != null) {
                    if (view.isUCM()){
                        contributorInstance = new ClearCaseUCMArtifactContributor();
                    } else {
                        contributorInstance = new ClearCaseArtifactContributor();
                    }
                }
            } catch (ClearCaseException e) {
                logger.error("Could not determine ClearCase contributor instance.", e); //$NON-NLS-1$
            }
        }
        return contributorInstance;
    } 
    
    /**
     * Gets the contributor instance.
     * 
     * @param artifact The artifact to use.
     * 
     * @return Instance.
     */
    public  TeamContributor determineContributorInstance(Artifact artifact) {
        if (artifact != null) {
            // Cleared first so an artifact without a reference, or one whose reference fails to
            // parse, ends with null.
            contributorInstance = null;
            try {
                Reference reference = artifact.getReference();
                if (reference != null) {
                    BaseClearCaseReference baseRef = BaseClearCaseReference.parseReferenceValue(reference, true);
                    // Anything that is not a UCM reference, including a null parse result, falls
                    // back to the base ClearCase contributor.
                    if (baseRef != null && baseRef instanceof ClearcaseUCMReference) {
                        contributorInstance = new ClearCaseUCMArtifactContributor();
                    } else {
                        contributorInstance = new ClearCaseArtifactContributor();
                    }
                }
            } catch (SCMException e) {
                logger.error("Could not determine ClearCase contributor instance.", e); //$NON-NLS-1$
            }
        }
        return contributorInstance;
    } 
    
    /**
     * @see org.eclipse.core.runtime.IExecutableExtension#setInitializationData(org.eclipse.core.runtime.IConfigurationElement, java.lang.String, java.lang.Object)
     */
    public void setInitializationData(IConfigurationElement config,
            String propertyName, Object data) throws CoreException {
        // Base-class handling of the configuration runs before the reference kind chooses the
        // default contributor.
        super.setInitializationData(config, propertyName, data);
        
        // only handle the referenceKind setter.
        if ("referenceKind".equals(propertyName)) { //$NON-NLS-1$
            // Only the referenceKind property is expected to carry a String here; other property
            // names are ignored.
            String referenceKindName = (String) data;            
            if (!isSCMFound()) {
                // When ClearCase is not found, initialization fails with a WARNING status before
                // any contributor is created.
                throw new CoreException(new Status(IStatus.WARNING, UIExtensionPlugin.getPluginId(), Messages.ClearCaseArtifactContributorWrapper_DisablingCCNotFound)); 
            } else if (ClearcaseUCMReference.getReferenceKindName().equals(referenceKindName)) {
                contributorInstance = new ClearCaseUCMArtifactContributor();
            } else {
                contributorInstance = new ClearCaseArtifactContributor();
            }
        } 
    }
}
