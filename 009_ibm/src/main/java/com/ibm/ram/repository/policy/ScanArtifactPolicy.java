/*
 * Checks one asset against configured search terms by querying the repository search index instead
 * of reading content directly. test hands off to scanAsset, which first finds the asset in the
 * index by its escaped id and runs the two scans only when that lookup succeeds. Each scan runs
 * only when its toggle is on and at least one of its AND/NOT terms is non-blank. The asset scan
 * asks whether the asset itself still matches its terms; the artifact scan builds a query for
 * artifacts whose names match the configured types but which fall outside the terms, drops
 * URL-type hits, and reports each one left as non-compliant. Both scans add their details to one
 * shared Result, with severity 2 when the statusType parameter is "0" and 1 otherwise.
 */
package com.ibm.ram.repository.policy;

import com.ibm.fsearch.InvalidQueryException;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.extension.ConfigurationDetails;
import com.ibm.ram.extension.MultiValuesConfigurationDetails;
import com.ibm.ram.extension.PolicyGovernor;
import com.ibm.ram.internal.common.util.SearchUtil;
import com.ibm.ram.policy.ArtifactResultDetail;
import com.ibm.ram.policy.AssetPolicy;
import com.ibm.ram.policy.Result;
import com.ibm.ram.policy.ResultDetail;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.IArtifact;
import com.ibm.ram.repository.assets.IAssetInformation;
import com.ibm.ram.repository.assets.ISearchArtifact;
import com.ibm.ram.repository.assets.SearchResults;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.search.query.AdvancedQuery;
import com.ibm.ram.repository.search.query.QueryBuilder;
import com.ibm.ram.repository.security.IUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Policy that scans an indexed asset and its artifacts against the configured
 * "AND" and "NOT" search terms. Artifacts that do not comply with the policy
 * are listed with their name and path.
 */
public class ScanArtifactPolicy extends AssetPolicy {

	/**
	 * Matches one double-quoted phrase in which a backslash escapes the next character, so "say
	 * \"hi\" now" is found as a single match rather than ending at the first inner quote.
	 */
	private static final Pattern DOUBLE_QUOTED_STRING_PATTERN = Pattern
			.compile("\"([^\"\\\\]|\\\\.)*\"");

	/**
	 * Splits on runs of whitespace, so "a   b" gives two words rather than empty strings between
	 * the spaces.
	 */
	private static final Pattern SPACE_MATCHING_PATTERN = Pattern
			.compile("[\\s]+");

	private static final String SEARCH_LABELS[] = { "" };

	/**
	 * Single value offered by both scan toggles; isSearchAsset and isSearchArtifacts count a
	 * stored value as enabled when it starts with "true".
	 */
	private static final String SEARCH_VALUES[] = { "true" };

	/**
	 * These keys are both declared in getConfigurationDetails and read back through
	 * getParameters(), so renaming one on only one side silently disables that setting.
	 */
	private static final String ASSET_SEARCH_PARAMETER = "assetSearch"; //$NON-NLS-1$

	private static final String ARTIFACT_SEARCH_PARAMETER = "artifactSearch"; //$NON-NLS-1$

	private static final String ASSET_AND_SEARCH_PARAMETER = "assetAndSearch"; //$NON-NLS-1$

	private static final String ASSET_NOT_SEARCH_PARAMETER = "assetNotSearch"; //$NON-NLS-1$

	private static final String ARTIFACT_TYPE_PARAMETER = "artifactType"; //$NON-NLS-1$

	private static final String ARTIFACT_AND_SEARCH_PARAMETER = "artifactAndSearch"; //$NON-NLS-1$

	private static final String ARTIFACT_NOT_SEARCH_PARAMETER = "artifactNotSearch"; //$NON-NLS-1$

	/**
	 * Supplied at construction and handed back unchanged by getPolicyGovernor.
	 */
	private PolicyGovernor governor;

	/**
	 * Constructor for ScanArtifactPolicy.
	 */
	public ScanArtifactPolicy(PolicyGovernor governor) {
		this.governor = governor;
	}

	@Override
	public String getID() {
		return "RAM_SCAN_ARTIFACTS"; //$NON-NLS-1$
	}

