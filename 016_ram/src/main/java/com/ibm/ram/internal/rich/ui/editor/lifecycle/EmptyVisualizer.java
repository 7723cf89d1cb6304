/*
 * A visualizer whose initialize adds nothing to the parent composite. LifecycleHelper maps the
 * default component type, -1, to this class.
 */
package com.ibm.ram.internal.rich.ui.editor.lifecycle;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class EmptyVisualizer extends ComponentVisualizer {

	/*
	 * (non-Javadoc)
	 * @see com.ibm.ram.internal.rich.ui.editor.lifecycle.ComponentVisualizer#initialize(java.lang.Object, org.eclipse.swt.widgets.Composite, org.eclipse.ui.forms.widgets.FormToolkit)
	 */
	@Override
	public void initialize(Object component, Composite parent, FormToolkit formToolkit) {
		
	}
	
}
