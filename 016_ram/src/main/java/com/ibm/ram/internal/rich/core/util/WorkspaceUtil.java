package com.ibm.ram.internal.rich.core.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;

/**
 * Workspace helpers of the rich client.
 */
public class WorkspaceUtil {

	/**
	 * The object as this type: itself, its adapter, or the adapter that the platform knows; null
	 * when there is none.
	 */
	public static <T> T getAdapted(Object object, Class<T> type) {
		if (object == null) {
			return null;
		}
		if (type.isInstance(object)) {
			return type.cast(object);
		}
		if (object instanceof IAdaptable) {
			T adapted = ((IAdaptable) object).getAdapter(type);
			if (adapted != null) {
				return adapted;
			}
		}
		return Platform.getAdapterManager().getAdapter(object, type);
	}

	/**
	 * The workspace file that an EMF resource was loaded from, or null when it is not one.
	 */
	public static IFile findIFileFrom(Resource resource) {
		if (resource == null || resource.getURI() == null) {
			return null;
		}
		URI uri = resource.getURI();
		if (uri.isPlatformResource()) {
			return ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(uri.toPlatformString(true)));
		}
		if (uri.isFile()) {
			IFile[] files = ResourcesPlugin.getWorkspace().getRoot().findFilesForLocationURI(
					new java.io.File(uri.toFileString()).toURI());
			return files.length > 0 ? files[0] : null;
		}
		return null;
	}

	/**
	 * The values of a comma-separated list, trimmed, without empty ones.
	 */
	public static String[] getCSVs(String text) {
		List values = new ArrayList();
		if (text != null) {
			String[] parts = text.split(","); //$NON-NLS-1$
			for (int i = 0; i < parts.length; i++) {
				if (parts[i].trim().length() > 0) {
					values.add(parts[i].trim());
				}
			}
		}
		return (String[]) values.toArray(new String[values.size()]);
	}

	/**
	 * Writes the rest of the stream into the file, reporting the bytes written to the monitor.
	 * 
	 * @param totalSize the stream's length, or a value below 1 when it is not known
	 */
	public static void writeStreamContentsToFile(InputStream in, File file, long totalSize, IProgressMonitor monitor)
			throws IOException {
		writeStreamContentsToFile(in, file, file.getName(), totalSize, monitor);
	}

	/**
	 * Writes the rest of the stream into the file.
	 */
	public static void writeStreamContentsToFile(InputStream in, File file) throws IOException {
		writeStreamContentsToFile(in, file, file.getName(), -1, null);
	}

	/**
	 * Writes the rest of the stream into the file, reporting the progress under this name.
	 */
	public static void writeStreamContentsToFile(InputStream in, File file, String name, long totalSize,
			IProgressMonitor monitor) throws IOException {
		if (monitor == null) {
			monitor = new NullProgressMonitor();
		}
		int total = totalSize > 0 ? (int) Math.max(1, totalSize / 1024) : IProgressMonitor.UNKNOWN;
		monitor.beginTask(name, total);
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[8192];
			long written = 0;
			for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
				if (monitor.isCanceled()) {
					throw new OperationCanceledException();
				}
				out.write(buffer, 0, n);
				long before = written / 1024;
				written += n;
				monitor.worked((int) (written / 1024 - before));
			}
		} finally {
			out.close();
			monitor.done();
		}
	}

	/**
	 * The rest of the stream as UTF-8 text; the stream is closed.
	 */
	public static String getStreamString(InputStream in) throws IOException {
		return new String(getStreamBytes(in), "UTF-8"); //$NON-NLS-1$
	}

	/**
	 * The rest of the stream; the stream is closed.
	 */
	public static byte[] getStreamBytes(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	/**
	 * Runs the job after the delay. A job that waits for its turn keeps it, so a burst of requests
	 * runs the job once; a running job runs again after it.
	 */
	public static void scheduleJob(Job job, long delay) {
		job.schedule(delay);
	}

	/**
	 * Waits until the jobs of this name and class that are scheduled or running are done.
	 */
	public static void waitForJobToFinish(String jobName, Class<? extends Job> jobClass) throws InterruptedException {
		Job[] jobs = Job.getJobManager().find(null);
		for (int i = 0; i < jobs.length; i++) {
			if (jobClass.isInstance(jobs[i]) && jobName.equals(jobs[i].getName())) {
				jobs[i].join();
			}
		}
	}

	/**
	 * Writes the stream into the workspace file, creating the file (and its folders) where it
	 * does not exist; the stream is closed.
	 */
	public static void writeStreamContentsToIFile(IProgressMonitor monitor, InputStream in, IFile file) throws CoreException {
		try {
			if (file.exists()) {
				file.setContents(in, true, false, monitor);
			} else {
				createFolders(file.getParent(), monitor);
				file.create(in, true, monitor);
			}
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				// nothing more to read
			}
		}
	}

	private static void createFolders(IContainer container, IProgressMonitor monitor) throws CoreException {
		if (container instanceof IFolder && !container.exists()) {
			createFolders(container.getParent(), monitor);
			((IFolder) container).create(true, true, monitor);
		}
	}
}
