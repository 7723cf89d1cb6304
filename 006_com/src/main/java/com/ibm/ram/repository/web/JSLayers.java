package com.ibm.ram.repository.web;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.repository.web.filters.CachedContentVersioningFilter;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.faces.context.FacesContext;
import javax.servlet.ServletContext;

import org.apache.log4j.Logger;

/**
 * This class parses and creates a parsable list of javascript layers needed
 * for a client to successfully run RAM UI.
 */
public class JSLayers {
	
	private static final Logger logger = Logger.getLogger(JSLayers.class);

	public static final String LAYERS_MAP_SESSION_VARIABLE = "layersMap";
	public static final String RELEASE_JS_KEY = "releaseJSKey";
	
	private static final String jsBuildProfile;
	private static final String releaseDir;
	private static final String dojoRoot;
	private static final String releaseDojoRoot;
	private static final String layerDir;
	private static final String[] jsBuildRoot;
	
	static {	
		jsBuildProfile = "RAM.profile.js"; //$NON-NLS-1$
		releaseDir = CachedContentVersioningFilter.getJavascriptPath() + "/release"; //$NON-NLS-1$
		dojoRoot = CachedContentVersioningFilter.getJavascriptPath() + "/dojo/dojo150"; //$NON-NLS-1$
		releaseDojoRoot = releaseDir + "/dojo"; //$NON-NLS-1$
		// Split into path segments so normalizePrefixDir can step back from the last one, "util",
		// once for each leading ".." in a profile prefix.
		jsBuildRoot = (dojoRoot + "/util").split("/"); //$NON-NLS-1$ //$NON-NLS-2$
		layerDir = releaseDir + "/dojo/dojo"; //$NON-NLS-1$
	}
	
	public static String getDojoDirectory() {
		if (CachedContentVersioningFilter.isReleaseJS())
			return releaseDojoRoot;
		return dojoRoot;
	}


    /**
     * Inner class used to force lazy loading of JSLayers singleton object
     */
    private static class JSLayersInstance {
        private static final JSLayers _instance = new JSLayers();
    }

    /**
     * Gets the singleton JSLayers instance
     * @return The singleton JSLayers
     */
    public static JSLayers getInstance() {
        return JSLayersInstance._instance;
    }

    /**Disallow clients from creating new JSLayers. */
    private JSLayers() {
    }
 
    /**
     * The lazy lead-in stops at the first "{" and the greedy group runs to the last "}", so
     * wrapper text around the object literal is dropped; matches() needs the trailing .* to cover
     * the whole text.
     */
    private static final Pattern JSON_PATTERN = Pattern.compile("(?s:.*?(\\{.*\\}).*)");
    /**
     * Without DOTALL this only removes block comments that open and close on one line, and being
     * greedy it also removes anything between two such comments on one line.
     */
    private static final Pattern JSON_COMMENTS_PATTERN = Pattern.compile("/\\*.*\\*/");
    
