package com.ibm.ram.internal.scm.clearcase;

import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.internal.scm.Utilities;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Runs ClearCase's command-line tool, cleartool, for the client and the server. Each command may
 * take at most the command timeout.
 */
public class ClearcaseManager {

	private static final String CLEARTOOL = "cleartool"; //$NON-NLS-1$

	private static long commandTimeout = 900000L;

	private static ClearcaseManager instance;

	public static synchronized ClearcaseManager getInstance() {
		if (instance == null) {
			instance = new ClearcaseManager();
		}
		return instance;
	}

	/**
	 * The longest time, in milliseconds, that a cleartool command may run.
	 */
	public static void setCommandTimeout(long timeout) {
		commandTimeout = timeout;
	}

	/**
	 * Runs cleartool with the arguments and returns what it printed. A tool that is missing, fails
	 * or runs past the timeout gives a ClearCaseException.
	 */
	public String runCommand(String[] arguments) throws ClearCaseException {
		return runCommand(arguments, null);
	}

	/**
	 * Runs cleartool with the arguments in the directory, so that it works in the view that
	 * holds the directory.
	 */
	public String runCommand(String[] arguments, File directory) throws ClearCaseException {
		List<String> command = new ArrayList<String>();
		command.add(CLEARTOOL);
		command.addAll(Arrays.asList(arguments));
		try {
			Process process = new ProcessBuilder(command).directory(directory).redirectErrorStream(true).start();
			process.getOutputStream().close();
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			InputStream in = process.getInputStream();
			try {
			byte[] buffer = new byte[4096];
			long end = System.currentTimeMillis() + commandTimeout;
			while (true) {
				while (in.available() > 0) {
					int n = in.read(buffer);
					if (n < 0) {
						break;
					}
					output.write(buffer, 0, n);
				}
				if (process.waitFor(50, TimeUnit.MILLISECONDS)) {
					int n;
					while ((n = in.read(buffer)) > 0) {
						output.write(buffer, 0, n);
					}
					break;
				}
				if (System.currentTimeMillis() > end) {
					process.destroy();
					throw new ClearCaseException(command + ": timed out"); //$NON-NLS-1$
				}
			}
			String text = output.toString();
			if (process.exitValue() != 0) {
				throw new ClearCaseException(text);
			}
			return text;
			} finally {
				in.close();
				process.destroy();
			}
		} catch (IOException e) {
			throw new ClearCaseException(e);
		} catch (InterruptedException e) {
			throw new ClearCaseException(e);
		}
	}

