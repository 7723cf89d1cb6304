/*
 * Tabbed property section that shows one selected rule: its icon and bold name on top, and
 * editable filter and value fields below. setInput stores the rule and, when the part is an
 * IBatchClientEditor, the editor. refresh copies the rule's filter, value, name and icon into the
 * widgets. Edits are written back when a field loses focus or Enter is pressed: commitChanges
 * routes the text through the rule's adapted property source and then refreshes the editor. The
 * listeners are attached in aboutToBeShown and detached in aboutToBeHidden, so they only act while
 * the section is on screen.
 */
package com.ibm.ram.internal.batch.filesystem.ui;

import com.ibm.ram.batch.ui.IBatchClientEditor;
import com.ibm.ram.internal.batch.filesystem.IRule;
import com.ibm.ram.internal.batch.filesystem.RulePropertySource;
import com.ibm.ram.internal.rich.ui.util.HighContrastUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.tabbed.AbstractPropertySection;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

public class RuleSection extends AbstractPropertySection {

	private Label ruleIcon;
	private Label ruleLabel;
	private Text valueText;
	private Text filterText;
	private IRule rule;
	private IBatchClientEditor editor;

	
	/**
	 * Commits whichever of the two text fields lost focus, so tabbing or clicking away saves the
	 * edit.
	 */
	private FocusListener focusListener = new FocusListener(){
		
		public void focusGained(FocusEvent e) {/* No-op */}
		public void focusLost(FocusEvent e) {
			commitChanges(e.widget);
		}
		
	};
	
	/**
	 * Enter commits the field at once; a later focus loss writes the same text again through
	 * commitChanges.
	 */
	private KeyListener keyListener = new KeyAdapter(){
		public void keyPressed(KeyEvent e){
			if(e.keyCode == SWT.CR){
				commitChanges(e.widget);
			}
		}
	};
	
	/**
	 * Writes the text of the given widget under that field's property key, "value" or "filter". If
	 * no property source is adapted for the rule, nothing is written and the editor is not
	 * refreshed. A widget that is neither field writes nothing but still refreshes the editor.
	 */
	private void commitChanges(Widget widget){
		// Lets grab the property source object associated with the rule, since edits are
		// applied through IPropertySource#setPropertyValue()
		
		RulePropertySource propSource = (RulePropertySource) Platform.getAdapterManager().getAdapter(rule, IPropertySource.class);
		
		if(propSource != null){
			if(widget == valueText){
				propSource.setPropertyValue("value",valueText.getText());
			}else if(widget == filterText){
				propSource.setPropertyValue("filter", filterText.getText());
			}
			// The source tree's labels and the target's assets show the new value.
			if (editor != null) {
				editor.refresh();
			}
		}
	}
	
