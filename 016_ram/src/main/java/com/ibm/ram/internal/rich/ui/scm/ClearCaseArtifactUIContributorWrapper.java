package com.ibm.ram.internal.rich.ui.scm;

import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.defaultprofile.Reference;
import com.ibm.ram.internal.rich.core.scm.ClearCaseUtilities;
import com.ibm.ram.internal.scm.clearcase.AbstractView;
import com.ibm.ram.internal.scm.clearcase.BaseClearCaseReference;
import com.ibm.ram.internal.scm.clearcase.ClearCaseException;
import com.ibm.ram.internal.scm.clearcase.ClearcaseManager;
import com.ibm.ram.internal.scm.clearcase.ucm.ClearcaseUCMReference;
import com.ibm.ram.rich.ui.scm.TeamUIContributor;
import com.ibm.ram.scm.SCMException;

import java.io.File;

import org.apache.log4j.Logger;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.WorkbenchPage;
import org.eclipse.ui.internal.WorkbenchPlugin;
import org.eclipse.ui.internal.registry.IActionSetDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * Wrapper class to extend the point which allows for parsing of artifact references.
 * 
 *
 */
public class ClearCaseArtifactUIContributorWrapper extends AbstractSCMArtifactUIContributorWrapper {
    private static final String CC_ACTIONSET_ID = "com.rational.clearcase.ActionSet"; //$NON-NLS-1$
    private static Logger logger = Logger.getLogger(ClearCaseArtifactUIContributorWrapper.class.getName());
    
