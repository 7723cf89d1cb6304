/*
 * Defines the one hook a visualizer implements: build the controls for a lifecycle component
 * inside a parent composite.
 */
package com.ibm.ram.internal.rich.ui.editor.lifecycle;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public abstract class ComponentVisualizer {

	public abstract void initialize(Object component, Composite parent, FormToolkit formToolkit);

}
