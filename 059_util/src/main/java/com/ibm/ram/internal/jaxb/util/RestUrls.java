/*
 * Holds the string constants used to build and read the server's REST and OSLC URLs: path
 * segments, link relation names, query parameter names and HTTP header names. It also has one
 * check that finds the segment where the REST part of a path begins. Some constants are built from
 * others, such as OSLC_SERVLET and OSLC_PATH from OSLC, so changing a base segment also changes
 * the derived values. Every member is static and the class holds no other state.
 */
package com.ibm.ram.internal.jaxb.util;

/**
 * This class holds the layout of the REST URLs.
 * 
 */

public class RestUrls {

    // Asset Sub-Resources
    public static final String ARTIFACTS = "artifacts";
    public static final String ARTIFACT = "artifact";
    public static final String ARTIFACT_CONTENTS = "artifactContents";
    public static final String ASSET_SERVICES = "assetServices";
    public static final String SERVICES_CATALOG = "servicesCatalog";
    public static final String ASSETS = "assets";
    
    
    public static final String OSLC = "oslc";
    /**
     * This has only a leading slash, giving "/oslc"; OSLC_PATH adds a trailing slash as well,
     * giving "/oslc/", so a sub-path can be appended to it directly.
     */
    public static final String OSLC_SERVLET = "/" + OSLC;
    public static final String OSLC_PATH = "/" + OSLC + "/";
    public static final String SHAPES = "shapes";
    public static final String SHAPE_ASSET = "asset";

    // OSLC Service resources
    public static final String ROOT_SERVICES = "rootservices";
    /**
     * The OAuth values contain a slash, so each one covers two path segments rather than one.
     */
    public static final String OAUTH_REQUEST_TOKEN = "oauth/request_token";
    public static final String OAUTH_ACCESS_TOKEN = "oauth/access_token";
    public static final String OAUTH_LOGIN = "oauth/login";
    public static final String OAUTH_REQUEST_CONSUMER_KEY = "oauth/request_consumer_key";
    public static final String WIDGET_CATALOG = "widgetcatalog";
    public static final String SIMPLE_QUERY = "simpleQuery";

    // Delegated UI 
    public static final String SELECTION_DIALOG = "secure/delegated/assetSelection.faces";
    /**
     * Like the selection dialog path, this has no leading slash, unlike OSLC_SERVLET.
     */
    public static final String CREATION_DIALOG = "secure/delegated/assetCreation.faces";
    
    // Link relations
    public static final String LINK_REL_FIRST = "first";
    public static final String LINK_REL_LAST = "last";
    public static final String LINK_REL_NEXT = "next";
    public static final String LINK_REL_PREVIOUS = "previous";
    public static final String LINK_REL_SELF = "self";

    // Request parameters
    public static final String PARAM_OSLC_PREFIX = "oslc_asset";
    public static final String PARAM_OSLC_NAME = "name";
    public static final String PARAM_OSLC_PAGE_SIZE = "pageSize";
    public static final String PARAM_OSLC_PROPERTIES = "properties";
    /**
     * This holds the same string as OSLC_PARAM_PROPERTIES below, so both names refer to one query
     * parameter.
     */
    public static final String PARAM_OSLC_SELECTIVE_PROPERTIES = "oslc.properties";
    public static final String PARAM_OSLC_QUERY = "query";
    public static final String PARAM_OSLC_START_INDEX = "startIndex";
    /**
     * The single-letter "q" is a different parameter from PARAM_OSLC_QUERY, whose value is
     * "query".
     */
    public static final String PARAM_QUERY = "q";
    public static final String PARAM_RESOLVE_RELATIONSHIPS = "relationships";
    public static final String PARAM_ACTION = "action";
    public static final String PARAM_COMMENT = "comment";

    // Request and response headers
    public static final String HEADER_OSLC_VERSION = "OSLC-Core-Version";
    public static final String HEADER_OSLC_ASSET_VERSION = "OSLC-Asset-Version";
    public static final String OSLC_VERSION_2 = "2.0";	// OSLC Core Specification v2

    // OSLC TRS change log
    public static final String OSLC_TRS = "trs";
    /**
     * This derives "/trs" from OSLC_TRS; unlike OSLC there is no variant with a trailing slash.
     */
    public static final String OSLC_TRS_PATH = "/" + OSLC_TRS;
    public static final String OSLC_TRS_BASE = "base";
    public static final String OSLC_TRS_CHANGELOG = "changelog";
    public static final String JAZZ_DISCOVERY_SCR = "scr";
    public static final String OSLC_ACC = "acc";

    //OSLC query support under urls
    public static final String OSLC_PARAM_WHERE = "oslc.where";  
    public static final String OSLC_PARAM_SELECT = "oslc.select"; 
    public static final String OSLC_PARAM_PROPERTIES = "oslc.properties";
    public static final String OSLC_PARAM_PREFIX = "oslc.prefix"; 

    public static final String RAM_ACCESS_TOKEN = "accessToken";

    /**
     * True for the path segment that starts the REST part of a URL: the internal services
     * ("internal", or "rest" as the applets' search and the JNLP service name them), OSLC or the
     * root services document.
     */
    public static boolean isRestPrefix(String segment) {
        // Matching ignores case, so "REST", "Oslc" and "RootServices" all return true. A null
        // segment returns false without throwing, because the literals and constants are the
        // receivers and equalsIgnoreCase returns false for a null argument.
        return "internal".equalsIgnoreCase(segment) || "rest".equalsIgnoreCase(segment) || OSLC.equalsIgnoreCase(segment)
                || ROOT_SERVICES.equalsIgnoreCase(segment);
    }

}
