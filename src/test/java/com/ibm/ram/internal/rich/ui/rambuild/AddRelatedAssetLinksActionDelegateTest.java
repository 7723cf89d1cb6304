package com.ibm.ram.internal.rich.ui.rambuild;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.StructuredSelection;
import org.junit.Test;

/**
 * R17: Link Related Asset Artifacts acts on a resource that the builder linked, as the workbench hands it to an
 * object contribution (a plain structured selection): the action looks the resource's entry up in its project's
 * control file; a resource that the builder did not link is left alone.
 */
public class AddRelatedAssetLinksActionDelegateTest {

	@Test
	public void aLinkedResourceIsLookedUpInItsProjectsControlFile() {
		for (boolean linked : new boolean[] { true, false }) {
			List<String> asked = new ArrayList<String>();
			IFile controlFile = (IFile) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IFile.class },
					(proxy, method, args) -> "exists".equals(method.getName()) ? false : null);
			IProject project = (IProject) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IProject.class },
					(proxy, method, args) -> {
						asked.add(method.getName() + " " + args[0]);
						return controlFile;
					});
			IFile resource = (IFile) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IFile.class },
					(proxy, method, args) -> "exists".equals(method.getName()) ? true
							: "getPersistentProperty".equals(method.getName()) ? (linked ? "G-1#1.0#lib/a.jar" : null)
							: "getProject".equals(method.getName()) ? project : null);
			AddRelatedAssetLinksActionDelegate action = new AddRelatedAssetLinksActionDelegate();

			action.selectionChanged(null, new StructuredSelection(resource));
			action.run(null);

			assertEquals(linked ? "[getFile rambuild.xml]" : "[]", asked.toString());
		}
	}
}
