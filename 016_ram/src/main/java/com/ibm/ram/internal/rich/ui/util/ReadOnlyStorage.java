/*
 * Wraps a local file-system store as an Eclipse IStorage that always reports itself read-only.
 * Contents are opened from the store on each call, and the full path is built lazily from the
 * store's URI and then kept.
 */
package com.ibm.ram.internal.rich.ui.util;

import java.io.InputStream;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.resources.IStorage;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * Implements IStorage from a file store.
 */
class ReadOnlyStorage implements IStorage {

	private IFileStore fFileStore;
	private IPath fFullPath;

	public ReadOnlyStorage(IFileStore fileStore) {
		Assert.isNotNull(fileStore);
		// Only stores whose file system uses the "file" scheme are accepted, so the URI path used
		// by getFullPath is a local path.
		Assert
				.isTrue("file".equals(fileStore.getFileSystem().getScheme())); //$NON-NLS-1$
		fFileStore = fileStore;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.resources.IStorage#getContents()
	 */
	public InputStream getContents() throws CoreException {
		return fFileStore.openInputStream(EFS.NONE, null);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.resources.IStorage#getFullPath()
	 */
	public org.eclipse.core.runtime.IPath getFullPath() {
		// Computed on the first call and cached, so later calls return the same path object.
		if (fFullPath == null)
			fFullPath = new Path(fFileStore.toURI().getPath());
		return fFullPath;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.resources.IStorage#getName()
	 */
	public String getName() {
		return fFileStore.getName();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.resources.IStorage#isReadOnly()
	 */
	public boolean isReadOnly() {
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.runtime.IAdaptable#getAdapter(java.lang.Class)
	 */
	public Object getAdapter(Class adapter) {
		// No adapters are offered, so any requested type yields null.
		return null;
	}
}
