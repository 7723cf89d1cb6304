/*
 * Holds one constraint: the property's NCName plus a minimum and a maximum value count, each set
 * on its own through its setter.
 */
package com.ibm.ram.repository.web.ws.wsrr.bm.schema;

/**
 * A constraint on a model property: how many values it takes (minValue to maxValue).
 */
public class ModelConstraint {
    private String propertyNCName;
    /**
     * Both counts start at 0, and nothing checks that minValue is at most maxValue or that either
     * is non-negative, so values of 3 and 1 are stored as given.
     */
    private int minValue;
    private int maxValue;

    public ModelConstraint() {
    }

    public String getPropertyNCName() {
        return propertyNCName;
    }

    public void setPropertyNCName(String propertyNCName) {
        this.propertyNCName = propertyNCName;
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }
}
