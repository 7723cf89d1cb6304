/*
 * Stand-in for ClearCase's command-line tool cleartool, which is not to be had: stubs/clearcase/bin/cleartool runs this
 * class. It keeps VOBs, elements, their versions on branches, labels, types and snapshot views in the store (see
 * Store; the environment variable CLEARCASE_STANDIN_STORE names its folder, default .clearcase-standin in the user's
 * home), and answers the commands that the rich client's ClearcaseManager runs, and mkvob for a user to make a VOB.
 * Dynamic views (MVFS) are not rebuilt: every view is a snapshot view. Each command goes to UcmCommands first, and
 * runs here where that does not know it.
 */
package cleartool;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Parses a cleartool command line into value options, flag options and operands, then runs the
 * named command against the Store. Output goes to the given stream and the run gives an exit code.
 * A failing command throws Failure, which main prints as cleartool's error with exit code 1. ls
 * and mklabel instead print an error for each bad path, set the status to 1 and go on with the
 * rest.
 */
public class Cleartool {

	/** A command that fails: its message is printed as cleartool's error. */
	static class Failure extends RuntimeException {

		private static final long serialVersionUID = 1L;

		Failure(String message) {
			super(message);
		}
	}

	/** The options that take a value. */
	private static final List<String> VALUE_OPTIONS = Arrays.asList("-tag", "-c", "-fmt", "-eltype", "-vtype", "-kind",
			"-invob", "-stream");

	private final Store store;

	private final File directory;

	private final PrintStream out;

	private final Map<String, String> options = new HashMap<String, String>();

	private final List<String> operands = new ArrayList<String>();

	private int status;

	Cleartool(Store store, File directory, PrintStream out, String[] args) {
		this.store = store;
		this.directory = directory;
		this.out = out;
		for (int i = 1; i < args.length; i++) {
			if (args[i].startsWith("-") && args[i].length() > 1) {
				String option = args[i];
				options.put(option, VALUE_OPTIONS.contains(option) && i + 1 < args.length ? args[++i] : "");
			} else {
				operands.add(args[i]);
			}
		}
	}

	public static void main(String[] args) {
		int status;
		try {
			status = run(args, new File(System.getProperty("user.dir")), System.out);
		} catch (Failure | IllegalStateException e) {
			System.err.println("cleartool: Error: " + e.getMessage());
			status = 1;
		}
		System.out.flush();
		System.exit(status);
	}

	/**
	 * Runs the command args[0] with the rest of args in the folder; returns the exit code. UcmCommands answers first;
	 * where it does not know the command, a base command runs.
	 */
	static int run(String[] args, File directory, PrintStream out) {
		if (args.length == 0) {
			throw new Failure("Usage: cleartool COMMAND [options] [operands]");
		}
		int status = UcmCommands.run(args, directory, out);
		return status != -1 ? status : runBase(args, directory, out);
	}

	/** Runs the base ClearCase command args[0] (UcmCommands left aside); returns the exit code. */
	static int runBase(String[] args, File directory, PrintStream out) {
		Cleartool tool = new Cleartool(Store.open(), directory, out, args);
		if (!tool.command(args[0])) {
			throw new Failure("Unrecognized command: \"" + args[0] + "\"");
		}
		return tool.status;
	}

	private boolean command(String name) {
		switch (name) {
		case "-version":
		case "-ver":
			out.println("ClearTool stand-in (ClearCase's cleartool is not to be had)");
			break;
		case "hostinfo":
			out.println("Client: " + Store.host());
			out.println("  Registry host: " + Store.host());
			break;
		case "mkvob":
			mkvob();
			break;
		case "lsvob":
			lsvob();
			break;
		case "mount":
			// No file system is mounted here, unlike cleartool's mount. Each tag is only looked
			// up, and the command fails where the store has no VOB with that tag.
			for (String tag : operands) {
				vob(tag);
			}
			break;
		case "mkview":
			mkview();
			break;
		case "lsview":
			lsview();
			break;
		case "pwv":
			pwv();
			break;
		case "setcs":
			setcs();
			break;
		case "update":
			View view = operands.isEmpty() ? view(null) : viewAt(file(operands.get(0)));
			int count = view.update(options.containsKey("-overwrite"));
			out.println("Done loading \"" + view.root() + "\" (" + count + " objects).");
			break;
		case "ls":
			ls();
			break;
		case "describe":
		case "desc":
			describe();
			break;
		case "checkout":
		case "co":
			for (String path : operands) {
				checkout(file(path));
			}
			break;
		case "checkin":
		case "ci":
			for (String path : operands) {
				checkin(file(path));
			}
			break;
		case "mkelem":
			for (String path : operands) {
				mkelem(file(path), "directory".equals(options.get("-eltype")));
			}
			break;
		case "mkdir":
			for (String path : operands) {
				mkelem(file(path), true);
			}
			break;
		case "mkbrtype":
		case "mklbtype":
		case "mkattype":
			for (String type : operands) {
				String kind = name.substring(2);
				String[] selector = typeSelector(type, kind);
				if (!vob(selector[1]).makeType(kind, selector[0])) {
					throw new Failure("Name \"" + selector[0] + "\" already exists.");
				}
				out.println("Created " + kind + " \"" + selector[0] + "\".");
			}
			break;
		case "lstype":
			lstype();
			break;
		case "mklabel":
			mklabel();
			break;
		case "mkattr":
			mkattr();
			break;
		default:
			return false;
		}
		return true;
	}

