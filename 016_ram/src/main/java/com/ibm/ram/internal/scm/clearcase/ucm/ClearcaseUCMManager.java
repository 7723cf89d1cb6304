package com.ibm.ram.internal.scm.clearcase.ucm;

import com.ibm.ram.internal.scm.Utilities;
import com.ibm.ram.internal.scm.clearcase.ClearCaseException;
import com.ibm.ram.internal.scm.clearcase.ClearCaseReference;
import com.ibm.ram.internal.scm.clearcase.ClearcaseManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Runs ClearCase's UCM commands (projects, streams, baselines, deliver, joining a project)
 * through cleartool, as the base ClearcaseManager runs it. Projects, streams, baselines and
 * components are known by selectors of the form name@project-VOB; the baselines that a
 * reference records are their object ids, separated by commas.
 */
public class ClearcaseUCMManager {

	private static Logger logger = Logger.getLogger(ClearcaseUCMManager.class.getName());

	private static final String PROJECT_FORMAT = "%Xn|%[istream]Xp|%[mod_comps]Xp\\n"; //$NON-NLS-1$

	private static final String STREAM_FORMAT = "%Xn|%[project]Xp|%[def_deliver_tgt]Xp|%[views]p|%[found_bls]Xp\\n"; //$NON-NLS-1$

	private static final String BASELINE_FORMAT = "%Xn|%On|%[bl_stream]Xp|%[component]Xp\\n"; //$NON-NLS-1$

	private static final String UUID_SEPARATOR = ","; //$NON-NLS-1$

	private static ClearcaseUCMManager instance;

	public static synchronized ClearcaseUCMManager getInstance() {
		if (instance == null) {
			instance = new ClearcaseUCMManager();
		}
		return instance;
	}

	public ClearcaseManager getBaseManager() {
		return ClearcaseManager.getInstance();
	}

	public boolean isSharedWithClearCase(File file) throws ClearCaseException {
		return getBaseManager().isSharedWithClearCase(file);
	}

