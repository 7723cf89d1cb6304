/*
 * Holds one rule as a JAXB-bound node that can nest further rules through its child list, so rules
 * form a tree. Fields map to XML by field access: the operator, target, values and display names
 * become elements in a fixed order, and the inherited, boolean, integer and type values become
 * attributes. Wrapper fields stay null until set, and the accessors turn null into defaults. The
 * text form comes from JSON with a fallback, and cloning copies the child tree rule by rule.
 */
package com.ibm.ram.internal.jaxb;

import com.ibm.ram.internal.json.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Rule complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Rule", propOrder = { "operator", "target", "stringValue", "childRules", "targetDisplayName", "valueDisplayName" })
public class Rule implements Cloneable {

	@XmlElement(required = true)
	protected RuleOperator operator;
	protected String target;
	protected String stringValue;
	@XmlElement(name = "childRule", required = true)
	protected List<Rule> childRules;
	protected String targetDisplayName;
	protected String valueDisplayName;
	// This attribute is written in its own namespace, while the other attributes carry no
	// namespace.
	@XmlAttribute(namespace = "http://jazz.net/xmlns/ecalm/ram/internal/v7.2")
	protected Boolean inherited;
	@XmlAttribute
	protected Boolean booleanValue;
	@XmlAttribute
	protected Integer integerValue;
	@XmlAttribute
	protected RuleType type;

	public RuleOperator getOperator() {
		return operator;
	}

	public void setOperator(RuleOperator value) {
		this.operator = value;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String value) {
		this.target = value;
	}

	public boolean isSetTarget() {
		return (this.target != null);
	}

	public String getStringValue() {
		return stringValue;
	}

	public void setStringValue(String value) {
		this.stringValue = value;
	}

	public boolean isSetStringValue() {
		return (this.stringValue != null);
	}

	// Creates the list on first call so callers can add to it directly; the returned list is the
	// live field, so changes made through it change this rule.
	public List<Rule> getChildRules() {
		if (childRules == null) {
			childRules = new ArrayList<Rule>();
		}
		return this.childRules;
	}

	// An empty list counts as not set, so a plain getChildRules call, which creates an empty list,
	// does not make this true.
	public boolean isSetChildRules() {
		return ((this.childRules != null) && (!this.childRules.isEmpty()));
	}

	public void unsetChildRules() {
		this.childRules = null;
	}

	public String getTargetDisplayName() {
		return targetDisplayName;
	}

	public void setTargetDisplayName(String value) {
		this.targetDisplayName = value;
	}

	public String getValueDisplayName() {
		return valueDisplayName;
	}

	public void setValueDisplayName(String value) {
		this.valueDisplayName = value;
	}

	// An absent attribute reads as false; isSetBooleanValue tells an explicit false from no value.
	public boolean isBooleanValue() {
		if (booleanValue == null) {
			return false;
		} else {
			return booleanValue;
		}
	}

	public void setBooleanValue(boolean value) {
		this.booleanValue = value;
	}

	public boolean isSetBooleanValue() {
		return (this.booleanValue != null);
	}

	public void unsetBooleanValue() {
		this.booleanValue = null;
	}

	// Returns -1 when the attribute is absent, so a stored -1 and no value look the same here;
	// isSetIntegerValue separates them.
	public int getIntegerValue() {
		if (integerValue == null) {
			return -1;
		} else {
			return integerValue;
		}
	}

	public void setIntegerValue(int value) {
		this.integerValue = value;
	}

	public boolean isSetIntegerValue() {
		return (this.integerValue != null);
	}

	public void unsetIntegerValue() {
		this.integerValue = null;
	}

	public RuleType getType() {
		return type;
	}

	public void setType(RuleType value) {
		this.type = value;
	}

	public boolean isInherited() {
		if (inherited == null) {
			return false;
		} else {
			return inherited;
		}
	}

	public void setInherited(boolean value) {
		this.inherited = value;
	}

	public String toString() {
		String ret = null;
		try {
			// Any exception from JSON conversion is printed and swallowed, which leaves ret null
			// so the fallback below is used.
			ret = JsonUtil.getGson().toJson(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (ret == null) {
			// The fallback names only the type, for example "Rule(null)" when no type is set.
			ret = new StringBuilder("Rule(").append(this.getType()).append(")").toString(); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return ret;
	}

	public Rule clone() throws CloneNotSupportedException {
		// Object.clone copies fields shallowly, so the new rule shares its operator, type and
		// other references with this one; only the child list is rebuilt below.
		Rule ret = (Rule) super.clone();
		if (this.childRules != null) {
			ret.childRules = new ArrayList<Rule>(this.childRules.size());
			for (int c = 0; c < childRules.size(); c++) {
				Rule r = childRules.get(c);
				// Each child is cloned recursively, so the whole subtree is copied and edits to
				// the clone's children leave this rule's tree untouched.
				ret.childRules.add(r.clone());
			}
		}
		return ret;
	}
}
