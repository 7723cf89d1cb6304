package com.ibm.ram.internal.rich.core.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.ibm.ram.client.RepositoryStandIn;
import com.ibm.ram.internal.rich.core.wsmodel.AssetType;
import com.ibm.ram.internal.rich.core.access.RAM1AccessUtils;
import com.ibm.ram.internal.rich.core.model.mappers.SubscriptionMapper;
import com.ibm.ram.internal.rich.core.wsmodel.MyInformation;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.core.wsmodel.Subscription;
import com.ibm.ram.internal.rich.core.wsmodel.Teamspace;
import com.ibm.ram.internal.rich.core.wsmodel.WsmodelFactory;

import org.eclipse.core.runtime.NullProgressMonitor;
import java.util.Arrays;

import org.junit.Test;

/**
 * A connection to a repository (R1) is read again from its server: the communities that its user is
 * a member of and may create assets in, the asset types, the signed-in user's recent items (R2) with
 * the subscriptions that Unsubscribe deletes (R13), and whether it answered.
 */
public class RefreshRepositoryConnectionJobTest {

	private static RepositoryConnection connection(String url) {
		RepositoryConnection connection = WsmodelFactory.eINSTANCE.createRepositoryConnection();
		connection.setName(url);
		connection.setUrl(url);
		connection.setAnonymousLogin(true);
		return connection;
	}

	@Test
	public void aConnectionIsReadFromItsRepositoryAndOneThatDoesNotAnswerIsNotConnected() throws Exception {
		RepositoryStandIn repository = new RepositoryStandIn();
		try {
			RepositoryConnection reached = connection(repository.getURL());
			RepositoryConnection unreachable = connection("http://127.0.0.1:1/ram");
			RepositoryConnection signedIn = connection(repository.getURL());
			signedIn.setAnonymousLogin(false);
			RepositoryConnection loggedOff = connection(repository.getURL());
			loggedOff.setLoggedOff(true);

			RefreshRepositoryConnectionJob.refreshConnections(new RepositoryConnection[] { reached, unreachable, loggedOff, signedIn },
					new NullProgressMonitor());

			assertEquals(reached.getCurrentStatusMessage(), RefreshRepositoryConnectionJob.STATUS_CONNECTED, reached.getCurrentStatus());
			assertNotNull(reached.getId());
			assertEquals("", reached.getCurrentStatusMessage()); // My Repositories' hover reads it
			assertEquals("Builders", ((Teamspace) reached.getAllTeamspaces().get(0)).getName());
			assertEquals(7, ((Teamspace) reached.getCreateTeamspaces().get(0)).getId());
			assertEquals("Component", ((AssetType) reached.getAssetTypes().get(0)).getName());
			assertEquals(RefreshRepositoryConnectionJob.STATUS_NOT_CONNECTED, unreachable.getCurrentStatus());
			assertNotNull(unreachable.getCurrentStatusMessage());
			assertEquals(0, loggedOff.getAllTeamspaces().size());
			// R2: My Repositories' nodes of a signed-in user
			Subscription subscription = (Subscription) signedIn.getMyInformation().getSubscriptions().get(0);
			assertEquals("Order Service", subscription.getName());
			// R13: Unsubscribe (RemoveAssetSubscriptionAction, which needs the workbench's images) deletes it
			// on the server of its MyInformation's connection
			RepositoryConnection owner = ((MyInformation) subscription.eContainer()).getRepositoryConnection();
			RAM1AccessUtils.createRAM1AccessClient(owner).getRAM1Webservice().deleteSubscription(SubscriptionMapper.map(subscription));
			assertEquals(Arrays.asList(5), RepositoryStandIn.DELETED_SUBSCRIPTIONS);
		} finally {
			repository.stop();
		}
	}
}
