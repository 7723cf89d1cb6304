/*
 * Adds CVS support to the repository UI contributor. It decorates workspace resources with CVS
 * overlay or no-publish images, shows CVS reference details as properties and reads a project name
 * from an artifact's CVS reference. It also makes sure a matching CVS repository location exists
 * before references are used or branch tags are listed. getCurrentRepository searches the known
 * locations, and createRepositoryConnectionIfNecessary opens the new-location wizard on the UI
 * thread only when that search finds nothing, then searches again. A cancel in that wizard cancels
 * the shared progress monitor, which stops later work that checks the monitor.
 */
package com.ibm.ram.internal.rich.ui.scm;

import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.defaultprofile.Reference;
import com.ibm.ram.internal.rich.core.scm.AbstractSCMArtifactContributor;
import com.ibm.ram.internal.rich.core.scm.Utilities;
import com.ibm.ram.internal.rich.core.scm.ccvs.CVSArtifactContributor;
import com.ibm.ram.internal.rich.ui.util.ErrorReporter;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.internal.scm.ccvs.CVSReference;
import com.ibm.ram.scm.SCMException;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.team.core.RepositoryProvider;
import org.eclipse.team.core.TeamException;
import org.eclipse.team.internal.ccvs.core.CVSException;
import org.eclipse.team.internal.ccvs.core.CVSTag;
import org.eclipse.team.internal.ccvs.core.CVSTeamProvider;
import org.eclipse.team.internal.ccvs.core.ICVSRemoteFolder;
import org.eclipse.team.internal.ccvs.core.ICVSRepositoryLocation;
import org.eclipse.team.internal.ccvs.core.util.KnownRepositories;
import org.eclipse.team.internal.ccvs.ui.CVSDecoration;
import org.eclipse.team.internal.ccvs.ui.CVSLightweightDecorator;
import org.eclipse.team.internal.ccvs.ui.CVSUIPlugin;
import org.eclipse.team.internal.ccvs.ui.repo.RepositoryManager;
import org.eclipse.team.internal.ccvs.ui.wizards.NewLocationWizard;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * Contributor to the TeamUIContributor extension-point.
 *
 */
public class CVSArtifactUIContributor extends AbstractSCMUIArtifactContributor {
	
	private static Logger logger = Logger.getLogger(CVSArtifactUIContributor.class.getName());
	
	/**
	 * Nature ID the base class uses to recognise projects shared with CVS.
	 */
	protected String getRepositoryProviderID() {
		return "org.eclipse.team.cvs.core.cvsnature"; //$NON-NLS-1$
	}

	/**
	 * A new core contributor is built on each call, so no state is kept between calls.
	 */
	protected AbstractSCMArtifactContributor getArtifactContributor() {
		return new com.ibm.ram.internal.rich.core.scm.ccvs.CVSArtifactContributor();
	}

	/**
	 * Returns an array of image decorators that represent the contained published state of each
	 * IResource.
	 */
	public ImageDescriptor [] getArtifactDecorator(IResource [] resources) {
		// Stays null when resources is null. Otherwise the array matches resources index for
		// index, and entries stay null for resources whose project is not under SCM control.
		ImageDescriptor [] image = null;
		
		if (resources != null) {
			try {
				// The array is created before any SCM call, so if an SCMException is thrown part
				// way through, the partly filled array is returned.
				image = new ImageDescriptor [resources.length];
				
				AbstractSCMArtifactContributor artifactContributor = getArtifactContributor();
				
				// canPublish is parallel to resources, so canPublish[rc] answers for
				// resources[rc].
				boolean [] canPublish = artifactContributor.canPublish(resources);
				
				for (int rc = 0; rc < resources.length; rc++) {
					if (artifactContributor.isProjectUnderSCMControl(resources[rc])) {	
						if (canPublish[rc]) {
							image[rc] = getSCMDecorator(resources[rc]);
						} else {
							image[rc] = ImageUtil.SCM_NO_PUBLISH_DECOR;
						}
					}					
				}
			} catch (SCMException e) {
				logger.warn("Unable to determine SCM decorator image", e);
			}
		}
		return image;
	}		
	
	/**
	 * Computes the CVS overlay image for the given resource, or null if none can be determined.
	 */
	protected ImageDescriptor getSCMDecorator(Object element) {
        if (element instanceof IResource) {
            try {
                // The decoration must be computed before its overlay can be read. A CVSException
                // gives null, the same as a non-resource element.
                CVSDecoration deco = CVSLightweightDecorator.decorate((IResource)element, true);
				deco.compute();
				return deco.getOverlay();
			} catch (CVSException e) {
				logger.error("Could not get decoration for CVS resource");
				return null;
			}
        }
		return null;
	}	
	
