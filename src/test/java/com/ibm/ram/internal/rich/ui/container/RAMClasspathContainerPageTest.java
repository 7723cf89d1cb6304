package com.ibm.ram.internal.rich.ui.container;

import static org.junit.Assert.assertNull;

import java.lang.reflect.Method;

import org.junit.Test;

/**
 * R18: Add Library > Asset Artifacts with no jar among the selections (an asset of documents only) makes no container
 * entry, so that the page can say so; it made an entry of no path (AssertionFailedException: Container path cannot be
 * null).
 */
public class RAMClasspathContainerPageTest {

	@Test
	public void selectionsWithoutAJarMakeNoContainer() throws Exception {
		RAMClasspathContainerPage page = new RAMClasspathContainerPage();
		Method process = RAMClasspathContainerPage.class.getDeclaredMethod("processResultsFromWizard", Object[].class);
		process.setAccessible(true);

		process.invoke(page, (Object) new Object[] { "an asset of documents" });

		assertNull(page.getSelection());
	}
}
