package com.ibm.ram.internal.rich.ui.editor.action;

import com.ibm.ram.internal.rich.core.model.RefreshServerAssetJob;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.wsmodel.AssetCache;
import com.ibm.ram.internal.rich.core.wsmodel.AssetFileObject;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.ui.editor.AssetEditor;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;

/**
 * Action class for refreshing asset metadata. This class will start a
 * <code>RefreshServerAssetJob</code>.
 */
public class RefreshAssetMetadataAction extends Action
{
  private AssetFileObject asset;
  private RepositoryConnection connection = null;
  private AssetCache assetCache = null;
  private boolean isWorkspaceAsset = false;
  private AssetEditor editor;

  /**
   * Callback from the wrapped class. Used to signal the caller that the action
   * job is done.
   * 
   */
  public interface IActionCallback
  {
    /**
     * This method is called from the callback once the job is completed.
     */
    public void jobFinished();
  }

  private final IActionCallback callback;
  private final long delay;

  /**
   * Creates the refresh asset action
   * 
   * @param assetFileObject
   *          the asset to be refreshed
   * @param callback
   *          a callback called once the job is completed. May be null.
   * @param delay
   *          the delay of the job before it is run. If less than one the job
   *          is scheduled immediately.
   * 
   */
  public RefreshAssetMetadataAction(AssetFileObject assetFileObject, AssetCache assetCache, boolean isWorkspaceAsset, AssetEditor editor, final IActionCallback callback, long delay)
  {
    super(Messages.ASSET_CONTENT_PAGE_REFRESH_ASSET_TOOL_BTN, IAction.AS_PUSH_BUTTON);
    this.callback = callback;
    this.delay = delay;
    this.setToolTipText(Messages.ASSET_CONTENT_PAGE_REFRESH_ASSET_TOOL_BTN);
    this.setImageDescriptor(ImageUtil.REFRESH_ENABLE_IMGDESC);
    this.asset = assetFileObject;
    this.assetCache = assetCache;

    // The connection is looked up once, at construction, and reused by every run.
    this.connection = RepositoriesManager.getInstance().findRepository(this.asset);
    this.isWorkspaceAsset = isWorkspaceAsset;
    this.editor = editor;
  }

  @Override
  public void run()
  {
    // Related assets are read on the calling thread, before the job is scheduled.
    List relatedAssets = asset.getAssetManifest().getRelatedAsset();
    RefreshServerAssetJob job = new RefreshServerAssetJob(asset, connection, assetCache, isWorkspaceAsset)
    {
      @Override
      protected IStatus run(IProgressMonitor monitor)
      {
        try
        {
          // The base refresh runs first; lifecycle data is refreshed afterwards on the same job
          // thread.
          IStatus status = super.run(monitor);

          // refresh the lifecycle information of assets that exist on the server
          if (editor != null && editor.isInLifecycle() && editor.isExsitingOnServer())
          {
            editor.refreshLifecycle();
            editor.refreshCurrentStateHistory();
            editor.refreshStateHistories();
          }

          // SWT widgets may only be touched on the display thread, so the UI update is posted with
          // asyncExec. It is skipped if the job was cancelled or the editor has no shell.
          if (!monitor.isCanceled() && (editor != null) && (editor.getSite() != null) && (editor.getSite().getShell() != null))
          {
            // fire off an async exec to refresh the rest of the UI
            editor.getSite().getShell().getDisplay().asyncExec(new Runnable()
            {
              public void run()
              {
                // on an error, reopen the editor unless the asset is in the workspace
                if ((getErrorMessage() != null) && !editor.isInWorkspace() && !editor.isAssetFileInWorkspace())
                {
                  editor.reopenEditor();
                }
                else
                {
                  editor.refreshServerAssetChangedUI();
                } 
              }
            });
          }
          return status;
        }
        finally
        {
          // Runs even on exception or cancel. It runs on the job thread and may finish before the
          // posted UI update does.
          if (callback != null)
          {
            callback.jobFinished();
          }
        }
      }
    };
    job.setRelatedAssets(relatedAssets);
    // Zero or negative delays schedule the job immediately.
    if (delay < 1)
    {
      job.schedule();
    }
    else
    {
      job.schedule(delay);
    }
  }

}
