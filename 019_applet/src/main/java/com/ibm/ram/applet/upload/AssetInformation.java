/*
 * Extracts an asset's guid and version from an asset details URL, or holds values set directly.
 * The "guid=" and "v=" query parameters are tried first. When no guid parameter matches, the
 * "artifact/<guid>/<version>" path supplies both and overrides any "v=" value. Fields left
 * unmatched stay null.
 */
package com.ibm.ram.applet.upload;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AssetInformation {

	/**
	 * Captures the value after the last "guid=" up to the next "&"; matches() needs the whole URL
	 * to fit, so the part before it must contain no whitespace.
	 */
	private static final Pattern GUID_Pattern = Pattern
			.compile("\\S+guid=([^&]+).*");

	/**
	 * Neither group may contain "&", but both may contain "/". The first group is greedy, so
	 * "artifact/G1/2.0" gives guid "G1" and version "2.0", while "artifact/a/b/c" gives "a/b" and
	 * "c".
	 */
	private static final Pattern GUID_VERSION_Pattern = Pattern
			.compile("\\S+artifact/([^&]+)/([^&]+)");

	private static final Pattern VERSION_Pattern = Pattern
			.compile("\\S+v=([^&]+).*");

	String guid;
	String version;

	public static void main(String[] args) {
		AssetInformation ai = new AssetInformation(
				"http://a.com:8080/ram/secure/loginProxy.faces?origin=/_rlvid.jsp.faces&_rap=!assetDetails&submission=false&v=1.0&_rvip=%2Fhome.jsp&guid=E525BD01-0AC5-5088-32F6-0A5EB73DFFD4");
		System.out.println(ai.getGuid());
		System.out.println(ai.getVersion());
	}

	public AssetInformation() {
	}

	public AssetInformation(String guid, String version) {
		this.guid = guid;
		this.version = version;
	}

	public AssetInformation(String assetDetailsURL) {

		Matcher m = GUID_Pattern.matcher(assetDetailsURL);
		if (m.matches()) {
			guid = m.group(1);
		}
		m = VERSION_Pattern.matcher(assetDetailsURL);
		if (m.matches()) {
			version = m.group(1);
		}

		// without a guid parameter, take guid and version from the
		// artifact path of the url
		if (guid == null) {
			m = GUID_VERSION_Pattern.matcher(assetDetailsURL);
			if (m.matches()) {
				guid = m.group(1);
				version = m.group(2);
			}
		}
	}

	public String getGuid() {
		return guid;
	}

	public String getVersion() {
		return version;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
