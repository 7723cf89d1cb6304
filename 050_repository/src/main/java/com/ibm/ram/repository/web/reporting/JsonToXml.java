package com.ibm.ram.repository.web.reporting;

import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

/**
 * Writes a JSON tree as XML for the reports: an object becomes an element with a child element
 * for each member, an array repeats its member's element for each item, and a value becomes the
 * element's text. Null members are left out.
 */
public class JsonToXml {

	public static String convertToXml(JsonElement json, String tagName) {
		StringBuilder xml = new StringBuilder();
		append(xml, json, tagName);
		return xml.toString();
	}

	private static void append(StringBuilder xml, JsonElement json, String tagName) {
		if (json == null || json.isJsonNull()) {
			return;
		}
		if (json.isJsonArray()) {
			for (JsonElement item : (JsonArray) json) {
				append(xml, item, tagName);
			}
			return;
		}
		xml.append('<').append(tagName).append('>');
		if (json.isJsonObject()) {
			for (Map.Entry<String, JsonElement> member : json.getAsJsonObject().entrySet()) {
				append(xml, member.getValue(), member.getKey());
			}
		} else {
			xml.append(StringEscapeUtils.escapeXml(json.getAsString()));
		}
		xml.append("</").append(tagName).append('>');
	}
}
