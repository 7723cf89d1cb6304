package com.ibm.fsearch.search;

public class FacetSelection {
    private String facetName;

    private String item;

    private boolean peer;

    public FacetSelection(String facetName, String item) {
        setFacetName(facetName);
        setItem(item);
    }
    
    public FacetSelection() {
    }

    /**
     * @param item
     *            the item to set
     */
    public void setItem(String item) {
        this.item = item;
    }

    /**
     * @param facetName
     *            the facetName to set
     */
    public void setFacetName(String facetName) {
        // The peer flag must be read before the leading "~" is stripped, or it would always be
        // false. For example, "~locs" gives peer true and name "locs". A null name throws here.
        peer = isPeer(facetName);
        this.facetName = getRegularFacetName(facetName);
    }

    /**
     * The name is stored as given, with no "~" stripping, so the caller must pass the regular
     * name.
     */
    public FacetSelection(String facetName, String item, boolean isPeer) {
        this.peer = isPeer;
        this.facetName = facetName;
        this.item = item;
    }

    /**
     * @return the facetName
     */
    public String getFacetName() {
        return facetName;
    }

    /**
     * Inverse of getRegularFacetName: "locs" becomes "~locs".
     */
    public static String getPeerFacetName(String iFacetName) {
        return "~" //$NON-NLS-1$
                + iFacetName;
    }

    /**
     * Throws on a null name, unlike getRegularFacetName.
     */
    public static boolean isPeer(String facetName) {
        return facetName.startsWith("~"); //$NON-NLS-1$
    }

    /**
     * Gets a regular non-peer facet name from a peer facet name.
     */
    public static String getRegularFacetName(String iPeerFacetName) {
        // Only one leading "~" is removed, so "~~a" becomes "~a". Null and empty names are
        // returned unchanged.
        if (iPeerFacetName != null && iPeerFacetName.length() > 0 && iPeerFacetName.charAt(0) == '~') {
            return iPeerFacetName.substring(1);
        } else
            return iPeerFacetName;
    }

    /**
     * @return the item
     */
    public String getItem() {
        return item;
    }

    /**
     * Determines if this facet is one of the standard facets present in the
     * repository instance
     */
    public boolean isCoreFacet() {
        boolean bResult;
        // Throws if facetName is null, which the static overload treats as false.
        if (!facetName.equals("locs") && !facetName.equals("orgs") && !facetName.equals("inds")) bResult = false; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        else
            bResult = true;
        return bResult;
    }

    /**
     * Determines if this facet is one of the standard facets present in the
     * repository instance
     */
    public static boolean isCoreFacet(String iFacetName) {
        boolean bResult;
        if (iFacetName == null) {
            bResult = false;
        } else if (!iFacetName.equals("locs") && !iFacetName.equals("orgs") && !iFacetName.equals("inds")) bResult = false; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        else
            bResult = true;
        return bResult;
    }

    /**
     * @return the peer
     */
    public boolean isPeer() {
        return peer;
    }

    /**
     * @param peer
     *            the peer to set
     */
    public void setPeer(boolean peer) {
        this.peer = peer;
    }
}