	/**
	 * Ensures a CVS repository connection exists for each of the given references, prompting the
	 * user to create missing ones.
	 */
	public IStatus createTeamConnections(Reference[] references, IProgressMonitor monitor) {
		// Stays null when every reference parses. The first parse failure creates a MultiStatus,
		// and later failures are added to it as child statuses.
		IStatus status = null;
		
		if (references != null && references.length > 0) {
			for(int i= 0; i < references.length; i++) {
				// Once the user cancels a connection wizard, the monitor is canceled and the
				// remaining references are skipped.
				if (monitor.isCanceled() == false) {
					try {
						 Display display = Display.getDefault();
						
						CVSReference cvsRef = CVSReference.parseReferenceValue(references[i]);
						
						String serverHost = cvsRef.getRepositoryLocation().getHost();
						String serverPort = cvsRef.getRepositoryLocation().getPort();
						String connectionMethod = cvsRef.getRepositoryLocation().getConnectionMethod();
						String repositoryLocation = cvsRef.getRepositoryLocation().getRepositoryDirectory();
						String childPath = cvsRef.getRepositoryRelativePath();
						String tagName = cvsRef.getLabel();
						String tagType = String.valueOf(cvsRef.getTag().getType());
						tagType = cvsRef.getTag().getName();
						String version = cvsRef.getRevision();
						
						// Called for its side effect: it may open a wizard, and it blocks until
						// that wizard closes.
						ICVSRepositoryLocation repLocation = createRepositoryConnectionIfNecessary(serverHost, serverPort, connectionMethod, repositoryLocation, monitor, display);
					} catch (SCMException e){
						if(status == null) {
							status = new MultiStatus("com.ibm.ram.rich.ui.extension", IStatus.ERROR, Messages.CVSArtifactUIContributor_CannotParseCVSReference, e); //$NON-NLS-1$
						} else {
							((MultiStatus)status).add(new Status(IStatus.ERROR, "com.ibm.ram.rich.ui.extension", IStatus.ERROR, Messages.CVSArtifactUIContributor_CannotParseCVSReference, e)); //$NON-NLS-1$
						}
						
						logger.error("Could not parse CVS reference.", e);
					}
				}
			}
		}
		return status;
	}

	protected IPropertySource getSCMPropertySource(IResource resource) {
		IPropertySource propertySource = null;
		
		if (resource != null) {
			// Returns null unless the resource is shared through a CVSTeamProvider and yields a
			// reference that has display properties.
			RepositoryProvider repositoryProvider = Utilities.getRepositoryProvider(resource);
			
			if (repositoryProvider instanceof CVSTeamProvider) {
				CVSTeamProvider cvsProvider = (CVSTeamProvider)repositoryProvider;
				CVSReference ref = null;
				
				try {
					ref = CVSArtifactContributor.getReference(resource, cvsProvider, null);
				} catch (SCMException e) {
					// A failed lookup is only logged, so the property sheet stays empty.
					logger.warn(e.getLocalizedMessage(), e);
				}
				
				if (ref != null) {
					Properties properties = ref.getDisplayProperties();
					if (properties != null) {
						propertySource = new SCMPropertySource(properties, Messages.CVSArtifactUIContributor_CVSPropertyCategory);
					}
				}
			}
			
		}
		
		return propertySource;
	}
	
	/**
	 * Exact, case-sensitive match on host, method name, port and root directory. The port is
	 * compared as text, so "2401" matches port 2401 but "02401" does not. If several locations
	 * match, the last one wins, and null means none.
	 */
	private ICVSRepositoryLocation getCurrentRepository(String serverHost, String serverPort, String connectionMethod, String repositoryLocation) {
		ICVSRepositoryLocation addedRepository = null;
		
		ICVSRepositoryLocation[] currentRepositories = KnownRepositories.getInstance().getRepositories();
		for(int rc = 0; rc < currentRepositories.length; rc++) {
			if (currentRepositories[rc].getHost().equals(serverHost) &&
					currentRepositories[rc].getMethod().getName().equals(connectionMethod) &&
					Integer.toString(currentRepositories[rc].getPort()).equals(serverPort) &&
					currentRepositories[rc].getRootDirectory().equals(repositoryLocation)) {
				
				addedRepository = currentRepositories[rc];
			}
		}
		
		return addedRepository;
	}
	
