package com.ibm.ram.internal.rich.core.util;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Path;
import org.junit.Test;

import com.ibm.ram.common.emf.ManagementStyle;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.internal.rich.core.wsmodel.AssetFileObject;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.core.wsmodel.WsmodelFactory;

/** R10: the asset file that a download makes in a project over the server's manifest. */
public class AssetFileHandlerTest {

	@Test
	public void aDownloadedAssetsFileHoldsTheServersManifest() throws Exception {
		RepositoryConnection connection = WsmodelFactory.eINSTANCE.createRepositoryConnection();
		connection.setName("Team");
		connection.setUrl("http://localhost/ram.ws");
		Asset manifest = AssetFileUtilities.loadManifestFromStream(connection, "ram://asset/G-1/1.0", new ByteArrayInputStream(
				"<defaultprofile:Asset xmlns:defaultprofile=\"http:///defaultprofileram.ecore\" id=\"G-1\" name=\"Widget alpha\" version=\"1.0\"/>"
						.getBytes("UTF-8")));
		// Any IProject method other than getFullPath returns null.
		IProject project = (IProject) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IProject.class },
				(proxy, method, args) -> "getFullPath".equals(method.getName()) ? new Path("/alphaproj") : null);

		AssetFileObject assetFile = AssetFileHandler.createAssetInWorkspaceFromManifest(manifest, connection, 1000, project,
				false, false, false, ManagementStyle.STANDARD_LITERAL, null);

		ByteArrayOutputStream saved = new ByteArrayOutputStream();
		// Saving the file's resource to a byte stream gives the XML the asset file would hold in
		// the workspace.
		assetFile.eResource().save(saved, null);
		// read again from the workspace, the asset has its name (the manifest was a reference to the server's resource)
		assertTrue(saved.toString("UTF-8"), saved.toString("UTF-8").contains("<assetManifest name=\"Widget alpha\""));
	}
}
