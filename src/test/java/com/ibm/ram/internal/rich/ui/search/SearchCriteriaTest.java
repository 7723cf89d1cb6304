package com.ibm.ram.internal.rich.ui.search;

import static org.junit.Assert.assertEquals;

import com.ibm.ram.internal.access.ws.Constants;

import org.junit.Test;

/**
 * The query that the rich client's search dialog sends, built from its criteria with the field
 * names that the repository's web service gives in its constants.
 */
public class SearchCriteriaTest {

	private static Constants serverConstants() {
		Constants constants = new Constants();
		constants.setQUERY_GUID("id");
		constants.setQUERY_NAME("name");
		constants.setQUERY_VERSION("version");
		constants.setQUERY_DESCRIPTION("description");
		constants.setQUERY_OWNER("owner");
		constants.setQUERY_ARTIFACT("artifact");
		constants.setQUERY_DATE("lastModified");
		constants.setQUERY_ATTRIBUTE_SEARCH("attribute");
		return constants;
	}

	@Test
	public void everyCriterionBecomesItsClauseInOrder() {
		SearchCriteria criteria = new SearchCriteria(serverConstants());
		criteria.setAllOfTheWords("order service");
		criteria.setAtLeastOneOfTheWords("rest soap");
		criteria.setExactPhrase("payment gateway");
		criteria.setNoneOfTheWords("legacy test");
		criteria.setAssetID("A1-B2");
		criteria.setAssetName("Orders");
		criteria.setAssetVersion("2.0");
		criteria.setAssetDescription("billing");
		criteria.setAssetOwners("jdoe");
		criteria.setAssetArtifacts("*.wsdl");
		criteria.setLastModifiedFrom("20200101");
		criteria.setLastModifiedTo("20201231");
		criteria.setAttrNames("Region");
		criteria.setAttrValues("EU");

		assertEquals("order service rest soap \"payment gateway\"  -legacy -test id:(A1-B2) name:(Orders)"
				+ " version:(2.0) description:(billing) owner:(jdoe) artifact:(*.wsdl)"
				+ " lastModified:([20200101 TO 20201231]) attribute:(Region=EU)", criteria.getSearchStr());
	}

	@Test
	public void partialCriteria() {
		SearchCriteria criteria = new SearchCriteria(serverConstants());
		criteria.setAssetName("Orders");
		criteria.setLastModifiedFrom("20200101");
		criteria.setAttrNames("Region");
		criteria.setAtLeastOneOfTheWords("");
		// no leading space; a range needs both ends; a missing attribute value matches any
		assertEquals("name:(Orders) attribute:(Region=*)", criteria.getSearchStr());

		criteria = new SearchCriteria(serverConstants());
		criteria.setAtLeastOneOfTheWords("rest");
		criteria.setAttrValues("EU");
		assertEquals("rest attribute:(*=EU)", criteria.getSearchStr());

		// words typed with a leading space or two spaces between them are each excluded
		criteria = new SearchCriteria(serverConstants());
		criteria.setNoneOfTheWords(" legacy  test");
		assertEquals("-legacy -test", criteria.getSearchStr());
	}
}
