/*
 * A tabbed-properties section that shows and edits the root directory of a selected file-system
 * data source. setInput records the selected data source and, when the part is a batch client
 * editor, that editor. refresh copies the root path into a bold heading label and an editable
 * single-line field. While the field's listeners are attached, between aboutToBeShown and
 * aboutToBeHidden, losing focus or pressing Enter writes its text back through the data source's
 * adapted property source under the "rootdir" key and then refreshes the editor. createControls
 * must run before show, hide and refresh, since they use the widgets it builds.
 */
package com.ibm.ram.internal.batch.filesystem.ui;

import com.ibm.ram.batch.ui.IBatchClientEditor;
import com.ibm.ram.internal.batch.filesystem.DataSourcePropertySource;
import com.ibm.ram.internal.batch.filesystem.FileSystemDataSource;
import com.ibm.ram.internal.rich.ui.util.HighContrastUtil;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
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
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;

public class DataSourceSection extends AbstractPropertySection  {
	
	private Label dirLabel;
	private Text dirText;
	private FileSystemDataSource dataSource;
	private IBatchClientEditor editor;
	
	/**
	 * Commits on focus loss, so an edit is written even when the user tabs or clicks away without
	 * pressing Enter.
	 */
	private FocusListener focusListener = new FocusListener() {

		public void focusGained(FocusEvent e) {
		}

		public void focusLost(FocusEvent e) {
			DataSourceSection.this.commitChanges(e.widget);
		}
	};

	/**
	 * Only the Enter key (SWT.CR) commits; other keystrokes just change the field's text.
	 */
	private KeyListener keyListener = new KeyAdapter() {

		public void keyPressed(KeyEvent e) {
			if (e.keyCode == SWT.CR) {
				DataSourceSection.this.commitChanges(e.widget);
			}
		}
	};

	/**
	 * The widget argument is not used; the value always comes from dirText. Nothing is written
	 * when the adapter manager yields no property source for the data source. The editor refresh
	 * is skipped when setInput never saw a batch client editor part.
	 */
	private void commitChanges(Widget widget) {
		DataSourcePropertySource propSource = (DataSourcePropertySource) (Platform.getAdapterManager().getAdapter(dataSource, IPropertySource.class));
		if (propSource != null) {
			propSource.setPropertyValue("rootdir", dirText.getText());
			if (editor != null) {
				editor.refresh();
			}
		}
	}
	
	@Override
	public void createControls(Composite parent, TabbedPropertySheetPage aTabbedPropertySheetPage) {
		super.createControls(parent, aTabbedPropertySheetPage);

		TabbedPropertySheetWidgetFactory factory = getWidgetFactory();
		
		Composite composite = factory.createComposite(parent);
		composite.setLayout(new GridLayout(1, false));
		
		// Top row has two columns: the folder icon on the left and the root path heading beside
		// it.
		Composite topComp = new Composite(composite, SWT.FILL);
		GridLayout gridLayout = new GridLayout(2, false);
		topComp.setLayout(gridLayout);
		topComp.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		
		Label icon = new Label(topComp, SWT.NONE);
		icon.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
		icon.setImage(ImageUtil.FOLDER);
		
		dirLabel = new Label(topComp, SWT.WRAP);
		dirLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));

		FontData fontData = new FontData("", 10, SWT.BORDER | SWT.BOLD);
		// The font is created here rather than borrowed, so the dispose listener below releases
		// the native font together with the label.
		final Font dirFont = new Font(Display.getCurrent(), fontData);
		dirLabel.setFont( dirFont );
		dirLabel.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				dirFont.dispose();
			}
		});

		// Bottom row holds the caption and the editable root directory field, filling the
		// remaining space and using the high-contrast-aware colours.
		Composite bottomComp = new Composite(composite, SWT.FILL);
		GridLayout bottomgridLayout = new GridLayout(2, false);
		bottomComp.setLayout(bottomgridLayout);
		bottomComp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		bottomComp.setBackground(HighContrastUtil.getWidgetBackground());
		
		Label nameLabel = new Label(bottomComp, SWT.WRAP);
		nameLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
		nameLabel.setText(Messages.Batch_FileSystem_RootDirectory);
		
		nameLabel.setBackground(HighContrastUtil.getWidgetBackground());
		nameLabel.setForeground(HighContrastUtil.getWidgetForeground());

		dirText = new Text(bottomComp, SWT.BORDER | SWT.SINGLE);
		dirText.setBackground(HighContrastUtil.getWidgetBackground());
		dirText.setForeground(HighContrastUtil.getWidgetForeground());
		dirText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
	}
	
	/**
	 * Paired with aboutToBeHidden, so the commit listeners are registered only while the section
	 * is visible.
	 */
	public void aboutToBeShown() {
		dirText.addFocusListener(focusListener);
		dirText.addKeyListener(keyListener);

	}

	public void aboutToBeHidden() {
		// When the editor closes, the page's controls are disposed first, and their listeners with them.
		if (!dirText.isDisposed()) {
			dirText.removeFocusListener(focusListener);
			dirText.removeKeyListener(keyListener);
		}
	}
	
	/**
	 * Does nothing beyond the superclass until setInput has recorded a data source. pack resizes
	 * the heading to fit the new path, and setting dirText here replaces any text that was typed
	 * but not committed.
	 */
	public void refresh() {
		super.refresh();
		if (dataSource != null) {
			dirLabel.setText(dataSource.getRootPath());
			dirLabel.pack();
			dirText.setText(dataSource.getRootPath());
		}
	}
	
	/**
	 * Only the first element of the selection is examined. When it is not a data source, or the
	 * part is not a batch client editor, the previous value of that field is kept rather than
	 * cleared.
	 */
	public void setInput(IWorkbenchPart part, ISelection selection) {
		super.setInput(part, selection);
		Object input = ((IStructuredSelection)selection).getFirstElement();
		if (input instanceof FileSystemDataSource) {
			dataSource = (FileSystemDataSource) input;
		}
		if (part instanceof IBatchClientEditor) {
			editor = (IBatchClientEditor)part;
		}
	}
}
