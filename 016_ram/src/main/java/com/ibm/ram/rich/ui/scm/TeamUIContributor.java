package com.ibm.ram.rich.ui.scm;

import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.defaultprofile.Reference;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * All methods return null by default, so callers must treat null as nothing contributed.
 */
public abstract class TeamUIContributor
{

    /*
     * Returns a property source for a resource
     */
    public IPropertySource getPropertySource(IResource resource)
    {
        return null;
    }



    /*
     * Returns a list of branch names for the given references of the asset
     */
    public String[] getBranchNames(Reference[] references, Asset asset, IProgressMonitor monitor)
    {
        return null;
    }



    /*
     * Returns the status of connections created from the given references
     */
    public IStatus createTeamConnections(Reference[] references, IProgressMonitor monitor)
    {
        return null;
    }



    /**
     * Returns null, not an array matching resources, so callers must check before indexing per
     * resource.
     */
    public ImageDescriptor[] getArtifactDecorator(IResource[] resources)
    {
        // returns the decorators for the given resources
        return null;

    }

}
