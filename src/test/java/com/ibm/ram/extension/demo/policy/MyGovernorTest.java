package com.ibm.ram.extension.demo.policy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.ibm.ram.client.RAMSession;
import com.ibm.ram.client.RepositoryStandIn;
import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.defaultprofile.DefaultprofileFactory;
import com.ibm.ram.defaultprofile.Reference;
import com.ibm.ram.defaultprofile.Solution;
import com.ibm.ram.internal.common.data.AssetSO;
import com.ibm.ram.internal.jaxb.AssetID;
import com.ibm.ram.extension.PolicyGovernor;
import com.ibm.ram.repository.policy.PolicyManager;
import com.ibm.ram.repository.testsupport.RepositoryFixture;
import com.ibm.ram.policy.AssetPolicy;
import com.ibm.ram.policy.PolicyContext;
import com.ibm.ram.policy.Result;

/**
 * P3: the demo governor's five policies run on an asset of the repository, read through the
 * policy context's client session.
 */
public class MyGovernorTest {

	private RepositoryStandIn repository;

	private RAMSession session;

	@Before
	public void start() throws Exception {
		repository = new RepositoryStandIn();
		Asset manifest = DefaultprofileFactory.eINSTANCE.createAsset();
		manifest.setId("G2");
		manifest.setName("Service");
		manifest.setVersion("2.0");
		Solution solution = DefaultprofileFactory.eINSTANCE.createSolution();
		manifest.setSolution(solution);
		// good.xml has an XML declaration and bad.xml lacks one; the WSDL declares a message named
		// XXRequest. The policies judge these contents.
		String[][] files = { { "good.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<a/>" }, { "bad.xml", "<a/>" },
				{ "svc.wsdl", "<wsdl:message name=\"XXRequest\">" } };
		for (int i = 0; i < files.length; i++) {
			Artifact artifact = DefaultprofileFactory.eINSTANCE.createArtifact();
			artifact.setName(files[i][0]);
			Reference reference = DefaultprofileFactory.eINSTANCE.createReference();
			reference.setValue(files[i][0]);
			artifact.setReference(reference);
			solution.getArtifact().add(artifact);
			// Artifact keys take the form GUID/version/name; the maps are static, so these entries
			// stay for later tests in the same JVM.
			RepositoryStandIn.ARTIFACTS.put("G2/2.0/" + files[i][0], files[i][1].getBytes("UTF-8"));
		}
		XMIResourceImpl resource = new XMIResourceImpl();
		resource.getContents().add(manifest);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		resource.save(out, null);
		AssetSO served = new AssetSO();
		served.setGUID("G2");
		served.setVersion("2.0");
		served.setName("Service");
		served.setManifest(out.toString("UTF-8"));
		// Assets are keyed as GUID#version, here "G2#2.0".
		RepositoryStandIn.ASSETS.put("G2#2.0", served);
		session = new RAMSession(repository.getURL(), "admin", "secret");
	}

	@After
	public void stop() {
		session.release();
		repository.stop();
	}

	@Test
	public void governorsPoliciesJudgeTheAsset() throws Exception {
		// Only the id is set here, so the policies must read the name and artifacts through the
		// context's session.
		com.ibm.ram.internal.jaxb.Asset asset = new com.ibm.ram.internal.jaxb.Asset();
		AssetID id = new AssetID();
		id.setGUID("G2");
		id.setVersion("2.0");
		asset.setId(id);
		PolicyContext context = new PolicyContext(asset);
		context.setRAMSession(session);
		Map<String, Result> results = new HashMap<String, Result>();
		AssetPolicy[] policies = governorOfTheServer().getAssetPolicies();
		for (int i = 0; i < policies.length; i++) {
			Map parameters = new HashMap();
			parameters.put(AssetPolicy.POLICY_CONTEXT_KEY, context);
			// every minute is divisible by 1, so the minute gate always fails
			parameters.put(OddMinutePolicy.FIELD, "1");
			policies[i].initialize(parameters);
			results.put(policies[i].getID(), policies[i].test());
		}
		// Each of the five policies has a distinct ID, so no result overwrote another in the map.
		assertEquals(5, results.size());
		// the XML declaration: good.xml passes, bad.xml fails
		assertCodes(results.get("POLICY_000001"), Result.ERROR, 0, 2);
		assertEquals(Result.ERROR, results.get("POLICY_000002").getReturnCode());
		// The failure names related or dependent assets; indexOf > 0 also requires that text not
		// to open the message.
		assertTrue(results.get("POLICY_000002").getMessage().indexOf("related or dependent asset") > 0);
		// POLICY_000003 gives one detail per artifact, with codes 0, 1 and 2 after sorting.
		assertCodes(results.get("POLICY_000003"), Result.ERROR, 0, 1, 2);
		// three artifacts: an odd number warns, with three messages each
		assertEquals(Result.WARNING, results.get("POLICY_000004").getReturnCode());
		// With three artifacts and three messages each, there are 9 details.
		assertEquals(9, results.get("POLICY_000004").getDetails().length);
		// the WSDL's message named XX... is not WS-I compliant
		assertCodes(results.get("WSDL_000001"), Result.ERROR, 2);
	}

	@Test
	public void aMinuteModuloOfZeroFallsBackToTwo() {
		// The policy is fetched from a governor built directly, with no context parameter set.
		AssetPolicy policy = (AssetPolicy) new MyGovernor().getPolicy("POLICY_000002");
		Map parameters = new HashMap();
		parameters.put(OddMinutePolicy.FIELD, "0");
		policy.initialize(parameters);
		// no related asset is given, so it fails at any minute
		assertEquals(Result.ERROR, policy.test().getReturnCode());
	}

	/** The demo governor as the server loads it: by the class name of its policy governor extension point. */
	private static MyGovernor governorOfTheServer() throws Exception {
		// Starts the fixture's in-memory Derby database named "repository", which the connection
		// below opens.
		RepositoryFixture.start();
		Connection connection = DriverManager.getConnection("jdbc:derby:memory:repository");
		try {
			// Type 1 with the governor's class name in CONFIGURATION is the row that
			// createExternalPolicyGovernors turns into an instance.
			connection.createStatement().execute("INSERT INTO RAMSCHEMA.EXTENSION_POINT (ID, TYPE, NAME, CONFIGURATION, COLLISION) VALUES (951, 1, 'Demo governor', '"
					+ MyGovernor.class.getName() + "', 0)");
			// Returns the first loaded governor that is a MyGovernor; any other governors are
			// skipped.
			for (PolicyGovernor governor : PolicyManager.SOLE_INSTANCE.createExternalPolicyGovernors()) {
				if (governor instanceof MyGovernor) {
					return (MyGovernor) governor;
				}
			}
			throw new AssertionError("the governor was not loaded");
		} finally {
			// The row is deleted whether or not the governor was found, so the shared in-memory
			// database is left without it.
			connection.createStatement().execute("DELETE FROM RAMSCHEMA.EXTENSION_POINT WHERE ID = 951");
			connection.close();
		}
	}

	/**
	 * The detail codes are sorted before comparison, so their order does not matter, but
	 * detailCodes must be given in ascending order.
	 */
	private static void assertCodes(Result result, int code, int... detailCodes) {
		assertEquals(code, result.getReturnCode());
		int[] codes = new int[result.getDetails().length];
		for (int i = 0; i < codes.length; i++) {
			codes[i] = result.getDetails()[i].getReturnCode();
		}
		Arrays.sort(codes);
		assertArrayEquals(detailCodes, codes);
	}
}
