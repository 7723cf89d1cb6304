/*
 * Runnable that reloads the editor's asset from the server when run on the UI thread.
 */
package com.ibm.ram.internal.rich.ui.editor;

class LifecyclePage$19$2
	implements Runnable
{
	final LifecyclePage$19 outer;
	private final AssetEditor editor;

	LifecyclePage$19$2(LifecyclePage$19 outer, AssetEditor editor)
	{
		this.outer = outer;
		this.editor = editor;
	}

	public void run()
	{
		this.editor.refreshFromServer();
	}
}
