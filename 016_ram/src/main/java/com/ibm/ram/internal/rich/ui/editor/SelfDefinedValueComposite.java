package com.ibm.ram.internal.rich.ui.editor;

import com.ibm.ram.internal.rich.ui.handler.LinkHandler;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Hyperlink;

/**
 * A single-column composite with zero margins and spacing. It stacks one row per addValue call: a
 * hyperlink when an href is given, otherwise a plain label. Each row is left-aligned and indented
 * by 5 pixels.
 */
public class SelfDefinedValueComposite extends Composite {
	private FormToolkit formToolkit;

	/**
	 * The toolkit must be non-null, because addValue uses it to create every row.
	 */
	SelfDefinedValueComposite(Composite parent, FormToolkit formToolkit) {
		super(parent, SWT.NONE);
		this.formToolkit = formToolkit;
		initialize();
	}

	private void initialize() {
		GridLayout gridLayout = new GridLayout(1, false);
		gridLayout.marginTop = 0;
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		gridLayout.marginBottom = 0;
		gridLayout.horizontalSpacing = 0;
		gridLayout.marginRight = 0;
		gridLayout.marginLeft = 0;
		setLayout(gridLayout);
	}

	public void addValue(String text, String href) {
		if (href!=null) {
			Hyperlink link = formToolkit.createHyperlink(this, text, SWT.NONE);
			link.setHref(href);
			link.addHyperlinkListener(new IHyperlinkListener() {
				public void linkEntered(HyperlinkEvent e) {}

				public void linkExited(HyperlinkEvent e) {}

				// Opens the link only when the event carries a String href, using the default
				// display.
				public void linkActivated(HyperlinkEvent e) {
					if (e.getHref() != null && e.getHref() instanceof String) {
						String href = (String) e.getHref();
						LinkHandler.openLink(Display.getDefault(), href);
					}
				}
			});
			GridData layoutData = new GridData(SWT.LEFT, SWT.FILL, false, true);
			layoutData.horizontalIndent = 5;
			link.setLayoutData(layoutData);
		}
		else {
			Label label = formToolkit.createLabel(this, text);
			GridData layoutData = new GridData(SWT.LEFT, SWT.FILL, false, true);
			layoutData.horizontalIndent = 5;
			label.setLayoutData(layoutData);
		}
	}
}