	/**
	 * The project of the stream that the view is attached to.
	 */
	public Project[] listProjects(String viewTag) throws ClearCaseException {
		return parseProjects(run(new String[] { "lsproject", "-view", viewTag, "-fmt", PROJECT_FORMAT }, null)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/**
	 * The project name@project-VOB, or null where cleartool lists none.
	 */
	public Project getProject(String project) throws ClearCaseException {
		Project[] projects = parseProjects(run(new String[] { "lsproject", "-fmt", PROJECT_FORMAT, "project:" + project }, null)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		return projects.length > 0 ? projects[0] : null;
	}

	public Stream getStreamForView(String viewTag) throws ClearCaseException {
		Stream[] streams = parseStreams(run(new String[] { "lsstream", "-view", viewTag, "-fmt", STREAM_FORMAT }, null)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		return streams.length > 0 ? streams[0] : null;
	}

	/**
	 * The stream name@project-VOB; null for no name.
	 */
	public Stream getStreamByName(String stream) throws ClearCaseException {
		if (stream == null || stream.length() == 0) {
			return null;
		}
		Stream[] streams = parseStreams(run(new String[] { "lsstream", "-fmt", STREAM_FORMAT, "stream:" + stream }, null)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		return streams.length > 0 ? streams[0] : null;
	}

	public Stream[] getStreamsInProject(String project) throws ClearCaseException {
		return parseStreams(run(new String[] { "lsstream", "-in", "project:" + project, "-fmt", STREAM_FORMAT }, null)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	/**
	 * The root folder of the view that holds the file.
	 */
	public String getViewRoot(File file) throws ClearCaseException {
		return run(new String[] { "pwv", "-root" }, ClearcaseManager.existingFolder(file)).trim(); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Delivers the changes of the stream of the view at the view root to its default deliver
	 * stream, updating the integration view of the tag where one is given.
	 * 
	 * @return whether the deliver was completed
	 */
	public boolean deliver(String integrationViewTag, File viewRoot) {
		List<String> command = new ArrayList<String>();
		command.add("deliver"); //$NON-NLS-1$
		command.add("-force"); //$NON-NLS-1$
		command.add("-complete"); //$NON-NLS-1$
		if (integrationViewTag != null) {
			command.add("-to"); //$NON-NLS-1$
			command.add(integrationViewTag);
		}
		try {
			run(command.toArray(new String[command.size()]), viewRoot);
			return true;
		} catch (ClearCaseException e) {
			logger.warn(e.getMessage(), e);
			return false;
		}
	}

	/**
	 * The versions (version-extended paths in the view at the view root) in which the stream and
	 * the baseline differ, as cleartool diffbl lists them.
	 */
	public String[] streamContainsChangesFromFoundation(File viewRoot, String streamSelector, String baselineSelector)
			throws ClearCaseException {
		List<String> versions = new ArrayList<String>();
		for (String line : ClearcaseManager.lines(run(new String[] { "diffbl", "-versions", baselineSelector, streamSelector }, viewRoot))) { //$NON-NLS-1$ //$NON-NLS-2$
			if (line.indexOf("@@") != -1) { //$NON-NLS-1$
				// the marker ("<<", ">>" or "<>") tells on which side the version is
				versions.add(line.substring(2).trim());
			}
		}
		return versions.toArray(new String[versions.size()]);
	}

	/**
	 * The UCM references of the project folders (null where a folder is null): the base
	 * references, with the foundation baselines of the stream of each folder's view.
	 */
	public ClearcaseUCMReference[] createUCMReferences(File[] projectFolders, String label, String[] rootPathInContainers)
			throws ClearCaseException {
		ClearCaseReference[] baseReferences = getBaseManager().createReferences(projectFolders, label, rootPathInContainers);
		ClearcaseUCMReference[] references = new ClearcaseUCMReference[projectFolders.length];
		Map<String, String> viewBaselines = new HashMap<String, String>();
		for (int i = 0; i < projectFolders.length; i++) {
			ClearCaseReference reference = baseReferences[i];
			if (reference == null) {
				continue;
			}
			String viewTag = getBaseManager().getViewAtLocation(projectFolders[i]).getTag();
			if (!viewBaselines.containsKey(viewTag)) {
				viewBaselines.put(viewTag, getFoundationBaselineUUIDs(viewTag));
			}
			references[i] = toUCMReference(reference, viewBaselines.get(viewTag));
		}
		return references;
	}

	/**
	 * The UCM reference of the file, with the foundation baselines of the stream of its view.
	 */
	public ClearcaseUCMReference getUCMReference(File file, String artifactFileRelativePath) throws ClearCaseException {
		return toUCMReference(getBaseManager().getReference(file, artifactFileRelativePath),
				getFoundationBaselineUUIDs(getBaseManager().getViewAtLocation(file).getTag()));
	}

	private static ClearcaseUCMReference toUCMReference(ClearCaseReference reference, String baselineUUIDs) {
		return new ClearcaseUCMReference(reference.isFolder(), reference.getArtifactFileRelativePath(),
				reference.getElementUniversalSelector(), reference.getVersionUniversalSelector(), reference.getVob(),
				reference.getRegistryHost(), reference.getLabel(), reference.getLastBranch(), baselineUUIDs);
	}

	/**
	 * The object ids of the foundation baselines of the view's stream, separated by commas.
	 */
	private String getFoundationBaselineUUIDs(String viewTag) throws ClearCaseException {
		BaseLine[] baselines = getBaselines(getStreamForView(viewTag).getFoundationBaselines());
		StringBuffer uuids = new StringBuffer();
		for (int i = 0; i < baselines.length; i++) {
			uuids.append(i > 0 ? UUID_SEPARATOR : "").append(baselines[i].getUUID()); //$NON-NLS-1$
		}
		return uuids.toString();
	}

	/**
	 * The universal selectors ("oid:...") of the versions or elements at the paths.
	 */
	public String[] getUniversalSelector(String[] paths) throws ClearCaseException {
		String[] selectors = new String[paths.length];
		for (int i = 0; i < paths.length; i++) {
			selectors[i] = "oid:" + run(new String[] { "describe", "-fmt", "%On", paths[i] }, ClearcaseManager.existingFolder(new File(paths[i]))).trim(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		}
		return selectors;
	}

	/**
	 * The foundation baseline of the stream that labels the component; null for none.
	 */
	public BaseLine getBaseLineForComponent(Stream stream, String component) throws ClearCaseException {
		BaseLine[] baselines = getBaselines(stream.getFoundationBaselines());
		for (int i = 0; i < baselines.length; i++) {
			if (baselines[i].getComponent().equals(component)) {
				return baselines[i];
			}
		}
		return null;
	}

	/**
	 * Records on the baseline where the asset file of the asset's version is: an attribute
	 * RAM_id_version whose value is the asset file's version and element selectors.
	 */
	public boolean addAssetLinkToBaseline(String assetCCVersion, String assetGUID, String assetVersion, Stream stream,
			BaseLine baseline) throws ClearCaseException {
		String type = "RAM_" + stripGuid(assetGUID) + "_" + assetVersion; //$NON-NLS-1$ //$NON-NLS-2$
		try {
			run(new String[] { "mkattype", "-nc", "-vtype", "string", type + projectVOBPart(baseline.getSelector()) }, null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		} catch (ClearCaseException e) {
			// the type is there from an earlier submit of this version
			logger.debug(e.getMessage());
		}
		run(new String[] { "mkattr", "-replace", type, "\"" + assetCCVersion + "\"", "baseline:" + baseline.getSelector() }, null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		return true;
	}

	/**
	 * The value of the baseline's asset link of the type; null where the baseline has none.
	 */
	public String getRAMAssetLinkFromBaseline(BaseLine baseline, String linkType) throws ClearCaseException {
		String value = run(new String[] { "describe", "-fmt", "%[" + linkType + "]a", "baseline:" + baseline.getSelector() }, null).trim(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		int start = value.indexOf('"');
		int end = value.lastIndexOf('"');
		return start != -1 && end > start ? value.substring(start + 1, end) : null;
	}

	/**
	 * The lines of the file's version tree, merges shown.
	 */
	public String[] getVersionTree(File file) throws ClearCaseException {
		List<String> lines = ClearcaseManager.lines(run(new String[] { "lsvtree", "-merge", "-all", file.getAbsolutePath() }, ClearcaseManager.existingFolder(file))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		return lines.toArray(new String[lines.size()]);
	}

	public BaseLine getFirstBaselineFromUUIDs(String baselineUUIDs) throws ClearCaseException {
		String[] uuids = baselineUUIDs.split(UUID_SEPARATOR);
		return getBaselineByUUID(uuids[0].trim());
	}

	public BaseLine getBaselineByUUID(String uuid) throws ClearCaseException {
		BaseLine[] baselines = parseBaselines(run(new String[] { "lsbl", "-fmt", BASELINE_FORMAT, "oid:" + uuid }, null)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		return baselines.length > 0 ? baselines[0] : null;
	}

	public BaseLine[] getBaselines(String[] baselineSelectors) throws ClearCaseException {
		List<BaseLine> baselines = new ArrayList<BaseLine>();
		for (int i = 0; i < baselineSelectors.length; i++) {
			BaseLine[] listed = parseBaselines(run(new String[] { "lsbl", "-fmt", BASELINE_FORMAT, "baseline:" + baselineSelectors[i] }, null)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			if (listed.length > 0) {
				baselines.add(listed[0]);
			}
		}
		return baselines.toArray(new BaseLine[baselines.size()]);
	}

	/**
	 * The object id of the baseline made last on the stream; null where it has none.
	 */
	public String findNewestBaseLineOnStream(String stream) throws ClearCaseException {
		List<String> uuids = ClearcaseManager.lines(run(new String[] { "lsbl", "-stream", "stream:" + stream, "-fmt", "%On\\n" }, null)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		return uuids.isEmpty() ? null : uuids.get(uuids.size() - 1);
	}

	/**
	 * The baselines (name@project-VOB) of the comma-separated object ids.
	 */
	public String[] convertBaselineUUIDsToSelectorArray(String baselineUUIDs) throws ClearCaseException {
		String[] uuids = baselineUUIDs.split(UUID_SEPARATOR);
		String[] selectors = new String[uuids.length];
		for (int i = 0; i < uuids.length; i++) {
			selectors[i] = getBaselineByUUID(uuids[i].trim()).getSelector();
		}
		return selectors;
	}

	/**
	 * Joins the project: makes the development stream on the baselines unless it exists, and a
	 * snapshot view on it and one on the integration stream (at the given locations, else in the
	 * view storage folder under their tags), each loading the load rules.
	 */
	public void joinProject(JoinProjectInput input, File integrationViewLocation, File developmentViewLocation)
			throws ClearCaseException {
		String developmentStream = input.getDevelopmentStreamName();
		try {
			run(new String[] { "lsstream", "-short", developmentStream }, null); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (ClearCaseException e) {
			StringBuffer baselines = new StringBuffer();
			String[] selectors = input.getBaselineSelectors();
			for (int i = 0; i < selectors.length; i++) {
				baselines.append(i > 0 ? "," : "").append(selectors[i]); //$NON-NLS-1$ //$NON-NLS-2$
			}
			run(new String[] { "mkstream", "-in", "project:" + input.getProject().getSelector(), "-baseline", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
					baselines.toString(), developmentStream }, null);
		}
		makeLoadedView(input, input.getIntViewTag(), "stream:" + input.getProject().getIntegrationStream(), integrationViewLocation); //$NON-NLS-1$
		makeLoadedView(input, input.getDevViewTag(), developmentStream, developmentViewLocation);
	}

	private void makeLoadedView(JoinProjectInput input, String tag, String stream, File location) throws ClearCaseException {
		if (location == null) {
			location = new File(input.getViewStoragePath(), tag);
		}
		try {
			run(new String[] { "lsview", "-short", tag }, null); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (ClearCaseException e) {
			run(new String[] { "mkview", "-snapshot", "-tag", tag, "-stream", stream, location.getAbsolutePath() }, null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		}
		String[] loadRules = input.getLoadRules();
		for (int i = 0; i < loadRules.length; i++) {
			// a load rule is a path from the view's root
			String rule = loadRules[i].startsWith(File.separator) ? loadRules[i].substring(1) : loadRules[i];
			run(new String[] { "update", "-force", "-add_loadrules", rule }, location); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
	}

	/**
	 * Makes an activity of the headline in the view that holds the location, and sets it as the
	 * view's current activity.
	 */
	public void makeActivityAndSetCurrent(String headline, File location) throws ClearCaseException {
		run(new String[] { "mkactivity", "-nc", "-headline", headline }, ClearcaseManager.existingFolder(location)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/**
	 * The letters and digits of an asset's GUID, as type names take it.
	 */
	public String stripGuid(String guid) {
		return Utilities.getOnlyLettersOrDigits(guid);
	}

	private String run(String[] arguments, File directory) throws ClearCaseException {
		return getBaseManager().runCommand(arguments, directory);
	}

	private Project[] parseProjects(String output) {
		List<String> lines = ClearcaseManager.lines(output);
		Project[] projects = new Project[lines.size()];
		for (int i = 0; i < lines.size(); i++) {
			String[] fields = fields(lines.get(i), 3);
			projects[i] = new Project(strip(fields[0]), strip(fields[1]), list(fields[2]));
		}
		return projects;
	}

	private Stream[] parseStreams(String output) throws ClearCaseException {
		List<String> lines = ClearcaseManager.lines(output);
		Stream[] streams = new Stream[lines.size()];
		Map<String, Project> projects = new HashMap<String, Project>();
		for (int i = 0; i < lines.size(); i++) {
			String[] fields = fields(lines.get(i), 5);
			String selector = strip(fields[0]);
			String projectSelector = strip(fields[1]);
			if (!projects.containsKey(projectSelector)) {
				projects.put(projectSelector, getProject(projectSelector));
			}
			Project project = projects.get(projectSelector);
			String deliverStream = fields[2].length() > 0 ? strip(fields[2]) : null;
			streams[i] = new Stream(selector, projectSelector, deliverStream, fields[3].trim().length() > 0 ? fields[3].trim().split("\\s+") : new String[0], //$NON-NLS-1$
					list(fields[4]), project != null && selector.equals(project.getIntegrationStream()));
		}
		return streams;
	}

	private BaseLine[] parseBaselines(String output) {
		List<String> lines = ClearcaseManager.lines(output);
		BaseLine[] baselines = new BaseLine[lines.size()];
		for (int i = 0; i < lines.size(); i++) {
			String[] fields = fields(lines.get(i), 4);
			baselines[i] = new BaseLine(strip(fields[0]), fields[1], strip(fields[2]), strip(fields[3]));
		}
		return baselines;
	}

	private static String[] fields(String line, int count) {
		String[] fields = line.split("\\|", -1); //$NON-NLS-1$
		String[] result = new String[count];
		for (int i = 0; i < count; i++) {
			result[i] = i < fields.length ? fields[i] : ""; //$NON-NLS-1$
		}
		return result;
	}

	/**
	 * The selectors of a space-separated list, without their kinds.
	 */
	private static String[] list(String selectors) {
		if (selectors.trim().length() == 0) {
			return new String[0];
		}
		String[] list = selectors.trim().split("\\s+"); //$NON-NLS-1$
		for (int i = 0; i < list.length; i++) {
			list[i] = strip(list[i]);
		}
		return list;
	}

	/**
	 * name@project-VOB from a selector with its kind (e.g. "stream:name@/vobs/pvob").
	 */
	private static String strip(String selector) {
		int at = selector.indexOf('@');
		int colon = selector.indexOf(':');
		return colon != -1 && (at == -1 || colon < at) ? selector.substring(colon + 1) : selector;
	}

	private static String projectVOBPart(String selector) {
		return selector.substring(selector.indexOf('@'));
	}
}
