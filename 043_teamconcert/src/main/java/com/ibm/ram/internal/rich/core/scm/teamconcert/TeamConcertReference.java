/*
 * Records where an artifact lives in a Team Concert server, project area, stream, component and
 * baseline, and turns that into property sets. parseReferenceValue rebuilds an instance from a
 * Reference's serialized value. getCoreProperties writes the fields back under the same keys, so
 * the two must agree on every key name. The descriptive, display and HTML-link property sets are
 * derived from the same fields for different readers.
 */
package com.ibm.ram.internal.rich.core.scm.teamconcert;

import com.ibm.ram.defaultprofile.DefaultprofileFactory;
import com.ibm.ram.defaultprofile.Reference;
import com.ibm.ram.defaultprofile.ReferenceKind;
import com.ibm.ram.internal.scm.ListProperties;
import com.ibm.ram.internal.scm.SCMReference;
import com.ibm.ram.internal.scm.Utilities;
import com.ibm.ram.internal.scm.clearcase.BaseClearCaseReference;
import com.ibm.ram.scm.SCMException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Properties;

import org.apache.log4j.Logger;

public class TeamConcertReference extends SCMReference {
	
	protected static Logger logger = Logger.getLogger(BaseClearCaseReference.class.getName());
	
	/**
	 * getReferenceKind and getReferenceKindName both expose this name as the kind that marks a
	 * reference as Team Concert.
	 */
	public static final String REFERENCE_KIND_NAME = "com.ibm.ram.scm.teamconcert";
	
	private static final String KEY_SERVER_LOCATION = "SERVER_LOCATION";
	private static final String KEY_STREAM_NAME = "STREAM_NAME";
	private static final String KEY_STREAM_ID = "STREAM_ID";
	private static final String KEY_COMPONENT_NAME = "COMPONENT_NAME";
	private static final String KEY_COMPONENT_ID = "COMPONENT_ID";
	private static final String KEY_BASELINE_NAME = "BASELINE_NAME";
	private static final String KEY_BASELINE_ID = "BASELINE_ID";
	private static final String KEY_BASELINE_DISPLAY_ID = "BASELINE_DISPLAY_ID";
	private static final String KEY_PROJECTAREA_NAME = "PROJECTAREA_NAME";
	private static final String KEY_PROJECTAREA_ID = "PROJECTAREA_ID";
	
	private String serverLocation = null;
	private String streamName = null;
	private String streamID = null;
	private String componentName = null;
	private String componentID = null;
	private String baselineName = null;
	private String baselineID = null;
	private String baselineDisplayID = null;
	private String projectAreaID = null;
	private String projectAreaName = null;
	
	
	/**
	 * The parameter order differs from the field order: project area name comes before its ID, and
	 * each name comes before its ID. Because every parameter is a String, swapped arguments
	 * compile and silently mix up the fields.
	 */
	public TeamConcertReference(String serverLocation, String projectAreaName, String projectAreaID, String streamName, String streamID, String componentName, String componentID, String baselineName, String baselineID, String baselineDisplayID, boolean folder, String artifactFileRelativePath) {
		super(folder, artifactFileRelativePath);
		this.setBaselineDisplayID(baselineDisplayID);
		this.setBaselineID(baselineID);
		this.setBaselineName(baselineName);
		this.setComponentName(componentName);
		this.setComponentID(componentID);
		this.setStreamName(streamName);		
		this.setStreamID(streamID);
		this.setServerLocation(serverLocation);
		this.setProjectAreaID(projectAreaID);
		this.setProjectAreaName(projectAreaName);
		
	}
	
