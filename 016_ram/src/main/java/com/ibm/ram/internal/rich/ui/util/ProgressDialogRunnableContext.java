package com.ibm.ram.internal.rich.ui.util;

/**
 * A runnable context that runs operations under a progress dialog (or the runnable context it is
 * given), as the team support's progress dialog context does.
 */
public class ProgressDialogRunnableContext extends org.eclipse.team.internal.ui.actions.ProgressDialogRunnableContext
		implements IRichClientRunnableContext {
}
