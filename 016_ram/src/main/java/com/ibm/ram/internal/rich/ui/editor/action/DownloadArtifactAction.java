package com.ibm.ram.internal.rich.ui.editor.action;

import com.ibm.icu.text.MessageFormat;
import com.ibm.ram.common.data.AssetInformation;
import com.ibm.ram.internal.rich.core.exceptions.JobException;
import com.ibm.ram.internal.rich.core.model.ArtifactInformationBuilder;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.util.HandlerException;
import com.ibm.ram.internal.rich.core.util.RepositoryUtilities;
import com.ibm.ram.internal.rich.core.wsmodel.ArtifactInformation;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.ui.handler.DownloadArtifactHandler;
import com.ibm.ram.internal.rich.ui.util.HandlerJob;
import com.ibm.ram.internal.rich.ui.util.IHandlerJobCallback;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.internal.rich.ui.util.WorkbenchUtilities;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;

/**
 * Abstract class for downloading artifacts
 * 
 */
public abstract class DownloadArtifactAction extends Action {

	/**
	 * Supplies the asset information and the artifacts to download at the time
	 * run() is called.
	 * 
	 */
	public interface IProvider {

		public AssetInformation getAssetInformation();

		public ArtifactInformation[] getResourceArtifacts();
	}

	/**
	 * Parameters that are non-null at run() time are assumed throughout; only the asset
	 * information is checked for null.
	 */
	private static final Logger logger = Logger.getLogger(DownloadArtifactAction.class.getName());

	private final IProvider provider;

	/**
	 * Determines if the path in solution should be used to determine the name
	 * of the file to be downloaded.
	 */
	protected boolean usePathInSolution;

	/**
	 * Cleared at the end of every run(), so any value a subclass keeps here lasts for one run
	 * only.
	 */
	protected String lastDownloadedRoot = null;

	/**
	 * 
	 * @param provider
	 *            - provides the assetDTO/set of artifacts at run() time.
	 * @param usePathInSolution
	 *            - see description of usePathInSolution
	 */
	protected DownloadArtifactAction(IProvider provider, boolean usePathInSolution) {
		super();
		this.provider = provider;
		this.usePathInSolution = usePathInSolution;
	}

