/*
 * Supplies the ClearCase-specific pieces that the abstract SCM UI contributor asks for: the
 * provider nature ID, a non-UI artifact contributor, a decorator image, a property sheet source
 * and a branch list. The property and branch lookups both go through
 * ClearcaseManager.getInstance(). A failure in either lookup is logged as a warning and yields a
 * null result instead of an exception. No team connections are created here, so that request gets
 * null.
 */
package com.ibm.ram.internal.rich.ui.scm;

import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.defaultprofile.Reference;
import com.ibm.ram.internal.rich.core.scm.AbstractSCMArtifactContributor;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.internal.scm.clearcase.BaseClearCaseReference;
import com.ibm.ram.internal.scm.clearcase.ClearCaseException;
import com.ibm.ram.internal.scm.clearcase.ClearCaseReference;
import com.ibm.ram.internal.scm.clearcase.ClearcaseManager;
import com.ibm.ram.internal.scm.clearcase.VOB;
import com.ibm.ram.scm.SCMException;
import com.rational.resourcemanagement.cmui.CMImageProvider;

import java.util.Properties;

import org.apache.log4j.Logger;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * Provides implementation work for retrieving data from a ClearCase source control Artifact.
 * 
 */
public class ClearCaseArtifactUIContributor extends AbstractSCMUIArtifactContributor {
    
    /** Logger used to log information. */
    private static Logger logger = Logger.getLogger(ClearCaseArtifactUIContributor.class.getName());
    public static final String CCPLUGIN_CREATE_PREF_KEY = "com.rational.resourcemanagement.cmui.WhenNewResourcesAreAdded";
    public static final String CCPLUGIN_EDIT_PREF_KEY = "com.rational.resourcemanagement.cmui.WhenCheckedInFilesAreEdited";
    /**
     * Returns the ClearCase repository provider nature ID.
     */
    protected String getRepositoryProviderID() {
        return "com.rational.clearcase.ccprovider_nature"; //$NON-NLS-1$
    }

    /**
     * Returns the non-UI ClearCase artifact contributor.
     */
    protected AbstractSCMArtifactContributor getArtifactContributor() {
        // A fresh non-UI contributor is built on each call; no instance is cached or shared
        // between calls.
        return new ClearCaseArtifactContributor();
    }
    
    /**
     * Returns the ClearCase decorator image for the element.
     * 
     */
    protected ImageDescriptor getSCMDecorator(Object element) {
        CMImageProvider cmImages = new CMImageProvider();
        // The provider's image for the element is wrapped in a descriptor so the base class can
        // use it as an overlay decoration.
        return ImageDescriptor.createFromImage(cmImages.getImage(element));
    }

    /**
     * Looks up the ClearCase reference for the resource by its file system location and its
     * workspace path. The result is null if the manager or the resource is null, if no reference
     * is found, if the reference has no display properties, or if ClearCase throws.
     */
    protected IPropertySource getSCMPropertySource(IResource resource) {
        IPropertySource propertySource = null;
        ClearcaseManager manager = ClearcaseManager.getInstance();
        if (manager != null && resource != null) {
            try {
                ClearCaseReference ref = manager.getReference(resource.getLocation().toFile(), resource.getFullPath().toString());
                if (ref != null) {
                    Properties properties = ref.getDisplayProperties();
                    if ( properties != null ) {
                        String sourceName = Messages.ClearCaseArtifactUIContributor_0;
                        // The display properties become the rows of the property sheet, grouped
                        // under the localized source name.
                        propertySource = new SCMPropertySource(properties, sourceName );
                    }
                }
            } catch (ClearCaseException e) {
                logger.warn("Unable to determine properties for artifact: " + resource.getLocation().toPortableString(),e); //$NON-NLS-1$
            }
        }
        return propertySource;
    }

    /**
     * Returns the branches associated with the asset in the VOB of the reference.
     */
    protected String [] getArtifactBranches(Reference reference, Asset asset, IProgressMonitor monitor) {
        String [] branches = null;
        try {
            ClearcaseManager manager = ClearcaseManager.getInstance();
            if (manager != null) {
                // A parse failure throws SCMException and is handled by the outer catch. A failed
                // branch query is handled by the inner catch, so each case logs its own message.
                BaseClearCaseReference ccRef = ClearCaseReference.parseReferenceValue(reference, true);
                VOB vob = ccRef.getVob();
                // Without a VOB there is nothing to query, so branches stays null.
                if (vob != null) {
                    try {
                        branches = manager.getAssetAssociatedBranches(asset, vob);    
                    } catch (ClearCaseException e) {
                        logger.warn("Unable to determine branches for asset: " + asset.getName(), e);                    
                    }                
                }
            }
        } catch (SCMException e) {
            logger.warn("Unable to determine ClearCase reference for asset:" + asset.getName(), e);
        }
        
        // The result is null whenever any step fails or is skipped.
        return branches;
    }
    
    /**
     * Not implemented by ClearCase.
     */
    public IStatus createTeamConnections(Reference[] references,
            IProgressMonitor monitor) {
        return null;
    }
    
}
