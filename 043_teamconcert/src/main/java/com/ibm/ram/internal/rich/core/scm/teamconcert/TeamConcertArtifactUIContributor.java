/*
 * Plugs the Jazz SCM into the rich client's generic artifact UI: the artifact contributor, the
 * decorator image, the properties page, the stream names for an asset's reference, and repository
 * logins. A reference value is parsed to a server location, and that location picks the
 * ITeamRepository from the platform's repository service. getArtifactBranches lists streams only
 * for a repository that is already logged in, so createTeamConnections must run first; otherwise
 * it returns an empty array. createTeamConnections prompts for a user ID and password in dialogs
 * and installs a login handler that replays them.
 */
package com.ibm.ram.internal.rich.core.scm.teamconcert;

import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.defaultprofile.Reference;
import com.ibm.ram.internal.rich.core.scm.AbstractSCMArtifactContributor;
import com.ibm.ram.internal.rich.ui.UIExtensionPlugin;
import com.ibm.ram.internal.rich.ui.scm.AbstractSCMUIArtifactContributor;
import com.ibm.ram.scm.SCMException;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.client.TeamPlatform;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.client.IWorkspaceManager;
import com.ibm.team.scm.client.SCMPlatform;
import com.ibm.team.scm.common.IWorkspaceHandle;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * The Jazz team repository in the rich client's views: the decorator and properties of the artifacts
 * that its contributor manages, the streams that an asset's artifacts can be imported from, and the
 * repository connections that an import needs (logged in to, the user asked for an ID and password).
 */
public class TeamConcertArtifactUIContributor extends AbstractSCMUIArtifactContributor {

	/**
	 * Returns a new contributor on each call; nothing is kept in this class.
	 */
	protected AbstractSCMArtifactContributor getArtifactContributor() {
		return new TeamConcertArtifactContributor();
	}

	protected ImageDescriptor getSCMDecorator(Object object) {
		return UIExtensionPlugin.getImageDescriptor("icons/ovr16/scm_jazz.gif"); //$NON-NLS-1$
	}

	protected IPropertySource getSCMPropertySource(IResource resource) {
		Properties properties = TeamConcertArtifactContributor.getDisplayProperties(resource);
		// When getDisplayProperties returns null, no property source is given, so the resource
		// gets no SCM properties page.
		return properties == null ? null : new SCMPropertySource(properties, Messages.TeamConcertArtifactUIContributor_PropertyCategory);
	}

	/** The names of the streams of the reference's repository (none while it is not logged in to). */
	protected String[] getArtifactBranches(Reference reference, Asset asset, IProgressMonitor monitor) {
		List<String> streams = new ArrayList<String>();
		try {
			ITeamRepository repository = TeamPlatform.getTeamRepositoryService().getTeamRepository(
					TeamConcertReference.parseReferenceValue(reference).getServerLocation());
			if (repository.loggedIn()) {
				IWorkspaceManager manager = SCMPlatform.getWorkspaceManager(repository);
				// Integer.MAX_VALUE puts no practical cap on the streams listed, unlike the 512
				// used for workspaces in FilteredLoadLocationsProvider.
				for (IItemHandle stream : manager.findWorkspacesByName(null, false, true, false, Integer.MAX_VALUE, monitor).handlesAsArray()) {
					// A connection is opened per stream handle only to read its name.
					streams.add(manager.getWorkspaceConnection((IWorkspaceHandle) stream, monitor).getName());
				}
			}
		} catch (SCMException e) {
			// Null here marks a failure, which keeps it apart from the empty array returned for a
			// repository that is not logged in.
			return null;
		} catch (TeamRepositoryException e) {
			return null;
		}
		return streams.toArray(new String[streams.size()]);
	}

	/** Logs in to the repositories of the references that are not logged in to, asking the user for an ID and password. */
	public IStatus createTeamConnections(Reference[] references, IProgressMonitor monitor) {
		try {
			// A null or empty array skips the loop and returns OK_STATUS.
			for (int i = 0; references != null && i < references.length; i++) {
				final String server = TeamConcertReference.parseReferenceValue(references[i]).getServerLocation();
				ITeamRepository repository = TeamPlatform.getTeamRepositoryService().getTeamRepository(server);
				if (!repository.loggedIn()) {
					final String user = ask(server, Messages.TeamConcertArtifactUIContributor_UserID, SWT.NONE);
					final String password = user == null ? null : ask(server, Messages.TeamConcertArtifactUIContributor_Password, SWT.PASSWORD);
					// A cancelled user ID skips the password dialog and leaves password null, so
					// either cancel ends here; repositories logged in on earlier iterations stay
					// logged in.
					if (password == null) {
						return Status.CANCEL_STATUS;
					}
					// The handler captures the typed values, and its challenge hands back the same
					// user and password each time the repository asks.
					repository.registerLoginHandler(new ITeamRepository.ILoginHandler() {
						public ILoginInfo challenge(ITeamRepository repository) {
							return new ILoginInfo() {
								public String getUserId() {
									return user;
								}

								public String getPassword() {
									return password;
								}
							};
						}
					});
					// A failed login lands in the catch below, so the remaining references are not
					// tried.
					repository.login(monitor);
				}
			}
			return Status.OK_STATUS;
		} catch (SCMException e) {
			return new Status(IStatus.ERROR, UIExtensionPlugin.getPluginId(), e.getMessage(), e);
		} catch (TeamRepositoryException e) {
			return new Status(IStatus.ERROR, UIExtensionPlugin.getPluginId(), e.getMessage(), e);
		}
	}

	/**
	 * Shows one input dialog titled with the server location and returns the text typed, or null
	 * on cancel.
	 */
	private static String ask(String server, String label, final int style) {
		InputDialog dialog = new InputDialog(UIExtensionPlugin.getActiveWorkbenchShell(),
				MessageFormat.format(Messages.TeamConcertArtifactUIContributor_LoginTitle, server), label, "", null) { //$NON-NLS-1$
			protected int getInputTextStyle() {
				// Adds the given style bits to the input field, so SWT.PASSWORD masks the text
				// while SWT.NONE, which is zero, leaves the field as it is.
				return super.getInputTextStyle() | style;
			}
		};
		// An OK with an empty field returns "" rather than null, so an empty user ID still leads
		// on to the password prompt.
		return dialog.open() == Window.OK ? dialog.getValue() : null;
	}
}
