package com.ibm.ram.internal.cli.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.eclipse.core.runtime.IStatus;
import org.junit.Test;

import com.ibm.ram.client.RAMSession;
import com.ibm.ram.client.RepositoryStandIn;
import com.ibm.ram.internal.cli.bundles.Messages;

/**
 * C7: a categorization given as "schema/category/subcategory" (a "/" escaped with a backslash
 * belongs to the name) is looked up in the session's category schemas.
 */
public class CategoryHelperTest {

	@Test
	public void pathNamesSchemaCategoryAndSubcategory() throws Exception {
		assertFalse(new CategoryHelper("Colors//Red").isValid());
		CategoryHelper helper = new CategoryHelper("Colors\\/Shades/Warm/Red/Dark");
		RepositoryStandIn repository = new RepositoryStandIn();
		try {
			RAMSession session = new RAMSession(repository.getURL(), "admin", "secret");
			IStatus status = helper.setCategory(session, session.createAsset("guid-cat", "1.0"));
			// the repository has no schema "Colors/Shades"
			assertEquals(IStatus.ERROR, status.getSeverity());
			assertEquals(java.text.MessageFormat.format(Messages.getString("CategoryHelper.2"), "Colors/Shades"), status.getMessage());
			session.release();
		} finally {
			repository.stop();
		}
	}
}