	public void createControls(Composite parent, TabbedPropertySheetPage page) {
		super.createControls(parent, page);
		
		// Two stacked rows: a two-column header holding the icon and the rule name, and a
		// two-column grid of label and text pairs that takes the remaining space.
		Composite composite = getWidgetFactory().createComposite(parent);
		composite.setLayout(new GridLayout(1,false));
		
		Composite topComp = new Composite(composite,SWT.FILL);
		GridLayout gridLayout = new GridLayout(2,false);
		topComp.setLayout(gridLayout);
		topComp.setLayoutData(new GridData(SWT.FILL,SWT.TOP, true, false));	
		
		ruleIcon = new Label(topComp,SWT.NONE);
		ruleIcon.setLayoutData(new GridData(SWT.LEFT,SWT.CENTER, false, false));
		
		ruleLabel = new Label(topComp,SWT.WRAP);
		ruleLabel.setLayoutData(new GridData(SWT.LEFT,SWT.CENTER, false, false));
		FontData fontData = new FontData("",10,SWT.BOLD | SWT.BORDER);
		// The font is created here, so the dispose listener below releases it together with the
		// label.
		final Font ruleFont = new Font(Display.getCurrent(),fontData);
		ruleLabel.setFont(ruleFont);
		ruleLabel.addDisposeListener(new DisposeListener(){
			public void widgetDisposed(DisposeEvent e) {
				ruleFont.dispose();
			}
		});
		Composite bottomComp = new Composite(composite,SWT.FILL);
		GridLayout bottomgridLayout = new GridLayout(2,false);
		bottomComp.setLayout(bottomgridLayout);
		bottomComp.setLayoutData(new GridData(SWT.FILL,SWT.FILL, true,true));
		// The bottom row and each widget in it take their colors from HighContrastUtil.
		bottomComp.setBackground(HighContrastUtil.getWidgetBackground());
		Label filterLabel = new Label(bottomComp, SWT.WRAP);
		filterLabel.setLayoutData(new GridData(SWT.LEFT,SWT.CENTER, false, false));
		filterLabel.setText(Messages.Batch_FileSystem_Rule_Filter);
		filterLabel.setBackground(HighContrastUtil.getWidgetBackground());
		filterLabel.setForeground(HighContrastUtil.getWidgetForeground());
		filterText = new Text(bottomComp,SWT.SINGLE | SWT.BORDER);
		filterText.setBackground(HighContrastUtil.getWidgetBackground());
		filterText.setForeground(HighContrastUtil.getWidgetForeground());
		filterText.setLayoutData(new GridData(SWT.FILL,SWT.FILL, true,true));
		
		Label valueLabel = new Label(bottomComp, SWT.WRAP);
		valueLabel.setLayoutData(new GridData(SWT.LEFT,SWT.CENTER, false, false));
		valueLabel.setText(Messages.Batch_FileSystem_Value);
		valueLabel.setBackground(HighContrastUtil.getWidgetBackground());
		valueLabel.setForeground(HighContrastUtil.getWidgetForeground());
		valueText = new Text(bottomComp,SWT.SINGLE | SWT.BORDER);
		valueText.setBackground(HighContrastUtil.getWidgetBackground());
		valueText.setForeground(HighContrastUtil.getWidgetForeground());
		valueText.setLayoutData(new GridData(SWT.FILL,SWT.FILL, true,true));
	}

	/**
	 * Runs each time the section is shown; aboutToBeHidden removes the same two listeners, so adds
	 * and removes stay paired across show and hide cycles.
	 */
	public void aboutToBeShown() {
		filterText.addFocusListener(focusListener);
		filterText.addKeyListener(keyListener);
		valueText.addFocusListener(focusListener);
		valueText.addKeyListener(keyListener);
	}

	public void aboutToBeHidden() {
		// When the editor closes, the page's controls are disposed first, and their listeners with them.
		if (!filterText.isDisposed()) {
			filterText.removeFocusListener(focusListener);
			filterText.removeKeyListener(keyListener);
			valueText.removeFocusListener(focusListener);
			valueText.removeKeyListener(keyListener);
		}
	}
	
	
	/**
	 * A null filter or value shows as an empty field, and the label is packed so it resizes to the
	 * new name. Until a rule is set, the widgets keep their contents.
	 */
	public void refresh() {
		super.refresh();
		if(rule != null){
			filterText.setText((rule.getFilter() == null) ? "": rule.getFilter());
			valueText.setText((rule.getValue() == null ? "" : rule.getValue()));
			ruleLabel.setText(RuleUtil.getName(rule.getId()));
			ruleIcon.setImage(RuleUtil.getImage(rule.getId()));
			ruleLabel.pack();
		}
		
	}

	/**
	 * The selection is cast to IStructuredSelection, so only structured selections are accepted. A
	 * first element that is not an IRule leaves the earlier rule in place, and the editor likewise
	 * stays as it was when the part is not an IBatchClientEditor.
	 */
	public void setInput(IWorkbenchPart part, ISelection selection) {
		super.setInput(part, selection);
		Object input = ((IStructuredSelection)selection).getFirstElement();
		if(input instanceof IRule){
			rule = (IRule)input;
		}
		if (part instanceof IBatchClientEditor) {
			editor = (IBatchClientEditor)part;
		}
	}
	
	
}
