/*
 * Parses one OSLC query string and checks the terms it yields, in order, each with its property
 * name, operator and values, and the sort clause that follows /sort=. A term with no operator
 * between name and value must raise ParseException.
 */
package org.melmezo.asset.internal.query;

import static org.junit.Assert.assertEquals;

import java.text.ParseException;
import java.util.Arrays;

import org.junit.Test;
import org.melmezo.asset.internal.query.ast.OperatorKind;
import org.melmezo.asset.internal.query.ast.Query;
import org.melmezo.asset.internal.query.ast.Term;

/** The OSLC asset search query that the assets service turns into a repository search. */
public class SimpleQueryParserTest {

	@Test
	public void termsOperatorsListsAndSortAreRead() throws Exception {
		Query query = SimpleQueryParser.parse("dc:title=\"Bank *\" and artifact.size>=1000 and state in [\"Approved\", Draft] /sort=-modified");
		assertEquals(3, query.size());
		Term title = (Term) query.get(0);
		assertEquals("dc:title", title.getPropertyName());
		assertEquals(OperatorKind.Equal, title.getOperatorKind());
		// Quoted values keep their quotes and their inner blank and asterisk; an unquoted list
		// item such as Draft is kept as written.
		assertEquals(Arrays.asList("\"Bank *\""), title.getValues());
		assertEquals(OperatorKind.GreaterThanOrEqual, ((Term) query.get(1)).getOperatorKind());
		assertEquals(Arrays.asList("\"Approved\"", "Draft"), ((Term) query.get(2)).getValues());
		assertEquals("modified", query.getSortProperty());
		// The leading minus in /sort=-modified selects DESC and is not part of the sort property
		// name.
		assertEquals(Query.SortOrder.DESC, query.getSortOrder());
	}

	@Test(expected = ParseException.class)
	public void aTermWithoutOperatorIsRefused() throws Exception {
		SimpleQueryParser.parse("dc:title \"Bank\"");
	}
}
