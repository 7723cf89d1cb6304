package com.ibm.ram.wsrr.mapping.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * A rule of a mapping: a check of an asset (an attribute value, a count of artifacts or related
 * assets, a classification, or the state of its object in the service registry), or child rules
 * that an operator combines.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Rule {

	private OperatorType operator;

	private List<Rule> rule = new ArrayList<Rule>();

	private TargetType target;

	private RuleType ruleType;

	private String attributeName;

	private String attributeValue;

	private String relationshipName;

	private String relatedAssetType;

	private String state;

	private CountType countType;

	private int count;

	private ArtifactMatchType artifactMatchType;

	private String artifactMatchTypeValue;

	private String categoryValue;

	public OperatorType getOperator() {
		return operator;
	}

	public List<Rule> getRule() {
		return rule;
	}

	public TargetType getTarget() {
		return target;
	}

	public RuleType getRuleType() {
		return ruleType;
	}

	public String getAttributeName() {
		return attributeName;
	}

	public String getAttributeValue() {
		return attributeValue;
	}

	public String getRelationshipName() {
		return relationshipName;
	}

	public String getRelatedAssetType() {
		return relatedAssetType;
	}

	public String getState() {
		return state;
	}

	public CountType getCountType() {
		return countType;
	}

	public int getCount() {
		return count;
	}

	public ArtifactMatchType getArtifactMatchType() {
		return artifactMatchType;
	}

	public String getArtifactMatchTypeValue() {
		return artifactMatchTypeValue;
	}

	public String getCategoryValue() {
		return categoryValue;
	}
}
