package com.ibm.ram.repository.web.ws.was;

/**
 * A data bean of the service, with the fields that its serializer and deserializer read and set.
 */
public class Category {
    private java.lang.String name;
    private SubCategory[] subCategories;

    public Category() {
    }

    public java.lang.String getName() {
        return name;
    }

    public void setName(java.lang.String name) {
        this.name = name;
    }

    public SubCategory[] getSubCategories() {
        return subCategories;
    }

    public void setSubCategories(SubCategory[] subCategories) {
        this.subCategories = subCategories;
    }

    public SubCategory getSubCategories(int i) {
        return this.subCategories[i];
    }

    public void setSubCategories(int i, SubCategory _value) {
        this.subCategories[i] = _value;
    }
}
