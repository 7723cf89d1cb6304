package com.ibm.ram.internal.rich.ui.repository;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;

import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.ui.RichClientBundleTest;

/**
 * The Repository Connection property page of an anonymous connection, in the workbench that the build lays out: opened
 * and left as it is, nothing has changed (OK neither saves nor tests the connection again); renamed, it stays valid as
 * the only anonymous connection to its repository, and is refused once a second anonymous connection to it exists.
 */
public class RAMRepositoryPropertiesPageTest {

	@Test(timeout = 240000)
	public void anAnonymousConnectionOpensUnchangedAndIsRenamedUnlessAnotherAnonymousOneExists() throws Exception {
		assertEquals("changed: false renamed: true null second: false A connection to this repository with this user exists already. ",
				RichClientBundleTest.printedInTheWorkbench("check ", InTheWorkbench.class.getName()));
	}

	/** In the workbench: the checks, run on its display, each printed on a line "check ...". */
	public static class InTheWorkbench {

		public static void main(String[] args) throws Exception {
			while (!PlatformUI.isWorkbenchRunning()) {
				Thread.sleep(500);
			}
			final Display display = PlatformUI.getWorkbench().getDisplay();
			final Exception[] failure = { null };
			display.syncExec(new Runnable() {
				public void run() {
					try {
						RepositoriesManager manager = RepositoriesManager.getInstance();
						RepositoryConnection connection = manager.createRepositoryConnection("Assets", "http://localhost:1/ram", "", "",
								null, true, false, false);
						connection.setId("repository-1");
						RAMRepositoryPropertiesPage page = new RAMRepositoryPropertiesPage();
						page.setElement(connection);
						page.createControl(new Shell(display));
						Method changed = RAMRepositoryPropertiesPage.class.getDeclaredMethod("isChanged");
						changed.setAccessible(true);
						System.out.println("check changed: " + changed.invoke(page));
						Field name = RAMRepositoryPropertiesPage.class.getDeclaredField("repositoryNameText");
						name.setAccessible(true);
						((Text) name.get(page)).setText("Assets 2");
						System.out.println("check renamed: " + page.isValid() + " " + page.getErrorMessage());
						manager.createRepositoryConnection("Other", "http://localhost:1/ram", "", "", null, true, false, false)
								.setId("repository-1");
						((Text) name.get(page)).setText("Assets 3");
						System.out.println("check second: " + page.isValid() + " " + page.getErrorMessage());
					} catch (Exception e) {
						failure[0] = e;
					}
				}
			});
			if (failure[0] != null) {
				throw failure[0];
			}
		}
	}
}
