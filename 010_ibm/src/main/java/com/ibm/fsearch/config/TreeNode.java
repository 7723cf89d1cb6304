package com.ibm.fsearch.config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * TreeNode class to represent an node within a facet's tree
 */
public class TreeNode {

	// Child nodes
	private List<TreeNode> children;
	// Node ID
	private String id;
	// Root ids of the node
	private Set<String> rootId;
	// Parent id
	private String parentId;
	
	/**
	 * Finds a node in the tree
	 * @param parent tree to search
	 * @param idStr the id to find
	 * @return the node found, or null if the node wasn't found
	 */
	public static TreeNode findNode(TreeNode parent, String idStr){
		
		//Check if we've found the node
		if (parent.getId().equals(idStr)){
			// The search is depth-first, so when ids repeat the first match in pre-order wins.
			// parent must not be null.
			return parent;
		}
		
		//Search all children
		for (TreeNode child : parent.getChildren()){
			TreeNode result = TreeNode.findNode(child, idStr);
			if (result !=null){
				return result;
			}
		}
		
		//No match
		return null;
	}
	
	/**
	 * Adds a node to the tree.  The new node is added as a leaf node to the
	 * first matching node on each branch; its descendants are not searched.
	 * @param node the node to add information to
	 * @param parentId the parent id of the node.  This is used as a check to detect the node's
	 * location in the tree
	 * @param childId the id of the node to add
	 */
	public static void addNode(TreeNode node, String parentId, String childId){
		
		//Check if we've found the node
		if (node.getId().equals(parentId)){
			node.addChild(new TreeNode(childId));
			// Returning here keeps the new child out of the matched node's own subtree, but every
			// other branch with a matching node gets its own new TreeNode. With no match nothing
			// is added.
			return;
		}
		
		//Search all children
		for (TreeNode child : node.getChildren()){
			TreeNode.addNode(child, parentId, childId);
		}
	}
	
	/**
	 * Constructor
	 * @param idStr the id of the node
	 */
	public TreeNode(String idStr){
		// rootId and parentId stay null; makePaths skips schema handling for such nodes.
		id = idStr;
	}
	
    /**
     * Constructor with rootId and parentId
     * 
     * @param idStr
     * @param rootId
     * @param parentId
     */
	public TreeNode(String idStr, String rootId, String parentId) {
		id = idStr;
		this.rootId = new HashSet<String> ();
		this.rootId.add(rootId);
		this.parentId = parentId;
	}

	/**
	 * Adds a child node to the tree
	 * @param node the node to add
	 */
	public void addChild(TreeNode node){
		if (children == null){
			// Created lazily, so leaf nodes hold no list.
			children = new ArrayList<TreeNode>(5);
		}
		children.add(node);
	}
	
	/**
	 * Gets the child nodes.  If there are no child nodes to return, an
	 * empty list will be returned.  NULL will never be returned.
	 */
	public List<TreeNode> getChildren(){
		if (children !=null){
			return children;
		}else{
			// The empty list cannot be modified; add children through addChild.
			return Collections.emptyList();
		}
	}
	
	/**
	 * Returns true if this node has children, otherwise false
	 */
	public boolean hasChildren(){
		if(getChildren().size() < 1)
			return false;
		
		return true;
	}
	
	/**
	 * Gets the id of this node
	 */
	public String getId(){
		return this.id;
	}
	
	/**
	 * @return the rootId
	 */
	public Set<String> getRootId() {
		// Returns the internal set, which is null for nodes made with the single-argument
		// constructor.
		return rootId;
	}
	
	/**
	 * @return the parent id
	 */
	public String getParentId(){
		return parentId;
	}
}
