/*
 * Stand-in for the Jazz client's Team > Share Project wizard (not served by any registry): it logs in
 * to the loopback team server (LoopbackServer) as the user given and shares the project with a
 * component of the user's repository workspace there, making what is missing: the project area and
 * its team area, the stream that the workspace flows to, the workspace and the component. The
 * project's files are checked in and delivered to the stream.
 */
package com.ibm.team.filesystem.rcp.ui;

import com.ibm.team.filesystem.client.internal.SharingManager;
import com.ibm.team.process.client.IProcessClientService;
import com.ibm.team.process.client.IProcessItemService;
import com.ibm.team.process.common.IProjectArea;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.client.TeamPlatform;
import com.ibm.team.scm.client.IWorkspaceConnection;
import com.ibm.team.scm.client.IWorkspaceManager;
import com.ibm.team.scm.client.LoopbackSCM;
import com.ibm.team.scm.client.SCMPlatform;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.team.ui.IConfigurationWizard;
import org.eclipse.ui.IWorkbench;

public class ShareProjectWizard extends Wizard implements IConfigurationWizard {

	private static final String[] FIELDS = { "Repository", "User ID", "Password", "Project area", "Stream", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			"Repository workspace", "Component" }; //$NON-NLS-1$ //$NON-NLS-2$

	private final Text[] values = new Text[FIELDS.length];

	private IProject project;

	public void init(IWorkbench workbench, IProject project) {
		this.project = project;
		setWindowTitle("Share Project"); //$NON-NLS-1$
		addPage(new WizardPage("share", "Share " + project.getName() + " with a repository workspace", null) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			public void createControl(Composite parent) {
				Composite fields = new Composite(parent, SWT.NONE);
				fields.setLayout(new GridLayout(2, false));
				String[] initial = { "https://localhost:9443/jazz", "", "", "", "", "", ShareProjectWizard.this.project.getName() }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
				for (int i = 0; i < FIELDS.length; i++) {
					new Label(fields, SWT.NONE).setText(FIELDS[i] + ':');
					values[i] = new Text(fields, SWT.BORDER | (i == 2 ? SWT.PASSWORD : 0));
					values[i].setText(initial[i]);
					values[i].setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
				}
				setControl(fields);
			}
		});
	}

	public boolean performFinish() {
		final String[] value = new String[FIELDS.length];
		for (int i = 0; i < FIELDS.length; i++) {
			value[i] = values[i].getText().trim();
			if (value[i].length() == 0) {
				((WizardPage) getPages()[0]).setErrorMessage(FIELDS[i] + " is needed"); //$NON-NLS-1$
				return false;
			}
		}
		try {
			ITeamRepository repository = TeamPlatform.getTeamRepositoryService().getTeamRepository(value[0]);
			SharingManager.login(repository, value[1], value[2]);
			LoopbackSCM scm = LoopbackSCM.of(repository);
			IProjectArea area = ((IProcessClientService) repository.getClientLibrary(IProcessClientService.class))
					.findProcessArea(new URI(null, null, value[3], null), null, null);
			if (area == null) {
				area = ((IProcessItemService) repository.getClientLibrary(IProcessItemService.class)).createProjectArea(value[3],
						new ByteArrayInputStream("<process version=\"1\"/>".getBytes("UTF-8")), null); //$NON-NLS-1$ //$NON-NLS-2$
			}
			LoopbackSCM.TeamArea team = null;
			for (LoopbackSCM.TeamArea each : scm.find(LoopbackSCM.TeamArea.class, value[3])) {
				team = each.getProjectArea().getItemId().equals(area.getItemId()) ? each : team;
			}
			team = team != null ? team : scm.createTeamArea(value[3], area);
			LoopbackSCM.Workspace stream = named(scm, value[4], true);
			stream = stream != null ? stream : scm.createWorkspace(value[4], team, null);
			LoopbackSCM.Workspace workspace = named(scm, value[5], false);
			workspace = workspace != null ? workspace : scm.createWorkspace(value[5], null, stream);
			List<LoopbackSCM.Component> components = scm.find(LoopbackSCM.Component.class, value[6]);
			LoopbackSCM.Component component = components.isEmpty() ? scm.createComponent(value[6]) : components.get(0);
			final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
			project.accept(new IResourceVisitor() {
				public boolean visit(IResource resource) {
					if (resource instanceof IFile && !resource.isDerived() && !resource.isTeamPrivateMember()) {
						files.put(resource.getFullPath().makeRelative().toString(), SharingManager.read((IFile) resource));
					}
					return !resource.isDerived() && !resource.isTeamPrivateMember();
				}
			});
			LoopbackSCM.ChangeSet changeSet = scm.checkin(workspace, component, files, "Share " + project.getName()); //$NON-NLS-1$
			IWorkspaceManager manager = SCMPlatform.getWorkspaceManager(repository);
			IWorkspaceConnection from = manager.getWorkspaceConnection(workspace, null);
			from.deliver(from.compareTo(manager.getWorkspaceConnection(stream, null), 0, Collections.EMPTY_LIST, null),
					Collections.EMPTY_LIST, Collections.singletonList(changeSet), null);
			SharingManager.share(project, value[0], workspace, component, value[6]);
			return true;
		} catch (Exception e) {
			((WizardPage) getPages()[0]).setErrorMessage(e.getMessage());
			return false;
		}
	}

	private static LoopbackSCM.Workspace named(LoopbackSCM scm, String name, boolean stream) {
		for (LoopbackSCM.Workspace workspace : scm.find(LoopbackSCM.Workspace.class, name)) {
			if (workspace.isStream() == stream) {
				return workspace;
			}
		}
		return null;
	}
}
