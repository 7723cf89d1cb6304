/*
 * Shows a throwable and its whole cause chain as stack-trace text in a resizable JFace dialog,
 * with a single close button. The trace text is built once in createContents from the throwable
 * given to the constructor. A content pane holding the button takes the first row of the parent's
 * one-column grid, and the trace text takes the row below it.
 */
package com.ibm.ram.internal.rich.ui.util;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * A dialog that shows the stack trace of a throwable.
 *
 */
public class StackTraceDialog extends Dialog {

	private String title;

	private Throwable throwable;

	private Button okButton;

	public StackTraceDialog(Throwable t, Shell parentShell) {
		super(parentShell);
		// SWT.RESIZE lets the user enlarge the dialog; the trace text grabs any extra space
		// because its GridData fills and grabs in both directions.
		setShellStyle(getShellStyle() | SWT.RESIZE);
		this.throwable = t;
		title = Messages.StackTraceDialog_Title;
	}

	protected Point getInitialSize() {
		// Overrides the computed size, so the dialog always opens at 800 by 600 pixels whatever
		// the length of the trace.
		return new Point(800, 600);
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		// The title is always set in the constructor from Messages; the null check only keeps
		// setText from being called with null.
		if (title != null) {
			newShell.setText(title);
		}
	}

	protected Control createContents(Composite parent) {
		GridLayout layout = new GridLayout(1, false);
		parent.setLayout(layout);
		parent.setBackground(ColorUtil.SECTION_BG_COLOR);

		// Created before the trace text, so in the parent's one-column grid this pane, and the
		// close button inside it, sits above the text.
		Composite contentPane = new Composite(parent, SWT.NO_SCROLL);
		contentPane.setBackground(parent.getBackground());
		contentPane.setLayout(new GridLayout(1, false));
		contentPane.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		StringBuffer sb = new StringBuffer();
		// The first line is the throwable's toString followed by its own frames, then each cause
		// in turn with its frames; throwable must be non-null because getStackTrace is called on it.
		sb.append(throwable + "\n"); //$NON-NLS-1$
		for (Throwable t = throwable; t != null; t = t.getCause()) {
			if (t != throwable) {
				sb.append("Caused by: " + t + "\n"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			StackTraceElement[] trace = t.getStackTrace();
			for (int i = 0; i < trace.length; i++) {
				sb.append("\tat " + trace[i] + "\n"); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		// Added to parent rather than contentPane, so it becomes the second grid row; the
		// minimumHeight of 150 keeps it visible when the dialog is shrunk.
		Text feedbackText = new Text(parent, SWT.MULTI | SWT.WRAP | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.LEFT | Window.getDefaultOrientation());
		feedbackText.setText(sb.toString());
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
		data.minimumHeight = 150;
		feedbackText.setLayoutData(data);

		Composite bottomButtonsComp = new Composite(contentPane, SWT.LEFT);
		bottomButtonsComp.setLayout(new GridLayout(2,false));
		bottomButtonsComp.setLayoutData(new GridData());
		bottomButtonsComp.setBackground(contentPane.getBackground());
		okButton = new Button(bottomButtonsComp, SWT.NO_FOCUS);
		okButton.setText(Messages.StackTraceDialog_CloseText);
		GridData okgd = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		okgd.widthHint = 60;
		okButton.setLayoutData(okgd);
		okButton.setEnabled(true);
		// The dialog closes on a mouse press or release over the button, by closing the shell that
		// holds the button's parent composite.
		okButton.addMouseListener(new MouseListener(){

			public void mouseDoubleClick(MouseEvent e) {
			}

			public void mouseDown(MouseEvent e) {
				Button button = (Button) e.getSource();
				button.getParent().getShell().close();
			}

			public void mouseUp(MouseEvent e) {
				Button button = (Button) e.getSource();
				button.getParent().getShell().close();
			}});

		// Overriding createContents replaces Dialog's default dialog area and button bar, so this
		// pane and the text are the dialog's only contents.
		return contentPane;
	}
}
