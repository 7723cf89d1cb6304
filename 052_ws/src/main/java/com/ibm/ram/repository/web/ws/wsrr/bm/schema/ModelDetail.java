/*
 * Carries the detail of one business model: its URI, name and description, plus three arrays of
 * constraints and properties. Each array has a whole-array getter and setter and an indexed pair.
 * The whole-array setter stores the caller's array itself and the getter returns that same array,
 * so a change through either side is seen by both.
 */
package com.ibm.ram.repository.web.ws.wsrr.bm.schema;

public class ModelDetail {

    private String modelURI;

    private String name;

    private String description;

    /**
     * Stays null until set, as do the two property arrays; an empty list from ModelDetail_Deser
     * gives a length-zero array instead.
     */
    private ModelConstraint[] modelConstraints;

    private ModelProperty[] optionalModelProperties;

    private ModelProperty[] constrainedModelProperties;

    public java.lang.String getModelURI() {
        return modelURI;
    }

    public void setModelURI(java.lang.String modelURI) {
        this.modelURI = modelURI;
    }

    public java.lang.String getName() {
        return name;
    }

    public void setName(java.lang.String name) {
        this.name = name;
    }

    public java.lang.String getDescription() {
        return description;
    }

    public void setDescription(java.lang.String description) {
        this.description = description;
    }

    public com.ibm.ram.repository.web.ws.wsrr.bm.schema.ModelConstraint[] getModelConstraints() {
        return modelConstraints;
    }

    public void setModelConstraints(
            com.ibm.ram.repository.web.ws.wsrr.bm.schema.ModelConstraint[] modelConstraints) {
        this.modelConstraints = modelConstraints;
    }

    /**
     * Indexes straight into the stored array and never grows it. It throws NullPointerException if
     * no array is set, and ArrayIndexOutOfBoundsException for an index outside 0 to length minus
     * 1.
     */
    public com.ibm.ram.repository.web.ws.wsrr.bm.schema.ModelConstraint getModelConstraints(
            int i) {
        return this.modelConstraints[i];
    }

    /**
     * Replaces one slot in place; the array must already exist and be long enough, as with the
     * other indexed accessors below.
     */
    public void setModelConstraints(int i,
            com.ibm.ram.repository.web.ws.wsrr.bm.schema.ModelConstraint _value) {
        this.modelConstraints[i] = _value;
    }

    public ModelProperty[] getOptionalModelProperties() {
        return optionalModelProperties;
    }

    public void setOptionalModelProperties(
            com.ibm.ram.repository.web.ws.wsrr.bm.schema.ModelProperty[] optionalModelProperties) {
        this.optionalModelProperties = optionalModelProperties;
    }

    public com.ibm.ram.repository.web.ws.wsrr.bm.schema.ModelProperty getOptionalModelProperties(
            int i) {
        return this.optionalModelProperties[i];
    }

    public void setOptionalModelProperties(int i,
            com.ibm.ram.repository.web.ws.wsrr.bm.schema.ModelProperty _value) {
        this.optionalModelProperties[i] = _value;
    }

    public ModelProperty[] getConstrainedModelProperties() {
        return constrainedModelProperties;
    }

    public void setConstrainedModelProperties(
            com.ibm.ram.repository.web.ws.wsrr.bm.schema.ModelProperty[] constrainedModelProperties) {
        this.constrainedModelProperties = constrainedModelProperties;
    }

    public com.ibm.ram.repository.web.ws.wsrr.bm.schema.ModelProperty getConstrainedModelProperties(
            int i) {
        return this.constrainedModelProperties[i];
    }

    public void setConstrainedModelProperties(int i,
            com.ibm.ram.repository.web.ws.wsrr.bm.schema.ModelProperty _value) {
        this.constrainedModelProperties[i] = _value;
    }
}
