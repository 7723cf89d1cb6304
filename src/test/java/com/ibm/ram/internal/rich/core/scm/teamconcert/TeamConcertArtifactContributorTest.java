/*
 * Checks which stream TeamConcertArtifactContributor.getTargetStream picks for a repository
 * workspace and a component. The test logs into a team repository and creates a project area.
 * Through LoopbackSCM it then creates a team area owning Main and Release and a personal workspace
 * Mine whose flow goes to Main. With no component collaboration set, the expected target is that
 * default flow. After the workspace manager sets collaboration for the component with Release, the
 * same connection and component are expected to give Release.
 */
package com.ibm.ram.internal.rich.core.scm.teamconcert;

import static org.junit.Assert.assertEquals;

import com.ibm.team.filesystem.rcp.core.internal.FileSystemResourcesPlugin;
import com.ibm.team.process.client.IProcessItemService;
import com.ibm.team.process.common.IProjectArea;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.client.TeamPlatform;
import com.ibm.team.scm.client.IWorkspaceConnection;
import com.ibm.team.scm.client.LoopbackSCM;
import com.ibm.team.scm.client.SCMPlatform;
import com.ibm.team.scm.common.IComponent;
import com.ibm.team.scm.common.IWorkspace;

import java.io.ByteArrayInputStream;
import java.util.Collections;

import org.junit.Test;

/**
 * The team repository add-on (T1) finds the stream that a repository workspace's changes go to, as
 * its submit (baseline and delivery) and import do: the stream the workspace collaborates with for
 * the component, else the workspace's default flow; on the team server on this machine.
 */
public class TeamConcertArtifactContributorTest {

	@Test
	public void changesGoToTheCollaboratingStreamElseToTheDefaultFlow() throws Exception {
		ITeamRepository repository = TeamPlatform.getTeamRepositoryService().getTeamRepository("https://localhost:9443/t1");
		// Registered before login(null) so that the repository's challenge has a user id and
		// password to answer with.
		repository.registerLoginHandler(new ITeamRepository.ILoginHandler() {
			public ILoginInfo challenge(ITeamRepository repository) {
				return new ILoginInfo() {
					public String getUserId() {
						return "dev";
					}

					public String getPassword() {
						return "secret";
					}
				};
			}
		});
		repository.login(null);
		IProjectArea area = ((IProcessItemService) repository.getClientLibrary(IProcessItemService.class)).createProjectArea(
				"Billing", new ByteArrayInputStream("<process version=\"1\"/>".getBytes("UTF-8")), null);
		LoopbackSCM scm = LoopbackSCM.of(repository);
		LoopbackSCM.TeamArea team = scm.createTeamArea("Billing", area);
		IWorkspace main = scm.createWorkspace("Main", team, null), release = scm.createWorkspace("Release", team, null);
		// Passing main as the last argument gives Mine its default flow to Main, which the first
		// assertion expects as the target.
		IWorkspace mine = scm.createWorkspace("Mine", null, main);
		IComponent component = scm.createComponent("core");
		IWorkspaceConnection workspace = SCMPlatform.getWorkspaceManager(repository).getWorkspaceConnection(mine, null);

		assertEquals("Main", TeamConcertArtifactContributor.getTargetStream(workspace, component).getName());
		// Collaboration is set on the same workspace the connection was opened on, for this one
		// component, so only this call differs between the two lookups.
		FileSystemResourcesPlugin.getActiveWorkspaceManager().setComponentCollaboration(mine, Collections.singletonList(component),
				release, true, null);
		assertEquals("Release", TeamConcertArtifactContributor.getTargetStream(workspace, component).getName());
	}
}