	// ---- VOBs and views

	private void mkvob() {
		String tag = options.get("-tag");
		if (tag == null || tag.length() == 0) {
			throw new Failure("mkvob: a VOB tag (-tag) is needed");
		}
		if (store.vob(tag) != null) {
			throw new Failure("VOB tag \"" + tag + "\" already exists.");
		}
		Vob vob = store.makeVob(tag, options.get("-c"), operands.isEmpty() ? null : file(operands.get(0)));
		out.println("Created versioned object base.");
		out.println("Host-local path: " + Store.host() + ":" + vob.dir);
	}

	private void lsvob() {
		List<Vob> vobs = operands.isEmpty() ? store.vobs() : Arrays.asList(vob(operands.get(0)));
		for (Vob vob : vobs) {
			if (options.containsKey("-short")) {
				out.println(vob.tag);
			} else if (options.containsKey("-long")) {
				out.println("Tag: " + vob.tag);
				out.println("  Global path: " + vob.dir);
				out.println("  Server host: " + vob.host());
				out.println("  Comment: " + vob.comment());
			} else {
				out.println("* " + vob.tag + "  " + vob.dir + " public");
			}
		}
	}

	private Vob vob(String tag) {
		Vob vob = store.vob(tag);
		if (vob == null) {
			throw new Failure("Unable to find VOB \"" + tag + "\".");
		}
		return vob;
	}

	private void mkview() {
		String tag = options.get("-tag");
		if (!options.containsKey("-snapshot")) {
			throw new Failure("mkview: only snapshot views (-snapshot) are kept by the stand-in");
		}
		if (tag == null || tag.length() == 0 || operands.isEmpty()) {
			throw new Failure("Usage: mkview -snapshot -tag TAG PATH");
		}
		if (store.view(tag) != null) {
			throw new Failure("View tag \"" + tag + "\" already exists.");
		}
		View view = store.makeView(tag, file(operands.get(0)));
		out.println("Created view \"" + tag + "\" at \"" + view.root() + "\".");
	}

	private void lsview() {
		List<View> views = store.views();
		if (!operands.isEmpty()) {
			views = Arrays.asList(view(operands.get(0)));
		}
		for (View view : views) {
			if (options.containsKey("-short")) {
				out.println(view.tag);
			} else if (options.containsKey("-properties") || options.containsKey("-long")) {
				out.println("Tag: " + view.tag);
				out.println("  Global path: " + new File(store.dir, "views/" + view.tag + ".properties"));
				out.println("  Properties: snapshot" + (view.stream() != null ? " ucmview" : ""));
			} else {
				out.println("  " + view.tag + "  " + view.root());
			}
		}
	}

	/** The view with the tag; with a null tag the view that holds the working folder. */
	private View view(String tag) {
		if (tag == null || tag.length() == 0) {
			return viewAt(directory);
		}
		View view = store.view(tag);
		if (view == null) {
			throw new Failure("No matching entries found for view tag \"" + tag + "\".");
		}
		return view;
	}

	private View viewAt(File file) {
		View view = store.viewAt(file);
		if (view == null) {
			throw new Failure("Unable to determine view for \"" + file + "\".");
		}
		return view;
	}

