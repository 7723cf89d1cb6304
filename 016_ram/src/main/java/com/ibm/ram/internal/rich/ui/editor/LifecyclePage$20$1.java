/*
 * Runnable that reloads the editor's asset from the server after the comment job posts a comment.
 */
package com.ibm.ram.internal.rich.ui.editor;

class LifecyclePage$20$1
	implements Runnable
{
	final LifecyclePage$20 outer;
	private final AssetEditor editor;

	LifecyclePage$20$1(LifecyclePage$20 outer, AssetEditor editor)
	{
		this.outer = outer;
		this.editor = editor;
	}

	public void run()
	{
		this.editor.refreshFromServer();
	}
}
