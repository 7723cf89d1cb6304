/*
 * Stand-in for ClearCase's cleartool, which is not to be had (see Cleartool): the store of its VOBs, elements and
 * snapshot views, kept in plain files under the folder that the environment variable CLEARCASE_STANDIN_STORE names
 * (default: .clearcase-standin in the user's home).
 *
 * Layout: vobs.properties maps each VOB tag to the VOB's storage folder, which holds vob.properties (comment, types
 * and the attributes of types), elements/OID.properties (one element each) and data/OID (a file version's content,
 * by the version's oid); views/TAG.properties holds a snapshot view (its root folder, stream, config spec and the
 * versions loaded in it). A view's root folder holds the marker file view.dat, which names the view's tag.
 */
package cleartool;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.TreeMap;
import java.util.UUID;

class Store {

	/** The marker file at the root of a snapshot view. */
	static final String VIEW_MARKER = "view.dat";

	final File dir;

	Store(File dir) {
		this.dir = dir;
	}

	/** The store that CLEARCASE_STANDIN_STORE names, else .clearcase-standin in the user's home. */
	static Store open() {
		String dir = System.getenv("CLEARCASE_STANDIN_STORE");
		return new Store(dir != null && dir.length() > 0 ? new File(dir)
				: new File(System.getProperty("user.home"), ".clearcase-standin"));
	}

	/** The name of this host, as the registry and VOB server host. */
	static String host() {
		try {
			return InetAddress.getLocalHost().getHostName();
		} catch (IOException e) {
			return "localhost";
		}
	}

	// ---- VOBs

	/** The VOB with the tag ("/vobs/p"; a leading "vob:" is dropped), or null. */
	Vob vob(String tag) {
		if (tag.startsWith("vob:")) {
			tag = tag.substring(4);
		}
		String storage = load(new File(dir, "vobs.properties")).getProperty(tag);
		return storage == null ? null : new Vob(tag, new File(storage));
	}

	List<Vob> vobs() {
		List<Vob> vobs = new ArrayList<Vob>();
		for (String tag : new TreeMap<Object, Object>(load(new File(dir, "vobs.properties"))).keySet().toArray(new String[0])) {
			vobs.add(vob(tag));
		}
		return vobs;
	}

	/** Makes a VOB with its root folder element (/main/0); storage null puts it in the store. */
	Vob makeVob(String tag, String comment, File storage) {
		if (storage == null) {
			storage = new File(dir, "vob" + tag.replace('\\', '/'));
		}
		File registry = new File(dir, "vobs.properties");
		Properties tags = load(registry);
		tags.setProperty(tag, storage.getAbsolutePath());
		save(tags, registry);
		Vob vob = new Vob(tag, storage.getAbsoluteFile());
		vob.props.setProperty("comment", comment == null ? "" : comment);
		vob.props.setProperty("host", host());
		vob.save();
		vob.makeElement("", true);
		return vob;
	}

	/** The element whose oid it is, in any VOB, or null. */
	Element element(String oid) {
		for (Vob vob : vobs()) {
			File file = new File(vob.dir, "elements/" + oid + ".properties");
			if (file.exists()) {
				return new Element(vob, oid);
			}
		}
		return null;
	}

	/** The version whose oid it is, in any VOB, or null. */
	Version version(String oid) {
		for (Vob vob : vobs()) {
			for (Element element : vob.elements()) {
				for (Object key : element.props.keySet()) {
					if (((String) key).startsWith("oid.") && oid.equals(element.props.getProperty((String) key))) {
						return element.version(((String) key).substring(4));
					}
				}
			}
		}
		return null;
	}

	// ---- views

	/** The snapshot view with the tag, or null. */
	View view(String tag) {
		File file = new File(dir, "views/" + tag + ".properties");
		return file.exists() ? new View(this, tag, load(file)) : null;
	}

	List<View> views() {
		List<View> views = new ArrayList<View>();
		String[] names = new File(dir, "views").list();
		if (names != null) {
			for (String name : names) {
				if (name.endsWith(".properties")) {
					views.add(view(name.substring(0, name.length() - ".properties".length())));
				}
			}
		}
		Collections.sort(views, (a, b) -> a.tag.compareTo(b.tag));
		return views;
	}

	/**
	 * Makes a snapshot view whose root is the folder (made if missing, marked with view.dat), with the config spec
	 * that selects the latest versions on main and loads nothing.
	 */
	View makeView(String tag, File root) {
		root = root.getAbsoluteFile().toPath().normalize().toFile();
		root.mkdirs();
		write(new File(root, VIEW_MARKER), ("tag=" + tag + "\n").getBytes(StandardCharsets.UTF_8));
		Properties props = new Properties();
		props.setProperty("root", root.getPath());
		props.setProperty("configspec", "element * CHECKEDOUT\nelement * /main/LATEST\n");
		View view = new View(this, tag, props);
		view.save();
		return view;
	}

	/** The view whose root folder holds the file or folder, or null. */
	View viewAt(File file) {
		for (File folder = file.getAbsoluteFile().toPath().normalize().toFile(); folder != null; folder = folder.getParentFile()) {
			File marker = new File(folder, VIEW_MARKER);
			if (marker.isFile()) {
				String tag = load(marker).getProperty("tag");
				return tag == null ? null : view(tag);
			}
		}
		return null;
	}

	// ---- files

	static Properties load(File file) {
		Properties props = new Properties();
		if (file.exists()) {
			try (InputStream in = Files.newInputStream(file.toPath())) {
				props.load(in);
			} catch (IOException e) {
				throw new IllegalStateException(file + ": " + e.getMessage(), e);
			}
		}
		return props;
	}

	static void save(Properties props, File file) {
		file.getParentFile().mkdirs();
		try (OutputStream out = Files.newOutputStream(file.toPath())) {
			props.store(out, "cleartool stand-in");
		} catch (IOException e) {
			throw new IllegalStateException(file + ": " + e.getMessage(), e);
		}
	}

	static void write(File file, byte[] content) {
		file.getParentFile().mkdirs();
		try {
			Files.write(file.toPath(), content);
		} catch (IOException e) {
			throw new IllegalStateException(file + ": " + e.getMessage(), e);
		}
	}

	static void copy(File from, File to) {
		to.getParentFile().mkdirs();
		try {
			Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw new IllegalStateException(to + ": " + e.getMessage(), e);
		}
	}

	static String newOid() {
		return UUID.randomUUID().toString();
	}
}
