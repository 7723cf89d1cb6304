/*
 * Checks an asset's manifest against policy constraints: the related assets it lists are checked
 * against relationship constraints, and its artifact files against one artifact constraint. Each
 * check first adds matches to counters kept on the constraint objects, then compares those totals
 * with the required count under a count mode. The result is a Result with code 0 and a success
 * message, or code 2 and a localized message built with MessageFormat. Related assets are loaded
 * through AssetManager for the user given at construction, and asset type names come from a
 * repository access that is created on first use.
 */
package com.ibm.ram.repository.policy;

import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.defaultprofile.Reference;
import com.ibm.ram.defaultprofile.RelatedAsset;
import com.ibm.ram.defaultprofile.Solution;
import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.internal.common.bundles.CommonMessages;
import com.ibm.ram.internal.jaxb.Asset;
import com.ibm.ram.policy.Result;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.core.AssetTypeManager;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.security.IUser;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.eclipse.emf.ecore.resource.ResourceSet;

/**
 * Holds the asset, the manifest builder and the user given at construction; the counters it fills
 * live on the constraint objects the caller passes in, not on this class.
 */
public class ValidationUtil {
	/**
	 * Count modes, compared exactly (case-sensitive) with a constraint's getCountType(); a count
	 * type matching none of them is never checked and so passes.
	 */
	public static final String ATLEAST = "ATLEAST";
	public static final String ATMOST = "ATMOST";
	public static final String EXACTLY = "EXACTLY";
	public static final String ALL = "ALL";
	/**
	 * Message keys for artifact failures: the row is chosen by getMatchType from the constraint's
	 * format type (in the labelled order format, label, extension, full file name), and the column
	 * by mode: 0 for EXACTLY, 1 for ATLEAST, 2 for ATMOST.
	 */
	private static final String[][] ARTIFACT_ERRORS = new String[][] {
			new String[] { /* FORMAT_OF */"validation.format.exactly", //$NON-NLS-1$
					"validation.format.atleast", "validation.format.upto" }, //$NON-NLS-1$ //$NON-NLS-2$
			new String[] { /* LABEL_OF */"validation.label.exactly", //$NON-NLS-1$
					"validation.label.atleast", "validation.label.upto" }, //$NON-NLS-1$ //$NON-NLS-2$
			new String[] { /* FILE_EXTENSION_OF */"validation.ext.exactly", //$NON-NLS-1$
					"validation.ext.atleast", "validation.ext.upto" }, //$NON-NLS-1$ //$NON-NLS-2$
			new String[] { /* FULL_FILE_NAME_OF */"validation.fn.exactly", //$NON-NLS-1$
					"validation.fn.atleast", "validation.fn.upto" } }; //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Created lazily by getRepositoryAccess, so it stays null until an asset type name is needed
	 * for a message.
	 */
	private IRepositoryAccess reposAccess;
	private Asset asset;
	private ManifestBuilder manifestBuilder;
	private IUser user;

	/**
	 * Does not touch the repository; the repository access is fetched only when a relationship
	 * message needs a type name.
	 */
	public ValidationUtil(Asset asset, ManifestBuilder manifestBuilder,
			IUser user) {
		this.asset = asset;
		this.user = user;
		this.manifestBuilder = manifestBuilder;
	}

	public Asset getAsset() {
		return asset;
	}

	public ManifestBuilder getManifestBuilder() {
		return manifestBuilder;
	}

	public IUser getUser() {
		return user;
	}

