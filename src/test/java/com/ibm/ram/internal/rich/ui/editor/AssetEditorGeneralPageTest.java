/*
 * Runs two checks inside a started workbench through RichClientBundleTest.printedInTheWorkbench,
 * which runs InTheWorkbench.main there. The expected string is that method's lines after "check ",
 * each followed by a space. In the first check, a LinkCustomAttributeComposite with two links is
 * built in a throwaway shell, and after the shell and toolkit are disposed its three hand cursors
 * are checked. In the second, RAMAddImageAction is driven through its "Add Image" dialog for a
 * workspace file named "a b.png", and GeneralDetailsPage rewrites the recorded image source.
 * Widget work runs on the display thread, while main's own thread waits and polls.
 */
package com.ibm.ram.internal.rich.ui.editor;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.epf.richtext.IRichText;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.junit.Test;

import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.defaultprofile.DefaultprofileFactory;
import com.ibm.ram.defaultprofile.Reference;
import com.ibm.ram.internal.rich.core.model.ArtifactInformationBuilder;
import com.ibm.ram.internal.rich.ui.RichClientBundleTest;

/**
 * The asset editor's General page (R8) in the workbench that the build lays out, started as RichClientBundleTest
 * starts it: closing the editor frees the hand cursors of a link attribute's rows, though it releases them without
 * calling their dispose(); an image added to the description from an artifact, a workspace file whose name holds a
 * space, points at that file, and the description keeps it as the artifact's path.
 */
public class AssetEditorGeneralPageTest {

	/**
	 * The timeout of 240000 ms (four minutes) also covers starting the workbench.
	 */
	@Test(timeout = 240000)
	public void aLinkAttributeFreesItsCursorsAndAnImageOfAnArtifactPointsAtItsFile() throws Exception {
		// The image is the source's last segment, with its space encoded as %20. The description
		// shows the same file as an artifacts path with the space restored.
		assertEquals("cursors freed: [true, true, true] image: a%20b.png its file: true description: <img src=\"artifacts/a b.png\"> ",
				RichClientBundleTest.printedInTheWorkbench("check ", InTheWorkbench.class.getName()));
	}

	/** In the workbench: the checks, run on its display, each printed on a line "check ...". */
	public static class InTheWorkbench {

		/**
		 * getDeclaredMethod looks only at the exact class given, so a caller must pass the class
		 * that declares the method. That is why the third cursor is read through
		 * MultiValueAttributeComposite.
		 */
		static Object call(Object target, Class<?> type, String name, Class<?>[] types, Object... args) throws Exception {
			Method method = type.getDeclaredMethod(name, types);
			method.setAccessible(true);
			return method.invoke(target, args);
		}

		/**
		 * The walk is depth first and adds a control before its children, so the list follows
		 * widget-tree order; the dialog steps rely on that order when they pick the first two
		 * buttons.
		 */
		static <T> List<T> find(Control control, Class<T> type, List<T> found) {
			if (type.isInstance(control)) {
				found.add(type.cast(control));
			}
			if (control instanceof Composite) {
				for (Control child : ((Composite) control).getChildren()) {
					find(child, type, found);
				}
			}
			return found;
		}

