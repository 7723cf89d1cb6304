/*
 * Stand-in for ClearCase's cleartool, which is not to be had (see Cleartool): an element of a VOB (a file or folder),
 * its branches ("/main", "/main/dev", each sprouting from a version of the branch above), their numbered versions,
 * the labels on them, and the views that have it checked out (each on one branch). An element made in a view is
 * entered in the version of its folder that the view checks in next ("in"); until then only that view sees it
 * ("pending"); a view sees it where the version of the folder that it selects is that version or one after it (see
 * follows).
 */
package cleartool;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

class Element {

	final Vob vob;

	final String oid;

	final Properties props;

	Element(Vob vob, String oid) {
		this.vob = vob;
		this.oid = oid;
		this.props = Store.load(file());
	}

	private File file() {
		return new File(vob.dir, "elements/" + oid + ".properties");
	}

	void save() {
		Store.save(props, file());
	}

	/** The path in the VOB: "" for the VOB's root folder, else e.g. "a/b.txt". */
	String path() {
		return props.getProperty("path");
	}

	boolean isDirectory() {
		return Boolean.parseBoolean(props.getProperty("directory"));
	}

	// ---- branches and versions

	/** The element's branches ("/main", "/main/dev", ...), sorted. */
	List<String> branches() {
		List<String> branches = new ArrayList<String>();
		for (String key : props.stringPropertyNames()) {
			if (key.startsWith("branch.")) {
				branches.add(key.substring("branch.".length()));
			}
		}
		Collections.sort(branches);
		return branches;
	}

	/** The latest version on the branch, or null where the element has no such branch. */
	Version latest(String branch) {
		String number = props.getProperty("branch." + branch);
		return number == null ? null : version(branch + "/" + number);
	}

	/** The version with the id ("/main/3", or "/main/LATEST"), or null. */
	Version version(String id) {
		int slash = id.lastIndexOf('/');
		String branch = id.substring(0, slash);
		if (id.endsWith("/LATEST")) {
			return latest(branch);
		}
		String oid = props.getProperty("oid." + id);
		return oid == null ? null : new Version(this, id, oid);
	}

	/** The first branch whose last name is the branch type, or null ("dev" finds "/main/dev"). */
	String branchOfType(String type) {
		for (String branch : branches()) {
			if (branch.endsWith("/" + type)) {
				return branch;
			}
		}
		return null;
	}

	/**
	 * Makes the branch of the type (which the VOB must have) at the version; its version 0 has the version's
	 * content. Returns the new branch, e.g. "/main/dev".
	 */
	String makeBranch(String type, Version from) {
		String branch = from.branch() + "/" + type;
		props.setProperty("branch." + branch, "0");
		props.setProperty("from." + branch, from.id);
		props.setProperty("oid." + branch + "/0", Store.newOid());
		save();
		if (!isDirectory()) {
			Store.copy(from.content(), version(branch + "/0").content());
		}
		return branch;
	}

	/** Adds the next version on the branch, with the file's content (none for a folder). */
	Version addVersion(String branch, File content) {
		int number = Integer.parseInt(props.getProperty("branch." + branch)) + 1;
		String id = branch + "/" + number;
		props.setProperty("branch." + branch, String.valueOf(number));
		props.setProperty("oid." + id, Store.newOid());
		save();
		Version version = version(id);
		if (!isDirectory()) {
			Store.copy(content, version.content());
		}
		return version;
	}

	/**
	 * Whether the version is the given one or comes after it: later on its branch, on a branch sprouting after it, or
	 * through a merge from it (props "merge.FROM" = TO, as a deliver records them).
	 */
	boolean follows(String id, String earlier) {
		int slash = id.lastIndexOf('/');
		String branch = id.substring(0, slash);
		int number = Integer.parseInt(id.substring(slash + 1));
		if (branch.equals(earlier.substring(0, earlier.lastIndexOf('/')))) {
			return number >= Integer.parseInt(earlier.substring(earlier.lastIndexOf('/') + 1));
		}
		for (String key : props.stringPropertyNames()) {
			String to = props.getProperty(key);
			if (key.startsWith("merge.") && to.startsWith(branch + "/") && to.lastIndexOf('/') == slash
					&& Integer.parseInt(to.substring(slash + 1)) <= number && follows(key.substring("merge.".length()), earlier)) {
				return true;
			}
		}
		String from = props.getProperty("from." + branch);
		return from != null && follows(from, earlier);
	}

	// ---- labels

	/** The version that has the label, or null. */
	Version labelled(String label) {
		String id = props.getProperty("label." + label);
		return id == null ? null : version(id);
	}

	/** Puts the label on the version (moving it from another version of the element). */
	void label(String label, Version version) {
		props.setProperty("label." + label, version.id);
		save();
	}

	// ---- check-outs

	/** The branch that the view has the element checked out on, or null. */
	String checkedOut(String viewTag) {
		return props.getProperty("checkout." + viewTag);
	}

	void checkout(String viewTag, String branch) {
		props.setProperty("checkout." + viewTag, branch);
		save();
	}

	void uncheckout(String viewTag) {
		props.remove("checkout." + viewTag);
		save();
	}
}