	/**
	 * Counts each related asset from the manifest against every constraint, then checks the
	 * constraints in list order and returns as soon as one fails. Counters are incremented in
	 * place on the constraints, so they add to whatever values the constraints hold on entry.
	 */
	public Result validateRelationship(
			List<RelationshipConstraint> relationshipConstraints)
			throws IRepositoryAccess.AssetNotFoundException {

		Result result = new Result();

		// A null or empty constraint list succeeds at once with the same message and code as a
		// full pass.
		if (relationshipConstraints == null || relationshipConstraints.isEmpty()) {
			result.setMessage(CommonMessages.getString("ValidationUtil.3")); //$NON-NLS-1$
			result.setReturnCode(0);
			return result;
		}

		// Each manifest entry carries only an id, a version and a relationship type; the type URI
		// and state checked below come from the repository asset loaded for it.
		List relatedAssets = getManifestBuilder().getRelatedAssets();

		if (relatedAssets.size() > 0) {

			Iterator iter = relatedAssets.iterator();

			while (iter.hasNext()) {
				RelatedAsset ra = (RelatedAsset) iter.next();

				// The lookup runs as the stored user; it can throw AssetNotFoundException, which
				// ends the whole validation without a Result.
				IAsset ira = AssetManager.getInstance().getAsset(getUser(),
						ra.getAssetId(), ra.getAssetVersion(), false);

				for (Iterator iter2 = relationshipConstraints.iterator(); iter2
						.hasNext();) {
					RelationshipConstraint constraint = (RelationshipConstraint) iter2
							.next();
					// A constraint matches on an equal relationship type or on the ANY_REL_TYPE
					// wildcard. A related asset of the required type under a different
					// relationship still raises totalRelatedAssetCount but never totalCount, which
					// matters to the ALL mode.
					if (constraint.getRelationship().equals(
							ra.getRelationshipType())
							|| constraint.getRelationship().equals(
									"ANY_REL_TYPE")) { //$NON-NLS-1$
						// With a specific required type the asset must have that type URI; a null
						// type or ANY_URI accepts any type. totalRelatedAssetCount counts type
						// matches, and totalCount counts only those also in an allowed state.
						if (constraint.getRequiredAssetType() != null
								&& !constraint.getRequiredAssetType().equals(
										"ANY_URI")) { //$NON-NLS-1$
							// specific Asset sub-type required
							if (constraint.getRequiredAssetType().equals(
									ira.getType().getURI())) {
								constraint.totalRelatedAssetCount++;
								if (constraint.getStates() != null
										&& constraint.getStates().length > 0) {
									// States are trimmed and compared ignoring case with the
									// asset's state string, and the break keeps an asset from
									// counting twice when the list repeats a state; an empty or
									// null list accepts any state.
									for (String state : constraint.getStates()) {
										if (state != null
												&& state.trim()
														.equalsIgnoreCase(
																ira.getStateStr())) {
											constraint.totalCount++;
											break;
										}

									}
								} else {
									// any state is ok
									constraint.totalCount++;
								}
							}
						} else {
							// any Asset sub-type is ok
							constraint.totalRelatedAssetCount++;
							// Same state filter as the typed branch; example: states {" Approved
							// ", "Draft"} and an asset in state "approved" add one to totalCount.
							if (constraint.getStates() != null
									&& constraint.getStates().length > 0) {
								for (String state : constraint.getStates()) {
									if (state != null
											&& state.trim().equalsIgnoreCase(
													ira.getStateStr())) {
										constraint.totalCount++;
										break;
									}

								}
							} else {
								// any state is ok
								constraint.totalCount++;
							}
						}
					} else if (constraint.getRequiredAssetType() != null
							&& !constraint.getRequiredAssetType().equals(
									"ANY_URI") //$NON-NLS-1$
							&& constraint.getRequiredAssetType().equals(
									ira.getType().getURI())) {
						// other relationship, but of the required Asset sub-type
						constraint.totalRelatedAssetCount++;
					}
				}
			}
		}

		// These hold the labels for the current constraint's message; each is reset on every pass,
		// so one constraint's values never reach the next.
		String rqdAssetType = null;
		String rqdRelationshipType = null;

		for (Iterator iter2 = relationshipConstraints.iterator(); iter2
				.hasNext();) {
			RelationshipConstraint constraint = (RelationshipConstraint) iter2
					.next();
			// The type name is null when no specific type is required, when the type lookup fails,
			// or when the name is empty; a null name selects the message variants that leave the
			// type out.
			if (constraint.getRequiredAssetType() != null
					&& !constraint.getRequiredAssetType().equals(
							"ANY_URI")) { //$NON-NLS-1$
				// Get the asset type name
				rqdAssetType = getAssetTypeName(constraint
						.getRequiredAssetType());

				if (rqdAssetType == null || rqdAssetType.length() == 0) {
					rqdAssetType = null;
				}
			} else {
				rqdAssetType = null;
			}
			// ANY_REL_TYPE, null or an empty relationship gives null, which selects the
			// any.relationship message variants.
			if (constraint.getRelationship() != null
					&& !constraint.getRelationship().equals(
							"ANY_REL_TYPE")) { //$NON-NLS-1$
				rqdRelationshipType = constraint.getRelationship();
				if (rqdRelationshipType.length() == 0) {
					rqdRelationshipType = null;
				}
			} else {
				rqdRelationshipType = null;
			}
			// Each failing mode picks one of four messages from whether a relationship and a type
			// name are known, then adds the in.state form when states are listed; that form also
			// gets the joined states and their number.
			if (ValidationUtil.EXACTLY.equals(constraint.getCountType())) {
				// EXACTLY fails on any difference; example: count 2 with three matching related
				// assets fails, and so does one.
				if (constraint.getCount() != constraint.totalCount) {
					if (rqdRelationshipType != null) {
						if (rqdAssetType == null) {
							if (constraint.getStates() != null && constraint.getStates().length > 0) {
								setErrorMessage(
										result,
										MessageFormat
												.format(CommonMessages
														.getString("validation.related.exactly.in.state"), new Object[] { //$NON-NLS-1$
														new Integer(
																constraint.getCount()),
														constraint.getRelationship(),
														getStatesString(constraint.getStates()),
														new Integer(constraint
																.getStates().length)}));
							} else {
								setErrorMessage(
										result,
										MessageFormat
												.format(CommonMessages
														.getString("validation.related.exactly"), new Object[] { //$NON-NLS-1$
														new Integer(
																constraint.getCount()),
														constraint.getRelationship() }));
							}
						} else {
							if (constraint.getStates() != null && constraint.getStates().length > 0) {
								setErrorMessage(
										result,
										MessageFormat
												.format(CommonMessages
														.getString("validation.related.exactly.reqAsset.in.state"), new Object[] { //$NON-NLS-1$
														new Integer(
																constraint.getCount()),
														constraint.getRelationship(),
														rqdAssetType,
														getStatesString(constraint.getStates()),
														new Integer(constraint
																.getStates().length)}));
							} else {
								setErrorMessage(
										result,
										MessageFormat
												.format(CommonMessages
														.getString("validation.related.exactly.reqAsset"), new Object[] { //$NON-NLS-1$
														new Integer(
																constraint.getCount()),
														constraint.getRelationship(),
														rqdAssetType }));
							}
						}
					} else {
						if (rqdAssetType == null) {
							if (constraint.getStates() != null && constraint.getStates().length > 0) {
								setErrorMessage(
										result,
										MessageFormat
												.format(CommonMessages
														.getString("validation.related.exactly.in.state.any.relationship"), new Object[] { //$NON-NLS-1$
														new Integer(
																constraint.getCount()),
														getStatesString(constraint.getStates()),
														new Integer(constraint
																.getStates().length)}));
							} else {
								setErrorMessage(
										result,
										MessageFormat
												.format(CommonMessages
														.getString("validation.related.exactly.any.relationship"), new Object[] { //$NON-NLS-1$
														new Integer(
																constraint.getCount()) }));
							}
						} else {
							if (constraint.getStates() != null && constraint.getStates().length > 0) {
								setErrorMessage(
										result,
										MessageFormat
												.format(CommonMessages
														.getString("validation.related.exactly.reqAsset.in.state.any.relationship"), new Object[] { //$NON-NLS-1$
														new Integer(
																constraint.getCount()),
														rqdAssetType,
														getStatesString(constraint.getStates()),
														new Integer(constraint
																.getStates().length)}));
							} else {
								setErrorMessage(
										result,
										MessageFormat
												.format(CommonMessages
														.getString("validation.related.exactly.reqAsset.any.relationship"), new Object[] { //$NON-NLS-1$
														new Integer(
																constraint.getCount()),
														rqdAssetType }));
							}
						}
					}
					// Stopping here reports only this first failing constraint; later constraints
					// are not checked.
					return result;
				}
			} else if (ValidationUtil.ATMOST
					.equals(constraint.getCountType())) {
				// ATMOST fails only above the limit; example: count 1 with two matches fails, zero
				// matches passes. Unlike the EXACTLY messages, the count is passed as a string
				// here, so MessageFormat adds no number formatting to it.
				if (constraint.totalCount > constraint.getCount()) {
					if (rqdRelationshipType != null) {
						if (rqdAssetType == null) {
							if (constraint.getStates() != null && constraint.getStates().length > 0) {
								setErrorMessage(
										result,
										MessageFormat
												.format(CommonMessages
														.getString("validation.related.upto.in.state"), new Object[] { //$NON-NLS-1$
														String.valueOf(constraint
																.getCount()),
														constraint.getRelationship(),
														getStatesString(constraint.getStates()),
														new Integer(constraint
																.getStates().length)}));
							} else {
								setErrorMessage(
										result,
										MessageFormat
												.format(CommonMessages
														.getString("validation.related.upto"), new Object[] { //$NON-NLS-1$
														String.valueOf(constraint
																.getCount()),
														constraint.getRelationship() }));
							}
						} else {
							if (constraint.getStates() != null && constraint.getStates().length > 0) {
								setErrorMessage(
										result,
										MessageFormat
												.format(CommonMessages
														.getString("validation.related.upto.reqAsset.in.state"), new Object[] { //$NON-NLS-1$
														String.valueOf(constraint
																.getCount()),
														constraint.getRelationship(),
														rqdAssetType,
														getStatesString(constraint.getStates()),
														new Integer(constraint
																.getStates().length)}));
							} else {
								setErrorMessage(
										result,
										MessageFormat
												.format(CommonMessages
														.getString("validation.related.upto.reqAsset"), new Object[] { //$NON-NLS-1$
														String.valueOf(constraint
																.getCount()),
														constraint.getRelationship(),
														rqdAssetType }));
							}
						}
					} else {
						if (rqdAssetType == null) {
							if (constraint.getStates() != null && constraint.getStates().length > 0) {
								setErrorMessage(
										result,
										MessageFormat
												.format(CommonMessages
														.getString("validation.related.upto.in.state.any.relationship"), new Object[] { //$NON-NLS-1$
														String.valueOf(constraint
																.getCount()),
														getStatesString(constraint.getStates()),
														new Integer(constraint
																.getStates().length)}));
							} else {
								setErrorMessage(
										result,
										MessageFormat
												.format(CommonMessages
														.getString("validation.related.upto.any.relationship"), new Object[] { //$NON-NLS-1$
														String.valueOf(constraint
																.getCount()) }));
							}
						} else {
							if (constraint.getStates() != null && constraint.getStates().length > 0) {
								setErrorMessage(
										result,
										MessageFormat
												.format(CommonMessages
														.getString("validation.related.upto.reqAsset.in.state.any.relationship"), new Object[] { //$NON-NLS-1$
														String.valueOf(constraint
																.getCount()),
														rqdAssetType,
														getStatesString(constraint.getStates()),
														new Integer(constraint
																.getStates().length)}));
							} else {
								setErrorMessage(
										result,
										MessageFormat
												.format(CommonMessages
														.getString("validation.related.upto.reqAsset.any.relationship"), new Object[] { //$NON-NLS-1$
														String.valueOf(constraint
																.getCount()),
														rqdAssetType }));
							}
						}
					}
					return result;
				}
			} else if (ValidationUtil.ATLEAST.equals(constraint.getCountType())) {
				// ATLEAST fails only below the count; example: count 3 with two matching assets
				// fails.
				if (constraint.totalCount < constraint.getCount()) {
					if (rqdRelationshipType != null) {
						if (rqdAssetType == null) {
							if (constraint.getStates() != null && constraint.getStates().length > 0) {
								setErrorMessage(
										result,
										MessageFormat
												.format(CommonMessages
														.getString("validation.related.atleast.in.state"), new Object[] { //$NON-NLS-1$
														String.valueOf(constraint
																.getCount()),
														constraint.getRelationship(),
														getStatesString(constraint.getStates()),
														new Integer(constraint
																.getStates().length)}));
							} else {
								setErrorMessage(
										result,
										MessageFormat
												.format(CommonMessages
														.getString("validation.related.atleast"), new Object[] { //$NON-NLS-1$
														String.valueOf(constraint
																.getCount()),
														constraint.getRelationship() }));
							}
						} else {
							if (constraint.getStates() != null && constraint.getStates().length > 0) {
								setErrorMessage(
										result,
										MessageFormat
												.format(CommonMessages
														.getString("validation.related.atleast.reqAsset.in.state"), new Object[] { //$NON-NLS-1$
														String.valueOf(constraint
																.getCount()),
														constraint.getRelationship(),
														rqdAssetType,
														getStatesString(constraint.getStates()),
														new Integer(constraint
																.getStates().length)}));
							} else {
								setErrorMessage(
										result,
										MessageFormat
												.format(CommonMessages
														.getString("validation.related.atleast.reqAsset"), new Object[] { //$NON-NLS-1$
														String.valueOf(constraint
																.getCount()),
														constraint.getRelationship(),
														rqdAssetType }));
							}
						}
					} else {
						if (rqdAssetType == null) {
							if (constraint.getStates() != null && constraint.getStates().length > 0) {
								setErrorMessage(
										result,
										MessageFormat
												.format(CommonMessages
														.getString("validation.related.atleast.in.state.any.relationship"), new Object[] { //$NON-NLS-1$
														String.valueOf(constraint
																.getCount()),
														getStatesString(constraint.getStates()),
														new Integer(constraint
																.getStates().length)}));
							} else {
								setErrorMessage(
										result,
										MessageFormat
												.format(CommonMessages
														.getString("validation.related.atleast.any.relationship"), new Object[] { //$NON-NLS-1$
														String.valueOf(constraint
																.getCount()) }));
							}
						} else {
							if (constraint.getStates() != null && constraint.getStates().length > 0) {
								setErrorMessage(
										result,
										MessageFormat
												.format(CommonMessages
														.getString("validation.related.atleast.reqAsset.in.state.any.relationship"), new Object[] { //$NON-NLS-1$
														String.valueOf(constraint
																.getCount()),
														rqdAssetType,
														getStatesString(constraint.getStates()),
														new Integer(constraint
																.getStates().length)}));
							} else {
								setErrorMessage(
										result,
										MessageFormat
												.format(CommonMessages
														.getString("validation.related.atleast.reqAsset.any.relationship"), new Object[] { //$NON-NLS-1$
														String.valueOf(constraint
																.getCount()),
														rqdAssetType }));
							}
						}
					}
					return result;
				}
			} else if (ValidationUtil.ALL.equals(constraint.getCountType())) {
				// ALL ignores getCount(): every related asset of the required type (or every asset
				// under the matching relationship) must also be in an allowed state. Example: four
				// assets of the type but three in state give 4 != 3 and fail.
				if (constraint.totalRelatedAssetCount != constraint.totalCount) {
					if (rqdRelationshipType != null) {
						if (rqdAssetType == null) {
							if (constraint.getStates() != null && constraint.getStates().length > 0) {
								setErrorMessage(
										result,
										MessageFormat
												.format(CommonMessages
														.getString("validation.related.all.in.state"), new Object[] { //$NON-NLS-1$
														constraint.getRelationship(),
														getStatesString(constraint.getStates()),
														new Integer(constraint
																.getStates().length)}));
							} else {
								setErrorMessage(
										result,
										MessageFormat
												.format(CommonMessages
														.getString("validation.related.all"), new Object[] { constraint.getRelationship() })); //$NON-NLS-1$
							}
						} else {
							if (constraint.getStates() != null && constraint.getStates().length > 0) {
								setErrorMessage(
										result,
										MessageFormat
												.format(CommonMessages
														.getString("validation.related.all.reqAsset.in.state"), new Object[] { //$NON-NLS-1$
														constraint.getRelationship(),
														rqdAssetType,
														getStatesString(constraint.getStates()),
														new Integer(constraint
																.getStates().length)}));
							} else {
								setErrorMessage(
										result,
										MessageFormat
												.format(CommonMessages
														.getString("validation.related.all.reqAsset"), new Object[] { //$NON-NLS-1$
														constraint.getRelationship(),
														rqdAssetType }));
							}
						}
					} else {
						if (rqdAssetType == null) {
							if (constraint.getStates() != null && constraint.getStates().length > 0) {
								setErrorMessage(
										result,
										MessageFormat
												.format(CommonMessages
														.getString("validation.related.all.in.state.any.relationship"), new Object[] { //$NON-NLS-1$
														getStatesString(constraint.getStates()),
														new Integer(constraint
																.getStates().length)}));
							} else {
								setErrorMessage(
										result,
										CommonMessages
												.getString("validation.related.all.any.relationship")); //$NON-NLS-1$
							}
						} else {
							if (constraint.getStates() != null && constraint.getStates().length > 0) {
								setErrorMessage(
										result,
										MessageFormat
												.format(CommonMessages
														.getString("validation.related.all.reqAsset.in.state.any.relationship"), new Object[] { //$NON-NLS-1$
														rqdAssetType,
														getStatesString(constraint.getStates()),
														new Integer(constraint
																.getStates().length)}));
							} else {
								setErrorMessage(
										result,
										MessageFormat
												.format(CommonMessages
														.getString("validation.related.all.reqAsset.any.relationship"), new Object[] { //$NON-NLS-1$
														rqdAssetType }));
							}
						}
					}
					return result;
				}
			}
		}
		// Reached only when every constraint passed.
		result.setMessage(CommonMessages.getString("ValidationUtil.3")); //$NON-NLS-1$
		result.setReturnCode(0);
		return result;
	}

