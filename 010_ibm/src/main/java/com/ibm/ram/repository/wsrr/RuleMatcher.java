/*
 * Evaluates a mapping Rule tree against an asset's manifest and, when a service proxy was
 * supplied, against the governance state of the asset's published registry entity. evaluate
 * dispatches on the operator: OR and AND recurse over child rules, while any other operator goes
 * to evaluateSimple, which picks a leaf check by target and rule type. Leaf checks return a
 * ResultDetail with code 0 for a pass and set 2 on failure. The combinators merge the details of
 * failing children and fold them into a nested HTML list through formatMessage. The published
 * entity is looked up lazily and cached on the instance.
 */
package com.ibm.ram.repository.wsrr;

import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.common.util.ManifestAccessor.CustomAttribute;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.defaultprofile.DescriptorGroup;
import com.ibm.ram.defaultprofile.NodeDescriptor;
import com.ibm.ram.policy.Result;
import com.ibm.ram.policy.ResultDetail;
import com.ibm.ram.repository.core.AssetTypeManager;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.policy.ArtifactConstraint;
import com.ibm.ram.repository.policy.RelationshipConstraint;
import com.ibm.ram.repository.policy.ValidationUtil;
import com.ibm.ram.repository.sdo.AssetType;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.web.ws.wsrr.governance.types.GovernanceRecord;
import com.ibm.ram.wsrr.mapping.jaxb.CountType;
import com.ibm.ram.wsrr.mapping.jaxb.OperatorType;
import com.ibm.ram.wsrr.mapping.jaxb.Rule;
import com.ibm.ram.wsrr.mapping.jaxb.RuleType;
import com.ibm.ram.wsrr.mapping.jaxb.TargetType;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RuleMatcher 
{
	/**
	 * String forms of the operators; evaluate itself compares the rule against OperatorType
	 * values, not these strings.
	 */
	public final static String OR_OPERATOR = "OR";
	public final static String AND_OPERATOR = "AND";
		
	//Accessor for the asset manifest
	private ManifestBuilder manifest;
	
	//User for validation
	private IUser user;
	
	//Service proxy for getting entities in WSRR
	private WSRRServiceProxy service;
	
	//Entity in WSRR
	private BaseObject publishedAsset;
	
	/**
	 * Passed with the manifest and user to ValidationUtil for the artifact and relationship
	 * checks.
	 */
	private com.ibm.ram.internal.jaxb.Asset asset;
	
	public RuleMatcher(com.ibm.ram.internal.jaxb.Asset asset,
			ManifestBuilder manifest, IUser user, WSRRServiceProxy service) {
		this.manifest = manifest;
		this.user = user;
		this.service = service;
		this.asset = asset;
	}

	/**
	 * A null operator, or one that is neither OR nor AND, makes the rule a leaf: its single detail
	 * is wrapped in a new Result.
	 */
	public Result evaluate(Rule rule) {
		if (rule.getOperator() !=null) {
			if (OperatorType.OR.equals(rule.getOperator())) {
				return evaluateOr(rule);
			} else if (OperatorType.AND.equals(rule.getOperator())) {
				return evaluateAnd(rule);
			} else {
				ResultDetail resultDetail = evaluateSimple(rule);
				Result result = new Result();
				result.addDetail(resultDetail);
				return result;
			}
		} else {
			ResultDetail resultDetail = evaluateSimple(rule);
			Result result = new Result();
			result.addDetail(resultDetail);
			return result;
		}
	}


	/**
	 * Falls through to code 0 when the rule is null, when the target or rule type matches no
	 * branch, or when a required name or state is empty, so such rules count as passed; for
	 * example, a WSRR_STATE rule with no service proxy passes. Any Throwable from a check becomes
	 * code 2 carrying its message.
	 */
	private ResultDetail evaluateSimple(Rule rule) {
		ResultDetail status = new ResultDetail();
		status.setReturnCode(0);
		try {
			if (rule == null) {
				return status;
			}
			
			// check rule for RAM properties
			if (TargetType.RAM.equals(rule.getTarget())) {
				if (RuleType.ATTRIBUTE.equals(rule.getRuleType()) && !UtilitiesCommon.isEmptyString(rule.getAttributeName())) {
					Map<String, CustomAttribute> customAttributesMap = this.getManifestAccessor().getCustomAttributes();
					// Builds the attribute map when the accessor has not populated it yet; the
					// ManifestBuilder overload takes an extra false flag.
					if (customAttributesMap == null) {
						if (this.getManifestAccessor() instanceof ManifestBuilder) {
							customAttributesMap = ((ManifestBuilder) this.getManifestAccessor()).initializeCustomAttributes(true, Collections.EMPTY_LIST, false);
						} else {
							customAttributesMap = this.getManifestAccessor().initializeCustomAttributes(true, Collections.EMPTY_LIST);
						}
					}
					return verifyAttributeName(customAttributesMap, rule.getAttributeName(), rule.getAttributeValue());
				} else if (RuleType.ARTIFACT.equals(rule.getRuleType())) {
					return verifyArtifact(rule);
				} else if (RuleType.RELATIONSHIP.equals(rule.getRuleType()) && !UtilitiesCommon.isEmptyString(rule.getRelationshipName())) {
					return verifyRelationship(rule);
				} else if (RuleType.CATEGORIZATION.equals(rule.getRuleType())) {
					return verifyClassification(rule);
				}
			}
			
			// check rule for WSRR properties, if WSRR is enabled
			if (TargetType.WSRR.equals(rule.getTarget()) && isUseWSRR()) {
				if (RuleType.WSRR_STATE.equals(rule.getRuleType()) && !UtilitiesCommon.isEmptyString(rule.getState())) {
					return verifyWSRRState(rule);
				}
			}
			
			return status;
		} catch (Throwable e) {
			// this is here to catch any exceptions that may occur while validation content.
			// errors should be returned in the return detail, not as exceptions
			status.setReturnCode(2);
			status.setMessage(e.getLocalizedMessage());
			return status;
		}
	}
	
	private boolean isUseWSRR() {
		if (this.service != null) {
			return true;
		}
		return false;
	}

	/**
	 * Any count type other than EXACTLY or ATLEAST, including null, is sent as ATMOST. The code
	 * and message returned by ValidationUtil.validateArtifacts are copied over, and a missing
	 * match type throws inside the try and yields code 2.
	 */
	private ResultDetail verifyArtifact(Rule condition) {
		ResultDetail resultDetail = new ResultDetail();
		resultDetail.setReturnCode(0);

		try {
			ArtifactConstraint ac = new ArtifactConstraint();
			if (CountType.EXACTLY.equals(condition.getCountType())) {
				ac.setCount(condition.getCount());
				ac.setCountType("EXACTLY");
			} else if (CountType.ATLEAST.equals(condition.getCountType())) {
				ac.setCount(condition.getCount());
				ac.setCountType("ATLEAST");
			} else {
				ac.setCount(condition.getCount());
				ac.setCountType("ATMOST");
			}
			ac.setFormatType(condition.getArtifactMatchType().value());
			ac.setType(condition.getArtifactMatchTypeValue());

			ValidationUtil validationManager = new ValidationUtil(asset, this.manifest, user);
			Result result = validationManager.validateArtifacts(ac);
			resultDetail.setReturnCode(result.getReturnCode());
			resultDetail.setMessage(result.getMessage());
		} catch (Throwable t) {
			resultDetail.setReturnCode(2);
			resultDetail.setMessage(t.getLocalizedMessage());
		}
		return resultDetail;
	}
	
	private ManifestAccessor getManifestAccessor() {
		return this.manifest;
	}

	/**
	 * Evaluates every child with no short-circuit, so all failures are collected. The header
	 * message and HTML formatting are applied only when more than one detail was merged, and a
	 * single failure is returned as merged. Leaf results carry no message and contribute one
	 * detail each, while a nested composite contributes one header detail holding its HTML.
	 */
	private Result evaluateAnd(Rule rule) {
		List<Rule> rules = rule.getRule();
		Result result = new Result();
		
		for (Rule childRule : rules) {
			Result childResult = evaluate(childRule);
			mergeResult(result, childResult);
		}
		
		if (result.getDetails() != null && result.getDetails().length > 1) {
			if (result.getReturnCode() != 0) {
				result.setMessage(CoreMessages.getString("RuleMatcher.5")); //$NON-NLS-1$
			}
			result = formatMessage(result);
		}
		
		return result;
	}
	
	/**
	 * Returns a fresh passing Result with no details as soon as one child passes. Once every child
	 * has failed, the merged details get the OR header when there are more than one. An empty
	 * child list returns an empty Result.
	 */
	private Result evaluateOr(Rule rule) {
		List<Rule> rules = rule.getRule();
		Result result = new Result();
		
		for (Rule childRule : rules) {
			Result childResult = evaluate(childRule);
			if (childResult.getReturnCode() == 0) {
				Result successResult = new Result();
				successResult.setReturnCode(0);
				return successResult;
			}
			mergeResult(result, childResult);
		}
		
		if (result.getDetails() != null && result.getDetails().length > 1) {
			result.setMessage(CoreMessages.getString("RuleMatcher.6")); //$NON-NLS-1$
			result = formatMessage(result);
		}
		
		return result;
	}
	
	/**
	 * The returned Result carries only the return code and the HTML message, with the details
	 * dropped, so a parent's mergeResult sees just this message as a header. Example: header H
	 * with details "a" and "<ul><lh>X</lh><li>y</li></ul>" gives
	 * "<ul><lh>H</lh><li>a</li><li>X<ul><li>y</li></ul></li></ul>".
	 */
	private Result formatMessage(Result result) {
		Result retResult = new Result();
		retResult.setReturnCode(result.getReturnCode());

		String message = result.getMessage();
		if (result.getDetails() != null && result.getDetails().length > 0) {
			message = "<ul><lh>" + message + "</lh>"; //$NON-NLS-1$ //$NON-NLS-2$
			for (ResultDetail resultDetail : result.getDetails()) {
				if (resultDetail.getMessage() != null && resultDetail.getMessage().length() > 0) {
					// flatten the list header of nested messages into a sub list
					String detailMessage = resultDetail.getMessage();
					// Removing the nested opening tags and turning the closing header tag into
					// "<ul>" makes a child list's header the text of this item and its entries a
					// sub-list.
					detailMessage = detailMessage.replace("<ul><lh>", ""); //$NON-NLS-1$//$NON-NLS-2$
					detailMessage = detailMessage.replace("</lh>", "<ul>");	//$NON-NLS-1$//$NON-NLS-2$
					message = message + "<li>" + detailMessage + "</li>";					 //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
			message = message + "</ul>"; //$NON-NLS-1$
		}
		
		retResult.setMessage(message);
		return retResult;
	}
	
	/**
	 * Passing children add nothing. A failing child's own message, if any, is added first as a
	 * header detail, followed by its details in order.
	 */
	private void mergeResult(Result result, Result childResult) {
		if (childResult.getReturnCode() != 0) {
			if (childResult.getMessage() != null) {
				ResultDetail childHeaderMessage = new ResultDetail();
				childHeaderMessage.setReturnCode(childResult.getReturnCode());
				childHeaderMessage.setMessage(childResult.getMessage());
				result.addDetail(childHeaderMessage);
			}
			for (ResultDetail detail : childResult.getDetails()) {
				result.addDetail(detail);
			}
		}
	}
	
	/**
	 * The count type is mapped as in verifyArtifact. Building the constraint happens outside the
	 * try, so a failure there reaches the catch in evaluateSimple, which also yields code 2.
	 */
	private ResultDetail verifyRelationship(Rule condition) {
		ResultDetail resultDetail = new ResultDetail();
		resultDetail.setReturnCode(0);

		List<RelationshipConstraint> relationshipConstraints = new ArrayList<RelationshipConstraint>();
		RelationshipConstraint rc = new RelationshipConstraint();
		if (CountType.EXACTLY.equals(condition.getCountType())) {
			rc.setCount(condition.getCount());
			rc.setCountType("EXACTLY");
		} else if (CountType.ATLEAST.equals(condition.getCountType())) {
			rc.setCount(condition.getCount());
			rc.setCountType("ATLEAST");
		} else {
			rc.setCount(condition.getCount());
			rc.setCountType("ATMOST");
		}

		rc.setRelationship(condition.getRelationshipName());
		String assetTypeName = condition.getRelatedAssetType();
		// Resolves a display name to its asset type URI by exact name match; if no type matches,
		// the name itself is passed on unchanged.
		if (assetTypeName != null && assetTypeName.length() > 0) {
		    List<AssetType> assetTypes = AssetTypeManager.getInstance().getAssetTypes();
		    for (AssetType assetType : assetTypes) {				
				if (assetType.getName().equals(assetTypeName)) {
					assetTypeName = assetType.getURI();
					break;
				}
			}
		}
		rc.setRequiredAssetType(assetTypeName);
		// A state restricts the relationship to targets in that one state; with no state none is
		// set.
		if (condition.getState() != null) {
			rc.setStates(new String[] { condition.getState() });
		}
		relationshipConstraints.add(rc);

		try {
			ValidationUtil validationManager = new ValidationUtil(asset, this.manifest, user);
			Result result = validationManager.validateRelationship(relationshipConstraints);
			resultDetail.setReturnCode(result.getReturnCode());
			resultDetail.setMessage(result.getMessage());
		} catch (Throwable t) {
			resultDetail.setReturnCode(2);
			resultDetail.setMessage(t.getLocalizedMessage());
		}

		return resultDetail;
	}
	
	/**
	 * Exceptions from the governance service are not caught here and become code 2 in
	 * evaluateSimple. A published entity that cannot be found fails the rule, and a state
	 * differing from the rule's state fails with a link to the entity and the expected state.
	 */
	private ResultDetail verifyWSRRState(Rule rule) throws Exception {
		ResultDetail resultDetail = new ResultDetail();
		resultDetail.setReturnCode(0);
		
		if (service != null) {
			// Check state vs asset in WSRR
			BaseObject baseObject = getPublishedAsset();
			if (baseObject == null) {
				resultDetail.setReturnCode(2);
				resultDetail.setMessage(CoreMessages.getString("WSRRStatePolicy.1")); //$NON-NLS-1$
			} else {
				GovernanceRecord go = service.getGovernanceService().getGovernanceRecord(baseObject.getBsrURI());
				if (!UtilitiesCommon.objectsEqual(go.getState(), rule.getState())) {
					resultDetail.setReturnCode(2);
					String link = service.getLinkToWSRR(baseObject.getName(), baseObject.getBsrURI());
					resultDetail.setMessage(MessageFormat.format(CoreMessages.getString("RuleMatcher.11"), link, rule.getState())); //$NON-NLS-1$
				}
			}
		}
		return resultDetail;
	}
	
	/**
	 * A missing attribute fails, and so does any difference between the unrestricted value and the
	 * rule value. The matching branch sets only a message.
	 */
	private ResultDetail verifyAttributeName(Map<String, CustomAttribute> customAttributesMap, String attributeName, String attributeValue) {
		ResultDetail resultDetail = new ResultDetail();
		CustomAttribute customAttribute = getCustomAttribute(customAttributesMap, attributeName);
		if (customAttribute != null) {
			String value = customAttribute.getUnrestrictedAttributeValue();
			if (!UtilitiesCommon.objectsEqual(value, attributeValue)) {
				resultDetail.setReturnCode(2);
				resultDetail.setMessage(MessageFormat.format(CoreMessages.getString("RuleMatcher.0"), attributeName, attributeValue)); //$NON-NLS-1$	
			} else {
				resultDetail.setMessage(MessageFormat.format(CoreMessages.getString("RuleMatcher.1"), attributeName, attributeValue)); //$NON-NLS-1$
			}
		} else {
			// the custom attribute doesn't exist
			resultDetail.setReturnCode(2);
			resultDetail.setMessage(MessageFormat.format(CoreMessages.getString("RuleMatcher.2"), attributeName)); //$NON-NLS-1$
		}
		return resultDetail;
	}
	
	/**
	 * Searches the values linearly by each attribute's own name rather than by map key and returns
	 * the first match. A null or empty map gives null.
	 */
	private CustomAttribute getCustomAttribute(Map<String, CustomAttribute> customAttributesMap, String name) {
		
		if (customAttributesMap != null && !customAttributesMap.isEmpty()) {
			for (Iterator<CustomAttribute> iter = customAttributesMap.values()
					.iterator(); iter.hasNext();) {
				CustomAttribute ca = iter.next();
				if (ca.getName().equals(name)) {
					return ca;
				}
			}
		}
		return null;
	}
	
	/**
	 * Caches only a non-null lookup, so a missing entity is looked up again on the next call.
	 * Callers must make sure the service is non-null.
	 */
	protected BaseObject getPublishedAsset() throws Exception {
		if (publishedAsset == null) {
			this.publishedAsset = this.service.getPublishedAsset(getManifestAccessor());
		}
		return publishedAsset;
	}
	
	/**
	 * Succeeds when some named, non-standard descriptor group contains a descriptor whose full
	 * path equals the rule's category value, and the search stops at the first match. Either
	 * outcome carries a message naming the category.
	 */
	private ResultDetail verifyClassification(Rule condition) {
        boolean found = false;
        com.ibm.ram.defaultprofile.Asset manifest = getManifestAccessor().getManifest();
        List descriptorGroups = manifest.getClassification().getDescriptorGroup();
        ResultDetail resultDetail = new ResultDetail();
        resultDetail.setReturnCode(0);
        if (descriptorGroups != null && descriptorGroups.size() > 0) {
        	for (int y=0; y<descriptorGroups.size(); y++){
	        	DescriptorGroup descriptorGroup = (DescriptorGroup)descriptorGroups.get(y);
	        	if (descriptorGroup.getName() != null && !ManifestAccessor.isStandardDescriptorGroup(descriptorGroup.getName())){
	        		if (matchClassificationString(condition.getCategoryValue(), descriptorGroup)){
	        			found = true;
	        			break;
	        		}	
	        	}
	        }       	
        }
        if (!found){
			resultDetail.setReturnCode(2);
			resultDetail.setMessage(MessageFormat.format(CoreMessages.getString("RuleMatcher.20"), condition.getCategoryValue())); //$NON-NLS-1$
        }else{
			resultDetail.setReturnCode(0);
			resultDetail.setMessage(MessageFormat.format(CoreMessages.getString("RuleMatcher.21"), condition.getCategoryValue())); //$NON-NLS-1$
        }
        return resultDetail;
    }
	
	/**
	 * 
	 * @param classification
	 * @param dg
	 * @return True if found, false if not found.
	 */
	private boolean matchClassificationString(String classification, DescriptorGroup dg){
        
        // Example: group "Domain" with descriptor "Retail", whose parent is "Sales", builds
        // "Domain/Sales/Retail", which must equal the classification exactly. Only the group name
        // and leaf name are trimmed, not the ancestors'.
        String returnString;
        String classificationString = dg.getName().trim(); //descriptor group
        String descriptorString;
        List nodeDList = dg.getNodeDescriptor();
        for (int i=0; i< nodeDList.size(); i++){
            
            // Reset for each descriptor so that every path starts again from the group name.
            returnString = classificationString;
            
            NodeDescriptor nd = (NodeDescriptor)nodeDList.get(i);
            
            if ((nd != null) && (nd.getName() != null)) {
            //Loop through logic to go to the top most ancestor, since all Descriptors
            //hold reference to parent. Add each descField to returnString and return
                descriptorString = nd.getName().trim();
                
                // Walks up the parent chain and prepends each ancestor's name, making the path
                // root-first.
                while (nd.getGeneral() != null){
                    nd = nd.getGeneral();
                    descriptorString = (nd.getName() + "/") + descriptorString; //$NON-NLS-1$
                }
                returnString = (returnString + "/") + descriptorString;  //$NON-NLS-1$
                
                if (UtilitiesCommon.objectsEqual(classification, returnString)){
                	return true;
                }
            }    
        }
        return false;
    }
}