	// Reconstruct the reference object from the serialized String 
	public static TeamConcertReference parseReferenceValue(Reference reference) throws SCMException {
		try {
			// CRLF handling runs before deserializing. Any IOException from either step is
			// rethrown as an SCMException carrying the reconstruction message.
			Properties coreProperties = Utilities.deSerializeProperties(Utilities.processCRLF(reference.getValue()));			
			// A key missing from the value leaves the matching field null; nothing here checks for
			// that.
			String serverLocation = coreProperties.getProperty(KEY_SERVER_LOCATION);
			String streamName = coreProperties.getProperty(KEY_STREAM_NAME);
			String streamID = coreProperties.getProperty(KEY_STREAM_ID);
			String componentName = coreProperties.getProperty(KEY_COMPONENT_NAME);
			String componentID = coreProperties.getProperty(KEY_COMPONENT_ID);
			String baselineName = coreProperties.getProperty(KEY_BASELINE_NAME);
			String baselineID = coreProperties.getProperty(KEY_BASELINE_ID);
			String baselineDisplayID = coreProperties.getProperty(KEY_BASELINE_DISPLAY_ID);
			// Boolean.valueOf yields true only for "true" in any case, so a missing or other value
			// gives false.
			boolean isFolder = Boolean.valueOf(coreProperties.getProperty("IS_FOLDER"));
			// This key and IS_FOLDER are read as literals, and this class never writes either of
			// them itself.
			String artifactFileRelativePath = coreProperties.getProperty("ARTIFACT_FILE_RELATIVE_PATH");
			String projectAreaID = coreProperties.getProperty(KEY_PROJECTAREA_ID);
			String projectAreaName = coreProperties.getProperty(KEY_PROJECTAREA_NAME);
			return new TeamConcertReference(serverLocation, projectAreaName, projectAreaID, streamName, streamID, componentName, componentID, baselineName, baselineID, baselineDisplayID, isFolder,artifactFileRelativePath);
		} catch (IOException e) {
			throw new SCMException(Messages.TeamConcertReference_UnableToReconstructTeamConcertReference, e);
		}
	}

	

	protected ReferenceKind getReferenceKind() {
		ReferenceKind refKind = DefaultprofileFactory.eINSTANCE.createReferenceKind();
		refKind.setName(REFERENCE_KIND_NAME);
		return refKind;
	}
	
	public static String getReferenceKindName() {
		return REFERENCE_KIND_NAME;
	}

	/**
	 * Properties.setProperty rejects null values with a NullPointerException, so every field must
	 * be non-null before this is called.
	 */
	public Properties getCoreProperties() {
		Properties props = super.getCoreProperties();
		props.setProperty(KEY_SERVER_LOCATION, this.getServerLocation());
		props.setProperty(KEY_STREAM_ID, this.getStreamID());
		props.setProperty(KEY_COMPONENT_ID, this.getComponentID());
		props.setProperty(KEY_BASELINE_ID, this.getBaselineID());
		props.setProperty(KEY_STREAM_NAME, this.getStreamName());
		props.setProperty(KEY_COMPONENT_NAME, this.getComponentName());
		props.setProperty(KEY_BASELINE_NAME, this.getBaselineName());
		props.setProperty(KEY_BASELINE_DISPLAY_ID, this.getBaselineDisplayID());
		props.setProperty(KEY_PROJECTAREA_ID, this.getProjectAreaID());
		props.setProperty(KEY_PROJECTAREA_NAME, this.getProjectAreaName());
		return props;
	}



	/**
	 * Only the human-readable fields and the baseline display ID are added here; the stream,
	 * component, baseline and project area IDs are left out.
	 */
	public Properties getDescriptiveProperties() {
		Properties props = super.getDescriptiveProperties();
		props.setProperty(KEY_SERVER_LOCATION, this.getServerLocation());
		props.setProperty(KEY_STREAM_NAME, this.getStreamName());
		props.setProperty(KEY_COMPONENT_NAME, this.getComponentName());
		props.setProperty(KEY_BASELINE_NAME, this.getBaselineName());
		props.setProperty(KEY_BASELINE_DISPLAY_ID, this.getBaselineDisplayID());
		props.setProperty(KEY_PROJECTAREA_NAME, this.getProjectAreaName());
		
		return props;
	}
	