	private void pwv() {
		View view = store.viewAt(directory);
		if (options.containsKey("-root")) {
			out.println(viewAt(directory).root());
		} else if (options.containsKey("-short")) {
			out.println(view == null ? "** NONE **" : view.tag);
		} else {
			out.println("Working directory view: " + (view == null ? "** NONE **" : view.tag));
			out.println("Set view: " + (view == null ? "** NONE **" : view.tag));
		}
	}

	private void setcs() {
		View view = view(options.get("-tag"));
		if (operands.isEmpty()) {
			throw new Failure("Usage: setcs [-tag TAG] CONFIG-SPEC-FILE");
		}
		try {
			view.setConfigSpec(new String(Files.readAllBytes(file(operands.get(0)).toPath()), StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new Failure("Unable to read \"" + operands.get(0) + "\": " + e.getMessage());
		}
		view.update(false);
	}

	// ---- elements in a view

	private File file(String path) {
		File file = new File(path);
		return (file.isAbsolute() ? file : new File(directory, path)).toPath().normalize().toFile();
	}

	private Element element(View view, File file) {
		if (view.vobAt(file) == null) {
			throw new Failure("Pathname is not within a VOB: \"" + file + "\"");
		}
		Element element = view.elementAt(file);
		if (element == null) {
			throw new Failure("Not a vob object: \"" + file + "\".");
		}
		return element;
	}

	/** The version that the view has of the element: the loaded one, else the one that its config spec selects. */
	private static Version inView(View view, Element element) {
		String loaded = view.loaded(element);
		Version version = loaded == null ? null : element.version(loaded);
		return version != null ? version : view.selected(element);
	}

	private void ls() {
		List<File> files = new ArrayList<File>();
		for (String path : operands.isEmpty() ? Arrays.asList(".") : operands) {
			File file = file(path);
			files.add(file);
			if (!options.containsKey("-directory")) {
				files.remove(file);
				list(file, files, options.containsKey("-recurse"));
			}
		}
		for (File file : files) {
			View view = store.viewAt(file);
			if (view == null || view.vobAt(file) == null || file.getName().equals(Store.VIEW_MARKER)) {
				System.err.println("cleartool: Error: Pathname is not within a VOB: \"" + file + "\"");
				status = 1;
				continue;
			}
			Element element = view.elementAt(file);
			String branch = element == null ? null : element.checkedOut(view.tag);
			Version version = element == null ? null : branch != null ? element.latest(branch) : inView(view, element);
			if (element == null) {
				out.println(file);
			} else if (branch != null) {
				out.println(file + "@@" + branch + "/CHECKEDOUT from " + version.id + "     Rule: CHECKEDOUT");
			} else {
				out.println(file + "@@" + (version == null ? "" : version.id));
			}
		}
	}

	/** Adds the folder's files (or the file itself), and with recurse those in its folders too, sorted. */
	private static void list(File file, List<File> files, boolean recurse) {
		File[] children = file.listFiles();
		if (children == null) {
			files.add(file);
			return;
		}
		Arrays.sort(children);
		for (File child : children) {
			if (!child.getName().equals(Store.VIEW_MARKER)) {
				files.add(child);
				if (recurse && child.isDirectory()) {
					list(child, files, true);
				}
			}
		}
	}

	private void checkout(File file) {
		View view = viewAt(file);
		Element element = element(view, file);
		if (element.checkedOut(view.tag) != null) {
			throw new Failure("Element \"" + file + "\" is already checked out to view \"" + view.tag + "\".");
		}
		Version version = view.selected(element);
		if (version == null) {
			version = inView(view, element);
		}
		if (version == null) {
			throw new Failure("No version of \"" + file + "\" is selected by the view's config spec.");
		}
		String type = view.mkbranch(element);
		String branch = version.branch();
		if (type != null && !branch.endsWith("/" + type)) {
			if (!element.vob.hasType("brtype", type)) {
				throw new Failure("Branch type not found: \"" + type + "\".");
			}
			branch = element.branchOfType(type);
			if (branch == null) {
				branch = element.makeBranch(type, version);
			}
			version = element.latest(branch);
		} else if (!version.id.equals(element.latest(branch).id)) {
			throw new Failure("Version \"" + version.id + "\" of \"" + file + "\" is not the latest on its branch.");
		}
		element.checkout(view.tag, branch);
		if (!element.isDirectory() && !file.exists()) {
			Store.copy(version.content(), file);
		}
		view.setLoaded(element, version.id);
		out.println("Checked out \"" + file + "\" from version \"" + version.id + "\".");
	}

	private void checkin(File file) {
		View view = viewAt(file);
		Element element = element(view, file);
		String branch = element.checkedOut(view.tag);
		if (branch == null) {
			throw new Failure("Element \"" + file + "\" is not checked out to view \"" + view.tag + "\".");
		}
		if (!element.isDirectory() && !file.isFile()) {
			throw new Failure("Unable to read \"" + file + "\".");
		}
		// The -c comment is not stored with the new version, unlike cleartool's checkin, which
		// keeps it.
		Version version = element.addVersion(branch, file);
		element.uncheckout(view.tag);
		if (element.isDirectory()) {
			// what was made in the folder in this view is entered in the new version
			for (Element made : element.vob.elements()) {
				if (view.tag.equals(made.props.getProperty("pending")) && file.equals(view.fileOf(made).getParentFile())) {
					made.props.remove("pending");
					made.props.setProperty("in", version.id);
					made.save();
				}
			}
		}
		view.setLoaded(element, version.id);
		out.println("Checked in \"" + file + "\" version \"" + version.id + "\".");
	}

	private void mkelem(File file, boolean directory) {
		View view = viewAt(file);
		Vob vob = view.vobAt(file);
		if (vob == null || view.viewPath(file).equals(vob.tag)) {
			throw new Failure("Pathname is not within a VOB: \"" + file + "\"");
		}
		Element parent = element(view, file.getParentFile());
		if (parent.checkedOut(view.tag) == null) {
			throw new Failure("Can't modify directory \"" + file.getParentFile() + "\" because it is not checked out.");
		}
		if (view.elementAt(file) != null) {
			throw new Failure("Entry named \"" + file.getName() + "\" already exists.");
		}
		directory |= file.isDirectory();
		Element element = vob.makeElement(view.elementPath(vob, file), directory);
		element.props.setProperty("pending", view.tag);
		element.save();
		if (directory) {
			file.mkdirs();
		} else if (!file.exists()) {
			Store.write(file, new byte[0]);
		}
		out.println("Created element \"" + file + "\" (type \"" + (directory ? "directory" : "file") + "\").");
		// cleartool's -nco and -ci options of mkelem are not read. The new element is always left
		// checked out to the view, as cleartool does only by default.
		checkout(file);
	}

	// ---- describe

	private void describe() {
		for (String object : operands) {
			Map<String, String> values = describe(object);
			if (options.containsKey("-fmt")) {
				out.print(format(options.get("-fmt"), values));
			} else if (options.containsKey("-short")) {
				out.println(values.get("n"));
			} else {
				out.println(values.get("m") + " \"" + values.get("n") + "\"");
				if (values.get("l").length() > 0) {
					out.println("  Labels: " + values.get("l"));
				}
				if (values.get("O").length() > 0) {
					out.println("  oid: " + values.get("O"));
				}
			}
		}
	}

	/** What describe tells of the object, by format letter: n name, V version, O oid, m kind, l labels, a attributes. */
	private Map<String, String> describe(String object) {
		Map<String, String> values = new HashMap<String, String>();
		values.put("V", "");
		values.put("O", "");
		values.put("l", "");
		values.put("a", "");
		if (object.startsWith("vob:")) {
			String path = object.substring(4);
			View view = store.viewAt(file(path));
			Vob vob = view != null ? view.vobAt(file(path)) : store.vob(path);
			if (vob == null) {
				throw new Failure("Pathname is not within a VOB: \"" + path + "\"");
			}
			values.put("n", vob.tag);
			values.put("m", "versioned object base");
			return values;
		}
		for (String kind : new String[] { "brtype", "lbtype", "attype" }) {
			if (object.startsWith(kind + ":")) {
				String[] selector = typeSelector(object, kind);
				Vob vob = vob(selector[1]);
				if (!vob.hasType(kind, selector[0])) {
					throw new Failure("Type not found: \"" + object + "\".");
				}
				return type(vob, kind, selector[0]);
			}
		}
		View view = store.viewAt(object.startsWith("oid:") ? directory : file(object.split("@@")[0]));
		if (object.startsWith("oid:")) {
			String oid = object.substring(4);
			Element element = store.element(oid);
			Version version = element == null ? store.version(oid) : null;
			if (element == null && version == null) {
				throw new Failure("Object not found: \"" + object + "\".");
			}
			return element != null ? element(values, view, element) : version(values, view, version, null);
		}
		int at = object.indexOf("@@");
		File file = file(at == -1 ? object : object.substring(0, at));
		if (view == null) {
			throw new Failure("Unable to determine view for \"" + file + "\".");
		}
		if (view.vobAt(file) == null) {
			throw new Failure("Pathname is not within a VOB: \"" + file + "\"");
		}
		Element element = view.elementAt(file);
		if (element == null) {
			values.put("n", file.getPath());
			values.put("m", "view private object");
			return values;
		}
		if (at != -1 && object.length() == at + 2) {
			return element(values, view, element);
		}
		if (at != -1) {
			String id = object.substring(at + 2);
			Version version = element.version(id);
			if (version == null && id.lastIndexOf('/') == 0) {
				version = element.labelled(id.substring(1));
			}
			if (version == null) {
				throw new Failure("Version not found: \"" + object + "\".");
			}
			return version(values, view, version, null);
		}
		String branch = element.checkedOut(view.tag);
		return version(values, view, branch != null ? element.latest(branch) : inView(view, element), branch);
	}

	/** The element's path; where the view's version of its folder does not hold it, through the folder's version that does. */
	private static String name(View view, Element element) {
		String in = element.props.getProperty("in");
		if (view != null && in != null && !view.visible(element)) {
			File file = view.fileOf(element);
			return file.getParent() + "@@" + in + "/" + file.getName();
		}
		return view != null ? view.fileOf(element).getPath() : element.vob.tag + (element.path().length() == 0 ? "" : "/" + element.path());
	}

	private static Map<String, String> element(Map<String, String> values, View view, Element element) {
		values.put("n", name(view, element) + "@@");
		values.put("O", element.oid);
		values.put("m", element.isDirectory() ? "directory element" : "file element");
		return values;
	}

	/** A version; checkedOutBranch set where the view has it checked out from the version. */
	private static Map<String, String> version(Map<String, String> values, View view, Version version, String checkedOutBranch) {
		if (version == null) {
			throw new Failure("No version is selected by the view's config spec.");
		}
		String id = checkedOutBranch != null ? checkedOutBranch + "/CHECKEDOUT" : version.id;
		values.put("n", name(view, version.element) + "@@" + id);
		values.put("V", id);
		values.put("O", version.oid);
		values.put("m", version.element.isDirectory() ? "directory version" : "version");
		values.put("l", version.labels().isEmpty() ? "" : "(" + String.join(", ", version.labels()) + ")");
		return values;
	}

	private static Map<String, String> type(Vob vob, String kind, String name) {
		Map<String, String> values = new HashMap<String, String>();
		values.put("n", name);
		values.put("m", kind.equals("brtype") ? "branch type" : kind.equals("lbtype") ? "label type" : "attribute type");
		values.put("V", "");
		values.put("O", "");
		values.put("l", "");
		List<String> attributes = new ArrayList<String>();
		for (Map.Entry<String, String> attribute : vob.attributes(kind, name).entrySet()) {
			attributes.add(attribute.getKey() + "=\"" + attribute.getValue() + "\"");
		}
		values.put("a", attributes.isEmpty() ? "" : "(" + String.join(", ", attributes) + ")");
		return values;
	}

	/** Fills the -fmt format: %n, %Vn, %On, %m, %l, %a, %%, and the escapes \n, \t and \\. */
	static String format(String format, Map<String, String> values) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < format.length(); i++) {
			char c = format.charAt(i);
			if (c == '\\' && i + 1 < format.length()) {
				char next = format.charAt(++i);
				text.append(next == 'n' ? '\n' : next == 't' ? '\t' : next);
			} else if (c == '%' && i + 1 < format.length()) {
				char next = format.charAt(++i);
				if ((next == 'V' || next == 'O') && i + 1 < format.length() && format.charAt(i + 1) == 'n') {
					i++;
				}
				// Only n, V, O, m, l and a have values. Any other directive, such as %u or %d,
				// which cleartool fills with the user and the date, gives an empty string in this
				// stub.
				text.append(next == '%' ? "%" : values.containsKey(String.valueOf(next)) ? values.get(String.valueOf(next)) : "");
			} else {
				text.append(c);
			}
		}
		return text.toString();
	}

