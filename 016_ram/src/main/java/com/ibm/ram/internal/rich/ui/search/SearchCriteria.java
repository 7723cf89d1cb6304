/*
 * Holds the fields of an advanced asset search form as strings and turns them into one query
 * string. Callers set any subset of fields through the setters, then call getSearchStr. It reads
 * the fields through the getters in a fixed order and asks the Constants object given to the
 * constructor for each field's prefix, skipping null or empty fields. splitString breaks the
 * none-of-the-words field into single terms, and main only prints splitString's output for two
 * sample inputs.
 */
package com.ibm.ram.internal.rich.ui.search;

import com.ibm.ram.internal.access.ws.Constants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SearchCriteria {

	public static char[] SPECIAL_CHAR = new char[] { '{', '}', '-' };

	/**
	 * Each field holds raw user input. Null and the empty string both mean the field is unused,
	 * and values are copied into the query as given.
	 */
	private String allOfTheWords, exactPhrase, atLeastOneOfTheWords,
			noneOfTheWords, assetID, assetName, assetVersion,
			assetDescription, assetOwners, assetArtifacts, lastModifiedFrom,
			lastModifiedTo, attrNames, attrValues;

	/**
	 * Supplies the prefixes for the ID, name, version, description, owner, artifact, date and
	 * attribute clauses. It must be non-null whenever one of those fields is set, while the four
	 * word fields never touch it.
	 */
	private Constants constants;

	public SearchCriteria(Constants constants) {
		this.constants = constants;
	}

	public String getAttrNames() {
		return attrNames;
	}

	public void setAttrNames(String attrNames) {
		this.attrNames = attrNames;
	}

	public String getAttrValues() {
		return attrValues;
	}

	public void setAttrValues(String attrValues) {
		this.attrValues = attrValues;
	}

	public String getAllOfTheWords() {
		return allOfTheWords;
	}

	public void setAllOfTheWords(String allOfTheWords) {
		this.allOfTheWords = allOfTheWords;
	}

	public String getAssetArtifacts() {
		return assetArtifacts;
	}

	public void setAssetArtifacts(String assetArtifacts) {
		this.assetArtifacts = assetArtifacts;
	}

	public String getAssetDescription() {
		return assetDescription;
	}

	public void setAssetDescription(String assetDescription) {
		this.assetDescription = assetDescription;
	}

	public String getAssetName() {
		return assetName;
	}

	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}

	public String getAssetOwners() {
		return assetOwners;
	}

	public void setAssetOwners(String assetOwners) {
		this.assetOwners = assetOwners;
	}

	public String getAssetVersion() {
		return assetVersion;
	}

	public void setAssetVersion(String assetVersion) {
		this.assetVersion = assetVersion;
	}

	public String getAtLeastOneOfTheWords() {
		return atLeastOneOfTheWords;
	}

	public void setAtLeastOneOfTheWords(String atLeastOneOfTheWords) {
		this.atLeastOneOfTheWords = atLeastOneOfTheWords;
	}

	public String getExactPhrase() {
		return exactPhrase;
	}

	public void setExactPhrase(String exactPhrase) {
		this.exactPhrase = exactPhrase;
	}

	public String getLastModifiedFrom() {
		return lastModifiedFrom;
	}

	public void setLastModifiedFrom(String lastModifiedFrom) {
		this.lastModifiedFrom = lastModifiedFrom;
	}

	public String getLastModifiedTo() {
		return lastModifiedTo;
	}

	public void setLastModifiedTo(String lastModifiedTo) {
		this.lastModifiedTo = lastModifiedTo;
	}

	public String getNoneOfTheWords() {
		return noneOfTheWords;
	}

	public void setNoneOfTheWords(String noneOfTheWords) {
		this.noneOfTheWords = noneOfTheWords;
	}

	/**
	 * Split words by spaces
	 */
	public static List splitString(String sourceStr) {
		// A null sourceStr throws NullPointerException at the trim below.
		List targetStrings = new ArrayList();
		String split = " ";
		// Surrounding spaces are trimmed and a run of spaces counts as one separator. For example
		// "a  b" gives ["a", "b"], "1 22 33" gives ["1", "22", "33"], and an empty string gives [""].
		sourceStr = sourceStr.trim();
		while (sourceStr.indexOf(split) > 0) {
			targetStrings.add(sourceStr.substring(0,
					sourceStr.indexOf(split)).trim());
			sourceStr = sourceStr.substring(sourceStr.indexOf(split) + 1,
					sourceStr.length()).trim();
		}
		// The piece after the last space, or the whole trimmed input when no space is left, is
		// always added, so the result has at least one element.
		targetStrings.add(sourceStr);
		return targetStrings;
	}

	/**
	 * Appends each non-empty field in a fixed order: all words, at-least-one words, the exact
	 * phrase in quotes, each excluded word with a minus, then prefix:(value) clauses for ID, name,
	 * version, description, owners and artifacts, then the date range and the attribute pair. For
	 * example, all words "a b", at-least-one "c" and exact phrase "x y" build a b c "x y" followed
	 * by a space, which the final trim removes.
	 */
	public String getSearchStr() {
		String searchStr = "";
		if (getAllOfTheWords() != null && !("".equals(getAllOfTheWords()))) {
			searchStr = new StringBuilder(searchStr).append(
					getAllOfTheWords()).toString();
		}
		if (getAtLeastOneOfTheWords() != null
				&& !("".equals(getAtLeastOneOfTheWords()))) {
			// A space is added here only when earlier text exists. The later clauses always
			// prepend a space and rely on the final trim instead.
			if (!searchStr.equals("")) {
				searchStr = new StringBuilder(searchStr).append(" ").append(
						getAtLeastOneOfTheWords()).toString();// separate from
																// the preceding
																// words
			} else {
				searchStr = new StringBuilder(searchStr).append(
						getAtLeastOneOfTheWords()).toString();
			}
		}
		if (getExactPhrase() != null && !("".equals(getExactPhrase()))) {
			searchStr = new StringBuilder(searchStr).append(" \"").append(
					getExactPhrase()).append("\" ").toString();
		}
		if (getNoneOfTheWords() != null && !("".equals(getNoneOfTheWords()))) {
			// Each word becomes its own exclusion term, so "d  e" appends " -d -e".
			List noneWords = splitString(getNoneOfTheWords());
			for (int i = 0; i < noneWords.size(); i++) {
				searchStr = new StringBuilder(searchStr).append(" -").append(
						(String) noneWords.get(i)).toString();
			}
		}
		if (getAssetID() != null && !("".equals(getAssetID()))) {
			searchStr = new StringBuilder(searchStr).append(" ").append(
					constants.getQUERY_GUID()).append(":(").append(
					getAssetID()).append(")").toString();
		}
		if (getAssetName() != null && !("".equals(getAssetName()))) {
			searchStr = new StringBuilder(searchStr).append(" ").append(
					constants.getQUERY_NAME()).append(":(").append(
					getAssetName()).append(")").toString();
		}
		if (getAssetVersion() != null && !("".equals(getAssetVersion()))) {
			searchStr = new StringBuilder(searchStr).append(" ").append(
					constants.getQUERY_VERSION()).append(":(").append(
					getAssetVersion()).append(")").toString();
		}

		if (getAssetDescription() != null
				&& !("".equals(getAssetDescription()))) {
			searchStr = new StringBuilder(searchStr).append(" ").append(
					constants.getQUERY_DESCRIPTION()).append(":(").append(
					getAssetDescription()).append(")").toString();
		}
		if (getAssetOwners() != null && !("".equals(getAssetOwners()))) {
			searchStr = new StringBuilder(searchStr).append(" ").append(
					constants.getQUERY_OWNER()).append(":(").append(
					getAssetOwners()).append(")").toString();
		}
		if (getAssetArtifacts() != null && !("".equals(getAssetArtifacts()))) {
			searchStr = new StringBuilder(searchStr).append(" ").append(
					constants.getQUERY_ARTIFACT()).append(":(").append(
					getAssetArtifacts()).append(")").toString();
		}
		// A range is added only when both dates are non-empty, and one bound alone adds nothing.
		// The non-short-circuit & evaluates all four tests, which still works for null because
		// "".equals(null) is false. From F and To T give the date prefix followed by :([F TO T]).
		if (getLastModifiedFrom() != null & getLastModifiedTo() != null
				& !("".equals(getLastModifiedFrom()))
				& !("".equals(getLastModifiedTo()))) {
			searchStr = new StringBuilder(searchStr).append(" ").append(
					constants.getQUERY_DATE()).append(":([").append(
					getLastModifiedFrom()).append(" TO ").append(
					getLastModifiedTo()).append("])").toString();
		}
		// Asset search by attribute
		if ((getAttrNames() != null && !"".equals(getAttrNames()))
				|| (getAttrValues() != null && !"".equals(getAttrValues()))) {
			// Either half may be missing, and the missing half becomes the wildcard *. Names
			// "color" with no values gives the attribute prefix followed by :(color=*).
			String attrNameStr = "*", attrValueStr = "*";
			if (getAttrNames() != null && !"".equals(getAttrNames())) {
				attrNameStr = getAttrNames();
			}
			if (getAttrValues() != null && !"".equals(getAttrValues())) {
				attrValueStr = getAttrValues();
			}
			searchStr = new StringBuilder(searchStr).append(" ").append(
					constants.getQUERY_ATTRIBUTE_SEARCH()).append(":(").append(
					attrNameStr).append("=").append(attrValueStr).append(")")
					.toString();
		}
		// Removes the leading space left when the first fields are empty and the trailing space
		// after an exact phrase.
		return searchStr.trim();
	}

	/**
	 * Prints 1, 22 and 33 on separate lines, then 12233 on one line, since the second input has no
	 * space.
	 */
	public static void main(String[] args) {
		String testStr = "1 22 33";
		List list = splitString(testStr);
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			String element = (String) iter.next();
			System.out.println(element);
		}
		testStr = "12233";
		list = splitString(testStr);
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			String element = (String) iter.next();
			System.out.println(element);
		}

	}

	public String getAssetID() {
		return assetID;
	}

	public void setAssetID(String assetID) {
		this.assetID = assetID;
	}

}