	@Override
	public String getName(Locale locale) {
		return CoreMessages.getString("name_ScanArtifactPolicy", locale); //$NON-NLS-1$
	}

	@Override
	public String getDescription(Locale locale) {
		return CoreMessages.getString("desc_ScanArtifactPolicy", locale); //$NON-NLS-1$
	}

	@Override
	public PolicyGovernor getPolicyGovernor() {
		return this.governor;
	}

	@Override
	public ConfigurationDetails[] getConfigurationDetails(Locale locale) {
		// Built on each call, so labels follow the locale of the caller.
		ConfigurationDetails[] configDetails = new ConfigurationDetails[] {

			new MultiValuesConfigurationDetails(
					ASSET_SEARCH_PARAMETER,
					CoreMessages.getString(
							"label_ScanArtifactPolicy_scanAssets", locale), //$NON-NLS-1$
					SEARCH_VALUES,
					SEARCH_LABELS,
					'c',
					CoreMessages.getString(
							"desc_ScanArtifactPolicy_scanAssets", locale), //$NON-NLS-1$
					"true"), //$NON-NLS-1$

					new ConfigurationDetails(
							ASSET_AND_SEARCH_PARAMETER, //$NON-NLS-1$
							CoreMessages
									.getString(
											"label_ScanArtifactPolicy_assetAndSearch", locale), //$NON-NLS-1$
							CoreMessages
									.getString(
											"desc_ScanArtifactPolicy_assetAndSearch", locale), //$NON-NLS-1$
							false,
							false
					),

					new ConfigurationDetails(
							ASSET_NOT_SEARCH_PARAMETER, //$NON-NLS-1$
							CoreMessages
									.getString(
											"label_ScanArtifactPolicy_assetNotSearch", locale), //$NON-NLS-1$
							CoreMessages
									.getString(
											"desc_ScanArtifactPolicy_assetNotSearch", locale), //$NON-NLS-1$
							false,
							false
					),

					new MultiValuesConfigurationDetails(
							ARTIFACT_SEARCH_PARAMETER,
							CoreMessages
									.getString(
											"label_ScanArtifactPolicy_artifactSearch", locale), //$NON-NLS-1$
							SEARCH_VALUES,
							SEARCH_LABELS,
							'c',
							CoreMessages
									.getString(
											"desc_ScanArtifactPolicy_artifactSearch", locale), //$NON-NLS-1$
							"true"), //$NON-NLS-1$

					new ConfigurationDetails(
							ARTIFACT_TYPE_PARAMETER, //$NON-NLS-1$
							CoreMessages
									.getString(
											"label_ScanArtifactPolicy_artifactType", locale), //$NON-NLS-1$
							CoreMessages.getString(
									"desc_ScanArtifactPolicy_artifactType", //$NON-NLS-1$
									locale), false, false
					),

					new ConfigurationDetails(
							ARTIFACT_AND_SEARCH_PARAMETER, //$NON-NLS-1$
							CoreMessages
									.getString(
											"label_ScanArtifactPolicy_artifactAndSearch", locale), //$NON-NLS-1$
							CoreMessages
									.getString(
											"desc_ScanArtifactPolicy_artifactAndSearch", locale), //$NON-NLS-1$
							false,
							false
					),

					new ConfigurationDetails(
							ARTIFACT_NOT_SEARCH_PARAMETER, //$NON-NLS-1$
							CoreMessages
									.getString(
											"label_ScanArtifactPolicy_artifactNotSearch", locale), //$NON-NLS-1$
							CoreMessages
									.getString(
											"desc_ScanArtifactPolicy_artifactNotSearch", locale), //$NON-NLS-1$
							false,
							false
					),

					new PolicyStatusConfigurationDetails(locale),

			};

		return configDetails;
	}

	@Override
	public Result test() {
		// All checking happens in scanAsset; test only hands its Result back.
		return scanAsset();
	}