	/**
	 * Returns the view that holds the location, or null when the location is in no view. A
	 * snapshot view knows the root of its copy area.
	 */
	public AbstractView getViewAtLocation(File location) throws ClearCaseException {
		File folder = existingFolder(location);
		String tag = getViewTag(folder);
		if (tag == null) {
			return null;
		}
		AbstractView view = getView(tag);
		if (view instanceof SnapshotView) {
			((SnapshotView) view).setCopyAreaFolder(new File(runCommand(new String[] { "pwv", "-root" }, folder).trim())); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return view;
	}

	/**
	 * The tag of the view that holds the folder, or null when it is in no view.
	 */
	private String getViewTag(File folder) throws ClearCaseException {
		String tag = runCommand(new String[] { "pwv", "-short" }, folder).trim(); //$NON-NLS-1$ //$NON-NLS-2$
		return tag.length() == 0 || tag.indexOf("NONE") != -1 ? null : tag; //$NON-NLS-1$
	}

	/**
	 * Returns the views that have the tag (none where no view has it).
	 */
	public AbstractView[] getViews(String tag) throws ClearCaseException {
		List<AbstractView> views = new ArrayList<AbstractView>();
		for (String line : lines(runCommand(new String[] { "lsview", "-short" }))) { //$NON-NLS-1$ //$NON-NLS-2$
			if (line.equals(tag)) {
				views.add(getView(tag));
			}
		}
		return views.toArray(new AbstractView[views.size()]);
	}

	private AbstractView getView(String tag) throws ClearCaseException {
		String properties = runCommand(new String[] { "lsview", "-properties", "-full", tag }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		AbstractView view = properties.indexOf("snapshot") != -1 ? (AbstractView) new SnapshotView(tag) : new DynamicView(tag); //$NON-NLS-1$
		view.setUCM(properties.indexOf("ucmview") != -1); //$NON-NLS-1$
		return view;
	}

	/**
	 * Makes a snapshot view with the tag whose copy area is the path.
	 */
	public SnapshotView createSnapshotView(String tag, String path) throws ClearCaseException {
		runCommand(new String[] { "mkview", "-snapshot", "-tag", tag, path }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		SnapshotView view = new SnapshotView(tag);
		view.setCopyAreaFolder(new File(path));
		return view;
	}

	/**
	 * Gives the snapshot view the config spec in the file; run in the view's location.
	 */
	public void setConfigSpec(SnapshotView view, File configSpecFile, File viewLocation) throws ClearCaseException {
		runCommand(new String[] { "setcs", "-tag", view.getTag(), configSpecFile.getAbsolutePath() }, viewLocation); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Loads into the snapshot view's copy area the versions that its config spec selects.
	 */
	public void updateSnapshotView(SnapshotView view) throws ClearCaseException {
		File copyArea = view.getCopyAreaFolder();
		if (copyArea == null) {
			throw new ClearCaseException(view.getTag() + ": no copy area"); //$NON-NLS-1$
		}
		runCommand(new String[] { "update", "-force", "-overwrite", copyArea.getAbsolutePath() }, copyArea); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	public void mountVOB(VOB vob) throws ClearCaseException {
		runCommand(new String[] { "mount", vob.getTag() }); //$NON-NLS-1$
	}

	/**
	 * Whether the file is in a VOB, as a view sees it.
	 */
	public boolean isSharedWithClearCase(File file) throws ClearCaseException {
		if (getViewTag(existingFolder(file)) == null) {
			return false;
		}
		try {
			return getVOBTag(file).length() > 0;
		} catch (ClearCaseException e) {
			// in a view, but not within a VOB
			return false;
		}
	}

	public FileInfo getFileInfo(File file) throws ClearCaseException {
		return getFileInfos(new File[] { file })[0];
	}

	/**
	 * Tells, for each file, the version that its view selects or that it is view-private; null for
	 * a null file.
	 */
	public FileInfo[] getFileInfos(File[] files) throws ClearCaseException {
		FileInfo[] infos = new FileInfo[files.length];
		List<Integer> indexes = new ArrayList<Integer>();
		List<String> command = new ArrayList<String>(Arrays.asList(new String[] { "ls", "-directory" })); //$NON-NLS-1$ //$NON-NLS-2$
		for (int i = 0; i < files.length; i++) {
			if (files[i] != null) {
				indexes.add(Integer.valueOf(i));
				command.add(files[i].getAbsolutePath());
			}
		}
		if (indexes.isEmpty()) {
			return infos;
		}
		List<String> lines = lines(runCommand(command.toArray(new String[command.size()]), existingFolder(files[indexes.get(0).intValue()])));
		if (lines.size() != indexes.size()) {
			throw new ClearCaseException(lines.toString());
		}
		for (int i = 0; i < lines.size(); i++) {
			int index = indexes.get(i).intValue();
			String line = lines.get(i);
			int at = line.indexOf("@@"); //$NON-NLS-1$
			if (at == -1) {
				infos[index] = new ViewPrivateFileInfo();
			} else {
				infos[index] = new VersionFileInfo(line.substring(at + 2).split("\\s")[0]); //$NON-NLS-1$
			}
		}
		return infos;
	}

	/**
	 * Puts the view-private files and folders under source control, with the view-private
	 * folders above them, and checks them in. A folder's own files are not added with it.
	 */
	public boolean addToSourceControl(File[] files) throws ClearCaseException {
		List<File> added = new ArrayList<File>();
		for (int i = 0; i < files.length; i++) {
			addElement(files[i].getAbsoluteFile(), added);
		}
		// the deepest first, so that a folder is checked in after what was made in it
		Collections.sort(added, new Comparator<File>() {
			public int compare(File a, File b) {
				return b.getPath().length() - a.getPath().length();
			}
		});
		checkin(added.toArray(new File[added.size()]));
		return true;
	}

	private void addElement(File file, List<File> added) throws ClearCaseException {
		if (!(getFileInfo(file) instanceof ViewPrivateFileInfo)) {
			return;
		}
		File parent = file.getParentFile();
		FileInfo parentInfo = getFileInfo(parent);
		if (parentInfo instanceof ViewPrivateFileInfo) {
			addElement(parent, added);
		} else if (!((VersionFileInfo) parentInfo).isCheckedOut()) {
			runCommand(new String[] { "checkout", "-nc", parent.getPath() }, parent); //$NON-NLS-1$ //$NON-NLS-2$
			added.add(parent);
		}
		runCommand(new String[] { file.isDirectory() ? "mkdir" : "mkelem", "-nc", file.getPath() }, parent); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		added.add(file);
	}

	/**
	 * Attaches the label to the versions that the view selects of the folders (and, recursively,
	 * of all that they hold); the label type is made in each VOB where it is missing.
	 */
	public void applyLabel(File[] folders, String label, boolean recurse) throws ClearCaseException {
		List<String> vobs = new ArrayList<String>();
		for (int i = 0; i < folders.length; i++) {
			String vob = getVOBTag(folders[i]);
			if (!vobs.contains(vob)) {
				makeType(new String[] { "mklbtype", "-nc", label + "@" + vob }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				vobs.add(vob);
			}
			List<String> command = new ArrayList<String>(Arrays.asList(new String[] { "mklabel", "-replace" })); //$NON-NLS-1$ //$NON-NLS-2$
			if (recurse) {
				command.add("-recurse"); //$NON-NLS-1$
			}
			command.add(label);
			command.add(folders[i].getAbsolutePath());
			runCommand(command.toArray(new String[command.size()]), existingFolder(folders[i]));
		}
	}

	/**
	 * Makes one reference for each project folder: to the folder's element and the version that
	 * the view selects, with the folder's VOB, the registry host, the label and the branch of the
	 * version. rootPathInContainers names the artifact's resource in the workspace
	 * ("/project/path"); a null folder gives a null reference.
	 */
	public ClearCaseReference[] createReferences(File[] projectFolders, String label, String[] rootPathInContainers) throws ClearCaseException {
		ClearCaseReference[] references = new ClearCaseReference[projectFolders.length];
		String registryHost = null;
		Map<String, VOB> vobs = new HashMap<String, VOB>();
		for (int i = 0; i < projectFolders.length; i++) {
			File folder = projectFolders[i];
			if (folder == null) {
				continue;
			}
			if (registryHost == null) {
				registryHost = getRegistryHost();
			}
			String path = folder.getAbsolutePath();
			String element = "oid:" + describe(path + "@@", "%On"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			String[] version = describe(path, "%On %Vn").split(" "); //$NON-NLS-1$ //$NON-NLS-2$
			String[] branches = version[1].split("/"); //$NON-NLS-1$
			String vobTag = getVOBTag(folder);
			VOB vob = vobs.get(vobTag);
			if (vob == null) {
				vob = getVOB(vobTag);
				vobs.put(vobTag, vob);
			}
			String rootPath = rootPathInContainers[i];
			int projectEnd = rootPath.indexOf('/', 1);
			File artifact = projectEnd == -1 ? folder : new File(folder, rootPath.substring(projectEnd + 1));
			references[i] = new ClearCaseReference(artifact.isDirectory(), rootPath, element, "oid:" + version[0], vob, //$NON-NLS-1$
					registryHost, label != null && label.length() > 0 ? label : null, branches[branches.length - 2]);
		}
		return references;
	}

	/**
	 * The VOB with the tag, with its server host and comment as lsvob lists them.
	 */
	private VOB getVOB(String tag) throws ClearCaseException {
		String host = ""; //$NON-NLS-1$
		String comment = ""; //$NON-NLS-1$
		for (String line : lines(runCommand(new String[] { "lsvob", "-long", tag }))) { //$NON-NLS-1$ //$NON-NLS-2$
			if (line.startsWith("Server host:")) { //$NON-NLS-1$
				host = line.substring("Server host:".length()).trim(); //$NON-NLS-1$
			} else if (line.startsWith("Comment:")) { //$NON-NLS-1$
				comment = line.substring("Comment:".length()).trim(); //$NON-NLS-1$
			}
		}
		return new VOB(tag, host, comment);
	}

	/**
	 * The host of the ClearCase registry that this machine uses.
	 */
	private String getRegistryHost() throws ClearCaseException {
		for (String line : lines(runCommand(new String[] { "hostinfo", "-long" }))) { //$NON-NLS-1$ //$NON-NLS-2$
			if (line.startsWith("Registry host:")) { //$NON-NLS-1$
				return line.substring("Registry host:".length()).trim(); //$NON-NLS-1$
			}
		}
		throw new ClearCaseException("hostinfo: no registry host"); //$NON-NLS-1$
	}

	private String getVOBTag(File file) throws ClearCaseException {
		return runCommand(new String[] { "describe", "-short", "vob:" + file.getAbsolutePath() }, existingFolder(file)).trim(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/**
	 * Makes the branch type in the VOB, unless it is there; true when the VOB has it after.
	 */
	public boolean makeBranchType(String branch, VOB vob) throws ClearCaseException {
		makeType(new String[] { "mkbrtype", "-nc", branch + "@" + vob.getTag() }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		return true;
	}

	/**
	 * Records on the branch type that the asset (its id and version) works on the branch.
	 */
	public void associateAssetWithBranch(Asset asset, String branch, VOB vob) throws ClearCaseException {
		String attribute = getAssetAttributeName(asset);
		makeType(new String[] { "mkattype", "-nc", "-vtype", "string", attribute + "@" + vob.getTag() }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		runCommand(new String[] { "mkattr", "-replace", "-nc", attribute, "\"" + asset.getName() + "\"", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
				"brtype:" + branch + "@" + vob.getTag() }); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * The branch types of the VOB that associateAssetWithBranch recorded the asset on.
	 */
	public String[] getAssetAssociatedBranches(Asset asset, VOB vob) throws ClearCaseException {
		String attribute = getAssetAttributeName(asset) + "="; //$NON-NLS-1$
		List<String> branches = new ArrayList<String>();
		for (String line : lines(runCommand(new String[] { "lstype", "-kind", "brtype", "-invob", vob.getTag(), "-fmt", "%n %a\\n" }))) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			if (line.indexOf(attribute) != -1) {
				branches.add(line.substring(0, line.indexOf(' ')));
			}
		}
		return branches.toArray(new String[branches.size()]);
	}

	private static String getAssetAttributeName(Asset asset) {
		return "RAM_" + Utilities.getOnlyLettersOrDigits(asset.getId()) + "_" + Utilities.getOnlyLettersOrDigits(asset.getVersion()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Runs a command that makes a type; a type that is there already is no failure. Returns
	 * whether the type was made.
	 */
	private boolean makeType(String[] command) throws ClearCaseException {
		try {
			runCommand(command);
			return true;
		} catch (ClearCaseException e) {
			if (e.getMessage() != null && e.getMessage().indexOf("already exists") != -1) { //$NON-NLS-1$
				return false;
			}
			throw e;
		}
	}

	/**
	 * The lines of a command's output that hold more than spaces, trimmed.
	 */
	public static List<String> lines(String output) {
		List<String> lines = new ArrayList<String>();
		for (String line : output.split("\\r?\\n")) { //$NON-NLS-1$
			if (line.trim().length() > 0) {
				lines.add(line.trim());
			}
		}
		return lines;
	}

	/**
	 * Makes the file or folder writable in a dynamic view: an element is checked out, a path that
	 * does not exist yet is made an element (its parent folders first), and stays checked out.
	 */
	public void makeEditableInDynamicView(File file, boolean folder) throws ClearCaseException {
		if (file.exists()) {
			if (!isCheckedOut(file)) {
				runCommand(new String[] { "checkout", "-nc", file.getAbsolutePath() }, existingFolder(file)); //$NON-NLS-1$ //$NON-NLS-2$
			}
			return;
		}
		File parent = file.getAbsoluteFile().getParentFile();
		makeEditableInDynamicView(parent, true);
		runCommand(new String[] { folder ? "mkdir" : "mkelem", "-nc", file.getAbsolutePath() }, parent); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/**
	 * Whether the view has the file's element checked out; a view-private file is not.
	 */
	public boolean isCheckedOut(File file) throws ClearCaseException {
		FileInfo info = getFileInfo(file);
		return info instanceof VersionFileInfo && ((VersionFileInfo) info).isCheckedOut();
	}

	/**
	 * Checks the files in, in the order given.
	 */
	public void checkin(File[] files) throws ClearCaseException {
		for (int i = 0; i < files.length; i++) {
			runCommand(new String[] { "checkin", "-nc", "-identical", files[i].getAbsolutePath() }, existingFolder(files[i])); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
	}

	/**
	 * Returns the path, in the view that holds the location, of the element or version that the
	 * universal selector (e.g. "oid:...") names.
	 */
	public String resolveUniversalSelectorToPath(String selector, File location) throws ClearCaseException {
		return runCommand(new String[] { "describe", "-fmt", "%n", selector }, existingFolder(location)).trim(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/**
	 * Returns the version of the file that the view selects, e.g. "/main/3".
	 */
	public String getVersion(File file) throws ClearCaseException {
		return describe(file.getAbsolutePath(), "%Vn"); //$NON-NLS-1$
	}

	/**
	 * Returns the reference to the file's element and to the version that the view selects.
	 */
	public ClearCaseReference getReference(File file, String artifactFileRelativePath) throws ClearCaseException {
		String path = file.getAbsolutePath();
		String element = "oid:" + describe(path + "@@", "%On"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		String version = "oid:" + describe(path, "%On"); //$NON-NLS-1$ //$NON-NLS-2$
		String vob = runCommand(new String[] { "describe", "-short", "vob:" + path }, existingFolder(file)).trim(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		return new ClearCaseReference(file.isDirectory(), artifactFileRelativePath, element, version, new VOB(vob), null,
				null, null);
	}

	private String describe(String path, String format) throws ClearCaseException {
		return runCommand(new String[] { "describe", "-fmt", format, path }, existingFolder(new File(path))).trim(); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * The nearest existing folder at or above the file, for cleartool to run in.
	 */
	public static File existingFolder(File file) {
		File folder = file.getAbsoluteFile();
		while (folder != null && !folder.isDirectory()) {
			folder = folder.getParentFile();
		}
		return folder;
	}
}
