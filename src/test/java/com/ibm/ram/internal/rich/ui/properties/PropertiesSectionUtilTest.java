package com.ibm.ram.internal.rich.ui.properties;

import static org.junit.Assert.assertEquals;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.junit.Test;

import com.ibm.ram.internal.rich.ui.RichClientBundleTest;

/**
 * The Version Control tab of the properties view, in the workbench that the build lays out: the property source that
 * an artifact's team contributor gives is listed a row a property, and a property that is not set has an empty value
 * and type.
 */
public class PropertiesSectionUtilTest {

	@Test(timeout = 240000)
	public void aPropertyThatIsNotSetIsListedEmpty() throws Exception {
		assertEquals("Branch|main|java.lang.String Label|| ",
				RichClientBundleTest.printedInTheWorkbench("check ", InTheWorkbench.class.getName()));
	}

	/** In the workbench: the tree filled as the tab fills it, a row printed on each line "check ...". */
	public static class InTheWorkbench {

		public static void main(String[] args) throws Exception {
			while (!PlatformUI.isWorkbenchRunning()) {
				Thread.sleep(500);
			}
			final Display display = PlatformUI.getWorkbench().getDisplay();
			display.syncExec(new Runnable() {
				public void run() {
					Tree tree = new Tree(new Shell(display), SWT.FULL_SELECTION | SWT.MULTI);
					for (int i = 0; i < 3; i++) {
						new TreeColumn(tree, SWT.LEFT);
					}
					TreeViewer viewer = new TreeViewer(tree);
					viewer.setContentProvider(new PropertyTreeContentProvider());
					viewer.setLabelProvider(new PropertyTreeLabelProvider());
					try {
						PropertiesSectionUtil.fillTree(viewer, new IPropertySource() {
							public Object getEditableValue() { return null; }
							public IPropertyDescriptor[] getPropertyDescriptors() {
								return new IPropertyDescriptor[] { new PropertyDescriptor("branch", "Branch"),
										new PropertyDescriptor("label", "Label") };
							}
							public Object getPropertyValue(Object id) { return "branch".equals(id) ? "main" : null; }
							public boolean isPropertySet(Object id) { return "branch".equals(id); }
							public void resetPropertyValue(Object id) {}
							public void setPropertyValue(Object id, Object value) {}
						});
					} catch (RuntimeException e) {
						System.out.println("check " + e);
					}
					for (TreeItem row : tree.getItems()) {
						System.out.println("check " + row.getText(0) + "|" + row.getText(1) + "|" + row.getText(2));
					}
				}
			});
		}
	}
}
