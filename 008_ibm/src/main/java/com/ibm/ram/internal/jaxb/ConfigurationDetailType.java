package com.ibm.ram.internal.jaxb;
public enum ConfigurationDetailType { CATEGORY, CHECKBOX, COMBOBOX, LISTBOX, RELATIONSHIP, TEXT, TEXTAREA }
