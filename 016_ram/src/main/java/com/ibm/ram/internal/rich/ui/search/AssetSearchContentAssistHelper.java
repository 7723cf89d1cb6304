package com.ibm.ram.internal.rich.ui.search;

import com.ibm.ram.internal.client.util.StringUtils;
import com.ibm.ram.internal.rich.ui.util.Messages;

import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.jface.bindings.keys.ParseException;
import org.eclipse.jface.fieldassist.ContentProposalAdapter;
import org.eclipse.jface.fieldassist.IContentProposal;
import org.eclipse.jface.fieldassist.IContentProposalProvider;
import org.eclipse.jface.fieldassist.TextContentAdapter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Text;

/**
 * The helper class for providing content assistance in the asset search
 * text. It installs a content proposal adapter whose
 * {@link IContentProposalProvider} provides {@link IContentProposal} instances
 * based on the last field in the search text:
 * <ul>
 * <li>empty search field - proposals are the query field options, plus an
 * artifact option.</li>
 * <li>search field ends with AND or OR - proposals are the query field options,
 * plus an artifact option.</li>
 * <li>search field ends with field name - no proposals, the user enters the
 * text.</li>
 * <li>search field does not end with other options - proposals are AND or
 * OR.</li>
 * </ul>
 */
@SuppressWarnings("deprecation")
public class AssetSearchContentAssistHelper {

	private Text searchText;

	public static final String QUERY_NAME = "name"; //$NON-NLS-1$
	public static final String QUERY_VERSION = "version"; //$NON-NLS-1$
	public static final String QUERY_GUID = "id"; //$NON-NLS-1$
	public static final String QUERY_DESCRIPTION = "description"; //$NON-NLS-1$
	public static final String QUERY_OWNER = "owner"; //$NON-NLS-1$
	public static final String QUERY_ARTIFACT = "artifact"; //$NON-NLS-1$

	public static final String QUERY_DATE = "lastModified"; //$NON-NLS-1$
	public static final String QUERY_RATING = "rating"; //$NON-NLS-1$
	public static final String QUERY_STATE = "state"; //$NON-NLS-1$
	public static final String QUERY_LAST_MODIFIED_BY = "lastModifiedBy"; //$NON-NLS-1$

	public static final String QUERY_ARTIFACT_NAME = "name"; //$NON-NLS-1$
	public static final String QUERY_ARTIFACT_PATH = "path"; //$NON-NLS-1$
	public static final String QUERY_ARTIFACT_PRIMARY_TYPE = "mime"; //$NON-NLS-1$
	public static final String QUERY_ARTIFACT_GENRE = "label"; //$NON-NLS-1$
	public static final String QUERY_ARTIFACT_CONTENT = "content"; //$NON-NLS-1$
	public static final String QUERY_ARTIFACT_TITLE = "title"; //$NON-NLS-1$

	public static final String CONTENTASSIST_TRIGGER_KEY = "Ctrl+Space"; //$NON-NLS-1$

	private static final String COLON = ":"; //$NON-NLS-1$

	/**
	 * Every entry ends in a colon, so an accepted field proposal leaves the text ending in ":" and
	 * the next request offers nothing. The order of this list is the order of the proposals.
	 */
	private static final String[] fieldNames = { QUERY_NAME + COLON, QUERY_VERSION + COLON, QUERY_GUID + COLON,
			QUERY_DESCRIPTION + COLON, QUERY_OWNER + COLON, QUERY_ARTIFACT + COLON, QUERY_DATE + COLON,
			QUERY_RATING + COLON, QUERY_STATE + COLON, QUERY_LAST_MODIFIED_BY + COLON, QUERY_ARTIFACT_NAME + COLON,
			QUERY_ARTIFACT_PATH + COLON, QUERY_ARTIFACT_PRIMARY_TYPE + COLON, QUERY_ARTIFACT_GENRE + COLON,
			QUERY_ARTIFACT_CONTENT + COLON, QUERY_ARTIFACT_TITLE + COLON };

