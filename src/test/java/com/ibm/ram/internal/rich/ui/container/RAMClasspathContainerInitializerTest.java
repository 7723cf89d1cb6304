/*
 * Checks that RAMClasspathContainerInitializer.getJars turns a container path into local jar files
 * by fetching them through a repository connection. The test opens a connection to a
 * RepositoryStandIn through the shared RepositoriesManager. It then puts a serialized manifest and
 * the jar's bytes into the static ASSETS and ARTIFACTS maps and resolves a path that names two
 * jars. Of those two, exactly one file comes back, holding util.jar's bytes. The finally block
 * takes the connection out of the shared model and stops the repository, so later tests see
 * neither.
 */
package com.ibm.ram.internal.rich.ui.container;

import static org.junit.Assert.assertEquals;

import com.ibm.ram.client.RepositoryStandIn;
import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.defaultprofile.DefaultprofileFactory;
import com.ibm.ram.defaultprofile.Reference;
import com.ibm.ram.defaultprofile.Solution;
import com.ibm.ram.internal.common.data.AssetSO;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.rich.core.RichClientCorePlugin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.eclipse.core.runtime.Path;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;
import org.junit.Test;

/**
 * An asset's jar on a project's build path (R18): the container that the classpath container page
 * adds names the jar by machine, asset and path, and resolves to the jar fetched from the
 * repository of the connection to that machine.
 */
public class RAMClasspathContainerInitializerTest {

	@Test
	public void theJarsThatTheContainerNamesAreFetchedFromTheirRepository() throws Exception {
		RepositoryStandIn repository = new RepositoryStandIn();
		new RichClientCorePlugin();
		// The connection is added to the manager's shared model, which is why the finally block
		// must remove it again.
		RepositoryConnection connection = RepositoriesManager.getInstance().createRepositoryConnection("Team",
				repository.getURL(), "admin", "secret", "admin", false, false, false);
		try {
			// The manifest describes asset G-9 version 1.0, with one solution artifact util.jar
			// whose reference value is also util.jar.
			Asset manifest = DefaultprofileFactory.eINSTANCE.createAsset();
			manifest.setId("G-9");
			manifest.setVersion("1.0");
			Solution solution = DefaultprofileFactory.eINSTANCE.createSolution();
			manifest.setSolution(solution);
			Artifact artifact = DefaultprofileFactory.eINSTANCE.createArtifact();
			artifact.setName("util.jar");
			Reference reference = DefaultprofileFactory.eINSTANCE.createReference();
			reference.setValue("util.jar");
			artifact.setReference(reference);
			solution.getArtifact().add(artifact);
			// The manifest goes to the repository as XMI text, saved in memory and decoded as
			// UTF-8, because that is the form AssetSO carries it in.
			XMIResourceImpl resource = new XMIResourceImpl();
			resource.getContents().add(manifest);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			resource.save(out, null);
			AssetSO served = new AssetSO();
			served.setGUID("G-9");
			served.setVersion("1.0");
			served.setName("Utilities");
			served.setManifest(out.toString("UTF-8"));
			// Both keys are built from the same GUID, version and reference as the manifest:
			// "G-9#1.0" for the asset and "G-9/1.0/util.jar" for the artifact's bytes.
			RepositoryStandIn.ASSETS.put("G-9#1.0", served);
			RepositoryStandIn.ARTIFACTS.put("G-9/1.0/util.jar", "jar bytes".getBytes("UTF-8"));

			File[] jars = RAMClasspathContainerInitializer.getJars(new Path(
					"com.ibm.ram.ASSET_CONTAINER/127.0.0.1/G-9/1.0/#/util.jar#/elsewhere/G-1/1.0/#/other.jar#"));

			assertEquals(1, jars.length);
			// Reading the file's content shows the jar was actually fetched from the artifact map,
			// not only named.
			assertEquals("jar bytes", new String(Files.readAllBytes(jars[0].toPath()), "UTF-8"));
		} finally {
			RepositoriesManager.getInstance().getRepositoriesModel().getAllRepositoryConnections().remove(connection);
			repository.stop();
		}
	}
}
