/*
 * Checks that a manifest read for a connection resolves its asset-type reference through the
 * repository's classification schemas. The server is given a schema holding one node descriptor,
 * and the manifest's AssetType group refers to it by a ram:/ href. Attaching a
 * RichClientValidationManager for the connection through ManifestBuilder lets that reference
 * resolve to the descriptor named Widget.
 */
package com.ibm.ram.internal.rich.core.validation;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;

import org.junit.Test;

import com.ibm.ram.client.RepositoryStandIn;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.defaultprofile.DescriptorGroup;
import com.ibm.ram.defaultprofile.NodeDescriptor;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;

/** R10: the manifest that a download reads from the server, validated against the repository's category schemas. */
public class RichClientValidationManagerTest {

	/**
	 * Namespace declarations shared by the schema and the manifest, so both parse as XMI of the
	 * same package.
	 */
	private static final String NAMESPACES = "xmi:version=\"2.0\" xmlns:xmi=\"http://www.omg.org/XMI\" "
			+ "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:defaultprofile=\"http:///defaultprofileram.ecore\"";

	@Test
	public void aServersManifestFindsItsTypeInTheRepositorysSchemas() throws Exception {
		// Put in place before the server object is created, keyed by the path that the manifest's
		// href names after ram:/.
		RepositoryStandIn.SCHEMAS.put("classif/assetTypesSchema.xmi", "<defaultprofile:ClassificationSchema " + NAMESPACES
				+ " name=\"classif/assetTypesSchema.xmi\"><descriptor xsi:type=\"defaultprofile:NodeDescriptor\" xmi:id=\"widget\" name=\"Widget\"/>"
				+ "</defaultprofile:ClassificationSchema>");
		RepositoryStandIn repository = new RepositoryStandIn();
		RepositoryConnection connection = RepositoriesManager.getInstance().createRepositoryConnection("Team",
				repository.getURL(), "admin", "secret", "admin", false, false, false);
		try {
			Asset manifest = AssetFileUtilities.loadManifestFromStream(connection, "ram://asset/G-1/1.0", new ByteArrayInputStream(
					("<defaultprofile:Asset " + NAMESPACES + " id=\"G-1\" name=\"Widget alpha\" version=\"1.0\"><classification>"
							+ "<descriptorGroup name=\"AssetType\"><nodeDescriptor href=\"ram:/classif/assetTypesSchema.xmi#widget\"/>"
							+ "</descriptorGroup></classification></defaultprofile:Asset>").getBytes("UTF-8")));

			// the schemas are at their server URIs (ram:/...), which the manifest's resources cannot open themselves
			new ManifestBuilder(manifest, null).setValidationManager(new RichClientValidationManager(connection));

			DescriptorGroup type = manifest.getClassification().getDescriptorGroup().get(0);
			// Widget appears only in the served schema, so this name shows the reference was
			// resolved through it.
			assertEquals("Widget", ((NodeDescriptor) type.getNodeDescriptor().get(0)).getName());
		} finally {
			RepositoriesManager.getInstance().getRepositoriesModel().getAllRepositoryConnections().remove(connection);
			repository.stop();
		}
	}
}