	/**
	 * These are matched against the trimmed text with a case-sensitive suffix test, so a trailing
	 * "and" counts as a value, not an operator.
	 */
	private static final String[] boolOps = { "AND", "OR" }; //$NON-NLS-1$ //$NON-NLS-2$

	public AssetSearchContentAssistHelper(Text searchText) {
		this.searchText = searchText;
	}

	/**
	 * Install the custom IContentProposalProvider for the search text.
	 */
	public void installSearchTextContentProposalAdapter() {

		KeyStroke keyStroke;
		try {
			// If the trigger string cannot be parsed, F10 opens the proposals instead.
			keyStroke = KeyStroke.getInstance(CONTENTASSIST_TRIGGER_KEY);
		} catch (ParseException e) {
			keyStroke = KeyStroke.getInstance(SWT.F10);
		}
		// An empty array, unlike null, means no typed character opens the popup; only the key
		// stroke does.
		char[] autoActivationCharacters = new char[] {};
		ContentProposalAdapter adapter = new ContentProposalAdapter(searchText, new TextContentAdapter(),
				createContentProposalProvider(), keyStroke, autoActivationCharacters);
		adapter.setAutoActivationDelay(1000);
		// Keys typed while the popup is open filter the proposals instead of reaching the text
		// control.
		adapter.setPropagateKeys(false);
		adapter.setFilterStyle(ContentProposalAdapter.FILTER_CHARACTER);
		// An accepted proposal is inserted at the cursor rather than replacing the whole query, so
		// earlier terms are kept.
		adapter.setProposalAcceptanceStyle(ContentProposalAdapter.PROPOSAL_INSERT);
	}

	private IContentProposalProvider createContentProposalProvider() {
		return new IContentProposalProvider() {

			// Each decision uses the whole trimmed contents, not the text before position, and the
			// order matters: blank first, then colon, then operator. For example "" or "name:x
			// AND" gives field names, "name:" gives nothing, and "name:x" gives AND and OR.
			public IContentProposal[] getProposals(String contents, int position) {
				if (StringUtils.isBlank(contents)) {
					return getFieldNameProposals();
				} else if (contents.trim().endsWith(COLON)) {
					return getEnterYourTextProposals();
				} else if (endsWithBoolean(contents.trim())) {
					return getFieldNameProposals();
				} else {
					return getBooleanProposals();
				}
			}

			/**
			 * Return an empty proposal set.
			 */
			private IContentProposal[] getEnterYourTextProposals() {
				return new IContentProposal[] {};
			}

			private boolean endsWithBoolean(String contents) {
				for (int i = 0; i < boolOps.length; i++) {
					int start = contents.length() - boolOps[i].length();
					if (contents.endsWith(boolOps[i]) && (start == 0 || Character.isWhitespace(contents.charAt(start - 1)))) {
						return true;
					}
				}
				return false;
			}

			/**
			 * Return field name proposals.
			 * 
			 * @return field name proposals
			 */
			private IContentProposal[] getFieldNameProposals() {
				IContentProposal[] proposals = new IContentProposal[fieldNames.length];

				for (int i = 0; i < fieldNames.length; i++) {
					final String text = fieldNames[i];
					proposals[i] = new IContentProposal() {

						public String getContent() {
							return text;
						}

						public String getLabel() {
							return text;
						}

						public String getDescription() {
							return Messages.SearchContentProposal_Description;
						}

						// Places the cursor after the inserted text, e.g. 5 for "name:".
						public int getCursorPosition() {
							return text.length();
						}

					};
				}
				return proposals;
			}

			/**
			 * Return boolean operator proposals.
			 * 
			 * @return boolean operator proposals
			 */
			private IContentProposal[] getBooleanProposals() {
				IContentProposal[] proposals = new IContentProposal[boolOps.length];

				for (int i = 0; i < boolOps.length; i++) {
					final String text = boolOps[i];
					proposals[i] = new IContentProposal() {
						public String getContent() {
							return text;
						}

						public String getLabel() {
							return text;
						}

						public String getDescription() {
							return Messages.SearchContentProposal_Description;
						}

						public int getCursorPosition() {
							return text.length();
						}

					};
				}
				return proposals;
			}

		};
	}
}
