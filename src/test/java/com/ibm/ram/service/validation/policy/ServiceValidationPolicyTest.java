/*
 * Runs the service validation policy on assets served by a RepositoryStandIn. Each test gets a new
 * repository and a RAMSession whose local storage is a temporary folder. validate turns
 * alternating file names and texts into a default-profile manifest with one artifact per file. It
 * stores each file's bytes in RepositoryStandIn.ARTIFACTS under guid/1.0/name and the XMI manifest
 * in ASSETS under guid#1.0. It then builds a PolicyContext on the session, initializes the
 * governor's first asset policy with the validation parameters, and runs it. The tests expect
 * success when every referenced schema is among the asset's files, and errors naming each missing
 * or undefined reference otherwise.
 */
package com.ibm.ram.service.validation.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ibm.ram.client.RAMSession;
import com.ibm.ram.client.RepositoryStandIn;
import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.defaultprofile.DefaultprofileFactory;
import com.ibm.ram.defaultprofile.Reference;
import com.ibm.ram.defaultprofile.Solution;
import com.ibm.ram.internal.common.data.AssetSO;
import com.ibm.ram.internal.jaxb.AssetID;
import com.ibm.ram.policy.AssetPolicy;
import com.ibm.ram.policy.PolicyContext;
import com.ibm.ram.policy.Result;

/**
 * P4: the service validation policy on an asset of the repository, whose WSDL and XML files refer
 * to the asset's other artifacts.
 */
public class ServiceValidationPolicyTest {

	/**
	 * This opening binds tns to urn:quote and t to urn:types, the prefixes that the test bodies'
	 * references use.
	 */
	private static final String HEAD = "<definitions xmlns='http://schemas.xmlsoap.org/wsdl/' xmlns:tns='urn:quote'"
			+ " xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:t='urn:types' targetNamespace='urn:quote'>";

	/**
	 * This opening declares the urn:types target namespace shared by the types and common schemas.
	 */
	private static final String SCHEMA = "<xsd:schema xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:t='urn:types' targetNamespace='urn:types'>";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private RepositoryStandIn repository;

	private RAMSession session;

	@Before
	public void start() throws Exception {
		repository = new RepositoryStandIn();
		session = new RAMSession(repository.getURL(), "admin", "secret");
		// Files fetched during a test go to the rule's folder, which is deleted after each test.
		session.setLocalStorageLocation(folder.getRoot().getPath());
	}

	@After
	public void stop() {
		// The session is released before the repository it connects to is stopped.
		session.release();
		repository.stop();
	}

	@Test
	public void aWsdlAndAnXmlFileReadTheSchemasTheyNameFromTheAssetWhereverTheyAreListed() throws Exception {
		// The references form a chain: quote.wsdl imports types.xsd, types.xsd includes
		// common.xsd, and request.xml names request.xsd through xsi:schemaLocation. The referenced
		// schemas are listed after the files that refer to them, so lookup cannot rely on list
		// order.
		Result result = validate("Q1", "quote.wsdl", HEAD + "<types><xsd:schema targetNamespace='urn:quote'>"
				+ "<xsd:import namespace='urn:types' schemaLocation='types.xsd'/></xsd:schema></types>"
				+ "<message name='QuoteRequest'><part name='symbol' element='t:symbol'/></message>"
				+ "<portType name='Quote'><operation name='get'><input message='tns:QuoteRequest'/></operation></portType></definitions>",
				"request.xml", "<r:request xmlns:r='urn:request' xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance'"
						+ " xsi:schemaLocation='urn:request request.xsd'>IBM</r:request>",
				"types.xsd", SCHEMA + "<xsd:include schemaLocation='common.xsd'/><xsd:element name='symbol' type='t:Symbol'/></xsd:schema>",
				"common.xsd", SCHEMA + "<xsd:simpleType name='Symbol'><xsd:restriction base='xsd:string'/></xsd:simpleType></xsd:schema>",
				"request.xsd", "<xsd:schema xmlns:xsd='http://www.w3.org/2001/XMLSchema' targetNamespace='urn:request'>"
						+ "<xsd:element name='request' type='xsd:string'/></xsd:schema>");
		assertEquals(result.getMessage(), Result.SUCCESS, result.getReturnCode());
		// Five details are expected, as many as the asset has files.
		assertEquals(5, result.getDetails().length);
	}