	/**
	 * Every failure goes through here, so code 2 marks each failed check and 0 is set only on the
	 * success paths.
	 */
	private void setErrorMessage(Result result, String message) {
		result.setMessage(message);
		result.setReturnCode(2);
	}

	/**
	 * Joins states with a comma and a space for messages; example: {"Approved", "Retired"} gives
	 * "Approved, Retired". A null or empty array gives an empty string.
	 */
	private String getStatesString(String[] states) {
		if (states == null || states.length == 0) {
			return ""; //$NON-NLS-1$
		}
		// String.valueOf turns a null first entry into the text "null" rather than failing.
		StringBuffer retVal = new StringBuffer(String.valueOf(states[0]));
		for (int i = 1; i < states.length; i++) {
			retVal.append(", "); //$NON-NLS-1$
			retVal.append(states[i]);
		}
		return retVal.toString();
	}

	/**
	 * Turns a type URI into its display name by resolving the URI against the repository resource
	 * set and asking AssetTypeManager; an unknown type yields null, so the caller uses the message
	 * without a type name.
	 */
	private String getAssetTypeName(String assetTypeURI) {
		ResourceSet rset = getRepositoryAccess().getResourceSet();
		try {
			return AssetTypeManager.getInstance().getAssetType(
					Utilities.getClassificationSchemaURIString(assetTypeURI,
							rset)).getName();
		} catch (IRepositoryAccess.AssetTypeNotFoundException e) {
			return null;
		}
	}

