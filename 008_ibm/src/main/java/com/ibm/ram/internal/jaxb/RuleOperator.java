package com.ibm.ram.internal.jaxb;
public enum RuleOperator { AND, EQUALS, GREATER_THAN_OR_EQUALS }