	@Test
	public void undefinedMessagesPortTypesBindingsAndMissingSchemasAreErrors() throws Exception {
		// Each call uses its own GUID, because ARTIFACTS and ASSETS are static and keep entries
		// from earlier calls.
		Result result = validate("Q2", "broken.wsdl", HEAD + "<types><xsd:schema targetNamespace='urn:quote'>"
				+ "<xsd:import namespace='urn:types' schemaLocation='missing.xsd'/></xsd:schema></types></definitions>");
		assertEquals(Result.ERROR, result.getReturnCode());
		// The first detail must quote the schema location that could not be found.
		assertTrue(result.getDetails()[0].getMessage(), result.getDetails()[0].getMessage().contains("'missing.xsd'"));

		// The WSDL has three undefined references: a message, a port type and a binding. Exactly
		// three details are expected, in that order.
		result = validate("Q3", "broken.wsdl", HEAD + "<portType name='Quote'><operation name='get'><input message='tns:Nothing'/></operation></portType>"
				+ "<binding name='QuoteBinding' type='tns:NoPortType'/>"
				+ "<service name='QuoteService'><port name='p' binding='tns:NoBinding'/></service></definitions>");
		assertEquals(Result.ERROR, result.getReturnCode());
		String[] names = { "message 'Nothing'", "port type 'NoPortType'", "binding 'NoBinding'" };
		assertEquals(names.length, result.getDetails().length);
		for (int i = 0; i < names.length; i++) {
			assertTrue(result.getDetails()[i].getMessage(), result.getDetails()[i].getMessage().contains(names[i]));
		}
	}

	/** Puts an asset with the files (names and texts in turn) in the repository and runs the policy on it. */
	private Result validate(String guid, String... files) throws Exception {
		Asset manifest = DefaultprofileFactory.eINSTANCE.createAsset();
		manifest.setId(guid);
		manifest.setName("Quote service");
		manifest.setVersion("1.0");
		Solution solution = DefaultprofileFactory.eINSTANCE.createSolution();
		manifest.setSolution(solution);
		// The file arguments alternate name and text, so an odd count throws on files[i + 1].
		for (int i = 0; i < files.length; i += 2) {
			Artifact artifact = DefaultprofileFactory.eINSTANCE.createArtifact();
			artifact.setName(files[i]);
			Reference reference = DefaultprofileFactory.eINSTANCE.createReference();
			// The reference value is the file name itself, the same string that ends the ARTIFACTS
			// key below.
			reference.setValue(files[i]);
			artifact.setReference(reference);
			solution.getArtifact().add(artifact);
			RepositoryStandIn.ARTIFACTS.put(guid + "/1.0/" + files[i], files[i + 1].getBytes("UTF-8"));
		}
		XMIResourceImpl resource = new XMIResourceImpl();
		resource.getContents().add(manifest);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Saving with null options writes the XMI to memory; the manifest text served for the
		// asset comes from it.
		resource.save(out, null);
		AssetSO served = new AssetSO();
		served.setGUID(guid);
		served.setVersion("1.0");
		served.setName("Quote service");
		served.setManifest(out.toString("UTF-8"));
		RepositoryStandIn.ASSETS.put(guid + "#1.0", served);

		// The class is fully qualified because the imported Asset is the default-profile type.
		com.ibm.ram.internal.jaxb.Asset asset = new com.ibm.ram.internal.jaxb.Asset();
		AssetID id = new AssetID();
		id.setGUID(guid);
		id.setVersion("1.0");
		asset.setId(id);
		PolicyContext context = new PolicyContext(asset);
		context.setRAMSession(session);
		AssetPolicy policy = new ServiceValidationPolicyGovernor().getAssetPolicies()[0];
		Map parameters = new HashMap();
		parameters.put(AssetPolicy.POLICY_CONTEXT_KEY, context);
		parameters.put("VALIDATE_WSDL", "true");
		parameters.put("VALIDATE_XSD", "true");
		parameters.put("VALIDATE_XML", "xml");
		parameters.put("BASIC_WITH_ATTACHMENT_ASSERTION_FILE_URL", "AP10_BP11_SSBP10_TAD.xml");
		// The parameters, including the context, must be given to initialize before test runs.
		policy.initialize(parameters);
		return policy.test();
	}
}
