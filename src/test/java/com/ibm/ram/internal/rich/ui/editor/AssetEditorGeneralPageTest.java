package com.ibm.ram.internal.rich.ui.editor;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.junit.Test;

import com.ibm.ram.internal.rich.ui.RichClientBundleTest;

/**
 * The asset editor's General page (R8) in the workbench that the build lays out, started as RichClientBundleTest
 * starts it: closing the editor frees the hand cursors of a link attribute's rows, though it releases them without
 * calling their dispose().
 */
public class AssetEditorGeneralPageTest {

	@Test(timeout = 240000)
	public void aLinkAttributeFreesItsCursorsWhenTheEditorCloses() throws Exception {
		assertEquals("cursors freed: [true, true, true] ",
				RichClientBundleTest.printedInTheWorkbench("check ", InTheWorkbench.class.getName()));
	}

	/** In the workbench: the checks, run on its display, each printed on a line "check ...". */
	public static class InTheWorkbench {

		static Object call(Object target, Class<?> type, String name, Class<?>[] types, Object... args) throws Exception {
			Method method = type.getDeclaredMethod(name, types);
			method.setAccessible(true);
			return method.invoke(target, args);
		}

		public static void main(String[] args) throws Exception {
			while (!PlatformUI.isWorkbenchRunning()) {
				Thread.sleep(500);
			}
			final Display display = PlatformUI.getWorkbench().getDisplay();
			final Exception[] failure = { null };
			display.syncExec(new Runnable() {
				public void run() {
					try {
						Shell editor = new Shell(display);
						FormToolkit toolkit = new FormToolkit(display);
						Constructor<LinkCustomAttributeComposite> create = LinkCustomAttributeComposite.class
								.getDeclaredConstructor(Composite.class, FormToolkit.class, boolean.class);
						create.setAccessible(true);
						LinkCustomAttributeComposite links = create.newInstance(editor, toolkit, true);
						links.setAddEnabled(true);
						Class<?>[] link = { String.class, String.class };
						call(links, LinkCustomAttributeComposite.class, "addLink", link, "Design", "http://localhost/design");
						call(links, LinkCustomAttributeComposite.class, "addLink", link, "Wiki", "http://localhost/wiki");
						List<Cursor> cursors = new ArrayList<Cursor>();
						cursors.add((Cursor) call(links.getValueComposite(0), ValueComposite.class, "getHandCursor", new Class<?>[0]));
						cursors.add((Cursor) call(links.getValueComposite(1), ValueComposite.class, "getHandCursor", new Class<?>[0]));
						cursors.add((Cursor) call(links, MultiValueAttributeComposite.class, "getHandCursor", new Class<?>[0]));
						editor.dispose();
						toolkit.dispose();
						List<Boolean> freed = new ArrayList<Boolean>();
						for (Cursor cursor : cursors) {
							freed.add(cursor.isDisposed());
						}
						System.out.println("check cursors freed: " + freed);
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