	/**
	 * Builds HTML anchor values for the web UI from the server location, the encoded project name,
	 * the stream and component IDs and the encoded file path.
	 */
	public Properties getDescriptiveProperties2() {
		ListProperties props2 = new ListProperties();
		String encodedProjectName;
		try {
			// URLEncoder turns spaces into '+' and '/' into %2F; for example, a project named "My
			// Project" becomes My+Project. UTF-8 is always supported, so the raw-name fallback is
			// not reached in practice.
			encodedProjectName = URLEncoder.encode(this.getProjectAreaName(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			encodedProjectName = this.getProjectAreaName();
		}
		String encodedFilePath;
		try {
			// The whole relative path is encoded, so src/a b.txt becomes src%2Fa+b.txt and travels
			// as a single path parameter.
			encodedFilePath = URLEncoder.encode(this.getArtifactFileRelativePath(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			encodedFilePath = this.getArtifactFileRelativePath();
		}
		// Web UI links into the project area, stream, component and file
		String serverBasePath = this.getServerLocation();
		// The server location is joined directly to "web/projects/", so it must end with a slash
		// for the result to be a valid path.
		String baseProjectPath = serverBasePath + "web/projects/" + encodedProjectName;
		// path=%2F opens the component at its root, while the file link below uses the same
		// browseElement action with the encoded file path.
		String baseComponentPath = baseProjectPath + "#action=com.ibm.team.scm.browseElement&workspaceItemId=" + this.getStreamID() + "&componentItemId=" + this.getComponentID() + "&path=%2F";
		String baseStreamPath = baseProjectPath + "#action=com.ibm.team.scm.browseStream&id=" + this.getStreamID();
		String baseFilePath = baseProjectPath + "#action=com.ibm.team.scm.browseElement&workspaceItemId=" + this.getStreamID() + "&componentItemId=" + this.getComponentID() + "&path=" + encodedFilePath;

		// Both the href and the link text go through escapeHtml, so quotes or angle brackets in
		// names cannot break out of the attribute or the anchor.
		props2.setProperty("File", "<a href=\"" + escapeHtml(baseFilePath) +"\">"+ escapeHtml(this.getArtifactFileRelativePath()) +"</a>");
		props2.setProperty("Server", "<a href=\"" + escapeHtml(serverBasePath) +"\">"+ "RTC Server" +"</a>");
		props2.setProperty("Project Area", "<a href=\"" + escapeHtml(baseProjectPath) +"\">"+ escapeHtml(this.getProjectAreaName()) +"</a>");
		props2.setProperty("Component", "<a href=\"" + escapeHtml(baseComponentPath) +"\">"+ escapeHtml(this.getComponentName()) +"</a>");
		props2.setProperty("Stream", "<a href=\"" + escapeHtml(baseStreamPath) +"\">"+ escapeHtml(this.getStreamName()) +"</a>");
		// The two baseline values are stored as plain text under their key names, with no link and
		// no escaping.
		props2.setProperty(KEY_BASELINE_NAME, this.getBaselineName());
		props2.setProperty(KEY_BASELINE_DISPLAY_ID, this.getBaselineDisplayID());
		
		
		return props2;
	}
	
	/**
	 * Escapes the five HTML-special characters and passes null through. For example, a&b<"c"
	 * becomes a&amp;b&lt;&quot;c&quot;.
	 */
	private static String escapeHtml(String text) {
		if (text == null) {
			return null;
		}
		// The builder starts at the input length and grows as each entity adds characters.
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	
	/**
	 * Keys here are the localized labels from Messages, not the serialization keys. The stream and
	 * component IDs are shown, but no baseline values are.
	 */
	public Properties getDisplayProperties() {
		Properties props = super.getDisplayProperties();
		props.setProperty(Messages.TeamConcertReference_PropertyServerLocation, getServerLocation());
		props.setProperty(Messages.TeamConcertReference_PropertyStreamName, getStreamName());
		props.setProperty(Messages.TeamConcertReference_PropertyStreamID, getStreamID());
		props.setProperty(Messages.TeamConcertReference_PropertyComponentName, getComponentName());
		props.setProperty(Messages.TeamConcertReference_PropertyComponentID, getComponentID());
		props.setProperty(Messages.TeamConcertReference_PropertyTeamAreaName, getProjectAreaName());
		return props;
	}


	/**
	 * These accessors store and return values as given, without validation; a null set here makes
	 * getCoreProperties throw.
	 */
	public String getServerLocation() {
		return serverLocation;
	}

	public void setServerLocation(String serverLocation) {
		this.serverLocation = serverLocation;
	}

	public String getStreamName() {
		return streamName;
	}

	public void setStreamName(String streamName) {
		this.streamName = streamName;
	}
	public String getStreamID() {
		return streamID;
	}

	public void setStreamID(String streamID) {
		this.streamID = streamID;
	}


	public String getComponentName() {
		return componentName;
	}

	public void setComponentName(String componentName) {
		this.componentName = componentName;
	}

	public String getBaselineName() {
		return baselineName;
	}

	public void setBaselineName(String baselineName) {
		this.baselineName = baselineName;
	}

	public String getBaselineID() {
		return baselineID;
	}

	public void setBaselineID(String baselineID) {
		this.baselineID = baselineID;
	}

	public String getComponentID() {
		return componentID;
	}

	public void setComponentID(String componentID) {
		this.componentID = componentID;
	}

	public String getBaselineDisplayID() {
		return baselineDisplayID;
	}

	public void setBaselineDisplayID(String baselineDisplayID) {
		this.baselineDisplayID = baselineDisplayID;
	}

	public String getProjectAreaID() {
		return projectAreaID;
	}

	public void setProjectAreaID(String projectAreaID) {
		this.projectAreaID = projectAreaID;
	}

	public String getProjectAreaName() {
		return projectAreaName;
	}

	public void setProjectAreaName(String projectAreaName) {
		this.projectAreaName = projectAreaName;
	}

}
