/*
 * Builds the editor area for a state component. initialize gives the parent a FormLayout and then
 * fills it with one title-bar section that stretches over the whole parent. The section header
 * holds a toolbar with a check-style add button.
 */
package com.ibm.ram.internal.rich.ui.editor.lifecycle;

import com.ibm.ram.internal.jaxb.StateConfiguration;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public class StateVisualizer extends ComponentVisualizer {

	/**
	 * Assigned by createOverviewSection, so it stays null until initialize has run.
	 */
	private Section overviewSection;
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.ram.internal.rich.ui.editor.lifecycle.ComponentVisualizer#initialize(java.lang.Object, org.eclipse.swt.widgets.Composite, org.eclipse.ui.forms.widgets.FormToolkit)
	 */
	@Override
	public void initialize(Object component, Composite parent, FormToolkit formToolkit) {
		// The cast means initialize throws ClassCastException for any component that is not a
		// StateConfiguration.
		StateConfiguration stateConfiguration = (StateConfiguration) component;

		parent.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_BLUE));
		parent.setLayoutData(new GridData(GridData.FILL_BOTH));
		// The FormLayout must be installed on the parent, or the FormData attachments set on the
		// section have no effect.
		parent.setLayout(new FormLayout());
		createOverviewSection(parent, formToolkit);

	}

	private void createOverviewSection(Composite parent, FormToolkit formToolkit) {
		overviewSection = formToolkit.createSection(parent, Section.TITLE_BAR);
		overviewSection.setText(Messages.StateVisualizer_GeneralInformation);
		overviewSection.setDescription("");
		FormData sectionData = new FormData();
		// Attachments at 0% top/left and 100% right/bottom pin all four edges of the section to
		// the parent's edges.
		sectionData.top = new FormAttachment(0, 0);
		sectionData.left = new FormAttachment(0, 0);
		sectionData.right = new FormAttachment(100);
		sectionData.bottom = new FormAttachment(100);
		overviewSection.setLayoutData(sectionData);
		
		//Now add the button
		ToolBar tb = new ToolBar (overviewSection, SWT.FLAT);
		// SWT.CHECK makes the tool item toggle between selected and unselected on each click.
		ToolItem ti = new ToolItem (tb, SWT.CHECK);
		ti.setImage(ImageUtil.ADD_IMAGE);
		ti.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
			}
			public void widgetDefaultSelected(SelectionEvent e) {}
		});
		tb.update();
		// Setting the toolbar as the text client places it in the section's title bar, beside the
		// heading.
		overviewSection.setTextClient(tb);
		
	}

}
