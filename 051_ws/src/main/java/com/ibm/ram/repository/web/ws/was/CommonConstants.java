package com.ibm.ram.repository.web.ws.was;

/**
 * Despite the constant-style names, every value here is a per-instance field with a setter.
 * Nothing in this class gives the fields fixed values.
 */
public class CommonConstants {
    /**
     * On a new instance the ints start at 0, so GLOBAL and RESTRICTED are equal until they are
     * set.
     */
    private int SHARING_TYPE_GLOBAL;
    private int SHARING_TYPE_RESTRICTED;
    /**
     * The unit strings start as null until set.
     */
    private String UNIT_PERSON_HOURS;
    private String UNIT_PERSON_DAYS;
    private String UNIT_PERSON_MONTHS;
    private String UNIT_PERSON_YEARS;
    /**
     * The frequency values are independent of one another; this class does not tie DEFAULT to any
     * of the others.
     */
    private int SUBSCRIPTION_FREQUENCY_WEEKLY;
    private int SUBSCRIPTION_FREQUENCY_DAILY;
    private int SUBSCRIPTION_FREQUENCY_MONTHLY;
    private int SUBSCRIPTION_FREQUENCY_IMMEDIATE;
    private int SUBSCRIPTION_FREQUENCY_DEFAULT;
    private int CATEGORY_COMMUNITY_ACCESS_READ;
    private int CATEGORY_COMMUNITY_ACCESS_UPDATE;

    /**
     * @return the SHARING_TYPE_GLOBAL
     */
    public int getSHARING_TYPE_GLOBAL() {
        // Under bean introspection, getSHARING_TYPE_GLOBAL exposes the property
        // "SHARING_TYPE_GLOBAL", because a name whose first two letters are upper case is not
        // decapitalized. Renaming an accessor renames the property.
        return SHARING_TYPE_GLOBAL;
    }

    /**
     * @param SHARING_TYPE_GLOBAL the SHARING_TYPE_GLOBAL to set
     */
    public void setSHARING_TYPE_GLOBAL(int SHARING_TYPE_GLOBAL) {
        // Any int is accepted, including negative values; nothing is validated.
        this.SHARING_TYPE_GLOBAL = SHARING_TYPE_GLOBAL;
    }

    /**
     * @return the SHARING_TYPE_RESTRICTED
     */
    public int getSHARING_TYPE_RESTRICTED() {
        return SHARING_TYPE_RESTRICTED;
    }

    /**
     * @param SHARING_TYPE_RESTRICTED the SHARING_TYPE_RESTRICTED to set
     */
    public void setSHARING_TYPE_RESTRICTED(int SHARING_TYPE_RESTRICTED) {
        this.SHARING_TYPE_RESTRICTED = SHARING_TYPE_RESTRICTED;
    }

    /**
     * @return the UNIT_PERSON_HOURS
     */
    public String getUNIT_PERSON_HOURS() {
        return UNIT_PERSON_HOURS;
    }

    /**
     * @param UNIT_PERSON_HOURS the UNIT_PERSON_HOURS to set
     */
    public void setUNIT_PERSON_HOURS(String UNIT_PERSON_HOURS) {
        // Any string is accepted, including null.
        this.UNIT_PERSON_HOURS = UNIT_PERSON_HOURS;
    }

    /**
     * @return the UNIT_PERSON_DAYS
     */
    public String getUNIT_PERSON_DAYS() {
        return UNIT_PERSON_DAYS;
    }

    /**
     * @param UNIT_PERSON_DAYS the UNIT_PERSON_DAYS to set
     */
    public void setUNIT_PERSON_DAYS(String UNIT_PERSON_DAYS) {
        this.UNIT_PERSON_DAYS = UNIT_PERSON_DAYS;
    }

    /**
     * @return the UNIT_PERSON_MONTHS
     */
    public String getUNIT_PERSON_MONTHS() {
        return UNIT_PERSON_MONTHS;
    }

    /**
     * @param UNIT_PERSON_MONTHS the UNIT_PERSON_MONTHS to set
     */
    public void setUNIT_PERSON_MONTHS(String UNIT_PERSON_MONTHS) {
        this.UNIT_PERSON_MONTHS = UNIT_PERSON_MONTHS;
    }

    /**
     * @return the UNIT_PERSON_YEARS
     */
    public String getUNIT_PERSON_YEARS() {
        return UNIT_PERSON_YEARS;
    }

    /**
     * @param UNIT_PERSON_YEARS the UNIT_PERSON_YEARS to set
     */
    public void setUNIT_PERSON_YEARS(String UNIT_PERSON_YEARS) {
        this.UNIT_PERSON_YEARS = UNIT_PERSON_YEARS;
    }

    /**
     * @return the SUBSCRIPTION_FREQUENCY_WEEKLY
     */
    public int getSUBSCRIPTION_FREQUENCY_WEEKLY() {
        return SUBSCRIPTION_FREQUENCY_WEEKLY;
    }

