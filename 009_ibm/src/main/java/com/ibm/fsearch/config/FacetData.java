/*
 * Read side of the faceted search configuration: a loaded set of named facet trees that can be
 * walked for children, peers, parents and paths, checked for facets and items, and asked when it
 * last changed.
 */
package com.ibm.fsearch.config;

import java.io.IOException;
import java.util.Date;
import java.util.List;

/**
 * Facet Data interface
 */
public abstract interface FacetData {
  public void load() throws IOException;
  public TreeNode getFacetTree(String facetName);
  
  public List getChildItems(String facetName, String item);
  public List getImmediateChildren(String facetName, String item);
  /**
   * In AbstractFacetData the list holds FacetSelection objects whose items may unlock dependent
   * facets.
   */
  public List getFacetNames(List items);

  public String getItemPath(String facetName, String item);

  public String getItemPaths(String facetName, String item);
  public boolean isFacet(String facetName);
  public List getPeerItems(String facetName, String parentItem, List items);
  public String getParent(String facetName, String itemPathName);
  public boolean isValid(String facetName, String item);
  public Date getLastModified();
  public boolean isPeerEnabled(String facetName);
}
