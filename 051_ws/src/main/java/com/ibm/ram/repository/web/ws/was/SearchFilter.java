/*
 * Names a search filter and keeps its items in one array, which is exposed both whole and by
 * position.
 */
package com.ibm.ram.repository.web.ws.was;

/**
 * A data bean of the service, with the fields that its serializer and deserializer read and set.
 */
public class SearchFilter {
    private java.lang.String displayName;
    private java.lang.String name;
    private SearchFilterItem[] items;

    public SearchFilter() {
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

    public SearchFilterItem[] getItems() {
        return items;
    }

    /**
     * Stores the given array itself, not a copy.
     */
    public void setItems(SearchFilterItem[] items) {
        this.items = items;
    }

    /**
     * Throws NullPointerException while items is unset, and ArrayIndexOutOfBoundsException for an
     * index outside it, e.g. 2 on a two-item array.
     */
    public SearchFilterItem getItems(int i) {
        return this.items[i];
    }

    public void setItems(int i, SearchFilterItem _value) {
        this.items[i] = _value;
    }
}
