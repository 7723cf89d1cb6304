package com.ibm.ram.repository.policy;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The repository's policy governor offers the policies that lifecycle states run (job B7), each
 * under its own id.
 */
public class RAMPolicyGovernorTest {

	@Test
	public void theLifecyclePoliciesAreOffered() {
		RAMPolicyGovernor governor = new RAMPolicyGovernor();
		String[] ids = { "RAM_EXPIRATION_POLICY", DLAGenerationPolicy.POLICY_ID, ModifyOwnerPolicy.POLICY_ID,
				ModifyReviewerPolicy.POLICY_ID, RelationshipValidationPolicy.POLICY_ID, ArtifactValidationPolicy.POLICY_ID,
				CategorizeAssetPolicy.POLICY_ID, CategoryValidationPolicy.POLICY_ID, AppendArtifactsPolicy.POLICY_ID,
				"RAM_ATTRIBUTE_COPY", ReviewersFromGroupPolicy.POLICY_ID };
		for (String id : ids) {
			assertEquals(id, id, governor.getPolicy(id).getID());
		}
	}
}
