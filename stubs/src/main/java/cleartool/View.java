/*
 * Stand-in for ClearCase's cleartool, which is not to be had (see Cleartool): a snapshot view. Its root folder holds,
 * for each VOB it loads, the VOB's tag as folders (root/vobs/p for "/vobs/p") with copies of the versions that its
 * config spec selects. Config spec lines: "element PATTERN VERSION [-mkbranch TYPE]" (PATTERN "*" or a path, a path
 * ending in "/..." for all below it; VERSION CHECKEDOUT, .../TYPE/LATEST, /main/LATEST, /main/dev/3 or a label) and
 * "load PATH" (a VOB tag or a path below one); "#" starts a comment.
 */
package cleartool;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

class View {

	final Store store;

	final String tag;

	final Properties props;

	View(Store store, String tag, Properties props) {
		this.store = store;
		this.tag = tag;
		this.props = props;
	}

	void save() {
		Store.save(props, new File(store.dir, "views/" + tag + ".properties"));
	}

	File root() {
		return new File(props.getProperty("root"));
	}

	/** The UCM stream the view is attached to, as given (null for a base ClearCase view). */
	String stream() {
		return props.getProperty("stream");
	}

	void setStream(String stream) {
		props.setProperty("stream", stream);
		save();
	}

	String configSpec() {
		return props.getProperty("configspec", "");
	}

	void setConfigSpec(String configSpec) {
		props.setProperty("configspec", configSpec);
		save();
	}

	// ---- paths

	/** The path of the file below the view root, "/"-separated and starting with "/"; null outside the view. */
	String viewPath(File file) {
		String root = root().getPath();
		String path = file.getAbsoluteFile().toPath().normalize().toString();
		if (!path.startsWith(root) || path.length() > root.length() && path.charAt(root.length()) != File.separatorChar) {
			return null;
		}
		path = path.substring(root.length()).replace(File.separatorChar, '/');
		return path.length() == 0 ? "/" : path;
	}

	/** The VOB that holds the file in this view, or null. */
	Vob vobAt(File file) {
		String path = viewPath(file);
		if (path != null) {
			for (Vob vob : store.vobs()) {
				if (path.equals(vob.tag) || path.startsWith(vob.tag + "/")) {
					return vob;
				}
			}
		}
		return null;
	}

	/** The path in its VOB of a file in this view ("" for the VOB's root folder). */
	String elementPath(Vob vob, File file) {
		String path = viewPath(file).substring(vob.tag.length());
		return path.startsWith("/") ? path.substring(1) : path;
	}

	/** The element at the file that this view sees, or null (a view-private file, or no VOB). */
	Element elementAt(File file) {
		Vob vob = vobAt(file);
		if (vob != null) {
			String path = elementPath(vob, file);
			for (Element element : vob.elements()) {
				if (element.path().equals(path) && visible(element)) {
					return element;
				}
			}
		}
		return null;
	}

	/** Whether the version of the element's folder that this view has holds the element (see Element). */
	boolean visible(Element element) {
		String pending = element.props.getProperty("pending");
		String in = element.props.getProperty("in");
		if (pending != null || in == null) {
			return pending == null || pending.equals(tag);
		}
		Element parent = elementAt(fileOf(element).getParentFile());
		if (parent == null) {
			return false;
		}
		String branch = parent.checkedOut(tag);
		Version version = branch != null ? parent.latest(branch) : loaded(parent) != null ? parent.version(loaded(parent)) : selected(parent);
		return version != null && parent.follows(version.id, in);
	}

	/** The element's file in this view. */
	File fileOf(Element element) {
		return new File(root(), (element.vob.tag + (element.path().length() == 0 ? "" : "/" + element.path())).substring(1));
	}

	// ---- config spec

	/** The config spec's rules, each split into words (quotes taken off); comments and blank lines left out. */
	List<String[]> rules() {
		List<String[]> rules = new ArrayList<String[]>();
		for (String line : configSpec().split("\r?\n")) {
			int hash = line.indexOf('#');
			if (hash != -1) {
				line = line.substring(0, hash);
			}
			List<String> words = new ArrayList<String>();
			for (String word : line.trim().split("\\s+")) {
				if (word.length() > 0) {
					words.add(word.replace("\"", ""));
				}
			}
			if (!words.isEmpty()) {
				rules.add(words.toArray(new String[words.size()]));
			}
		}
		return rules;
	}

