package com.stellent.scd;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

/**
 * Stand-in for the Stellent document converter's Java front end (Outside In Export), which no
 * registry serves. The real front end starts the converter program with the runtime properties as
 * its arguments; the repository's ArtifactExporter builds and runs that command itself, reading the
 * private work folder and arguments kept here. Without the converter program installed, the command
 * fails and the repository reports the converter as off.
 */
public class Export {

	private String workDir = System.getProperty("java.io.tmpdir");

	private String[] execParams = new String[0];

	private Properties runtimeProperties = new Properties();

	public Export() {
	}

	public Properties getRuntimeProperties() {
		return runtimeProperties;
	}

	/**
	 * Keeps the properties and makes each one an argument "name=value" of the converter, the value
	 * encoded in base 64.
	 */
	public void setRuntimeProperties(Properties props) {
		runtimeProperties = props;
		List<String> params = new ArrayList<String>();
		for (Enumeration<?> names = props.propertyNames(); names.hasMoreElements();) {
			String name = (String) names.nextElement();
			params.add(name + '=' + base64Encode(props.getProperty(name)));
		}
		execParams = params.toArray(new String[params.size()]);
	}

	private String base64Encode(String param) {
		return Base64.getEncoder().encodeToString(param.getBytes(StandardCharsets.UTF_8));
	}

}
