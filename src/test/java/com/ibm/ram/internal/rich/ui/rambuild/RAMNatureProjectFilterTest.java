package com.ibm.ram.internal.rich.ui.rambuild;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;

import org.eclipse.core.resources.IProject;
import org.junit.Test;

/**
 * The new builder control file wizard's project list: a project that the base project filter hides (a name that
 * begins with ".") stays hidden, as does one with the RAM nature; any other project is offered.
 */
public class RAMNatureProjectFilterTest {

	@Test
	public void aProjectIsOfferedOnlyWhenTheBaseFilterAcceptsItAndItLacksTheRAMNature() {
		RAMNatureProjectFilter filter = new RAMNatureProjectFilter();

		assertEquals(false, filter.select(null, null, project(".internal", false)));
		assertEquals(false, filter.select(null, null, project("Built", true)));
		assertEquals(true, filter.select(null, null, project("Ledger", false)));
	}

	private static IProject project(String name, boolean ramNature) {
		return (IProject) Proxy.newProxyInstance(RAMNatureProjectFilterTest.class.getClassLoader(),
				new Class<?>[] { IProject.class }, (proxy, method, args) -> "getName".equals(method.getName()) ? name
						: "isOpen".equals(method.getName()) ? true
						: "hasNature".equals(method.getName()) ? ramNature : null);
	}
}