	/**
	 * @return the result of the test.
	 */
	private Result scanAsset() {

		// One Result gathers the details of both scans; its return code is set here only when the
		// asset is not found in the index.
		Result status = new Result(this);

		ManifestAccessor mfa = getManifestAccessor();
		// The id is spliced into the query "id:(...)" in getIndexedAssetInformation, so characters
		// with Lucene query meaning are escaped first to keep them from changing the query.
		String curAssetGuid = SearchUtil.escapeLuceneCharacters(mfa.getId());

		// Every search in this class runs as the user returned for this fixed name, not as whoever
		// triggered the policy.
		IUser user = com.ibm.ram.repository.security.SecurityManager.getManager().getUser(
				"ram.repositoryprocess"); //$NON-NLS-1$

		// Null means either no indexed asset with this id or a query that failed to parse.
		IAssetInformation assetInformation = getIndexedAssetInformation(
				curAssetGuid, user);
		// The asset and artifact scans are independent: either, both or neither may run, and when
		// neither runs the Result carries no details and no return code from this method.
		if (assetInformation != null) {
			if (isSearchAsset()) {
				searchAsset(status, assetInformation, user);
			}
			if (isSearchArtifacts()) {
				searchArtifacts(status, assetInformation, user);
			}
		} else {
			// Without an indexed entry nothing can be scanned, so the result gets code 3 and no
			// details.
			status.setReturnCode(3);
			status
					.setMessage("ScanArtifactPolicy is waiting for the search index to build.");
		}

		return status;
	}

	/**
	 * The query is pinned to this asset's id and carries the asset AND/NOT terms, so an empty hit
	 * list means the asset no longer satisfies them and is reported as non-compliant.
	 */
	private void searchAsset(Result status, IAssetInformation assetInformation,
			IUser user) {

		AssetManager am = AssetManager.getInstance();
		try {
			AdvancedQuery advancedQuery = buildAdvancedSearchQueryForAsset(
					assetInformation.getId(), user);
			QueryBuilder queryBuilder = new QueryBuilder(user);
			queryBuilder.addQuery(advancedQuery);
			// Keeps artifact content out of this query, so only the asset's own indexed details
			// are tested.
			queryBuilder.setSearchArtifacts(false);

			// do the search
			SearchResults sr = null;
			sr = am.searchAssets(queryBuilder);

			if (!sr.getAssetList().isEmpty()) {
				status
						.addDetail(new ResultDetail(
								0,
								"The asset's general details complied successfully with the policy"));

			} else {
				// statusType is read only when a detail has to report failure: "0" gives severity
				// 2, any other value gives 1.
				String statusType = getParameters().get(
						"statusType").toString().trim(); //$NON-NLS-1$

				if ("0".equals(statusType)) {
					status
							.addDetail(new ResultDetail(
									2,
									"The asset's general details did not comply with the policy"));

				} else {
					status
							.addDetail(new ResultDetail(
									1,
									"The asset's general details did not comply with the policy"));

				}

			}
		} catch (InvalidQueryException e) {
			// A search that throws InvalidQueryException does not stop the policy: the failure
			// becomes a detail at the same severity as non-compliance, carrying the exception
			// message.
			e.printStackTrace();
			String statusType = getParameters().get(
					"statusType").toString().trim(); //$NON-NLS-1$
			status
					.addDetail(new ResultDetail(
							"0".equals(statusType) ? 2 : 1,
							"The asset's general details could not be scanned: " + e.getMessage()));
		}
	}