	// ---- types, labels and attributes

	/**
	 * The name and VOB tag of a type selector: "[KIND:]NAME[@[vob:]VOB]"; without a VOB, the VOB of the working
	 * folder.
	 */
	private String[] typeSelector(String selector, String kind) {
		if (selector.startsWith(kind + ":")) {
			selector = selector.substring(kind.length() + 1);
		}
		int at = selector.indexOf('@');
		if (at != -1) {
			String vob = selector.substring(at + 1);
			return new String[] { selector.substring(0, at), vob.startsWith("vob:") ? vob.substring(4) : vob };
		}
		View view = viewAt(directory);
		Vob vob = view.vobAt(directory);
		if (vob == null) {
			throw new Failure("Pathname is not within a VOB: \"" + directory + "\"");
		}
		return new String[] { selector, vob.tag };
	}

	private void lstype() {
		String kind = options.get("-kind");
		if (kind == null) {
			for (String object : operands) {
				kind = object.substring(0, object.indexOf(':'));
				String[] selector = typeSelector(object, kind);
				if (!vob(selector[1]).hasType(kind, selector[0])) {
					throw new Failure("Type not found: \"" + object + "\".");
				}
				out.println(selector[0]);
			}
			return;
		}
		String tag = options.get("-invob");
		Vob vob = tag != null ? vob(tag) : viewAt(directory).vobAt(directory);
		if (vob == null) {
			throw new Failure("Pathname is not within a VOB: \"" + directory + "\"");
		}
		for (String name : vob.types(kind)) {
			Map<String, String> values = type(vob, kind, name);
			if (options.containsKey("-fmt")) {
				out.print(format(options.get("-fmt"), values));
			} else if (options.containsKey("-short")) {
				out.println(name);
			} else {
				out.println(values.get("m") + " \"" + name + "\" " + values.get("a"));
			}
		}
	}

