/*
 * Treats a supported archive as an asset. apply with an AssetRule extracts the archive into a
 * folder named after it under java.io.tmpdir. It fills the asset from the extracted manifest.rmd
 * when present and otherwise names it after the archive. filter later lists that same extracted
 * folder, so it returns results only after extraction has run.
 */
package com.ibm.ram.internal.batch.filesystem;

import com.ibm.ram.common.data.Asset;
import com.ibm.ram.io.zip.ZipFile;

import java.io.File;
import java.io.IOException;

import org.apache.tools.ant.DirectoryScanner;
import org.eclipse.core.runtime.IProgressMonitor;

public class ZipRuleDelegate extends AbstractRuleDelegate {

	private static final String MANIFEST_FILE_NAME = "manifest.rmd"; //$NON-NLS-1$
	
	public Asset apply(Object object, IRule rule, IProgressMonitor monitor) {
		if (rule instanceof AssetRule) {
			File file = (File)object;
			
			File manifest = null;
			// With a null destination, extractZip writes to java.io.tmpdir plus the archive's
			// name, the same path that filter rebuilds.
			File tempFolder = ZipUtil.extractZip(null, file, monitor);
			manifest = new File(tempFolder, MANIFEST_FILE_NAME);

			Asset asset = new Asset();
			if (manifest != null && manifest.exists()) {
				ManifestUtil.processManifest(manifest, asset);
			}
			else {
				// Without a manifest the name drops the last extension when its dot is past index
				// 1, so "lib.jar" becomes "lib".
				String name = file.getName();
				int i = name.lastIndexOf('.');
				if (i > 1) {
					name = name.substring(0, i);
				}
				asset.setName(name);
			}
			return asset;
		}
		return null;
	}

	public void apply(Object obj, Asset asset, IRule rule, IProgressMonitor monitor) {
	}

	public boolean canHandle(Object obj, IRule rule) {
		// Only files with a supported extension that also open as an archive pass. The handle is
		// closed at once because only whether it opens matters here.
		ZipFile zip = obj instanceof File ? ZipUtil.getZipFile((File)obj) : null;
		if (zip != null) {
			try {
				zip.close();
			}
			catch (IOException e) {
				// the archive opened, which is all this check needs
			}
			return true;
		}
		return false;
	}
	
	public Object[] filter(Object parent, String filter) {
		if (parent instanceof File) {
			File parentFile = (File)parent;
			if (ZipUtil.isSupportedZipFile(parentFile)) {
				parentFile = new File(System.getProperty("java.io.tmpdir"), parentFile.getName());
				if (parentFile.exists() && parentFile.isDirectory()) {
					// A null or empty pattern returns only the folder's immediate children, not a
					// recursive listing.
					if (filter == null || filter.length() == 0) {
						return parentFile.listFiles();
					}
					DirectoryScanner scanner = new DirectoryScanner();
					if (filter != null && filter.length() > 0) {
						scanner.setIncludes(new String[]{filter});
					}
					scanner.setBasedir(parentFile);
					scanner.scan();
					String[] filePaths = scanner.getIncludedFiles();
					String[] dirPaths = scanner.getIncludedDirectories();
					// Matched files come first, then matched directories, both resolved against
					// the extracted folder.
					File[] files = new File[filePaths.length + dirPaths.length];
					for (int i = 0; i < filePaths.length; i++) {
						files[i] = new File(parentFile, filePaths[i]);
					}
					for (int i = 0; i < dirPaths.length; i++) {
						files[i + filePaths.length] = new File(parentFile, dirPaths[i]);
					}
					return files;
				}
			}
		}
		return null;
	}
}