	@Override
	public void run() {

		// Asset and artifacts are read from the provider when the action runs, not when it is
		// built, so each run uses the provider's current state.
		final AssetInformation assetDTO = provider.getAssetInformation();

		if (assetDTO == null) {
			logger.info(Messages.ASSETDTO_IS_NULL);
			return; // This is an error case
		}

		final RepositoryConnection repository = RepositoriesManager.getInstance().findRepository(
				assetDTO.getIdentification().getRepositoryIdentification());

		// If we don't have permission to browse we shouldn't download either
		if (!RepositoryUtilities.hasBrowseArtifactPermission(repository, assetDTO.getIdentification())) {
			logger.warn(Messages.DOWNLOAD_ARTIFACT_ACTION_NOT_PROCESSDING_NO_PERMISSION);
			return;
		}

		// An empty array schedules nothing: the loop does not run, and cancelled (0) is not below
		// the file count (0), so no monitor job starts.
		final ArtifactInformation[] artifacts = provider.getResourceArtifacts();
		final ArrayList<String> savedToPaths = new ArrayList<String>();
		// Counts every entry for which identifyTargetFile returned null.
		int cancelled = 0;
		// Counts every single file considered for download.
		int total = 0;
		for (int artifactIndex = 0; artifactIndex < artifacts.length; artifactIndex++) {
			final ArtifactInformation currentArtifact = artifacts[artifactIndex];

			// An artifact with any children is handled as a folder, and its leaf files are
			// downloaded one by one.
			boolean artifactIsDirectory = currentArtifact.getChildren().size() > 0;
			String tempPathInSolution = buildPathInSolution(currentArtifact);
			if (!usePathInSolution && currentArtifact.getName().equals(tempPathInSolution)) {
				/*
				 * The path in solution only holds the name, so build it from
				 * the artifact path instead
				 */
				String currentArtifactPath = currentArtifact.getPath();
				if (currentArtifactPath.equalsIgnoreCase(currentArtifact.getName())) {
					tempPathInSolution = currentArtifact.getName();
				} else {
					tempPathInSolution = currentArtifactPath.startsWith("/") ? currentArtifactPath.substring(1) //$NON-NLS-1$
							: currentArtifactPath + "/" + currentArtifact.getName(); //$NON-NLS-1$
				}
			}

			List artifactList = null;

			// A folder is flattened into its leaf files; a single file becomes a one-element list,
			// so both go through the same loop.
			if (artifactIsDirectory) {
				artifactList = getChildArtifacts(currentArtifact);
			} else {
				artifactList = new ArrayList<ArtifactInformation>();
				artifactList.add(currentArtifact);
			}

			total += artifactList.size();
			final Iterator artifactIter = artifactList.iterator();
			while (artifactIter.hasNext()) {
				final ArtifactInformation currentInformation = (ArtifactInformation) artifactIter.next();

				final String artifactPathInSolution = buildPathInSolution(currentInformation);

				final String suggestedFilename = getSuggestedFileName(currentInformation, artifactIsDirectory,
						currentArtifact);

				// A null result means this file was cancelled. It is counted and skipped, and no
				// job is scheduled for it.
				final File targetFile = identifyTargetFile(suggestedFilename, artifactIsDirectory);
				if (targetFile != null) {
					// The path is recorded before the job runs. jobError removes it again if the
					// download fails.
					savedToPaths.add(targetFile.getAbsolutePath());
				} else {
					cancelled++;
					continue; // no target file for this artifact
				}

				// Parent directories are created before the job starts, because the handler writes
				// straight to targetFile.
				if (!targetFile.getParentFile().exists()) {
					targetFile.getParentFile().mkdirs();
				}

				// The job name comes from the DownloadArtifactJob template. The monitor job below
				// finds download jobs by that template's prefix, so the two must stay in step.
				final HandlerJob downloadArtifactJob = new HandlerJob(NLS.bind(
						Messages.DownloadArtifactAction_DownloadArtifactJob, targetFile.getAbsolutePath())) {
					@Override
					protected void runHandler(IProgressMonitor monitor) throws JobException,
							OperationCanceledException, InterruptedException {
						final DownloadArtifactHandler handler = new DownloadArtifactHandler(repository);

						try {
							handler.downloadArtifact(targetFile, artifactPathInSolution, assetDTO.getIdentification()
									.getGUID(), assetDTO.getIdentification().getVersion(), assetDTO.getIdentification()
									.isPendingAsset(), monitor);
						} catch (HandlerException e) {
							// Wrapped so that HandlerJob reports the failure through its error
							// status, which is what jobError reads.
							throw new JobException(e);
						}
					}
				};
				// errors are reported by the callback below
				downloadArtifactJob.setPlatformShowDefaultErrorDialog(false);

				// Each job reports back separately. Failures show a dialog, and successes go to
				// downloadCompletedOk with that job's file.
				downloadArtifactJob.scheduleAndReportTo(new IHandlerJobCallback() {

					public void jobCancel(HandlerJob job) {
						// do nothing
					}

					public void jobError(HandlerJob job) {
						// download failed
						savedToPaths.remove(targetFile.getAbsolutePath());

						// HandlerException text is shown as it is. Other causes are placed in the
						// generic failure message, and a missing cause uses the unknown-reason
						// text.
						Throwable cause = job.getErrorStatusException();
						if (cause != null) {
							logger.error(cause.getLocalizedMessage(), cause);
							if (cause instanceof HandlerException) {
								MessageDialog.openError(WorkbenchUtilities.getShell(),
										Messages.DownloadArtifactAction_TitleFailed, cause.getLocalizedMessage());
							} else {
								MessageDialog.openError(WorkbenchUtilities.getShell(),
										Messages.DownloadArtifactAction_TitleFailed, MessageFormat.format(
												Messages.DownloadArtifactAction_MessageFailed, new Object[] { cause
														.getMessage() }));
							}
						} else {
							MessageDialog.openError(WorkbenchUtilities.getShell(),
									Messages.DownloadArtifactAction_TitleFailed, MessageFormat.format(
											Messages.DownloadArtifactAction_MessageFailed,
											new Object[] { Messages.DownloadArtifactAction_PreviewFailedUnknownReason }));
						}
					}

					public void jobDone(HandlerJob job) {
						downloadCompletedOk(job, targetFile);
					}
				});

			}
		}

		// the downloads run as separate jobs, so fire off a job that waits until
		// all download jobs have finished
		if (cancelled < total) {
			// This job polls once a second and ends when no download job is left, after five
			// minutes, or on cancel. It always returns OK.
			Job multipleFileDownloadListener = new Job(Messages.DownloadArtifactAction_MonitoringDownloadJobs) {
				@Override
				protected IStatus run(IProgressMonitor monitor) {
					long startTime = System.currentTimeMillis();
					long elapsedTime = 0;
					long fiveMinutes = 300000; // milliseconds

					String jobNameTemplate = Messages.DownloadArtifactAction_DownloadArtifactJob;
					// Keeps the text before the last "{", e.g. "Download {0}" gives "Download ".
					// The template must contain "{"; otherwise lastIndexOf returns -1 and
					// substring throws.
					jobNameTemplate = jobNameTemplate.substring(0, jobNameTemplate.lastIndexOf("{")); //$NON-NLS-1$

					while (elapsedTime < fiveMinutes // guard against hanging around here forever if jobs freeze 
							&& !monitor.isCanceled()) {
						// find(null) returns every job, so download jobs started by other runs
						// also keep this loop waiting.
						Job[] allJobs = getJobManager().find(null);
						boolean otherJobs = false;
						for (int i = 0; i < allJobs.length; i++) {
							String jobName = allJobs[i].getName();
							if (jobName.startsWith(jobNameTemplate)) {
								otherJobs = true;
								break;
							}
						}
						if (!otherJobs) {
							// all download jobs have completed, we can get on with things 
							break;
						}
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							// An interrupt is only logged. The loop keeps going, still bounded by
							// the elapsed time.
							logger
									.warn("Unable to listen to completion of preview artifacts", e); //$NON-NLS-1$ // don't need to translate 
						}
						elapsedTime = System.currentTimeMillis() - startTime;
					}
					return Status.OK_STATUS;
				}
			};
			multipleFileDownloadListener.schedule();
		}
		lastDownloadedRoot = null;
	}

	/**
	 * Recursively collects the non-folder descendants, descending into children whose type is
	 * "folder". A null artifact gives an empty list. When the given artifact's getMode() is 2,
	 * none of its children are collected.
	 */
	private List getChildArtifacts(final ArtifactInformation artifact) {
		final List children = new ArrayList();
		if (artifact != null) {
			List artifacts = artifact.getChildren();
			Iterator iter = artifacts.iterator();
			while (iter.hasNext()) {
				final ArtifactInformation currentArtifact = (ArtifactInformation) iter.next();

				if (artifact.getMode() != 2) {
					if (!"folder".equals(currentArtifact.getType())) { //$NON-NLS-1$
						children.add(currentArtifact);
					} else if ("folder".equals(currentArtifact.getType())) { //$NON-NLS-1$
						List fChildren = getChildArtifacts(currentArtifact);
						children.addAll(fChildren);
					}
				}
			}
			return children;
		} else {
			return children;
		}
	}

	/**
	 * A subclass may implement this to allow auto downloading of an artifact
	 * without showing the user a dialog
	 * 
	 * @param suggestedFilename
	 * @param artifactIsDirectory
	 *            - if true, then the filename is really a directory prefix path
	 * @return the target file, or null if the download has been cancelled.
	 */
	abstract protected File identifyTargetFile(String suggestedFilename, boolean artifactIsDirectory);

	/**
	 * 
	 * @param job
	 * @param targetFile
	 */
	abstract protected void downloadCompletedOk(HandlerJob job, File targetFile);

	/**
	 * When usePathInSolution is false and the calculated value is only the name, the value is
	 * rebuilt from getPath(). One leading "/" is stripped, e.g. path "/docs" and name "a.txt" give
	 * "docs/a.txt". A path equal to the name (ignoring case) gives just the name.
	 */
	private String buildPathInSolution(ArtifactInformation artifact) {
		String value = ArtifactInformationBuilder.calculateArtifactPathInSolution(artifact);
		if (!usePathInSolution && artifact.getName().equals(value)) {
			// the value only holds the name, so build it from the artifact path instead
			String artifactPath = artifact.getPath();
			if (artifactPath.equalsIgnoreCase(artifact.getName())) {
				value = artifact.getName();
			} else {
				artifactPath = artifactPath.startsWith("/") ? artifactPath.substring(1) : artifactPath; //$NON-NLS-1$
				value = artifactPath + "/" + artifact.getName(); //$NON-NLS-1$
			}

		}
		return value;
	}

	private String getSuggestedFileName(ArtifactInformation artifact, boolean artifactIsDirectory,
			ArtifactInformation rootFolder) {
		// for directories the suggested filename is the path starting at the root folder,
		// e.g. root folder W1 and artifact W1/W2/W3/file.txt give W1/W2/W3/file.txt
		String suggestedFilename;
		suggestedFilename = artifact.getName();

		if (artifactIsDirectory) {
			IPath rootFolderPathInSolution = new Path(buildPathInSolution(rootFolder));
			IPath artifactPathInSolution = new Path(buildPathInSolution(artifact));

			if (rootFolderPathInSolution.isPrefixOf(artifactPathInSolution)) {
				// Removing numSegments - 1 keeps the root folder's own last segment. For example,
				// root "A/W1" and artifact "A/W1/W2/f.txt" match 2 segments and give
				// "W1/W2/f.txt". If the root is not a prefix, the plain artifact name is used.
				int numSegments = artifactPathInSolution.matchingFirstSegments(rootFolderPathInSolution);
				IPath pathFromFolder = artifactPathInSolution.removeFirstSegments(numSegments - 1);
				suggestedFilename = pathFromFolder.toPortableString();
			}
		}

		return suggestedFilename;
	}
}
