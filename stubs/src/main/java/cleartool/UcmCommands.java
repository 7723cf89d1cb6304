/*
 * Stand-in for ClearCase's cleartool, which is not to be had (see Cleartool): its UCM commands. A project VOB (made
 * with mkvob) keeps the UCM objects as its types of the kinds component, project, stream, baseline and activity, their
 * fields as attributes. A component is the VOB its -root names; a stream is a branch type of its name in its
 * components' VOBs plus its foundation baselines; a baseline is a label type of its name in its component's VOB. A
 * view made with -stream selects the stream's branch, else its foundation baselines, and branches off them.
 * Commands: mkcomp, mkproject, mkstream, lsproject, lsstream, mkbl, lsbl, diffbl, deliver, mkactivity, mkview -stream,
 * update -add_loadrules, lsvtree, and describe/mkattr on baseline: selectors.
 */
package cleartool;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class UcmCommands {

	/** The options that take a value. */
	private static final List<String> VALUE_OPTIONS = Arrays.asList("-root", "-modcomp", "-in", "-baseline", "-fmt",
			"-view", "-stream", "-component", "-to", "-headline", "-c", "-tag", "-invob", "-add_loadrules");

	private final Store store;

	private final File directory;

	private final PrintStream out;

	private final Map<String, String> options = new HashMap<String, String>();

	private final List<String> operands = new ArrayList<String>();

	private final Map<String, Vob> vobs = new HashMap<String, Vob>();

	private UcmCommands(File directory, PrintStream out, String[] args) {
		this.store = Store.open();
		this.directory = directory;
		this.out = out;
		for (int i = 1; i < args.length; i++) {
			if (args[i].startsWith("-") && args[i].length() > 1) {
				options.put(args[i], VALUE_OPTIONS.contains(args[i]) && i + 1 < args.length ? args[++i] : "");
			} else {
				operands.add(args[i]);
			}
		}
	}

	/**
	 * Runs the UCM command args[0] with the rest of args in the folder; returns cleartool's exit code, or -1 when
	 * args[0] is not a UCM command.
	 */
	static int run(String[] args, File directory, PrintStream out) {
		UcmCommands ucm = new UcmCommands(directory, out, args);
		switch (args[0]) {
		case "mkcomp":
			ucm.mkcomp();
			break;
		case "mkproject":
			ucm.mkproject();
			break;
		case "mkstream":
			ucm.mkstream();
			break;
		case "lsproject":
			ucm.lsproject();
			break;
		case "lsstream":
			ucm.lsstream();
			break;
		case "mkbl":
			ucm.mkbl();
			break;
		case "lsbl":
			ucm.lsbl();
			break;
		case "diffbl":
			ucm.diffbl();
			break;
		case "deliver":
			ucm.deliver();
			break;
		case "mkactivity":
			ucm.mkactivity();
			break;
		case "lsvtree":
			ucm.lsvtree();
			break;
		case "mkview":
			if (!ucm.options.containsKey("-stream")) {
				return -1;
			}
			ucm.mkview(args);
			break;
		case "update":
			if (!ucm.options.containsKey("-add_loadrules")) {
				return -1;
			}
			ucm.addLoadRules();
			break;
		case "describe":
		case "desc":
		case "mkattr":
			if (ucm.operands.isEmpty() || !ucm.operands.get(ucm.operands.size() - 1).startsWith("baseline:")) {
				return -1;
			}
			if (args[0].equals("mkattr")) {
				ucm.mkattr();
			} else {
				ucm.describe();
			}
			break;
		default:
			return -1;
		}
		return 0;
	}

	// ---- UCM objects

	/** A UCM object: its kind, name and project VOB, its fields kept as attributes of a type of its kind. */
	private class Ucm {

		final String kind;

		final String name;

		final Vob pvob;

		Ucm(String kind, String name, Vob pvob) {
			this.kind = kind;
			this.name = name;
			this.pvob = pvob;
		}

		String get(String field) {
			String value = pvob.attributes(kind, name).get(field);
			return value == null ? "" : value;
		}

		void set(String field, String value) {
			pvob.setAttribute(kind, name, field, value);
		}

		List<String> list(String field) {
			String value = get(field);
			return value.length() == 0 ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(value.split(" ")));
		}

		/** The object named in this one's field, e.g. the project of a stream. */
		Ucm ref(String kind, String field) {
			return get(field).length() == 0 ? null : new Ucm(kind, get(field), pvob);
		}

		/** name@project-VOB, with its kind in front where withKind is set. */
		String selector(boolean withKind) {
			return (withKind ? kind + ":" : "") + name + "@" + pvob.tag;
		}

		/** The VOB of a component, a baseline's component or a stream's project's components. */
		List<Vob> vobs() {
			List<Vob> vobs = new ArrayList<Vob>();
			List<String> components = kind.equals("component") ? Arrays.asList(name)
					: kind.equals("baseline") ? list("component") : ref("project", "project").list("modcomps");
			for (String component : components) {
				vobs.add(vob(new Ucm("component", component, pvob).get("root")));
			}
			return vobs;
		}
	}

	/** The UCM object of the selector "[kind:]name@project-VOB", which must exist. */
	private Ucm ucm(String kind, String selector) {
		Ucm ucm = parse(kind, selector);
		if (!ucm.pvob.hasType(kind, ucm.name)) {
			throw new Cleartool.Failure(kind + " not found: \"" + selector + "\".");
		}
		return ucm;
	}

	/** Makes the UCM object of the selector, which must not exist. */
	private Ucm make(String kind, String selector) {
		Ucm ucm = parse(kind, selector);
		if (!ucm.pvob.makeType(kind, ucm.name)) {
			throw new Cleartool.Failure("Name \"" + selector + "\" already exists.");
		}
		int made = Integer.parseInt(ucm.pvob.props.getProperty("ucm.made", "0")) + 1;
		ucm.pvob.props.setProperty("ucm.made", String.valueOf(made));
		ucm.set("made", String.format("%09d", made));
		return ucm;
	}

	private Ucm parse(String kind, String selector) {
		String name = selector.startsWith(kind + ":") ? selector.substring(kind.length() + 1) : selector;
		int at = name.indexOf('@');
		if (at == -1) {
			throw new Cleartool.Failure("A " + kind + " selector has the form " + kind + ":NAME@PROJECT-VOB: \"" + selector + "\"");
		}
		return new Ucm(kind, name.substring(0, at), vob(name.substring(at + 1)));
	}

	/** The VOB of the tag; one object for each VOB within a command, so that no change of it is lost. */
	private Vob vob(String tag) {
		Vob vob = store.vob(tag);
		if (vob == null) {
			throw new Cleartool.Failure("Unable to find VOB \"" + tag + "\".");
		}
		if (!vobs.containsKey(vob.tag)) {
			vobs.put(vob.tag, vob);
		}
		return vobs.get(vob.tag);
	}

	private View view(String tag) {
		View view = tag != null ? store.view(tag) : store.viewAt(directory);
		if (view == null) {
			throw new Cleartool.Failure(tag != null ? "No matching entries found for view tag \"" + tag + "\"."
					: "Unable to determine view for \"" + directory + "\".");
		}
		return view;
	}

	/** The stream that the view is attached to. */
	private Ucm streamOf(View view) {
		if (view.stream() == null) {
			throw new Cleartool.Failure("View \"" + view.tag + "\" is not attached to a stream.");
		}
		return ucm("stream", view.stream());
	}

	private String operand(String usage) {
		if (operands.isEmpty()) {
			throw new Cleartool.Failure("Usage: " + usage);
		}
		return operands.get(0);
	}

	private List<String> commaList(String option) {
		String value = options.get(option);
		return value == null || value.length() == 0 ? new ArrayList<String>() : Arrays.asList(value.split(","));
	}

	// ---- making components, projects, streams, baselines

	/** mkcomp -root VOB-TAG NAME@PVOB: the component's initial baseline NAME_INITIAL labels the VOB's /main/LATEST. */
	private void mkcomp() {
		String root = options.get("-root");
		Vob vob = vob(root == null ? "" : root);
		Ucm component = make("component", operand("mkcomp -root VOB-TAG NAME@PROJECT-VOB"));
		component.set("root", vob.tag);
		Ucm baseline = make("baseline", component.name + "_INITIAL@" + component.pvob.tag);
		baseline.set("component", component.name);
		baseline.set("oid", Store.newOid());
		vob.makeType("lbtype", baseline.name);
		for (Element element : vob.elements()) {
			element.label(baseline.name, element.latest("/main"));
		}
		out.println("Created component \"" + component.name + "\" with baseline \"" + baseline.name + "\".");
	}

	/** mkproject -modcomp COMP,... NAME@PVOB */
	private void mkproject() {
		Ucm project = make("project", operand("mkproject -modcomp COMPONENT,... NAME@PROJECT-VOB"));
		List<String> components = new ArrayList<String>();
		for (String component : commaList("-modcomp")) {
			components.add(ucm("component", component).name);
		}
		project.set("modcomps", String.join(" ", components));
		out.println("Created project \"" + project.name + "\".");
	}

	/**
	 * mkstream [-integration] -in project:P@PVOB -baseline BL,... NAME@PVOB: a development stream delivers to the
	 * project's integration stream.
	 */
	private void mkstream() {
		Ucm project = ucm("project", options.containsKey("-in") ? options.get("-in") : "");
		List<String> baselines = new ArrayList<String>();
		for (String baseline : commaList("-baseline")) {
			baselines.add(ucm("baseline", baseline).name);
		}
		if (baselines.isEmpty()) {
			throw new Cleartool.Failure("mkstream: the stream's foundation baselines (-baseline) are needed");
		}
		if (!options.containsKey("-integration") && project.get("istream").length() == 0) {
			throw new Cleartool.Failure("Project \"" + project.name + "\" has no integration stream.");
		}
		Ucm stream = make("stream", operand("mkstream [-integration] -in PROJECT -baseline BL,... NAME@PROJECT-VOB"));
		stream.set("project", project.name);
		stream.set("found", String.join(" ", baselines));
		if (options.containsKey("-integration")) {
			project.set("istream", stream.name);
		} else {
			stream.set("deliver", project.get("istream"));
		}
		for (Vob vob : stream.vobs()) {
			vob.makeType("brtype", stream.name);
		}
		out.println("Created stream \"" + stream.name + "\".");
	}

	/** mkbl [-view TAG] [-component COMP,...] NAME: labels what the view of the stream selects of each component. */
	private void mkbl() {
		View view = view(options.get("-view"));
		Ucm stream = streamOf(view);
		List<String> components = commaList("-component");
		if (components.isEmpty()) {
			components = stream.ref("project", "project").list("modcomps");
		}
		String name = operand("mkbl [-view TAG] [-component COMPONENT,...] NAME");
		for (String selector : components) {
			Ucm component = selector.indexOf('@') != -1 ? ucm("component", selector) : new Ucm("component", selector, stream.pvob);
			Ucm baseline = make("baseline", (components.size() > 1 ? name + "." + component.name : name) + "@" + stream.pvob.tag);
			baseline.set("component", component.name);
			baseline.set("stream", stream.name);
			baseline.set("oid", Store.newOid());
			Vob vob = component.vobs().get(0);
			vob.makeType("lbtype", baseline.name);
			for (Element element : vob.elements()) {
				Version version = view.selected(element);
				if (version != null) {
					element.label(baseline.name, version);
				}
			}
			out.println("Created baseline \"" + baseline.name + "\" in component \"" + component.name + "\".");
		}
	}

	// ---- listing

	/** lsproject [-view TAG | -invob PVOB | project:NAME@PVOB] [-fmt FORMAT] */
	private void lsproject() {
		List<Ucm> projects = new ArrayList<Ucm>();
		if (options.containsKey("-view")) {
			projects.add(streamOf(view(options.get("-view"))).ref("project", "project"));
		} else if (options.containsKey("-invob")) {
			projects.addAll(all("project", vob(options.get("-invob"))));
		}
		for (String selector : operands) {
			projects.add(ucm("project", selector));
		}
		for (Ucm project : projects) {
			Map<String, String> values = values(project);
			values.put("istream", project.get("istream").length() == 0 ? "" : project.ref("stream", "istream").selector(true));
			values.put("mod_comps", selectors("component", project, project.list("modcomps")));
			print(values);
		}
	}

	/** lsstream [-view TAG | -in project:NAME@PVOB | stream:NAME@PVOB] [-short] [-fmt FORMAT] */
	private void lsstream() {
		List<Ucm> streams = new ArrayList<Ucm>();
		if (options.containsKey("-view")) {
			streams.add(streamOf(view(options.get("-view"))));
		} else if (options.containsKey("-in")) {
			Ucm project = ucm("project", options.get("-in"));
			for (Ucm stream : all("stream", project.pvob)) {
				if (stream.get("project").equals(project.name)) {
					streams.add(stream);
				}
			}
		}
		for (String selector : operands) {
			streams.add(ucm("stream", selector));
		}
		for (Ucm stream : streams) {
			Map<String, String> values = values(stream);
			values.put("project", stream.ref("project", "project").selector(true));
			values.put("def_deliver_tgt", stream.get("deliver").length() == 0 ? "" : stream.ref("stream", "deliver").selector(true));
			List<String> views = new ArrayList<String>();
			for (View view : store.views()) {
				if (stream.selector(false).equals(view.stream())) {
					views.add(view.tag);
				}
			}
			values.put("views", String.join(" ", views));
			values.put("found_bls", selectors("baseline", stream, stream.list("found")));
			print(values);
		}
	}

	/** lsbl [-stream stream:NAME@PVOB | baseline:NAME@PVOB | oid:OID] [-short] [-fmt FORMAT], oldest first */
	private void lsbl() {
		List<Ucm> baselines = new ArrayList<Ucm>();
		if (options.containsKey("-stream")) {
			Ucm stream = ucm("stream", options.get("-stream"));
			for (Ucm baseline : all("baseline", stream.pvob)) {
				if (baseline.get("stream").equals(stream.name)) {
					baselines.add(baseline);
				}
			}
		}
		for (String selector : operands) {
			baselines.add(selector.startsWith("oid:") ? baselineOfOid(selector.substring(4)) : ucm("baseline", selector));
		}
		for (Ucm baseline : baselines) {
			Map<String, String> values = values(baseline);
			values.put("bl_stream", baseline.get("stream").length() == 0 ? "" : baseline.ref("stream", "stream").selector(true));
			values.put("component", baseline.ref("component", "component").selector(true));
			print(values);
		}
	}

	private Ucm baselineOfOid(String oid) {
		for (Vob vob : store.vobs()) {
			for (Ucm baseline : all("baseline", vob)) {
				if (baseline.get("oid").equals(oid)) {
					return baseline;
				}
			}
		}
		throw new Cleartool.Failure("Object not found: \"oid:" + oid + "\".");
	}

	/** The UCM objects of the kind in the project VOB, oldest first. */
	private List<Ucm> all(String kind, Vob pvob) {
		List<Ucm> all = new ArrayList<Ucm>();
		for (String name : pvob.types(kind)) {
			all.add(new Ucm(kind, name, pvob));
		}
		all.sort((a, b) -> a.get("made").compareTo(b.get("made")));
		return all;
	}

	private Map<String, String> values(Ucm ucm) {
		Map<String, String> values = new HashMap<String, String>();
		values.put("n", ucm.name);
		values.put("Xn", ucm.selector(true));
		values.put("On", ucm.get("oid"));
		return values;
	}

	private static String selectors(String kind, Ucm in, List<String> names) {
		List<String> selectors = new ArrayList<String>();
		for (String name : names) {
			selectors.add(kind + ":" + name + "@" + in.pvob.tag);
		}
		return String.join(" ", selectors);
	}

	/**
	 * Prints the object by the -fmt format (%n, %Xn, %On, %[field]p and %[field]Xp, \n), else by its name, or by its
	 * selector with -long.
	 */
	private void print(Map<String, String> values) {
		String format = options.get("-fmt");
		if (format == null) {
			out.println(options.containsKey("-short") ? values.get("n") : values.get("Xn"));
			return;
		}
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < format.length(); i++) {
			char c = format.charAt(i);
			if (c == '\\' && i + 1 < format.length()) {
				char next = format.charAt(++i);
				text.append(next == 'n' ? '\n' : next == 't' ? '\t' : next);
			} else if (c == '%' && format.startsWith("[", i + 1)) {
				int end = format.indexOf(']', i);
				String value = values.get(format.substring(i + 2, end));
				boolean selectors = format.startsWith("Xp", end + 1);
				i = end + (selectors ? 2 : 1);
				text.append(value == null ? "" : selectors ? value : value.replaceAll("\\w+:([^@ ]+)@\\S+", "$1"));
			} else if (c == '%' && (format.startsWith("Xn", i + 1) || format.startsWith("On", i + 1))) {
				text.append(values.get(format.substring(i + 1, i + 3)));
				i += 2;
			} else if (c == '%' && format.startsWith("n", i + 1)) {
				text.append(values.get("n"));
				i++;
			} else {
				text.append(c);
			}
		}
		out.print(text);
	}

	// ---- comparing and delivering

	/** The version of the element that the stream or baseline has, or null where it has none. */
	private Version versionIn(Ucm ucm, Element element) {
		if (ucm.kind.equals("baseline")) {
			return element.labelled(ucm.name);
		}
		String branch = element.branchOfType(ucm.name);
		if (branch != null) {
			return element.latest(branch);
		}
		for (String baseline : ucm.list("found")) {
			Version version = element.labelled(baseline);
			if (version != null) {
				return version;
			}
		}
		return null;
	}

	/**
	 * diffbl -versions BASELINE-OR-STREAM BASELINE-OR-STREAM: the versions in which the two differ, "<<" those of the
	 * first and ">>" those of the second, named in the view of the working folder.
	 */
	private void diffbl() {
		if (operands.size() != 2) {
			throw new Cleartool.Failure("Usage: diffbl -versions BASELINE|STREAM BASELINE|STREAM");
		}
		Ucm[] sides = new Ucm[2];
		for (int i = 0; i < 2; i++) {
			sides[i] = operands.get(i).startsWith("stream:") ? ucm("stream", operands.get(i)) : ucm("baseline", operands.get(i));
		}
		View view = store.viewAt(directory);
		out.println("Comparing the following:");
		out.println("  " + sides[0].selector(true));
		out.println("  " + sides[1].selector(true));
		out.println("Differences:");
		for (Vob vob : sides[0].vobs()) {
			for (Element element : vob.elements()) {
				Version first = versionIn(sides[0], element);
				Version second = versionIn(sides[1], element);
				if (first == null ? second == null : second != null && first.id.equals(second.id)) {
					continue;
				}
				String name = view != null ? view.fileOf(element).getPath() : vob.tag + "/" + element.path();
				if (first != null) {
					out.println("<< " + name + "@@" + first.id);
				}
				if (second != null) {
					out.println(">> " + name + "@@" + second.id);
				}
			}
		}
	}

	/**
	 * deliver [-stream stream:NAME@PVOB] [-to VIEW-TAG] [-force] [-complete]: each element's latest version on the
	 * stream that is not delivered yet becomes the next version on the target stream's branch (made from what the
	 * target has where it has none), and the target view is updated.
	 */
	private void deliver() {
		Ucm stream = options.containsKey("-stream") ? ucm("stream", options.get("-stream")) : streamOf(view(null));
		if (stream.get("deliver").length() == 0) {
			throw new Cleartool.Failure("Stream \"" + stream.name + "\" has no default deliver target.");
		}
		Ucm target = stream.ref("stream", "deliver");
		int count = 0;
		for (Vob vob : stream.vobs()) {
			for (Element element : vob.elements()) {
				String branch = element.branchOfType(stream.name);
				Version version = branch == null ? null : element.latest(branch);
				if (version == null || version.id.endsWith("/0") || element.props.containsKey("merge." + version.id)) {
					continue;
				}
				String targetBranch = element.branchOfType(target.name);
				if (targetBranch == null) {
					Version from = versionIn(target, element);
					targetBranch = element.makeBranch(target.name, from != null ? from : element.version("/main/0"));
				}
				Version merged = element.addVersion(targetBranch, element.isDirectory() ? null : version.content());
				element.props.setProperty("merge." + version.id, merged.id);
				element.save();
				count++;
			}
		}
		out.println("Delivered " + count + " versions from stream \"" + stream.name + "\" to \"" + target.name + "\".");
		if (options.containsKey("-to")) {
			View view = view(options.get("-to"));
			view.update(false);
			out.println("Updated view \"" + view.tag + "\".");
		}
		out.println("Deliver has completed.");
	}

	/** lsvtree [-merge] [-all] PATH: the element's branches and versions; after a delivered version, its merge. */
	private void lsvtree() {
		File file = new File(operand("lsvtree [-merge] [-all] PATH"));
		file = file.isAbsolute() ? file : new File(directory, file.getPath());
		View view = view(null);
		Element element = view.elementAt(file);
		if (element == null) {
			throw new Cleartool.Failure("Not a vob object: \"" + file + "\".");
		}
		for (String branch : element.branches()) {
			out.println(file + "@@" + branch);
			Version latest = element.latest(branch);
			int last = Integer.parseInt(latest.id.substring(branch.length() + 1));
			for (int number = 0; number <= last; number++) {
				String id = branch + "/" + number;
				out.println(file + "@@" + id);
				String merge = element.props.getProperty("merge." + id);
				if (options.containsKey("-merge") && merge != null) {
					out.println("  -> " + file + "@@" + merge);
				}
			}
		}
	}

	// ---- views of streams

	/** mkview -snapshot -tag TAG -stream stream:NAME@PVOB PATH: a snapshot view with the stream's config spec. */
	private void mkview(String[] args) {
		Ucm stream = ucm("stream", options.get("-stream"));
		List<String> base = new ArrayList<String>(Arrays.asList(args));
		int at = base.indexOf("-stream");
		base.remove(at + 1);
		base.remove(at);
		Cleartool.runBase(base.toArray(new String[base.size()]), directory, out);
		View view = view(options.get("-tag"));
		view.setStream(stream.selector(false));
		StringBuilder spec = new StringBuilder("element * CHECKEDOUT\n");
		spec.append("element * .../").append(stream.name).append("/LATEST\n");
		for (String baseline : stream.list("found")) {
			spec.append("element * ").append(baseline).append(" -mkbranch ").append(stream.name).append('\n');
		}
		spec.append("element * /main/0 -mkbranch ").append(stream.name).append('\n');
		view.setConfigSpec(spec.toString());
	}

	/** update -add_loadrules PATH (in the view): adds the load rule and loads it. */
	private void addLoadRules() {
		View view = view(null);
		String path = view.viewPath(new File(directory, options.get("-add_loadrules")));
		if (path == null) {
			throw new Cleartool.Failure("Pathname is not within the view: \"" + options.get("-add_loadrules") + "\"");
		}
		view.setConfigSpec(view.configSpec() + "load " + path + "\n");
		int count = view.update(false);
		out.println("Done loading \"" + view.root() + "\" (" + count + " objects).");
	}

	/** mkactivity [-headline TEXT] [NAME]: an activity of the view's stream, set as the view's current one. */
	private void mkactivity() {
		View view = view(null);
		Ucm stream = streamOf(view);
		String name = operands.isEmpty() ? "activity" + System.currentTimeMillis() : operands.get(0);
		Ucm activity = make("activity", name + "@" + stream.pvob.tag);
		activity.set("stream", stream.name);
		activity.set("headline", options.containsKey("-headline") ? options.get("-headline") : name);
		view.props.setProperty("activity", activity.name);
		view.save();
		out.println("Created activity \"" + activity.name + "\".");
		out.println("Set activity \"" + activity.name + "\" in view \"" + view.tag + "\".");
	}

	// ---- attributes of baselines

	/** mkattr [-replace] ATTRIBUTE "VALUE" baseline:NAME@PVOB (the attribute type made with mkattype in the PVOB) */
	private void mkattr() {
		if (operands.size() != 3) {
			throw new Cleartool.Failure("Usage: mkattr [-replace] ATTRIBUTE VALUE baseline:NAME@PROJECT-VOB");
		}
		Ucm baseline = ucm("baseline", operands.get(2));
		String attribute = operands.get(0);
		if (!baseline.pvob.hasType("attype", attribute)) {
			throw new Cleartool.Failure("Attribute type not found: \"" + attribute + "\".");
		}
		if (baseline.get(attribute).length() > 0 && !options.containsKey("-replace")) {
			throw new Cleartool.Failure("Attribute \"" + attribute + "\" already on \"" + operands.get(2) + "\".");
		}
		baseline.set(attribute, operands.get(1).replaceAll("^\"|\"$", ""));
		out.println("Created attribute \"" + attribute + "\" on \"" + operands.get(2) + "\".");
	}

	/** describe [-fmt FORMAT] baseline:NAME@PVOB: %[ATTRIBUTE]a gives (ATTRIBUTE="VALUE") where it is set. */
	private void describe() {
		Ucm baseline = ucm("baseline", operands.get(0));
		String format = options.containsKey("-fmt") ? options.get("-fmt") : "baseline \"%n\"\\n";
		java.util.regex.Matcher attribute = java.util.regex.Pattern.compile("%\\[(\\w[\\w.-]*)\\]a").matcher(format);
		StringBuffer text = new StringBuffer();
		while (attribute.find()) {
			String value = baseline.get(attribute.group(1));
			attribute.appendReplacement(text, java.util.regex.Matcher.quoteReplacement(
					value.length() == 0 ? "" : "(" + attribute.group(1) + "=\"" + value + "\")"));
		}
		attribute.appendTail(text);
		options.put("-fmt", text.toString());
		print(values(baseline));
	}
}
