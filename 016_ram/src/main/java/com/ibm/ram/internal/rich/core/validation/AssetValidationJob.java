/*
 * Runs asset validation for a fixed array of workspace assets as one workspace job, with one
 * progress unit per asset and a cancellation check only between assets. For each asset, the job
 * first clears the markers it left on that asset's file before. It then builds a manifest builder
 * with the asset's community and a RichClientValidationManager, and turns each ValidationError
 * array in the result map into error markers. shouldValidate is a separate static check that
 * callers can run against cached permissions.
 */
package com.ibm.ram.internal.rich.core.validation;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.common.util.ValidationError;
import com.ibm.ram.internal.rich.core.model.AssetManager;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.util.RepositoryUtilities;
import com.ibm.ram.internal.rich.core.wsmodel.AssetCache;
import com.ibm.ram.internal.rich.core.wsmodel.AssetFileObject;
import com.ibm.ram.internal.rich.core.wsmodel.AssetPermissionValue;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.core.wsmodel.WorkspaceAsset;

/**
 * Validates workspace assets against their asset types, as the asset editor does, and marks each
 * asset file with a problem marker for every error found (its kind, the error's class name, under
 * RAM_MARKER_ATTRIBUTE_PROBLEM_TYPE, which the editor's pages go to).
 */
public class AssetValidationJob extends WorkspaceJob {

	/**
	 * Used as both the job name and the progress task name; WorkspaceUtil.waitForJobToFinish can
	 * find running instances by this name together with this class.
	 */
	public static final String JOB_NAME = "Validating assets"; //$NON-NLS-1$

	/**
	 * Only markers that carry this attribute are deleted before revalidation, so problem markers
	 * from other sources on the same file survive.
	 */
	public static final String PROBLEM_TYPE_ATTRIBUTE = "RAM_MARKER_ATTRIBUTE_PROBLEM_TYPE"; //$NON-NLS-1$

	private static final Logger logger = Logger.getLogger(AssetValidationJob.class.getName());

	/**
	 * The caller's array, used as given.
	 */
	private final WorkspaceAsset[] assets;

	public AssetValidationJob(WorkspaceAsset[] assets) {
		super(JOB_NAME);
		this.assets = assets;
	}

	/**
	 * Whether an asset is validated: one that is not on the server yet always, one on the server
	 * unless the permissions kept for it deny its update.
	 */
	public static boolean shouldValidate(AssetCache cache, AssetIdentification assetId, boolean existsOnServer) {
		// Without a cache or an id there is nothing to check permissions against, so the asset is
		// validated.
		if (!existsOnServer || cache == null || assetId == null) {
			return true;
		}
		AssetPermissionValue permission = cache.findPermissionValue(assetId.getGUID(), assetId.getVersion());
		// No cached permission entry gives true; an entry that denies update gives false.
		return permission == null || permission.isUpdateAllowed();
	}

	public IStatus runInWorkspace(IProgressMonitor monitor) throws CoreException {
		monitor.beginTask(JOB_NAME, assets.length);
		try {
			// Cancellation is checked before each asset, so the asset being validated is always
			// finished.
			for (int i = 0; i < assets.length && !monitor.isCanceled(); i++) {
				validate(assets[i]);
				monitor.worked(1);
			}
		} finally {
			monitor.done();
		}
		// Returned even after cancellation or a failed validation; problems show only as markers
		// and log entries.
		return Status.OK_STATUS;
	}

	private void validate(WorkspaceAsset asset) throws CoreException {
		IFile file = AssetManager.getInstance().getAssetFile(asset);
		AssetFileObject afo = AssetManager.getInstance().getAsset(asset);
		// Skipped assets keep whatever markers they already had.
		if (file == null || !file.exists() || afo == null || afo.getAssetManifest() == null) {
			return;
		}
		// With includeSubtypes false and DEPTH_ZERO, only markers of exactly the PROBLEM type on
		// the file itself are found, which is the type this job creates.
		IMarker[] markers = file.findMarkers(IMarker.PROBLEM, false, IResource.DEPTH_ZERO);
		for (int i = 0; i < markers.length; i++) {
			if (markers[i].getAttribute(PROBLEM_TYPE_ATTRIBUTE, null) != null) {
				markers[i].delete();
			}
		}
		Map results;
		try {
			RepositoryConnection connection = RepositoriesManager.getInstance().findRepository(afo);
			ManifestBuilder builder = new ManifestBuilder(afo.getAssetManifest(), null,
					RepositoryUtilities.getCommunity(connection, afo.getTeamspaceId()));
			builder.initializeCustomAttributes(true, Collections.EMPTY_LIST, false);
			builder.setValidationManager(new RichClientValidationManager(connection, afo));
			results = builder.getValidationManager().validate();
		} catch (RuntimeException e) {
			logger.warn("Unable to validate asset " + file.getFullPath(), e); //$NON-NLS-1$
			return;
		}
		for (Iterator it = results.values().iterator(); it.hasNext();) {
			Object value = it.next();
			// The result map also holds non-error values, such as the Boolean under
			// ANY_ERRORS_FLAG, and those are skipped.
			if (value instanceof ValidationError[]) {
				ValidationError[] errors = (ValidationError[]) value;
				for (int i = 0; i < errors.length; i++) {
					IMarker marker = file.createMarker(IMarker.PROBLEM);
					marker.setAttribute(IMarker.SEVERITY, IMarker.SEVERITY_ERROR);
					marker.setAttribute(IMarker.MESSAGE, errors[i].getErrorMessage());
					marker.setAttribute(PROBLEM_TYPE_ATTRIBUTE, errors[i].getClass().getName());
				}
			}
		}
	}
}
