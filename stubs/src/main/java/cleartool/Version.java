/*
 * Stand-in for ClearCase's cleartool, which is not to be had (see Cleartool): a version of an element ("/main/3").
 */
package cleartool;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class Version {

	final Element element;

	/** The version's id: its branch and number, e.g. "/main/dev/2". */
	final String id;

	final String oid;

	Version(Element element, String id, String oid) {
		this.element = element;
		this.id = id;
		this.oid = oid;
	}

	/** The version's branch, e.g. "/main/dev". */
	String branch() {
		return id.substring(0, id.lastIndexOf('/'));
	}

	/** The file that holds a file version's content. */
	File content() {
		return new File(element.vob.dir, "data/" + oid);
	}

	/** The labels on the version. */
	List<String> labels() {
		List<String> labels = new ArrayList<String>();
		for (String key : element.props.stringPropertyNames()) {
			if (key.startsWith("label.") && id.equals(element.props.getProperty(key))) {
				labels.add(key.substring("label.".length()));
			}
		}
		return labels;
	}
}