	/** The paths that the load rules load. */
	List<String> loadRules() {
		List<String> loads = new ArrayList<String>();
		for (String[] rule : rules()) {
			if (rule[0].equals("load") && rule.length > 1) {
				String path = rule[1].replace('\\', '/');
				loads.add(path.startsWith("/") ? path : "/" + path);
			}
		}
		return loads;
	}

	/**
	 * The element rule that selects a version of the element other than its check-out here, or null: the rule's
	 * words, the version it selects being selected(element).
	 */
	private String[] selectingRule(Element element) {
		String path = element.vob.tag + (element.path().length() == 0 ? "" : "/" + element.path());
		for (String[] rule : rules()) {
			if (rule[0].equals("element") && rule.length > 2 && matches(rule[1], path) && !rule[2].equals("CHECKEDOUT")
					&& versionOf(element, rule[2]) != null) {
				return rule;
			}
		}
		return null;
	}

	private static boolean matches(String pattern, String path) {
		pattern = pattern.replace('\\', '/');
		if (pattern.equals("*")) {
			return true;
		}
		if (pattern.endsWith("/...")) {
			String folder = pattern.substring(0, pattern.length() - 4);
			return path.equals(folder) || path.startsWith(folder + "/");
		}
		return path.equals(pattern);
	}

	private static Version versionOf(Element element, String selector) {
		if (selector.startsWith(".../")) {
			String[] parts = selector.substring(4).split("/");
			String branch = element.branchOfType(parts[0]);
			return branch == null ? null : element.version(branch + "/" + parts[1]);
		}
		if (selector.startsWith("/")) {
			return element.version(selector);
		}
		return element.labelled(selector);
	}

	/** The version that the config spec selects (a check-out left aside), or null where none is. */
	Version selected(Element element) {
		if (!visible(element)) {
			return null;
		}
		String[] rule = selectingRule(element);
		return rule == null ? null : versionOf(element, rule[2]);
	}

	/** The branch type that the rule selecting the element makes a check-out branch on, or null. */
	String mkbranch(Element element) {
		String[] rule = selectingRule(element);
		for (int i = 3; rule != null && i + 1 < rule.length; i++) {
			if (rule[i].equals("-mkbranch")) {
				return rule[i + 1];
			}
		}
		return null;
	}

	/** Whether this view has the element checked out (and the config spec shows check-outs). */
	boolean isCheckedOut(Element element) {
		return element.checkedOut(tag) != null;
	}

	// ---- loading

	/** The version id loaded at the element's file, or null. */
	String loaded(Element element) {
		return props.getProperty("loaded." + element.oid);
	}

	void setLoaded(Element element, String versionId) {
		if (versionId == null) {
			props.remove("loaded." + element.oid);
		} else {
			props.setProperty("loaded." + element.oid, versionId);
		}
		save();
	}

	/**
	 * Loads what the config spec selects below the load rules, and takes away the files loaded before that it no
	 * longer selects; check-outs stay. Where overwrite is set, a loaded file that was changed is loaded again.
	 * Returns the number of elements loaded.
	 */
	int update(boolean overwrite) {
		List<String> loads = loadRules();
		int count = 0;
		List<File> gone = new ArrayList<File>();
		for (Vob vob : store.vobs()) {
			for (Element element : vob.elements()) {
				String path = vob.tag + (element.path().length() == 0 ? "" : "/" + element.path());
				boolean inLoad = false;
				for (String load : loads) {
					inLoad |= path.equals(load) || path.startsWith(load + "/");
				}
				File file = fileOf(element);
				if (isCheckedOut(element)) {
					continue;
				}
				Version version = inLoad ? selected(element) : null;
				if (version == null) {
					if (loaded(element) != null) {
						gone.add(file);
						props.remove("loaded." + element.oid);
					}
					continue;
				}
				if (element.isDirectory()) {
					file.mkdirs();
				} else if (overwrite || !file.exists() || !version.id.equals(loaded(element))) {
					Store.copy(version.content(), file);
				}
				props.setProperty("loaded." + element.oid, version.id);
				count++;
			}
		}
		save();
		for (int i = gone.size() - 1; i >= 0; i--) {
			gone.get(i).delete();
		}
		return count;
	}
}
