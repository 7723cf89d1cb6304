/*
 * Abstract two-column composite that shows attribute values as ValueComposite children, with a
 * toolbar holding one add button. Subclasses supply the button's image and tooltip and extend
 * addValue. They also edit the values list directly. The button is enabled only when adding is
 * allowed and the list is either empty or allows multiple values. A hand cursor is created lazily
 * for the toolbar and freed when the composite is disposed.
 */
package com.ibm.ram.internal.rich.ui.editor;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Composite that provides multiple values for an attribute.
 *
 *
 */
public abstract class MultiValueAttributeComposite extends Composite {

	private FormToolkit toolkit;
	private Runnable runnable;
	protected boolean multiValue;
	private List values = new ArrayList();
	private Cursor handCursor;
	/**
	 * Defaults to false, but it reaches the button only when refreshAddButton runs, for example
	 * through setAddEnabled.
	 */
	protected boolean addEnabled;
	protected ToolItem ti;
	protected ToolBar tb;

	public MultiValueAttributeComposite(Composite parent, FormToolkit toolkit, boolean multiValue) {
		super(parent, SWT.NONE);
		this.toolkit = toolkit;
		this.multiValue = multiValue;
		// The hand cursor is created lazily and owned here; it is freed on the dispose event, which
		// also comes when disposing the parent releases this composite without calling dispose().
		addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				if(handCursor != null && !handCursor.isDisposed()) {
					handCursor.dispose();
				}
				handCursor = null;
			}
		});
		// This runs inside the super constructor chain, so a subclass's getAddImage and
		// getAddTooltipText must not rely on that subclass's own fields.
		createControls();
	}

	protected void addValue() {
		refreshAddButton();
	}

	protected abstract Image getAddImage();

	protected abstract String getAddTooltipText();

	private void createControls() {

		GridLayout gridLayout = new GridLayout(2, false);
		gridLayout.marginLeft = 0;
		gridLayout.marginRight = 0;
		gridLayout.horizontalSpacing = 0;
		gridLayout.marginBottom = 0;
		gridLayout.marginTop = 0;
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		gridLayout.verticalSpacing = 0;

		setLayout(gridLayout);

		// The toolbar is created right after this value, so the children are ordered: value 0,
		// toolbar, value 1, value 2, and so on.
		ValueComposite linkComposite = new ValueComposite(this, getToolkit(), 0);
		linkComposite.setLayoutData(new GridData());

		createEditControl();
		
	}
	
	protected void createEditControl(){
		tb=new ToolBar(this,SWT.FLAT|SWT.HORIZONTAL);
		ti = new ToolItem(tb,SWT.PUSH);
		if (getAddImage() != null) {
			ti.setImage(getAddImage());
		}
		ti.setToolTipText(getAddTooltipText());

		ti.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e) {
				addValue();
			}
		});

		tb.setCursor(getHandCursor());
	}
	
	/**
	 * Gets the ValueComposite at the specified index.
	 *
	 * @param index the index of the ValueComposite to return.
	 */
	public ValueComposite getValueComposite(int index) {
		Control[] children = getChildren();
		// Skips the toolbar child. Index 0 maps to child 0, and index 2 maps to child 3.
		if (index > 0) {
			index++;
		}
		// A negative or out-of-range index, or a child that is not a ValueComposite, gives null.
		if (index > -1 && index < children.length) {
			if (children[index] instanceof ValueComposite) {
				return (ValueComposite)children[index];
			}
		}
		return null;
	}

	protected Cursor getHandCursor() {
		if(handCursor == null)
		{
			handCursor = new Cursor(getDisplay(), SWT.CURSOR_HAND);
		}
		return handCursor;
	}

	protected FormToolkit getToolkit() {
		return toolkit;
	}

	public List getValues() {
		return values;
	}

	/**
	 * Runs this runnable.
	 */
	public void runRunnable() {
		// With no runnable set, this does nothing.
		if (runnable != null) {
			runnable.run();
		}
	}

	/**
	 * Sets the Runnable.
	 *
	 * @param runnable the runnable to set.
	 */
	public void setRunnable(Runnable runnable) {
		this.runnable = runnable;
	}

	public void refreshAddButton() {
		// With addEnabled true and single-value mode, one stored value disables the button, while
		// an empty list enables it.
		boolean enabled = addEnabled && (getValues().isEmpty() || multiValue);
		if (ti != null && ! ti.isDisposed()) {
			ti.setEnabled(enabled);
		}
		if (tb != null && ! tb.isDisposed()) {
			// A null cursor gives the disabled toolbar its default cursor.
			tb.setCursor(enabled ? getHandCursor() : null);
		}
	}

	public void setAddEnabled(boolean enabled) {
		this.addEnabled = enabled;
		refreshAddButton();
	}

	public void setHyperlinkValues(int index, String url, String label) {
		// The index must name an existing value composite, since a null result is dereferenced.
		ValueComposite comp = getValueComposite(index);
		comp.setUrl(url);
		comp.setLabel(label);
	}
}