	/**
	 * The built query returns artifacts that match the type patterns but not the AND/NOT group, so
	 * every hit is a violation and gets its own detail.
	 */
	private void searchArtifacts(Result status,
			IAssetInformation assetInformation, IUser user) {

		AssetManager am = AssetManager.getInstance();
		try {
			String term = buildAdvancedSearchQueryForArtifacts(assetInformation
					.getId(), user);
			List textQueries = new ArrayList();
			textQueries.add(term);
			// The built term is the only text query, and the search is scoped to this asset
			// through assetInformation.
			IArtifact[] resultArtifacts = am.searchArtifacts(user,
					assetInformation, textQueries, null, null, 0, -1, false);

			// remove all URL matches
			resultArtifacts = filterURLMatches(resultArtifacts);
			// if non-compliant, unwind matches and display to user
			if (resultArtifacts == null || resultArtifacts.length != 0) {

				String statusType = getParameters().get(
						"statusType").toString().trim(); //$NON-NLS-1$
				if ("0".equals(statusType)) {
					// One detail per artifact with its name and path; this loop and the one below
					// differ only in severity, so any change to the message or fields must be made
					// in both.
					for (int i = 0; i < resultArtifacts.length; i++) {
						status
								.addDetail(new ArtifactResultDetail(
										resultArtifacts[i].getName(),
										resultArtifacts[i].getPath(),
										2,
										"This artifact did not comply with the policy"));
					}

				} else {
					for (int i = 0; i < resultArtifacts.length; i++) {
						status
								.addDetail(new ArtifactResultDetail(
										resultArtifacts[i].getName(),
										resultArtifacts[i].getPath(),
										1,
										"This artifact did not comply with the policy"));
					}

				}

			} else {
				// Reached only when no artifact is left after URL filtering, giving a single
				// compliant detail for the whole asset.
				status
						.addDetail(new ResultDetail(
								0,
								"All of the asset's contents/artifacts complied successfully with the policy"));
			}

		} catch (InvalidQueryException e) {
			e.printStackTrace();
			String statusType = getParameters().get(
					"statusType").toString().trim(); //$NON-NLS-1$
			status
					.addDetail(new ResultDetail(
							"0".equals(statusType) ? 2 : 1,
							"The asset's contents/artifacts could not be scanned: " + e.getMessage()));
		}
	}

	/**
	 * Removes the URL artifacts from the given artifacts.
	 * 
	 * @param resultArtifacts
	 *            the artifacts to filter, may be null
	 * @return the artifacts that are not URLs, never null
	 */
	private IArtifact[] filterURLMatches(IArtifact[] resultArtifacts) {

		// Keeps the original order and compares types exactly; each element must be an
		// ISearchArtifact or the cast throws. Example: types file, url, file give a two-element
		// array.
		List resultsList = new ArrayList();
		if (resultArtifacts != null) {
			for (int i = 0; i < resultArtifacts.length; i++) {
				String type = ((ISearchArtifact) resultArtifacts[i]).getType();
				if ("url".equals(type) //$NON-NLS-1$
						|| "url_cache" //$NON-NLS-1$
								.equals(type)
						|| "com.ibm.ram.url.cache" //$NON-NLS-1$
								.equals(type)) {
					// this artifact is a URL so skip it
				} else {
					resultsList.add(resultArtifacts[i]);
				}
			}
		}
		// A new array is built each time, empty rather than null when the input is null or holds
		// only URL types.
		return (IArtifact[]) resultsList.toArray(new IArtifact[resultsList
				.size()]);
	}

