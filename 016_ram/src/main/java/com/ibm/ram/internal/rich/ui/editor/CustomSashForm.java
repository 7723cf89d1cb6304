package com.ibm.ram.internal.rich.ui.editor;

import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Sash;

/**
 * A sash form whose sash can be moved to the right end, so that its first control takes the whole
 * form; setting weights brings the other controls back.
 */
public class CustomSashForm extends SashForm {

	public CustomSashForm(Composite parent, int style) {
		super(parent, style);
	}

	public void maxRight() {
		for (Control child : getChildren()) {
			if (!(child instanceof Sash)) {
				setMaximizedControl(child);
				return;
			}
		}
	}

	public void setWeights(int... weights) {
		setMaximizedControl(null);
		super.setWeights(weights);
	}
}
