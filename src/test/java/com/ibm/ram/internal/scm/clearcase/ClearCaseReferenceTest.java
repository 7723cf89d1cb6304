/*
 * Builds ClearCase UCM, base ClearCase, Team Concert and CVS references, writes each into a
 * manifest Reference, and parses it back. The reference kind name picks the parser:
 * BaseClearCaseReference returns a UCM or base object, and CVSReference refuses another kind with
 * an SCMException. The boolean passed to the parse decides whether the VOB is looked up through
 * cleartool.
 */
package com.ibm.ram.internal.scm.clearcase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.ram.defaultprofile.Reference;
import com.ibm.ram.internal.rich.core.scm.teamconcert.TeamConcertReference;
import com.ibm.ram.internal.scm.ccvs.CVSReference;
import com.ibm.ram.internal.scm.clearcase.ucm.ClearcaseUCMReference;
import com.ibm.ram.scm.SCMException;

import org.junit.Test;

/**
 * Artifact references into team repositories, as they are written into an asset's manifest and
 * read back when the asset is downloaded (R19, T1).
 */
public class ClearCaseReferenceTest {

	@Test
	public void theReferenceKindChoosesBaseOrUCMAndUnknownVOBsAreNotResolved() throws Exception {
		Reference ucm = new ClearcaseUCMReference(false, "/proj/src/A.java", "oid:1@vobuuid:2", "oid:3@vobuuid:2",
				new VOB("/vobs/proj"), "ccserver", null, "main", "baseline:b1@/vobs/pvob").createReference();
		assertEquals("com.ibm.ram.clearcase.ucm", ucm.getReferenceKind().getName());

		// With false the VOB is not looked up, so the tag comes back exactly as written.
		BaseClearCaseReference read = BaseClearCaseReference.parseReferenceValue(ucm, false);
		assertTrue(read instanceof ClearcaseUCMReference);
		assertEquals("baseline:b1@/vobs/pvob", ((ClearcaseUCMReference) read).getBaselineSelector());
		assertEquals("/proj/src/A.java", read.getArtifactFileRelativePath());
		assertEquals("/vobs/proj", read.getVob().getTag());
		// The UCM reference reads back with no label, unlike the base one below.
		assertNull(read.getLabel());

		// The leading true reads back through isFolder, and "REL_1" through getLabel.
		Reference base = new ClearCaseReference(true, "/proj", "oid:4@vobuuid:2", null, new VOB("/vobs/proj"), null,
				"REL_1", "main").createReference();
		read = BaseClearCaseReference.parseReferenceValue(base, false);
		assertTrue(read instanceof ClearCaseReference);
		assertTrue(read.isFolder());
		assertEquals("REL_1", read.getLabel());
		// a VOB that must be resolved and that cleartool does not know stays unresolved
		assertNull(BaseClearCaseReference.parseReferenceValue(base, true).getVob());
	}

	@Test
	public void teamConcertReferenceSurvivesTheManifest() throws Exception {
		TeamConcertReference ref = new TeamConcertReference("https://jazz/ccm/", "Project A", "_pa", "Stream",
				"_st", "Comp", "_co", "BL 1", "_bl", "12", false, "/proj/a b.txt");
		Reference reference = ref.createReference();
		assertEquals(TeamConcertReference.REFERENCE_KIND_NAME, reference.getReferenceKind().getName());
		TeamConcertReference read = TeamConcertReference.parseReferenceValue(reference);
		// Equal core properties mean every identifying field survived the round trip.
		assertEquals(ref.getCoreProperties(), read.getCoreProperties());
		// The "File" entry form-encodes the path, so "/proj/a b.txt" becomes "%2Fproj%2Fa+b.txt".
		assertTrue(ref.getDescriptiveProperties2().getProperty("File").contains("path=%2Fproj%2Fa+b.txt"));
	}

	@Test
	public void cvsReferenceSurvivesTheManifestAndOtherKindsAreRefused() throws Exception {
		// The tag's type 1 is given here and is read back below through getTag().getType().
		CVSReference ref = new CVSReference(false, "/Parser/src/grammar.txt", new CVSReference.RepositoryLocation("pserver",
				"cvshost", "0", "/cvsroot"), "tools/Parser", "Parser", new CVSReference.Tag("R1_BRANCH", 1), null, "1.2");
		Reference reference = ref.createReference();
		assertEquals("cvs", reference.getReferenceKind().getName());
		CVSReference read = CVSReference.parseReferenceValue(reference);
		assertEquals(ref.getCoreProperties(), read.getCoreProperties());
		assertEquals("tools/Parser", read.getRepositoryRelativePath());
		assertEquals(1, read.getTag().getType());
		// Only SCMException is caught, so the AssertionError thrown when parsing succeeds reaches
		// JUnit and fails the test.
		try {
			CVSReference.parseReferenceValue(new ClearCaseReference(true, "/proj", "oid:4@vobuuid:2", null, new VOB(
					"/vobs/proj"), null, "REL_1", "main").createReference());
			throw new AssertionError("a ClearCase reference read as a CVS one");
		} catch (SCMException e) {
			// the download reports that the reference cannot be read
		}
	}
}
