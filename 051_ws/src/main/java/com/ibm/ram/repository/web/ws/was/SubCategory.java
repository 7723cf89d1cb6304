/*
 * A plain bean for one node of a category tree. It holds a name, a full path string, a boolean
 * flag and an array of child nodes of the same type, which SubCategory_Ser reads and
 * SubCategory_Deser fills.
 */
package com.ibm.ram.repository.web.ws.was;

public class SubCategory {
    private java.lang.String name;

    /**
     * The setter stores the given array reference and the getter returns it unchanged, so the bean
     * and its callers share one array.
     */
    private SubCategory[] subCategories;

    private java.lang.String fullPath;

    private boolean set;

    public SubCategory() {
    }

    public java.lang.String getName() {
        return this.name;
    }

    public void setName(java.lang.String name) {
        this.name = name;
    }

    public SubCategory[] getSubCategories() {
        return this.subCategories;
    }

    public void setSubCategories(SubCategory[] subCategories) {
        this.subCategories = subCategories;
    }

    public java.lang.String getFullPath() {
        return this.fullPath;
    }

    public void setFullPath(java.lang.String fullPath) {
        this.fullPath = fullPath;
    }

    public boolean isSet() {
        return this.set;
    }

    public void setSet(boolean set) {
        this.set = set;
    }
}