	/**
	 * The guid must already be escaped by the caller; when several assets match, only the first is
	 * used, and a parse failure is printed and turned into null.
	 */
	private IAssetInformation getIndexedAssetInformation(String curAssetGuid,
			IUser user) {
		IAssetInformation ret = null;
		// retrieve the indexed asset information
		AssetManager am = AssetManager.getInstance();
		try {
			String doesAssetExistQuery = "id:(" + //$NON-NLS-1$
					curAssetGuid + ")"; //$NON-NLS-1$
			SearchResults sr = null;
			sr = am.searchAssets(user, doesAssetExistQuery, false, false, true);
			if (!sr.getAssetList().isEmpty()) {
				ret = sr.getAssets()[0];
			}
		} catch (InvalidQueryException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * @return a AdvancedQuery based asset generated from the policy's
	 *         configuration setting.
	 */
	private AdvancedQuery buildAdvancedSearchQueryForAsset(
			String curAssetGuid, IUser user) {

		// Missing asset AND/NOT parameters become empty strings and present ones are trimmed
		// before being set on the query.
		AdvancedQuery advancedQuery = new AdvancedQuery();
		String andSearch = null;
		String notSearch = null;
		advancedQuery.setGuid(curAssetGuid);
		andSearch = getParameters().get(ASSET_AND_SEARCH_PARAMETER) != null ?
				getParameters().get(ASSET_AND_SEARCH_PARAMETER).toString().trim() : "";
		notSearch = getParameters().get(ASSET_NOT_SEARCH_PARAMETER) != null ?
				getParameters().get(ASSET_NOT_SEARCH_PARAMETER).toString().trim() : "";
	
		advancedQuery.setAndSearch(andSearch);
		advancedQuery.setNotSearch(notSearch);

		return advancedQuery;
	}

	/**
	 * @return a query generated from the policy's configuration setting.
	 */
	private String buildAdvancedSearchQueryForArtifacts(String curAssetGuid,
			IUser user) {

		// Example trace: artifactType "java, xml", AND "foo", NOT "bar baz" give "(name:(java) OR
		// name:(xml) ) NOT (foo -bar -baz )".
		StringBuffer termBuffer = new StringBuffer();
		
		String andSearch = null;
		String notSearch = null;
		String fileExtensions = null;

		andSearch = getParameters().containsKey(ARTIFACT_AND_SEARCH_PARAMETER) ? 
				getParameters().get(ARTIFACT_AND_SEARCH_PARAMETER).toString().trim() : null;

		notSearch = getParameters().containsKey(ARTIFACT_NOT_SEARCH_PARAMETER) ? 
				getParameters().get(ARTIFACT_NOT_SEARCH_PARAMETER).toString().trim() : null;
		
		fileExtensions = getParameters().containsKey(ARTIFACT_TYPE_PARAMETER) ? 
				getParameters().get(ARTIFACT_TYPE_PARAMETER).toString().trim() : null;

		// without configured file types, match every artifact name
		if (fileExtensions == null || fileExtensions.length() == 0) {
			fileExtensions = "*";
		}

		// Comma and space are each a delimiter, so "java,xml", "java, xml" and "java xml" all give
		// two tokens, and empty tokens are never returned.
		StringTokenizer tokenizer = 
			new StringTokenizer(fileExtensions, ", ");

		// build the file extension search string portion of the query
		if (tokenizer.hasMoreTokens()) {

			// if the term buffer is not empty, add a space
			termBuffer.append(termBuffer.length() > 0 ? " " : ""); //$NON-NLS-1$
			// open parentheses
			termBuffer.append('(');
			while (tokenizer.hasMoreTokens()) {
				// append the file extension to match on
				String fileExtension = tokenizer.nextToken();
				// Each type entry is inserted as given, without escaping, so any query syntax it
				// holds reaches the search engine.
				termBuffer.append("name:(" + fileExtension
						+ ") "); //$NON-NLS-1$
				// if there are more than one extensions to match on, "OR" them
				if (tokenizer.hasMoreTokens()) {
					termBuffer.append("OR "); //$NON-NLS-1$
				}
			}
			// close parentheses
			termBuffer.append(')');
		}

		// append a space "NOT" and parentheses
		termBuffer.append(" NOT ("); //$NON-NLS-1$
		// if there are AND terms, append them
		if (andSearch != null && andSearch.length() > 0) {
			// The AND terms go inside the NOT group unchanged; the group describes a compliant
			// artifact, so the query returns the name matches that are not compliant.
			termBuffer.append(andSearch);
		}
		// if there are NOT terms, append it
		if (notSearch != null && notSearch.length() > 0) {
			termBuffer.append(termBuffer.length() > 0 ? " " : ""); //$NON-NLS-1$
			// NOT words are prefixed with '-' so that inside the group they act as exclusions.
			termBuffer.append(normalizeNotSearch(notSearch));
		}
		// close left out parentheses
		termBuffer.append(")"); //$NON-NLS-1$

		return termBuffer.toString();
	}
	
	/**
	 * Prefixes every word and every double quoted phrase with '-'.
	 * 
	 * @param notSearch -
	 *            the "NOT" term to normalize
	 * 
	 * @return normalized notSearch term
	 */
	private String normalizeNotSearch(String notSearch) {
		// Example trace: a "b c" d gives -a -"b c" -d with a trailing space; a single unmatched
		// quote, as in "abc, finds no phrase and is treated as a plain word, giving -"abc.
		StringBuffer termBuffer = new StringBuffer(""); //$NON-NLS-1$
		// Without any quote the whole string is split into words; with a quote, quoted phrases
		// stay whole and only the text around them is split.
		if (notSearch.indexOf("\"") == -1) { //$NON-NLS-1$
			String[] words = SPACE_MATCHING_PATTERN
					.split(notSearch.subSequence(0, notSearch.length()));
			for (int i = 0; i < words.length; i++) {
				// Blank pieces are skipped so that no lone '-' is appended.
				if (words[i].trim().length() > 0) {
					termBuffer.append('-');
					termBuffer.append(words[i]);
					termBuffer.append(' ');
				}
			}
		} else {
			Matcher doubleQuoteMatcher = DOUBLE_QUOTED_STRING_PATTERN
					.matcher(notSearch);
			int start = 0;
			while (doubleQuoteMatcher.find()) {
				String everythingBeforeQuote = notSearch.substring(start,
						doubleQuoteMatcher.start());
				String[] words = SPACE_MATCHING_PATTERN
						.split(everythingBeforeQuote.subSequence(0,
								everythingBeforeQuote.length()));
				for (int i = 0; i < words.length; i++) {
					if (words[i].trim().length() > 0) {
						termBuffer.append('-');
						termBuffer.append(words[i]);
						termBuffer.append(' ');
					}
				}
				termBuffer.append('-');
				termBuffer.append(doubleQuoteMatcher.group());
				termBuffer.append(' ');
				// Moving start past the phrase ensures the text between two phrases is split only
				// once and the phrase itself is never split.
				start = doubleQuoteMatcher.end();
			}
			// words after the last quoted phrase
			String everythingAfterQuote = notSearch.substring(start);
			String[] words = SPACE_MATCHING_PATTERN.split(everythingAfterQuote);
			for (int i = 0; i < words.length; i++) {
				// Text after a phrase usually starts with a space, and split then yields an empty
				// first element, which this check drops.
				if (words[i].trim().length() > 0) {
					termBuffer.append('-');
					termBuffer.append(words[i]);
					termBuffer.append(' ');
				}
			}
		}

		return termBuffer.toString();

	}

	/**
	 * Enabled only when the toggle value starts with "true" and at least one artifact AND/NOT term
	 * is non-blank after trimming, so turning the toggle on with no terms skips the scan and adds
	 * no detail. The values are cast, so they must be stored as Strings.
	 */
	private boolean isSearchArtifacts() {
		boolean searchArtifact = false;
		if (getParameters().containsKey(ARTIFACT_SEARCH_PARAMETER)) {
			String val = (String) getParameters().get(ARTIFACT_SEARCH_PARAMETER);
			searchArtifact = (val != null && val.startsWith("true"));
			//need a check for the andSearch and NotSearch Artifact Parameters
			if(searchArtifact) {
				
				String andSearch = (String) getParameters().get(
						ARTIFACT_AND_SEARCH_PARAMETER);
				String notSearch = (String) getParameters().get(
						ARTIFACT_NOT_SEARCH_PARAMETER);
				
				if((andSearch == null || andSearch.trim().equals("")) && (notSearch ==null || notSearch.trim().equals(""))) {
					searchArtifact = false;
				}
			}
		}
		return searchArtifact;
	}

	/**
	 * Same rule as isSearchArtifacts, applied to the asset toggle and the asset AND/NOT terms.
	 */
	private boolean isSearchAsset() {
		boolean searchAsset = false;
		if (getParameters().containsKey(ASSET_SEARCH_PARAMETER)) {
			String val = (String) getParameters().get(ASSET_SEARCH_PARAMETER);
			searchAsset = (val != null && val.startsWith("true"));
			//need a check for the andSearch and NotSearch Asset Parameters
			if(searchAsset) {
				
				String andSearch = (String) getParameters().get(
						ASSET_AND_SEARCH_PARAMETER);
				String notSearch = (String) getParameters().get(
						ASSET_NOT_SEARCH_PARAMETER);
				
				if((andSearch == null || andSearch.trim().equals("")) && (notSearch ==null || notSearch.trim().equals(""))) {
					searchAsset = false;
				}
			}
			
		}
		return searchAsset;
	}

}