	private ICVSRepositoryLocation createRepositoryConnectionIfNecessary(String serverHost, String serverPort, String connectionMethod, 
			String repositoryLocation, IProgressMonitor monitor, Display display) {
		monitor.setTaskName(Messages.CVSArtifactUIContributor_ParsingExistingRepositoriesTaskName);
		ICVSRepositoryLocation repository = getCurrentRepository(serverHost, serverPort, connectionMethod, repositoryLocation);
		
		// The wizard is opened only when no known location matches.
		if (repository == null) {
			monitor.setTaskName(Messages.CVSArtifactUIContributor_CreatingNewCVSRepositoryTaskName);
			
			final Properties properties = new Properties();
			properties.setProperty("connection", connectionMethod); //$NON-NLS-1$
			properties.setProperty("host", serverHost); //$NON-NLS-1$
			// A port of 0 means the default port, so it is not set explicitly
			if (serverPort != null && !Integer.toString(0).equals(serverPort)) {
				properties.setProperty("port", serverPort); //$NON-NLS-1$
			}			
			properties.setProperty("root", repositoryLocation); //$NON-NLS-1$		
			
			// syncExec runs the wizard on the UI thread and blocks the caller until the dialog
			// closes.
			display.syncExec(new Runnable() {
				public void run() {
					NewLocationWizard repositoryConnectionositoryWizard = new NewLocationWizard(properties);
					
					Shell shell = display.getActiveShell();
					WizardDialog dialog = new WizardDialog(shell, repositoryConnectionositoryWizard);
					int result = dialog.open();
														
					// Cancelling cancels the caller's monitor, which stops the loop in
					// createTeamConnections and any work that checks the monitor.
					if (result == WizardDialog.CANCEL) {
						monitor.setCanceled(true);
					}
				}
			});
			
			monitor.setTaskName(Messages.CVSArtifactUIContributor_DeterminingNewCVSRepositoryTaskName);
			// Searching again picks up the location the wizard just added. The result is still
			// null if the user cancelled or entered details that do not match.
			repository = getCurrentRepository(serverHost, serverPort, connectionMethod, repositoryLocation);
		}
		
		return repository;
	}	
	
	protected String[] getArtifactBranches(Reference reference, Asset asset, IProgressMonitor monitor) {
		List branchesList = new ArrayList();

		try {
			CVSReference cvsReference = CVSReference.parseReferenceValue(reference);			
			Display display = Display.getDefault();
			
			ICVSRepositoryLocation repository = createRepositoryConnectionIfNecessary(cvsReference.getRepositoryLocation().getHost(), 
					cvsReference.getRepositoryLocation().getPort(), cvsReference.getRepositoryLocation().getConnectionMethod(), 
					cvsReference.getRepositoryLocation().getRepositoryDirectory(), monitor, display);
			
			// With no repository, an empty array is returned.
			if (repository != null) {
				RepositoryManager cvsRepositoryManager = CVSUIPlugin.getPlugin().getRepositoryManager();
								
				CVSTag cvsTag = new CVSTag(cvsReference.getTag().getName(), cvsReference.getTag().getType());
				ICVSRemoteFolder originalRemoteFolder = repository.getRemoteFolder(cvsReference.getRepositoryRelativePath(), cvsTag);
				
				try {
					// Branch tags are fetched from the server before the known tags are read. If
					// the fetch fails, an error dialog is shown, but the tags already known are
					// still returned.
					cvsRepositoryManager.refreshDefinedTags(originalRemoteFolder, false, true, monitor);
				} catch(TeamException te) {
					logger.warn(te.getMessage());
					ErrorReporter.openErrorDialog(Display.getCurrent(), te);
				}
				// Only branch tags are kept, and only their names are returned.
				CVSTag[] currentTags  = cvsRepositoryManager.getKnownTags(originalRemoteFolder, CVSTag.BRANCH);
				
				if (currentTags != null) {
					for(int tc = 0; tc < currentTags.length; tc++) {
						String currTagName = currentTags[tc].getName();
						branchesList.add(currTagName);
					}
				}
			}
		} catch(SCMException te) {
			logger.warn("Unable to determine branches for asset: " + asset.getName(), te);
		}
		
		// Parse failures are logged and give an empty array, never null.
		return (String[])branchesList.toArray(new String[branchesList.size()]);
	}
	
	/**
	 * Extract the project name for the given artifact from its CVS reference.
	 */
	protected String getSCMArtifactProjectName(Artifact artifact) throws SCMException {
		// Parse errors are not caught and propagate to the caller as SCMException.
		CVSReference ref = CVSReference.parseReferenceValue(artifact.getReference());
		
		return ref.getName();
	}
}