	/**
	 * Gets a parsed list of layers from the Dojo build profile to be used for Dojo included javascript calls
	 * @return The parsed list of profiles
	 */
	public Map getJSLayers() {
		FacesContext facesContext = FacesContext.getCurrentInstance();
		Map sessionScope = (Map)facesContext.getApplication()		// Get the session scope holding any previously built layers
			.createValueBinding("#{sessionScope}").getValue(facesContext);
		Map layerMap = (Map)sessionScope.get(LAYERS_MAP_SESSION_VARIABLE);
		
		// The map is cached per session and rebuilt when the release-JS flag differs from the one
		// it was built under; RELEASE_JS_KEY is always stored below, so the unboxing sees a value.
		if (layerMap == null || 
				CachedContentVersioningFilter.isReleaseJS() != (Boolean)layerMap.get(RELEASE_JS_KEY)) {
			layerMap = new HashMap();
			layerMap.put(RELEASE_JS_KEY, CachedContentVersioningFilter.isReleaseJS());
			// For example a request locale of en_US becomes "en-us".
			String localeString = facesContext.getExternalContext().getRequestLocale().toString().toLowerCase()
					.replace('_','-');		// Get the replacement string for locale
			String pageContext = facesContext.getExternalContext().getRequestContextPath();	// Get the current context for the web page
			ServletContext sc= (ServletContext) facesContext.getExternalContext().getContext();
	
			JsonObject profile = null;
			Reader rdr = null;
			try {
				// The profile is read from the dojo150 tree in release mode too; both modes take
				// their layer names from it.
				rdr = new InputStreamReader(new FileInputStream(sc.getRealPath("javascript/dojo/dojo150/util/buildscripts/profiles/RAM.profile.js")), Charset.forName("UTF-8"));
				StringWriter w = new StringWriter(100);
				UtilitiesCommon.copyReader(rdr, w, null, true, true);
				// Nulled so the finally block skips close() after a successful copy; if copyReader
				// throws, rdr is still set and closed there.
				rdr = null;
				String json = w.toString().trim();
				Matcher m = JSON_PATTERN.matcher(json);
				if (m.matches()) json = m.group(1);
				json = JSON_COMMENTS_PATTERN.matcher(json).replaceAll("");	// strip comments from json data
				// A Gson syntax error is a runtime exception and is not caught by the handlers
				// below.
				profile = new JsonParser().parse(json).getAsJsonObject(); 
			} catch (FileNotFoundException e) {
				logger.error("Could not find layer configuration: ", e);
			} catch (IOException e) {
				logger.error("Could not read layer configuration: ", e);
			} finally {
				if (rdr != null) {
					try {
						rdr.close();
					} catch (IOException e) {
						logger.error("Error closing javascript layer file reader", e); //$NON-NLS-1$
					}
				}
			}
	
			StringBuilder djConfig = new StringBuilder("parseOnLoad: true, locale: '").append(localeString).append("', gfxRenderer:'svg,vml'");
			if (CachedContentVersioningFilter.isReleaseJS()) {
				// Paths are relative to the directory holding dojo.js, which is one level
				// shallower in the release tree.
				djConfig.append(", modulePaths: {'jazz': '../jazz', 'ram': '../ram', 'ramx': '../ramx'}");
			} else {
				djConfig.append(", modulePaths: {'jazz': '../../jazz', 'ram': '../../ram', 'ramx': '../../ramx'}");
			}
			// With no profile the map holds only RELEASE_JS_KEY, yet it is still stored in the
			// session, so the file is not read again until the release flag changes.
			if (profile != null) {
				if (CachedContentVersioningFilter.isReleaseJS()) {
					layerMap.put("dojo.js", "<script src='"
						+ pageContext + "/" + layerDir + "/dojo.js' djConfig=\""
						+ djConfig + "\"></script>");	// Add in the non-layered dojo js code
					
					JsonArray layers = profile.getAsJsonArray("layers");
					for (JsonElement layerElement : layers) {
						JsonObject layer = layerElement.getAsJsonObject();
						String layerName = layer.getAsJsonPrimitive("name").getAsString();
						layerMap.put(layerName, "<script src='" + pageContext + "/" + layerDir + "/" + layerName +"'></script>");	//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
					}
				} else {
					// A map of prefixes that match Dojo's substitution
					JsonArray prefixes = profile.getAsJsonArray("prefixes");
					Map<String, String> prefixReplaceMap = new HashMap<String, String>();
					// Preset for dojo dependencies; a "dojo" entry in the profile's prefixes
					// overwrites it.
					prefixReplaceMap.put("dojo", pageContext + "/" + dojoRoot + "/dojo");
					for (JsonElement prefixElement : prefixes) {
						JsonArray prefix = prefixElement.getAsJsonArray();
						prefixReplaceMap.put(prefix.get(0).getAsString(),normalizePrefixDir(pageContext, prefix.get(1).getAsString()));
					}
		
					layerMap.put("dojo.js", "<script src='"
							+ pageContext + "/" + dojoRoot + "/dojo/dojo.js' djConfig=\""
							+ djConfig + "\"></script>");	// Add in the non-layered dojo js code
			
					JsonArray layers = profile.getAsJsonArray("layers");
					
					for (JsonElement layerElement : layers) {
						JsonObject layer = layerElement.getAsJsonObject();
						String layerName = layer.get("name").getAsString();	//$NON-NLS-1$
						
						JsonArray dependencies = layer.getAsJsonArray("dependencies");	//$NON-NLS-1$
						StringBuilder layerImports = new StringBuilder();
						for (JsonElement depElement : dependencies) {
							String dependency = depElement.getAsString();
							// A module name becomes a path, e.g. ram.foo.Bar gives ram/foo/Bar.js,
							// whose first segment is then swapped for the prefix's URL.
							dependency = dependency.replace('.','/') + ".js";	//$NON-NLS-1$ //$NON-NLS-2$
							dependency = replacePrefix(dependency, prefixReplaceMap);
							dependency = "<script src='" + dependency + "'></script>";	//$NON-NLS-1$	//$NON-NLS-2$ //$NON-NLS-3$
							layerImports.append(dependency);
						}
							
						// In source mode a layer maps to one script tag per dependency, in profile
						// order, instead of one built file.
						layerMap.put(layerName, layerImports.toString());
					}
				}
			}
			
			sessionScope.put(LAYERS_MAP_SESSION_VARIABLE, layerMap);
		}
				
		return layerMap;
	}
	
    private static final Pattern PREFIX_PATTERN = Pattern.compile("(.*?)/.*");

    /**
     * Replace the prefix in the dependency with the value specified in the layer prefix
     * @param s The dependency path
     * @param map The prefix replacement map
     * @return The replaced prefix
     */
	private static String replacePrefix(String s, Map<String, String> map) {	
		Matcher m = PREFIX_PATTERN.matcher(s);
		if (m.matches() && map.containsKey(m.group(1))) {
			// Only the leading segment is swapped; a segment missing from the map keeps its path.
			s = map.get(m.group(1)) + s.substring(m.end(1));
		}
		return s;
	}

	/**
	 * Creates a directory path that will work in the context of the build directory
	 * @param pageContext The context path of the web page
	 * @param dir
	 * @return The directory path
	 */
	private static String normalizePrefixDir(String pageContext, String dir) {
		String[] dirTrail = dir.split("/");
		int i = jsBuildRoot.length - 1;
		for (String file : dirTrail) {
			if (file.equals("..") && i >= 0) i--;
			else break;
		}
		// Only the last segment of dir is kept. Example: with a build root of x/dojo/dojo150/util,
		// "../../ram" leaves i at 1 and gives pageContext + "/x/dojo/ram".
		String normDir = "/" + dirTrail[dirTrail.length-1];	//$NON-NLS-1$
		while (i >= 0) {
			normDir = "/" + jsBuildRoot[i] + normDir;
			i--;
		}
		normDir = pageContext + normDir;
		return normDir;
	}
}
