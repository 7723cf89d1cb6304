package com.ibm.ram.internal.rich.ui.repository;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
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
 * the only anonymous connection to its repository, and is refused once a second anonymous connection to it exists. A
 * connection without a user: a user name typed after a blank one is valid, OK is refused while the connection test fails, and with the
 * test off OK saves the user.
 */
public class RAMRepositoryPropertiesPageTest {

	@Test(timeout = 240000)
	public void anAnonymousConnectionOpensUnchangedAndIsRenamedUnlessAnotherAnonymousOneExists() throws Exception {
		assertEquals("changed: false renamed: true null second: false A connection to this repository with this user exists already. ",
				RichClientBundleTest.printedInTheWorkbench("check ", InTheWorkbench.class.getName()));
	}

	@Test(timeout = 240000)
	public void aConnectionWithoutAUserIsEditedAndSavedOnlyWhenTheTestPassesOrIsOff() throws Exception {
		assertEquals("typed: true null ok: false null saved: true bob ",
				RichClientBundleTest.printedInTheWorkbench("check ", WithoutAUser.class.getName()));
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

	/** In the workbench: the checks of a connection without a user, each printed on a line "check ...". */
	public static class WithoutAUser {

		public static void main(String[] args) throws Exception {
			while (!PlatformUI.isWorkbenchRunning()) {
				Thread.sleep(500);
			}
			final Display display = PlatformUI.getWorkbench().getDisplay();
			final Exception[] failure = { null };
			display.syncExec(new Runnable() {
				public void run() {
					try {
						RepositoryConnection connection = RepositoriesManager.getInstance().createRepositoryConnection("No user",
								"http://localhost:1/ram", "", "", null, false, false, false);
						connection.setId("repository-2");
						connection.setUser(null);
						RAMRepositoryPropertiesPage page = new RAMRepositoryPropertiesPage();
						page.setElement(connection);
						page.createControl(new Shell(display));
						Text username = (Text) field(page, "usernameText");
						username.setText(" ");
						username.setText("bob");
						System.out.println("check typed: " + page.isValid() + " " + page.getErrorMessage());
						// the failed connection test's warning (no server at the URL) is closed as the user closes it
						display.timerExec(500, new Runnable() {
							public void run() {
								for (Shell shell : display.getShells()) {
									if (shell.getData() instanceof MessageDialog) {
										shell.close();
									}
								}
								display.timerExec(500, this);
							}
						});
						System.out.println("check ok: " + page.performOk() + " " + connection.getUser());
						Button validate = (Button) field(page, "validateConnectionButton");
						validate.setSelection(false);
						validate.notifyListeners(SWT.Selection, new Event());
						System.out.println("check saved: " + page.performOk() + " " + connection.getUser().getLoginID());
					} catch (Exception e) {
						failure[0] = e;
					}
				}
			});
			if (failure[0] != null) {
				throw failure[0];
			}
		}

		private static Object field(RAMRepositoryPropertiesPage page, String name) throws Exception {
			Field field = RAMRepositoryPropertiesPage.class.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(page);
		}
	}
}
