/*
 * Holds a schema's URI, its name and an array of categories. setCategories swaps the whole array,
 * while the indexed pair reads or replaces one slot.
 */
package com.ibm.ram.repository.web.ws.was;

/**
 * A data bean of the service, with the fields that its serializer and deserializer read and set.
 */
public class CategorySchema {
    private java.lang.String URI;
    private java.lang.String name;
    private Category[] categories;

    public CategorySchema() {
    }

    public java.lang.String getURI() {
        return URI;
    }

    public void setURI(java.lang.String URI) {
        this.URI = URI;
    }

    public java.lang.String getName() {
        return name;
    }

    public void setName(java.lang.String name) {
        this.name = name;
    }

    public Category[] getCategories() {
        return categories;
    }

    public void setCategories(Category[] categories) {
        this.categories = categories;
    }

    /**
     * The array must already be set and i must be within its length, or the array access throws;
     * the indexed setter never grows the array.
     */
    public Category getCategories(int i) {
        return this.categories[i];
    }

    public void setCategories(int i, Category _value) {
        this.categories[i] = _value;
    }
}
