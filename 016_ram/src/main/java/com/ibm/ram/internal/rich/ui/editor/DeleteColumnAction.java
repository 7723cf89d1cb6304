/*
 * Rich-text toolbar push button, with enabled and disabled icons and a tooltip, that asks the
 * editor to delete the table column through its named command.
 */
package com.ibm.ram.internal.rich.ui.editor;

import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import org.eclipse.epf.richtext.IRichText;
import org.eclipse.epf.richtext.actions.RichTextAction;
import org.eclipse.jface.action.IAction;

/**
 * Action to delete a table column.
 *
 */

public class DeleteColumnAction extends RichTextAction
{

    public DeleteColumnAction(IRichText richText)
    {
        super(richText, IAction.AS_PUSH_BUTTON);
        
        setImageDescriptor(ImageUtil.RTE_TABLE_DELETECOL_ENABLE);
        setDisabledImageDescriptor(ImageUtil.RTE_TABLE_DELETECOL_DISABLE);
        setToolTipText(Messages.DeleteColumnAction_ToolTipText);
        
    }
    
    /**
     * Does nothing when no editor is given; otherwise the editor's own command does the deletion.
     */
    public void execute(IRichText richText)
    {
        if (richText != null)
        {
           richText.executeCommand("deleteTableColumn"); //$NON-NLS-1$
        }
    }

}
