/*
 * Carries three strings and a flag for a relationship type as a JavaBean with a no-argument
 * constructor. Utilities fills it from the data RelationshipType by matching accessor names, so
 * renaming an accessor drops that value from the copy without any error.
 */
package com.ibm.ram.repository.web.ws.was;

/**
 * A data bean of the service, with the fields that its serializer and deserializer read and set.
 */
public class RelationshipType {
    private java.lang.String displayName;
    private java.lang.String name;
    private java.lang.String reverseName;

    public RelationshipType() {
    }

    public java.lang.String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(java.lang.String displayName) {
        this.displayName = displayName;
    }

    public java.lang.String getName() {
        return name;
    }

    public void setName(java.lang.String name) {
        this.name = name;
    }

    public java.lang.String getReverseName() {
        return reverseName;
    }

    public void setReverseName(java.lang.String reverseName) {
        this.reverseName = reverseName;
    }

    /**
     * Defaults to false; its is-prefixed getter gives the bean property name preferredEnd.
     */
    private boolean preferredEnd;

    public boolean isPreferredEnd() {
        return preferredEnd;
    }

    public void setPreferredEnd(boolean preferredEnd) {
        this.preferredEnd = preferredEnd;
    }
}
