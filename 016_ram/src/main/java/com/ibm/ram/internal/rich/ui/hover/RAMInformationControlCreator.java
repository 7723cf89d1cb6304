package com.ibm.ram.internal.rich.ui.hover;

import com.ibm.ram.internal.client.util.StringUtils;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.text.MessageFormat;

import org.eclipse.jface.text.AbstractReusableInformationControlCreator;
import org.eclipse.jface.text.IInformationControl;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.keys.IBindingService;

/**
 * Creates the hover controls for this package. A presenter gets a control with no focus hint, and
 * any other instance gets one whose status line names the focus keystroke.
 */
public class RAMInformationControlCreator extends AbstractReusableInformationControlCreator {

    private boolean presenter;

    /**
     * Returns the keystroke bound to the show hover command, used to focus on the hover.
     */
    public static String getFocusKeystroke() {
        IBindingService bindingService = PlatformUI
                .getWorkbench().getAdapter(IBindingService.class);
        if (bindingService != null) {
            String keySequence = bindingService.getBestActiveBindingFormattedFor("com.ibm.ram.rich.ui.command.showHover"); //$NON-NLS-1$

            if (keySequence != null) {
                return keySequence.toString();
            }
        }
        return null;
    }

    /**
     * Return the status line text to indicate the keystrokes used to install focus on the calling tooltip
     */
    public static String getTooltipStatusText() {
        String keystroke = getFocusKeystroke();
        String text = ""; //$NON-NLS-1$
        if (!StringUtils.isBlank(keystroke)) {
            text = MessageFormat
                    .format(
                            Messages.RAMInformationControlCreator_PressForFocus,
                            new Object[] { keystroke });
        }
        return text;
    }

    public RAMInformationControlCreator(boolean presenter) {
        super();
        setPresenter(presenter);
    }

    /*
     *  Return a RAMHoverInformationControl tooltip
     */
    @Override
    protected IInformationControl doCreateInformationControl(Shell parent) {
        // The status text is read each time a control is created, so it picks up the binding that
        // is active at that moment.
        if (!presenter) {
            return new RAMHoverInformationControl(parent,
                    getTooltipStatusText());
        } else {
            return new RAMHoverInformationControl(parent, true);
        }
    }

    /**
     * Set whether this should only be used as a presenter, not a resize-able/focusable tooltip.
     */
    public void setPresenter(boolean presenter) {
        this.presenter = presenter;
    }

    public boolean isPresenter() {
        return presenter;
    }

}