    /**
     * Besides naming the delegate class, construction turns on the ClearCase action set in the
     * rich client perspective. This happens only if that perspective is the one shown in the active
     * page of the active window.
     */
    public ClearCaseArtifactUIContributorWrapper() {
        super("com.ibm.ram.internal.rich.ui.scm.ClearCaseArtifactUIContributor");  //$NON-NLS-1$
        // If the rich client perspective is shown, turn on the ClearCase action set in it.
        IWorkbench workbench = PlatformUI.getWorkbench();
        if (workbench!=null){
            IWorkbenchWindow workbenchWindow= workbench.getActiveWorkbenchWindow();
            if (workbenchWindow!=null){               
                IWorkbenchPage page= workbenchWindow.getActivePage();		
                // The action set can be turned on and saved only in the page's active perspective.
                if (page!=null && page instanceof WorkbenchPage){
                    WorkbenchPage wbPage = (WorkbenchPage)page;
                    IPerspectiveDescriptor [] perspDescriptors = wbPage.getOpenPerspectives();
                    IPerspectiveDescriptor persp = null;
                    // Stops at the first open perspective with the rich client ID.
                    for (int i=0; i<perspDescriptors.length; i++){
                        if (perspDescriptors[i].getId().equals("com.ibm.ram.internal.rich.ui.perspective.RichClientPerspective")){ //$NON-NLS-1$
                            persp = perspDescriptors[i];
                            break;
                        }
                    }
                    if (persp!=null && persp.equals(wbPage.getPerspective())){
                        IActionSetDescriptor actionSet = WorkbenchPlugin.getDefault().getActionSetRegistry().findActionSet(CC_ACTIONSET_ID);
                        if (actionSet!=null){
                            // this call appends and realizes the actionset
                            wbPage.showActionSet(CC_ACTIONSET_ID);
                            // Saves the perspective's descriptor with the action set turned on.
                            // This is skipped when the action set is not registered.
                            wbPage.savePerspective();  
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Checks whether ClearCase is available.
     */
    protected boolean isSCMFound() {
        return ClearCaseUtilities.isClearCaseFound();
    }

    /**
     * Delegates to the contributor determined by the first reference.
     */
    public IStatus createTeamConnections(Reference[] references, IProgressMonitor monitor) {
        if (references != null && references.length > 0) {
            determineContributorInstance(references[0]);
            // The first reference picks the contributor for all references; the result comes from
            // whatever determineContributorInstance left in the field.
            return contributorInstance != null ? contributorInstance.createTeamConnections(references, monitor) : null;
        }
        return null;
    }

    /**
     * Gets the contributor instance.
     * 
     * @param artifact The artifact to use.
     * 
     * @return Instance.
     */
    public  TeamUIContributor determineContributorInstance(Artifact artifact) {
        if (artifact != null) {
            contributorInstance = null;
            // The field is cleared before delegating, so an artifact with a null reference yields
            // null. A null artifact returns the current contributor unchanged.
            return determineContributorInstance(artifact.getReference());
        }
        return contributorInstance;
    }
    
    /**
     * Delegates to the contributor determined by the first resource.
     */
    public ImageDescriptor [] getArtifactDecorator(IResource [] artifacts) {
        ImageDescriptor [] decoratedImageDescriptors = null;
        if (artifacts != null && artifacts.length > 0){
            // Determine whether this is a UCM or non-UCM contributor
            determineContributorInstance(artifacts[0]);
            
            // All artifacts are decorated by the contributor chosen from the first one.
            if (contributorInstance != null) {
                decoratedImageDescriptors = contributorInstance.getArtifactDecorator(artifacts);
            }
        }
        return decoratedImageDescriptors;
    }
    
    /**
     * Delegates to the contributor determined by the first reference.
     */
    public String[] getBranchNames(Reference[] artifactReferences, Asset asset, IProgressMonitor monitor) {
        String [] branchNames = null;
        if (artifactReferences != null && artifactReferences.length > 0) {
            determineContributorInstance(artifactReferences[0]);
            if (contributorInstance != null) {
                branchNames = contributorInstance.getBranchNames(artifactReferences, asset, monitor);
            }
        }
        return branchNames;
    }
    
    /**
     * Delegates to the contributor determined by the resource.
     * 
     */
    public IPropertySource getPropertySource(IResource resource) {
        if (resource != null) {
            determineContributorInstance(resource);
            return contributorInstance != null ? contributorInstance.getPropertySource(resource) : null;
        } 
        return null;
    }
    
    /**
     * Gets the contributor instance.
     * 
     * @param resource The resource to use.
     * 
     * @return Instance.
     */
    public  TeamUIContributor determineContributorInstance(IResource resource) {
        if (resource != null) {
            // Cleared first so a resource outside any view, or a ClearCaseException, leaves null
            // instead of an earlier contributor.
            contributorInstance = null;
            try {
                File viewLocation = resource.getLocation().toFile();
                AbstractView view = ClearcaseManager.getInstance().getViewAtLocation(viewLocation);
                if (view != null) {
                    if (view.isUCM()){
                        contributorInstance = new ClearCaseUCMArtifactUIContributor();
                    } else {
                        contributorInstance = new ClearCaseArtifactUIContributor();
                    }
                }
            } catch (ClearCaseException e) {
                logger.error("Could not determine ClearCase contributor instance.", e); //$NON-NLS-1$
            }
        }
        return contributorInstance;
    } 
    
    /**
     * A null reference returns null without touching contributorInstance. A failed parse is logged
     * and leaves the field null.
     */
    public  TeamUIContributor determineContributorInstance(Reference reference) {
        if (reference != null) {
            contributorInstance = null;
            try {
                if (reference != null) {
                    BaseClearCaseReference baseRef = BaseClearCaseReference.parseReferenceValue(reference, true);
                    // Any non-UCM parse result, including null, selects the base ClearCase UI
                    // contributor.
                    if (baseRef != null && baseRef instanceof ClearcaseUCMReference) {
                        contributorInstance = new ClearCaseUCMArtifactUIContributor();
                    } else {
                        contributorInstance = new ClearCaseArtifactUIContributor();
                    }
                }
            } catch (SCMException e) {
                logger.error("Could not determine ClearCase contributor instance.", e); //$NON-NLS-1$
            }
            return contributorInstance;
        }
        return null;
    } 
    
    /**
     * @see org.eclipse.core.runtime.IExecutableExtension#setInitializationData(org.eclipse.core.runtime.IConfigurationElement, java.lang.String, java.lang.Object)
     */
    public void setInitializationData(IConfigurationElement config,
            String propertyName, Object data) throws CoreException {
        // Base-class handling runs first. Unlike the non-UI wrapper, this method never checks
        // whether ClearCase is installed, so a contributor is always chosen for referenceKind.
        super.setInitializationData(config, propertyName, data);
        
        // only handle the referenceKind setter.
        if ("referenceKind".equals(propertyName)) { //$NON-NLS-1$
            String referenceKindName = (String) data;            
            if (ClearcaseUCMReference.getReferenceKindName().equals(referenceKindName)) {
                contributorInstance = new ClearCaseUCMArtifactUIContributor();
            } else {
                contributorInstance = new ClearCaseArtifactUIContributor();
            }
        } 
    }
    
    /**
     * Instantiates the contributor class with the given name.
     */
    public TeamUIContributor instantiateContributor(
            String contributorClassName) throws InstantiationException,
            IllegalAccessException, ClassNotFoundException {
        // The named class needs a public no-arg constructor and must implement TeamUIContributor,
        // or the cast fails.
        return (TeamUIContributor) Class.forName(contributorClassName).newInstance();
    }
}