	/**
	 * Fetches the factory instance once and reuses it for this object's later calls.
	 */
	private IRepositoryAccess getRepositoryAccess() {
		if (reposAccess == null) {
			reposAccess = IRepositoryAccess.FACTORY.getInstance();
		}
		return reposAccess;
	}

	/**
	 * Counts the manifest artifacts that match the constraint, then checks the total against the
	 * mode. ALL and any other count type are not checked here and pass; counters add to the values
	 * the constraint holds on entry.
	 */
	public Result validateArtifacts(ArtifactConstraint constraint) {
		Result result = new Result();

		// Without a Solution nothing is counted, so only the constraint's existing total is
		// compared; with the count starting at zero, ATLEAST 1 then fails and ATMOST passes.
		Solution sol = getManifestBuilder().getSolution();

		if (sol != null) {
			List<Artifact> details = sol.getArtifact();

			validateArtifactConstraints(constraint, details);
		}

		if (ValidationUtil.EXACTLY.equals(constraint.getCountType())
				&& constraint.getCount() != constraint.totalCount) {
			// The format type picks the message row and the mode picks the column; example:
			// FILE_EXTENSION_OF with EXACTLY uses validation.ext.exactly, with the count and the
			// constraint type as arguments.
			setErrorMessage(
					result,
					MessageFormat
							.format(CommonMessages
									.getString(ARTIFACT_ERRORS[getMatchType(constraint
											.getFormatType())][0]), new Object[] {
									new Integer(constraint.getCount()),
									constraint.getType() }));
			return result;
		} else if (ValidationUtil.ATMOST.equals(constraint.getCountType())
				&& constraint.totalCount > constraint.getCount()) {
			setErrorMessage(
					result,
					MessageFormat
							.format(CommonMessages
									.getString(ARTIFACT_ERRORS[getMatchType(constraint
											.getFormatType())][2]), new Object[] {
									new Integer(constraint.getCount()),
									constraint.getType() }));
			return result;
		} else if (ValidationUtil.ATLEAST.equals(constraint.getCountType())
				&& constraint.totalCount < constraint.getCount()) {
			setErrorMessage(
					result,
					MessageFormat
							.format(CommonMessages
									.getString(ARTIFACT_ERRORS[getMatchType(constraint
											.getFormatType())][1]), new Object[] {
									new Integer(constraint.getCount()),
									constraint.getType() }));
			return result;
		}
		// Success uses its own message key, separate from the one for relationship checks.
		result.setMessage(CommonMessages.getString("ValidationUtil.7")); //$NON-NLS-1$
		result.setReturnCode(0);
		return result;
	}