    /**
     * @param SUBSCRIPTION_FREQUENCY_WEEKLY the SUBSCRIPTION_FREQUENCY_WEEKLY to set
     */
    public void setSUBSCRIPTION_FREQUENCY_WEEKLY(int SUBSCRIPTION_FREQUENCY_WEEKLY) {
        this.SUBSCRIPTION_FREQUENCY_WEEKLY = SUBSCRIPTION_FREQUENCY_WEEKLY;
    }

    /**
     * @return the SUBSCRIPTION_FREQUENCY_DAILY 
     */
    public int getSUBSCRIPTION_FREQUENCY_DAILY () {
        return SUBSCRIPTION_FREQUENCY_DAILY;
    }

    /**
     * @param SUBSCRIPTION_FREQUENCY_DAILY the SUBSCRIPTION_FREQUENCY_DAILY to set
     */
    public void setSUBSCRIPTION_FREQUENCY_DAILY (int SUBSCRIPTION_FREQUENCY_DAILY) {
        this.SUBSCRIPTION_FREQUENCY_DAILY = SUBSCRIPTION_FREQUENCY_DAILY;
    }

    /**
     * @return the SUBSCRIPTION_FREQUENCY_MONTHLY
     */
    public int getSUBSCRIPTION_FREQUENCY_MONTHLY() {
        return SUBSCRIPTION_FREQUENCY_MONTHLY;
    }

    /**
     * @param SUBSCRIPTION_FREQUENCY_MONTHLY the SUBSCRIPTION_FREQUENCY_MONTHLY to set
     */
    public void setSUBSCRIPTION_FREQUENCY_MONTHLY(int SUBSCRIPTION_FREQUENCY_MONTHLY) {
        this.SUBSCRIPTION_FREQUENCY_MONTHLY = SUBSCRIPTION_FREQUENCY_MONTHLY;
    }

    /**
     * @return the SUBSCRIPTION_FREQUENCY_IMMEDIATE
     */
    public int getSUBSCRIPTION_FREQUENCY_IMMEDIATE() {
        return SUBSCRIPTION_FREQUENCY_IMMEDIATE;
    }

    /**
     * @param SUBSCRIPTION_FREQUENCY_IMMEDIATE the SUBSCRIPTION_FREQUENCY_IMMEDIATE to set
     */
    public void setSUBSCRIPTION_FREQUENCY_IMMEDIATE(int SUBSCRIPTION_FREQUENCY_IMMEDIATE) {
        this.SUBSCRIPTION_FREQUENCY_IMMEDIATE = SUBSCRIPTION_FREQUENCY_IMMEDIATE;
    }

    /**
     * @return the SUBSCRIPTION_FREQUENCY_DEFAULT
     */
    public int getSUBSCRIPTION_FREQUENCY_DEFAULT() {
        return SUBSCRIPTION_FREQUENCY_DEFAULT;
    }

    /**
     * @param SUBSCRIPTION_FREQUENCY_DEFAULT the SUBSCRIPTION_FREQUENCY_DEFAULT to set
     */
    public void setSUBSCRIPTION_FREQUENCY_DEFAULT(int SUBSCRIPTION_FREQUENCY_DEFAULT) {
        this.SUBSCRIPTION_FREQUENCY_DEFAULT = SUBSCRIPTION_FREQUENCY_DEFAULT;
    }

    /**
     * @return the CATEGORY_COMMUNITY_ACCESS_READ
     */
    public int getCATEGORY_COMMUNITY_ACCESS_READ() {
        return CATEGORY_COMMUNITY_ACCESS_READ;
    }

    /**
     * @param CATEGORY_COMMUNITY_ACCESS_READ the CATEGORY_COMMUNITY_ACCESS_READ to set
     */
    public void setCATEGORY_COMMUNITY_ACCESS_READ(int CATEGORY_COMMUNITY_ACCESS_READ) {
        this.CATEGORY_COMMUNITY_ACCESS_READ = CATEGORY_COMMUNITY_ACCESS_READ;
    }

    /**
     * @return the CATEGORY_COMMUNITY_ACCESS_UPDATE
     */
    public int getCATEGORY_COMMUNITY_ACCESS_UPDATE() {
        return CATEGORY_COMMUNITY_ACCESS_UPDATE;
    }

    /**
     * @param CATEGORY_COMMUNITY_ACCESS_UPDATE the CATEGORY_COMMUNITY_ACCESS_UPDATE to set
     */
    public void setCATEGORY_COMMUNITY_ACCESS_UPDATE(int CATEGORY_COMMUNITY_ACCESS_UPDATE) {
        this.CATEGORY_COMMUNITY_ACCESS_UPDATE = CATEGORY_COMMUNITY_ACCESS_UPDATE;
    }

}
