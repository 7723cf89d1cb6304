package com.ibm.ram.internal.rich.ui.scm;

import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.defaultprofile.Reference;
import com.ibm.ram.rich.ui.scm.TeamUIContributor;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * Abstract class that is used as wrapper class around SCM Team UI Contributor classes.
 * This is the actual instance that is instantiated by the contribution framework, 
 * and contains the actual SCM contributor class that will actually do its work
 * if/when the client has the necessary SCM plugins installed in their eclipse environment.
 */
public abstract class AbstractSCMArtifactUIContributorWrapper extends
		TeamUIContributor implements IExecutableExtension {

	/** Logger */
	private static Logger logger = Logger.getLogger(AbstractSCMArtifactUIContributorWrapper.class.getName()); 
	
	/**
	 * Stays null when no SCM is found or instantiation fails. Every delegating method then returns
	 * null rather than an empty value.
	 */
	protected TeamUIContributor contributorInstance = null;

	/**
	 *  Construct a new wrapper object
	 * @param uiContributorClassName name of the UI contributor class required for SCM adapter 
	 */
	public AbstractSCMArtifactUIContributorWrapper(String uiContributorClassName) {
		// The constructor never throws for a missing SCM. Any Throwable, including linkage errors
		// from absent classes, is logged and leaves the wrapper inert.
		if (isSCMFound()) {
			try {
				contributorInstance = instantiateContributor(uiContributorClassName);
			} catch (InstantiationException e) {
				logger.log(Level.WARN, "Unable to instantiate UI contributor through wrapper class: "+uiContributorClassName, e);
			} catch (IllegalAccessException e) {
				logger.log(Level.WARN, "Unable to instantiate UI contributor through wrapper class: "+uiContributorClassName, e);
			} catch (ClassNotFoundException e) {
				logger.log(Level.WARN, "Unable to instantiate UI contributor through wrapper class: "+uiContributorClassName, e);
			} catch (Throwable e) {
				logger.log(Level.WARN, "Unable to instantiate UI contributor through wrapper class: "+uiContributorClassName, e);
			}
		}
	}

	/**
	 * Called from this constructor, and only when isSCMFound() is true. Subclass field
	 * initializers have not run yet at that point, so neither method may rely on them.
	 */
	protected abstract TeamUIContributor instantiateContributor(String uiContributorClassName) throws IllegalAccessException, InstantiationException, ClassNotFoundException;

	/**
	 * Also called during construction, before subclass fields are initialized.
	 */
	protected abstract boolean isSCMFound();

	public ImageDescriptor[] getArtifactDecorator(IResource[] resources) {
		if (contributorInstance != null) {
			return contributorInstance.getArtifactDecorator(resources);
		} else {
			return null;
		}
	}

	public String[] getBranchNames(Reference[] artifactReferences, Asset asset, IProgressMonitor monitor) {
		if (contributorInstance != null) {
			return contributorInstance.getBranchNames(artifactReferences, asset, monitor);
		} else {
			return null;
		}
	}

	public IPropertySource getPropertySource(IResource resource) {
		if (contributorInstance != null) {
			return contributorInstance.getPropertySource(resource);
		} else {
			return null;
		}
	}

	public IStatus createTeamConnections(Reference[] references, IProgressMonitor monitor) {
		if (contributorInstance != null) {
			return contributorInstance.createTeamConnections(references, monitor);
		} else {
			return null;
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.core.runtime.IExecutableExtension#setInitializationData(org.eclipse.core.runtime.IConfigurationElement, java.lang.String, java.lang.Object)
	 */
	public void setInitializationData(IConfigurationElement config,
			String propertyName, Object data) throws CoreException {
		
	}

}