	/**
	 * 
	 * @param fileName
	 * @param name
	 *            a name pattern in which '*' matches any characters
	 * @return true if the fileName matches the expression
	 */
	public boolean matchName(String fileName, String name) {
		// Only '*' is turned into a wildcard; every other regex character in the pattern keeps its
		// regex meaning, so '.' matches any character. Example: "j*" becomes "j(.*)" and matches
		// "jar" and "JAR".
		name = name.replace("*", "(.*)"); //$NON-NLS-1$ //$NON-NLS-2$
		// The pattern must match the whole file name, ignoring case for all Unicode letters.
		Pattern pattern = Pattern.compile(name, Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
		return pattern.matcher(fileName).matches();
	}

	/**
	 * Walk through and look for constraints. This is recursive.
	 * 
	 * @param constraint
	 *            the artifact constraint
	 * @param artifacts
	 *            artifacts from the manifest file.
	 */
	private void validateArtifactConstraints(ArtifactConstraint constraint,
			List<Artifact> artifacts) {

		// Recursion walks the tree depth first; an empty list ends a branch, and null entries are
		// skipped.
		if (!artifacts.isEmpty())
			for (Artifact artifact : artifacts) {
				if (artifact != null) {
					// Folders are never counted themselves; only their contents are searched, at
					// any depth.
					if (!ManifestAccessor.isFolder(artifact)) {
						String constraintType = constraint.getType();
						// An empty constraint type matches nothing, so every file is skipped and
						// the total stays unchanged.
						if (constraintType.length() == 0) {
							// there is no constraint type
							continue;
						}

						// Format and label compare the whole value with the constraint type,
						// ignoring case; a format type matching none of the four names counts
						// nothing.
						if ("FORMAT_OF" //$NON-NLS-1$
								.equals(constraint.getFormatType())) {
							String format = getManifestBuilder().getFormat(
									artifact);
							if (constraintType.equalsIgnoreCase(format)) {
								constraint.totalCount++;
							}
						} else if ("LABEL_OF" //$NON-NLS-1$
								.equals(constraint.getFormatType())) {
							String label = getManifestBuilder().getLabel(
									artifact);
							if (constraintType.equalsIgnoreCase(label)) {
								constraint.totalCount++;
							}
						} else if ("FILE_EXTENSION_OF" //$NON-NLS-1$
								.equals(constraint.getFormatType())) {
							// The file name falls back to the reference value; an artifact with
							// neither is skipped.
							String extName = artifact.getName();
							if (extName == null) {
								Reference ref = artifact.getReference();
								if (ref == null || ref.getValue() == null) {
									continue;
								}
								extName = ref.getValue();
							}

							// Only the text after the last dot counts; example: "lib/x.tar.gz"
							// gives "gz", and a name without a dot gives an empty extension, which
							// a pattern such as "*" still matches.
							int periodIndex = extName.lastIndexOf('.');
							if (periodIndex != -1) {
								extName = extName.substring(periodIndex + 1);
							} else {
								extName = ""; //$NON-NLS-1$
							}
							if (matchName(extName, constraintType)) {
								constraint.totalCount++;
							}
						} else if ("FULL_FILE_NAME_OF" //$NON-NLS-1$
								.equals(constraint.getFormatType())) {
							String fname = artifact.getName();
							if (fname == null) {
								Reference ref = artifact.getReference();
								if (ref == null || ref.getValue() == null) {
									continue;
								}
								fname = ref.getValue();
							}
							// This quick filter is case-sensitive, while the full path below is
							// compared ignoring case.
							if (constraintType.endsWith(fname)) {
								StringBuffer fullname = new StringBuffer(
										fname);
								// Builds the path by walking up through enclosing artifacts,
								// putting a slash and each parent's name in front. Example:
								// "B.java" inside folder "a" inside folder "src" gives
								// "src/a/B.java"; the walk stops at the first container that is
								// not an Artifact.
								Object artifactParent = artifact
										.eContainer();
								while (artifactParent != null
										&& artifactParent instanceof Artifact) {
									fullname.insert(0, '/');
									Artifact parent = (Artifact) artifactParent;
									fname = parent.getName();
									// A parent with no name and no reference adds nothing, but the
									// slash is already in place, so the path gets two slashes
									// together.
									if (fname == null) {
										Reference ref = parent
												.getReference();
										if (ref == null
												|| ref.getValue() == null) {
											artifactParent = parent.eContainer();
											continue;
										}
										fname = ref.getValue();
									}
									fullname.insert(0, fname);
									artifactParent = parent.eContainer();
								}
								if (constraintType
										.equalsIgnoreCase(fullname
												.toString())) {
									constraint.totalCount++;
								}
							}
						}
					} else {
						// Folders recurse with the same constraint, so matches at every level add
						// to one total.
						List<Artifact> children = artifact.getArtifact();
						validateArtifactConstraints(constraint, children);
					}
				}
			}
	}

	/**
	 * Returns the position of the format type in ArtifactValidationPolicy's select values, which
	 * is used directly as the ARTIFACT_ERRORS row, so both lists must keep the same order.
	 */
	private int getMatchType(String formatType) {
		// format must be consistent with that of ArtifactValidationPolicy
		for (int x = 0; x < ArtifactValidationPolicy.FORMAT_SELECT_BOX_VALUES.length; x++) {
			if (ArtifactValidationPolicy.FORMAT_SELECT_BOX_VALUES[x]
					.equals(formatType)) {
				return x;
			}
		}
		// An unknown or null format type falls back to row 0, the format messages.
		return 0;
	}
}