		public static void main(String[] args) throws Exception {
			// The only bound on this wait is the test's timeout.
			while (!PlatformUI.isWorkbenchRunning()) {
				Thread.sleep(500);
			}
			final Display display = PlatformUI.getWorkbench().getDisplay();
			// An exception thrown inside run() cannot leave syncExec as a checked exception, so it
			// is stored here and rethrown at the end.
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
						// Each of the two rows has its own hand cursor, and the composite has a
						// third, which gives the three entries printed as [true, true, true].
						cursors.add((Cursor) call(links.getValueComposite(0), ValueComposite.class, "getHandCursor", new Class<?>[0]));
						cursors.add((Cursor) call(links.getValueComposite(1), ValueComposite.class, "getHandCursor", new Class<?>[0]));
						cursors.add((Cursor) call(links, MultiValueAttributeComposite.class, "getHandCursor", new Class<?>[0]));
						// The cursors are collected before this point and only asked whether they
						// are disposed after the shell and toolkit are gone.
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

			// The image file is created empty; what matters is its name, which holds a space.
			IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("Images");
			project.create(null);
			project.open(null);
			IFile file = project.getFile("a b.png");
			file.create(new ByteArrayInputStream(new byte[0]), true, null);
			ManifestBuilder manifest = new ManifestBuilder(DefaultprofileFactory.eINSTANCE.createAsset(), null);
			Reference reference = DefaultprofileFactory.eINSTANCE.createReference();
			// The artifact's reference is the file's workspace path, /Images/a b.png.
			reference.setValue(file.getFullPath().toString());
			manifest.addArtifactFile(null, "a b.png", null).setReference(reference);
			final ArtifactInformationBuilder artifacts = new ArtifactInformationBuilder(null, manifest, null);
			final List<String> inserted = new ArrayList<String>();
			// In this rich text, only the two-argument executeCommand does anything: it records
			// the source the action inserts and returns 1. getText wraps the first recorded source
			// in an img tag.
			final IRichText description = new IRichText() {
				public Control getControl() { return null; }
				public String getText() { return "<img src=\"" + inserted.get(0) + "\">"; }
				public void setText(String text) {}
				public void setData(String key, Object value) {}
				public int executeCommand(String command) { return 0; }
				public int executeCommand(String command, String param) { inserted.add(param); return 1; }
				public int executeCommand(String command, String[] params) { return 0; }
				public String getBasePath() { return ""; }
				public void addModifyListener(ModifyListener listener) {}
			};
			final RAMAddImageAction addImage = new RAMAddImageAction(description);
			addImage.setArtifactInformationBuilder(artifacts);
			// execute runs asynchronously so that this thread stays free to find and drive the
			// dialog while the display thread waits on it.
			display.asyncExec(new Runnable() {
				public void run() {
					addImage.execute(description);
				}
			});
			// the user picks the artifact in the dialog and presses OK
			final Shell[] dialog = { null };
			// Polls up to 50 times at 200 ms, about ten seconds, for a visible shell titled "Add
			// Image". If none appears, dialog[0] stays null and the next step fails.
			for (int i = 0; i < 50 && dialog[0] == null; i++) {
				Thread.sleep(200);
				display.syncExec(new Runnable() {
					public void run() {
						for (Shell shell : display.getShells()) {
							if (shell.isVisible() && "Add Image".equals(shell.getText())) {
								dialog[0] = shell;
							}
						}
					}
				});
			}
			display.syncExec(new Runnable() {
				public void run() {
					List<Button> buttons = find(dialog[0], Button.class, new ArrayList<Button>());
					// setSelection does not fire listeners in SWT, so the choice is switched by
					// hand and a Selection event is sent to the second button.
					buttons.get(0).setSelection(false);
					buttons.get(1).setSelection(true);
					buttons.get(1).notifyListeners(SWT.Selection, new Event());
					Tree tree = find(dialog[0], Tree.class, new ArrayList<Tree>()).get(0);
					tree.setSelection(tree.getItem(0));
					Event select = new Event();
					// The event carries the tree's first item, the only artifact, so that
					// listeners reading event.item see the selection.
					select.item = tree.getItem(0);
					tree.notifyListeners(SWT.Selection, select);
					for (Button button : buttons) {
						if ("OK".equals(button.getText())) {
							button.notifyListeners(SWT.Selection, new Event());
						}
					}
				}
			});
			// The insertion happens on the display thread once OK is handled, so this thread polls
			// for it for up to about ten seconds.
			for (int i = 0; i < 50 && inserted.isEmpty(); i++) {
				Thread.sleep(200);
			}
			String source = inserted.get(0);
			// Keeps only what follows the last "/", so a source ending in ".../a%20b.png" prints
			// "a%20b.png".
			System.out.println("check image: " + source.substring(source.lastIndexOf('/') + 1));
			// new File(URI) accepts only an absolute file URI, so "true" shows that the source is
			// a file URI pointing at the workspace file.
			System.out.println("check its file: " + new File(new URI(source)).exists());
			// The editor is never opened; its artifactBuilder is set by reflection so that
			// GeneralDetailsPage can map the local source back to the artifact.
			AssetEditor assetEditor = new AssetEditor();
			Field builder = AssetEditor.class.getDeclaredField("artifactBuilder");
			builder.setAccessible(true);
			builder.set(assetEditor, artifacts);
			// The input is the fake description, <img src="..."> around the recorded file URI. The
			// expected output is <img src="artifacts/a b.png">.
			System.out.println("check description: " + call(new GeneralDetailsPage(assetEditor), GeneralDetailsPage.class,
					"fixLocalImagePathsToRAMPaths", new Class<?>[] { String.class }, description.getText()));
			if (failure[0] != null) {
				throw failure[0];
			}
		}
	}
}