	private void mklabel() {
		if (operands.size() < 2) {
			throw new Failure("Usage: mklabel [-replace] [-recurse] LABEL PATH...");
		}
		String label = operands.get(0);
		for (String path : operands.subList(1, operands.size())) {
			File file = file(path);
			View view = viewAt(file);
			Element at = element(view, file);
			if (!at.vob.hasType("lbtype", label)) {
				throw new Failure("Label type not found: \"" + label + "\".");
			}
			for (Element element : at.vob.elements()) {
				boolean below = options.containsKey("-recurse") && at.isDirectory()
						&& (at.path().length() == 0 || element.path().startsWith(at.path() + "/"));
				if (!element.path().equals(at.path()) && !(below && view.fileOf(element).exists())) {
					continue;
				}
				if (element.checkedOut(view.tag) != null) {
					System.err.println("cleartool: Error: Checked-out version \"" + view.fileOf(element) + "\" not labeled.");
					status = 1;
					continue;
				}
				Version version = inView(view, element);
				Version labelled = element.labelled(label);
				if (labelled != null && !labelled.id.equals(version.id) && !options.containsKey("-replace")) {
					System.err.println("cleartool: Error: Version label of type \"" + label + "\" already on element \""
							+ view.fileOf(element) + "\".");
					status = 1;
					continue;
				}
				element.label(label, version);
				out.println("Created label \"" + label + "\" on \"" + view.fileOf(element) + "\" version \"" + version.id + "\".");
			}
		}
	}

	private void mkattr() {
		if (operands.size() < 3) {
			throw new Failure("Usage: mkattr [-replace] ATTRIBUTE VALUE KIND:NAME@VOB");
		}
		String attribute = operands.get(0);
		String value = operands.get(1).replaceAll("^\"|\"$", "");
		for (String object : operands.subList(2, operands.size())) {
			String kind = object.substring(0, Math.max(0, object.indexOf(':')));
			String[] selector = typeSelector(object, kind);
			Vob vob = vob(selector[1]);
			if (!vob.hasType("attype", attribute)) {
				throw new Failure("Attribute type not found: \"" + attribute + "\".");
			}
			if (!vob.hasType(kind, selector[0])) {
				throw new Failure("Type not found: \"" + object + "\".");
			}
			if (vob.attributes(kind, selector[0]).containsKey(attribute) && !options.containsKey("-replace")) {
				throw new Failure("Attribute \"" + attribute + "\" already on \"" + object + "\".");
			}
			vob.setAttribute(kind, selector[0], attribute, value);
			out.println("Created attribute \"" + attribute + "\" on \"" + object + "\".");
		}
	}
}
