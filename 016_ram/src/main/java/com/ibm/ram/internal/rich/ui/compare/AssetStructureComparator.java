/*
 * Turns one asset's manifest into a tree that the Eclipse compare framework can show and merge.
 * The constructor builds a shared manifest accessor first. It is a writable ManifestBuilder when
 * the comparator is editable, otherwise a plain ManifestAccessor. getChildren then builds three
 * folders (overview, categories, related assets) whose leaf nodes read their values from that
 * accessor. Merging works through doAdd and setContent overrides, which cast the accessor to
 * ManifestBuilder and write the incoming values into this side's manifest. Writes therefore only
 * take effect on the editable side. getOverviewNode returns the folder made by the latest
 * getChildren call, or null before the first call.
 */
package com.ibm.ram.internal.rich.ui.compare;

import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.defaultprofile.Descriptor;
import com.ibm.ram.defaultprofile.FreeFormDescriptor;
import com.ibm.ram.defaultprofile.NodeDescriptor;
import com.ibm.ram.defaultprofile.RelatedAsset;
import com.ibm.ram.internal.client.util.StringUtils;
import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;
import com.ibm.ram.internal.rich.core.util.RepositoryUtilities;
import com.ibm.ram.internal.rich.core.util.WorkspaceUtil;
import com.ibm.ram.internal.rich.core.validation.RichClientValidationManager;
import com.ibm.ram.internal.rich.core.wsmodel.AssetFileObject;
import com.ibm.ram.internal.rich.core.wsmodel.AssetType;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.core.wsmodel.Teamspace;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.compare.ITypedElement;
import org.eclipse.compare.structuremergeviewer.IStructureComparator;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.common.util.URI;
import org.eclipse.swt.graphics.Image;

/**
 * Serves as both the root of the compare structure (through getChildren) and a typed element with
 * a name, image and type for the compare viewer.
 */
public class AssetStructureComparator implements IStructureComparator, ITypedElement {

	private AssetFileObject asset = null;
	private RepositoryConnection repository;
	private ManifestAccessor accessor = null;
	private boolean editable = false;
	/**
	 * Records are logged under the logger named after AssetCompareEditorInput, so they appear with
	 * that class's output rather than under this class.
	 */
	private static final Logger logger = Logger.getLogger(AssetCompareEditorInput.class.getName());
	private HashMap categoryURIToDescriptorMap = new HashMap();
	/**
	 * When true, the overview folder also gets a read-only revision node, whatever the revision
	 * value is.
	 */
	private boolean markMerge = false;
	/**
	 * Replaced on every getChildren call, so callers holding an older reference will not see nodes
	 * built later.
	 */
	private RootFolderNode overviewNode = null;
	
	/**
	 * The accessor is built right away, so the asset's manifest and teamspace id must already be
	 * usable when the constructor runs.
	 */
	public AssetStructureComparator(AssetFileObject asset, RepositoryConnection repositoryConnection, boolean editable, boolean markMerge) {
		this.asset = asset;
		this.repository = repositoryConnection;
		this.editable = editable;
		this.markMerge = markMerge;
		initialize();
	}
	
	/**
	 * The builder gets the community found from the repository and the asset's teamspace id, plus
	 * a validation manager, so edits made during a merge can be checked. The read-only accessor
	 * gets neither.
	 */
	private void initialize() {
		if(editable) {
			accessor = new ManifestBuilder(asset.getAssetManifest(), null, RepositoryUtilities.getCommunity(repository, asset.getTeamspaceId())); 
			((ManifestBuilder)accessor).setValidationManager(new RichClientValidationManager(repository, asset));
		}
		else
			accessor = new ManifestAccessor(asset.getAssetManifest(), null, null);
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.compare.structuremergeviewer.IStructureComparator#getChildren()
	 */
	public Object[] getChildren() {
		// Every call builds a fresh set of nodes from the current accessor state, in the order
		// overview, categories, related assets.
		List children = new ArrayList();
		AbstractAssetNode[] overviewChildren = createOverviewChildren();
		overviewNode = new RootFolderNode(Messages.AssetStructureComparator_Overview, ImageUtil.ASSET_ICON, "FOLDER", "ID_OVERVIEW", overviewChildren, editable) { //$NON-NLS-1$ //$NON-NLS-2$
			// Copies a node from the other side into this tree by making a fresh node bound to
			// this accessor and passing it the source's bytes. For example, a source with id
			// ID_NAME and content "Foo" leads to createAssetNameNode and then
			// builder.setName("Foo"). Ids not matched here, such as the community, type or
			// attribute nodes, return null.
			protected ITypedElement doAdd(AbstractAssetNode src) {
				try {
					if("ID_DESCRIPTION".equals(src.getId())) { //$NON-NLS-1$
						InputStream contents = ((TextualNode)src).getContents();
						TextualNode node = createAssetDescriptionNode();
						node.setContent(WorkspaceUtil.getStreamBytes(contents));
						return node;
					}
					if("ID_VERSION".equals(src.getId())) { //$NON-NLS-1$
						InputStream contents = ((TextualNode)src).getContents();
						TextualNode node = createAssetVersionlNode();
						node.setContent(WorkspaceUtil.getStreamBytes(contents));
						return node;
					}
					if("ID_SHORTDESCRIPTION".equals(src.getId())) { //$NON-NLS-1$
						InputStream contents = ((TextualNode)src).getContents();
						TextualNode node = createAssetShortDescriptionNode();
						node.setContent(WorkspaceUtil.getStreamBytes(contents));
						return node;
					}
					if("ID_NAME".equals(src.getId())) { //$NON-NLS-1$
						InputStream contents = ((TextualNode)src).getContents();
						TextualNode node = createAssetNameNode();
						node.setContent(WorkspaceUtil.getStreamBytes(contents));
						return node;
					}
					if("ID_REVISION".equals(src.getId())) { //$NON-NLS-1$
						InputStream contents = ((TextualNode)src).getContents();
						// The revision node is created as non-editable, yet setContent still
						// writes the parsed number through the builder.
						TextualNode node = createRevisionNode();
						node.setContent(WorkspaceUtil.getStreamBytes(contents));
						return node;
					}
				} catch (Exception e) {
					// Any failure, including a ClassCastException when this side has a plain
					// accessor, is logged and the add returns null instead of throwing into the
					// compare UI.
					logger.log(Level.WARNING, "Unable to add asset model element", e); //$NON-NLS-1$
				}
				return null;	
			}
			// For the five known text ids, calls replace on the node with a null source and
			// returns the same node. Any other id returns null.
			protected ITypedElement doRemove(AbstractAssetNode dest) {
				try {
					if("ID_DESCRIPTION".equals(dest.getId())) { //$NON-NLS-1$
						((TextualNode)dest).replace(dest, null);
						return dest;
					}
					if("ID_VERSION".equals(dest.getId())) { //$NON-NLS-1$
						((TextualNode)dest).replace(dest, null);
						return dest;
					}
					if("ID_SHORTDESCRIPTION".equals(dest.getId())) { //$NON-NLS-1$
						((TextualNode)dest).replace(dest, null);
						return dest;
					}
					if("ID_NAME".equals(dest.getId())) { //$NON-NLS-1$
						((TextualNode)dest).replace(dest, null);
						return dest;
					}
					if("ID_REVISION".equals(dest.getId())) { //$NON-NLS-1$
						((TextualNode)dest).replace(dest, null);
						return dest;
					}
				} catch (Exception e) {
					logger.log(Level.WARNING, "Unable to add asset model element", e); //$NON-NLS-1$
				}
				return null;
			}
		};
		children.add(overviewNode);
		AbstractAssetNode[] categoryChildren = createCategoryChildren();
		// Category adds only act on CategoryNode sources whose descriptor is a NodeDescriptor. A
		// free-form descriptor falls through and returns null without changing the manifest.
		children.add(new RootFolderNode(Messages.AssetStructureComparator_Categories, ImageUtil.CATEGORIES, "FOLDER", "ID_CATEGORIES", categoryChildren, editable) { //$NON-NLS-1$ //$NON-NLS-2$
			protected ITypedElement doAdd(AbstractAssetNode src) {
				try {
					if(src instanceof CategoryNode) {
						ManifestBuilder builder = (ManifestBuilder)accessor;
						CategoryNode newNode = null;
						CategoryNode node = (CategoryNode) src;
						Descriptor descriptor = node.getNode();
						if(descriptor instanceof NodeDescriptor) {
							NodeDescriptor nodeDesc = (NodeDescriptor)descriptor;
							newNode = new CategoryNode(nodeDesc);
							// The descriptor object from the other side is added to this manifest
							// as-is, and the new node wraps that same object.
							builder.addNodeDescriptorToManifest(nodeDesc);
						}
						return newNode;
					}	
				} catch (Exception e) {
					logger.log(Level.WARNING, "Unable to add asset model element", e); //$NON-NLS-1$
				}
				return null;
			}
			// Removing categories is not handled, so the compare framework gets null.
			protected ITypedElement doRemove(AbstractAssetNode src) {
				return null;
			}
		});
		AbstractAssetNode[] relatedChildren = createRelatedAssetsChildren();
		// Related-asset adds rebuild the relation in this manifest from the source's name, asset
		// id, version and relationship type. The returned node wraps the same RelatedAsset object
		// as the source.
		children.add(new RootFolderNode(Messages.AssetStructureComparator_RelatedAssets, ImageUtil.RELATIONSHIP_TYPES, "FOLDER", "ID_RELATEDASSETS", relatedChildren, editable) { //$NON-NLS-1$ //$NON-NLS-2$
			protected ITypedElement doAdd(AbstractAssetNode src) {
				try {
					if(src instanceof RelatedAssetNode) {
						ManifestBuilder builder = (ManifestBuilder)accessor;
						RelatedAssetNode newNode = null;
						RelatedAssetNode node = (RelatedAssetNode) src;
						RelatedAsset related = node.getRelated();
						newNode = new RelatedAssetNode(related);
						builder.addRelatedAsset(related.getName(), related.getAssetId(), related.getAssetVersion(), related.getRelationshipType());
						return newNode;
					}
				} catch (Exception e) {
					logger.log(Level.WARNING, "Unable to add asset model element", e); //$NON-NLS-1$
				}
				return null;
			}
			// Removing related assets is not handled, so null is returned.
			protected ITypedElement doRemove(AbstractAssetNode src) {
				return null;
			}
		});
		// The compare framework gets exactly three root folders.
		return children.toArray();
	}
	
	/**
	 * Returns null, not an empty array, when the accessor has no related-asset list. An empty list
	 * gives an empty array.
	 */
	private AbstractAssetNode[] createRelatedAssetsChildren() {
		AbstractAssetNode[] relatedChildren = (AbstractAssetNode[]) null;
		List relatedAssets = this.accessor.getRelatedAssets();
		if(relatedAssets != null) {
			List relatedChildrensList = new ArrayList();
			Iterator iterator = relatedAssets.iterator();
			while(iterator.hasNext()) {
				RelatedAsset related = (RelatedAsset) iterator.next();
				relatedChildrensList.add(new RelatedAssetNode(related));
			}
			relatedChildren = (AbstractAssetNode[]) relatedChildrensList.toArray(new AbstractAssetNode[relatedChildrensList.size()]);
		
		}
		return relatedChildren;	
	}

	/**
	 * Plain accessors must have initializeClassifications(true, empty list) called before
	 * classification infos can be read. The builder is left as it is. The result is null when no
	 * classification infos come back.
	 */
	private AbstractAssetNode[] createCategoryChildren() {
		AbstractAssetNode[] categoryChildren = (AbstractAssetNode[]) null;
		categoryURIToDescriptorMap = new HashMap();
		if(!(this.accessor instanceof ManifestBuilder))
			this.accessor.initializeClassifications(true, Collections.EMPTY_LIST);
        ManifestAccessor.ClassificationInfo[] classificationInfos = AssetFileUtilities.getClassificationInfos(this.accessor);
        
        if(classificationInfos != null) {
        	List categoriesChildren = new ArrayList();

            if(classificationInfos != null) {
                // For each classification, node descriptors are added before free-form values, so
                // the tree keeps that grouping.
                for(int cic = 0; cic < classificationInfos.length; cic++){
                	Iterator nodeItr = classificationInfos[cic].getNodeDescriptors().iterator();
                    while(nodeItr.hasNext()) {
                        NodeDescriptor nodeDescriptor = (NodeDescriptor) nodeItr.next();
                        categoriesChildren.add(new CategoryNode(nodeDescriptor));
                    }
                    
                    Iterator ffItr = classificationInfos[cic].getFreeformValues().iterator();
                    while(ffItr.hasNext()) {
                        FreeFormDescriptor ffDescriptor = (FreeFormDescriptor) ffItr.next(); 
                        // Free-form category nodes take merges from NodeDescriptor-based category
                        // nodes by adding that descriptor to this manifest. A free-form source, or
                        // a read-only side, leaves the manifest unchanged.
                        categoriesChildren.add(new CategoryNode(ffDescriptor) {
                        	
                        	public void setContent(AbstractAssetNode from) {
                				if(from instanceof CategoryNode && accessor instanceof ManifestBuilder) {
                					CategoryNode categoryNode = (CategoryNode) from;
                					ManifestBuilder builder = (ManifestBuilder)accessor;
									if(categoryNode.getNode() instanceof NodeDescriptor) {
										NodeDescriptor nodeDescriptor = (NodeDescriptor)categoryNode.getNode();
										builder.addNodeDescriptorToManifest(nodeDescriptor);
									}
								}
                			}
                        });
                    }
                }
            }
            categoryChildren = (AbstractAssetNode[]) categoriesChildren.toArray(new AbstractAssetNode[categoriesChildren.size()]);
        }
		return categoryChildren;	
	}

	/**
	 * Order of the overview is name, version, short description, description, community, asset
	 * type, custom attributes, then revision. Blank text values are left out, and the community
	 * node appears only when the teamspace id is zero or more.
	 */
	private AbstractAssetNode[] createOverviewChildren() {
		List overviewChildren = new ArrayList();
		if(!StringUtils.isBlank(accessor.getName()))
			overviewChildren.add(createAssetNameNode());
		if(!StringUtils.isBlank(accessor.getVersion()))
			overviewChildren.add(createAssetVersionlNode());
		if(!StringUtils.isBlank(accessor.getShortDescription()))
			overviewChildren.add(createAssetShortDescriptionNode());
		if(!StringUtils.isBlank(accessor.getDescription()))
			overviewChildren.add(createAssetDescriptionNode());
		if(asset.getTeamspaceId() > -1)
			overviewChildren.add(createCommunityNode());
		if(!StringUtils.isBlank(accessor.getAssetTypeLocalized()))
			overviewChildren.add(createAssetTypeNode());
		
		// This list is never null, so the size check only skips an empty addAll.
		List<AssetAttributeNode> attributes = createAssetAttributeNodes();
		if(attributes.size() > 0)
			overviewChildren.addAll(attributes);
		
		if(markMerge)
			overviewChildren.add(createRevisionNode());
		return (AbstractAssetNode[]) overviewChildren.toArray(new AbstractAssetNode[overviewChildren.size()]);
	}
	
	/**
	 * Looks up the full AssetType from the repository by the manifest's type URI string. A merge
	 * copies the other side's type URI into the builder and also updates the type this node
	 * displays.
	 */
	private AssetTypeNode createAssetTypeNode() {
		URI assetTypeURI = accessor.getAssetTypeURI();
		AssetType type = AssetFileUtilities.getAssetType(repository, assetTypeURI.toString());
		return new AssetTypeNode(type, editable) {
			public void setContent(AbstractAssetNode node) {
				if(node instanceof AssetTypeNode) {
					AssetTypeNode newNode = (AssetTypeNode)node;
					ManifestBuilder builder = (ManifestBuilder)accessor;
					AssetType newAssetType = newNode.getAssetType();
					builder.setAssetTypeURI(URI.createURI(newAssetType.getUri()));
					setAssetType(newAssetType);
				}
			}
		};
	}
	
	/**
	 * Plain accessors need initializeCustomAttributes(true, empty list) before getCustomAttributes
	 * returns data. The builder is used as it is. One node is made for each attribute in the map's
	 * iteration order.
	 */
	private List<AssetAttributeNode> createAssetAttributeNodes() {
		List<AssetAttributeNode> nodes = new ArrayList<AssetAttributeNode>();
		ManifestBuilder accessor;
		if(this.accessor instanceof ManifestBuilder)
			accessor = (ManifestBuilder) this.accessor;
		else
			this.accessor.initializeCustomAttributes(true, Collections.EMPTY_LIST);
		Map<String,ManifestAccessor.CustomAttribute> attrs = this.accessor.getCustomAttributes();
		if(attrs != null && attrs.size() > 0) {
			for(Iterator attrItr = attrs.values().iterator(); attrItr.hasNext();) {
				ManifestAccessor.CustomAttribute ca = (ManifestAccessor.CustomAttribute) attrItr.next();
				AssetAttributeNode attr = createCustomAttributeNode(ca);
				nodes.add(attr);
			}
		}
		return nodes;
	}
	
	private AssetAttributeNode createCustomAttributeNode(ManifestAccessor.CustomAttribute ca) {
		AssetAttributeNode attr = new AssetAttributeNode(ca, editable) {
			// Restricted multi-select attributes copy the whole array of values. Single-select
			// attributes copy only the first value, and nothing when the array is null or empty.
			// Unrestricted attributes copy their single raw value.
			public void setContent(AbstractAssetNode fromNode) {
				if(fromNode instanceof AssetAttributeNode) {
					AssetAttributeNode fromAttributeNode = (AssetAttributeNode) fromNode;
					ManifestBuilder builder = (ManifestBuilder) accessor;
					ManifestAccessor.CustomAttribute fromAttribute = fromAttributeNode.getCustomAttribute();
					if(fromAttribute.isRestrictedValues()) {
						NodeDescriptor[] restrictedAttributeValues = fromAttribute.getRestrictedAttributeValues();
						if(fromAttribute.isManySelect()) {
							builder.addCustomAttribute(fromAttribute.getURIString(), restrictedAttributeValues);
						}
						else {
							if(restrictedAttributeValues != null && restrictedAttributeValues.length > 0)
								builder.addCustomAttribute(fromAttribute.getURIString(), restrictedAttributeValues[0]);
						}
					}
					else {
						builder.addCustomAttribute(fromAttribute.getURIString(), fromAttribute.getUnrestrictedAttributeValue());
					}
				}
			}
		};
		return attr;
	}
	
	/**
	 * The community node has no content to compare, because getContents returns null. A merge
	 * decodes the incoming bytes as a teamspace name. It then sets the asset's teamspace id from
	 * the first repository teamspace whose name matches exactly, and leaves the id unchanged when
	 * none matches. Unlike the other nodes, it changes the asset object rather than the manifest
	 * builder.
	 */
	private TextualNode createCommunityNode() {
		return new TextualNode(Messages.AssetStructureComparator_Community, ImageUtil.COMMUNITIES, "txt", "ID_COMMUNITY", null, editable) { //$NON-NLS-1$ //$NON-NLS-2$
		
			public void setContent(byte[] newContent) {
				String tsName;
				try {
					// UTF-8 is always supported by the Java platform, so the platform-charset
					// fallback below is not expected to run.
					tsName = new String(newContent, "UTF-8"); //$NON-NLS-1$
				} catch (UnsupportedEncodingException e) {
					tsName = new String(newContent);
				}
				List allTS = repository.getAllTeamspaces();
				if(allTS != null && allTS.size() > 0) {
					for(int tc=0; tc < allTS.size(); tc++) {
						Teamspace ts = (Teamspace) allTS.get(tc);
						if(tsName.equals(ts.getName())) {
							asset.setTeamspaceId(ts.getId());
							return;
						}
					}
				}
			}
		
			/* (non-Javadoc)
			 * @see com.ibm.ram.internal.rich.ui.compare.TextualNode#getContents()
			 */
			public InputStream getContents() throws CoreException {
				return null;
			}
			
		};
	}

	private TextualNode createAssetDescriptionNode() {
		return new TextualNode(Messages.AssetStructureComparator_Description, ImageUtil.FILE, "txt", "ID_DESCRIPTION", null, editable) { //$NON-NLS-1$ //$NON-NLS-2$
		
			// Merged bytes are decoded as UTF-8 and stored as the manifest description. This needs
			// an editable side, because the accessor is cast to ManifestBuilder.
			public void setContent(byte[] newContent) {
				ManifestBuilder builder = (ManifestBuilder) accessor;
				try {
					builder.setDescription(new String(newContent, "UTF-8")); //$NON-NLS-1$
				} catch (UnsupportedEncodingException e) {
					logger.log(Level.WARNING, "Unable to set name of asset", e); //$NON-NLS-1$
					builder.setDescription(new String(newContent));
				}
			}
		
			/**
			 * @see com.ibm.ram.internal.rich.ui.compare.TextualNode#getContents()
			 */
			public InputStream getContents() throws CoreException {
				// A null description gives null contents instead of an empty stream.
				if(accessor.getDescription() != null) {
					try {
						return new ByteArrayInputStream(accessor.getDescription().getBytes("utf-8")); //$NON-NLS-1$
					} catch (UnsupportedEncodingException e) {
						logger.log(Level.WARNING, "Unable to serialize value using UTF-8", e); //$NON-NLS-1$
						return new ByteArrayInputStream(accessor.getDescription().getBytes());
					}
				}
				return null;
			}
			
		};
	}

	private TextualNode createAssetShortDescriptionNode() {
		return new TextualNode(Messages.AssetStructureComparator_ShortDescription, ImageUtil.FILE, "txt", "ID_SHORTDESCRIPTION", null, editable) { //$NON-NLS-1$ //$NON-NLS-2$
		
			// Same decode-and-store path as the description node, but writing the short
			// description.
			public void setContent(byte[] newContent) {
				ManifestBuilder builder = (ManifestBuilder) accessor;
				try {
					builder.setShortDescription(new String(newContent, "UTF-8")); //$NON-NLS-1$
				} catch (UnsupportedEncodingException e) {
					logger.log(Level.WARNING, "Unable to set name of asset", e); //$NON-NLS-1$
					builder.setShortDescription(new String(newContent));
				}
			}
			
			/**
			 * @see com.ibm.ram.internal.rich.ui.compare.TextualNode#getContents()
			 */
			public InputStream getContents() throws CoreException {
				// A null short description gives null contents.
				if(accessor.getShortDescription() != null) {
					try {
						return new ByteArrayInputStream(accessor.getShortDescription().getBytes("utf-8")); //$NON-NLS-1$
					} catch (UnsupportedEncodingException e) {
						logger.log(Level.WARNING, "Unable to serialize value using UTF-8", e); //$NON-NLS-1$
						return new ByteArrayInputStream(accessor.getShortDescription().getBytes());
					}
				}
				return null;
			}
		
		};
	}

	private TextualNode createAssetVersionlNode() {
		return new TextualNode(Messages.AssetStructureComparator_Version, ImageUtil.FILE, "txt", "ID_VERSION", null, editable) { //$NON-NLS-1$ //$NON-NLS-2$
		
			// Stores the merged bytes, decoded as UTF-8, as the manifest version string.
			public void setContent(byte[] newContent) {
				ManifestBuilder builder = (ManifestBuilder) accessor;
				try {
					builder.setVersion(new String(newContent, "UTF-8")); //$NON-NLS-1$
				} catch (UnsupportedEncodingException e) {
					logger.log(Level.WARNING, "Unable to set name of asset", e); //$NON-NLS-1$
					builder.setVersion(new String(newContent));
				}
				
			}
			
			/**
			 * @see com.ibm.ram.internal.rich.ui.compare.TextualNode#getContents()
			 */
			public InputStream getContents() throws CoreException {
				// Reads the version without a null check. In getChildren the node is made only
				// when the version is not blank, but doAdd also creates it.
				try {
					return new ByteArrayInputStream(accessor.getVersion().getBytes("utf-8")); //$NON-NLS-1$
				} catch (UnsupportedEncodingException e) {
					logger.log(Level.WARNING, "Unable to serialize value using UTF-8", e); //$NON-NLS-1$
					return new ByteArrayInputStream(accessor.getVersion().getBytes());
				}
			}
		
		};
	}
	
	private TextualNode createRevisionNode() {
		return new TextualNode(Messages.AssetCompareEditorInput_Revision, ImageUtil.FILE, "txt", "ID_REVISION", null, false) { //$NON-NLS-1$ //$NON-NLS-2$
			
			// Parses the incoming text as a decimal integer, for example "7" gives
			// setRevisionCount(7). Text that is not a number is logged and the revision count
			// stays unchanged.
			public void setContent(byte[] newContent) {
				ManifestBuilder builder = (ManifestBuilder) accessor;
				try {
					// The bytes are decoded with the platform charset, not UTF-8, before parsing.
					int revision = Integer.parseInt(new String(newContent));
					builder.setRevisionCount(revision);
				} catch (NumberFormatException e) {
					logger.log(Level.WARNING, "Unable to set name of asset", e); //$NON-NLS-1$
				}
				
			}
			
			// Shows the revision count as decimal text, so "7" is compared against the other
			// side's count as text.
			public InputStream getContents() throws CoreException {
				try {
					return new ByteArrayInputStream(Integer.toString(accessor.getRevisionCount()).getBytes("utf-8")); //$NON-NLS-1$
				} catch (UnsupportedEncodingException e) {
					logger.log(Level.WARNING, "Unable to serialize value using UTF-8", e); //$NON-NLS-1$
					return new ByteArrayInputStream(accessor.getVersion().getBytes());
				}
			}
		
		};
	}
	

	private TextualNode createAssetNameNode() {
		return new TextualNode(Messages.AssetStructureComparator_Name, ImageUtil.FILE, "txt", "ID_NAME", null, editable) { //$NON-NLS-1$ //$NON-NLS-2$
			// Decodes merged bytes as UTF-8 and sets them as the manifest's asset name.
			public void setContent(byte[] newContent) {
				ManifestBuilder builder = (ManifestBuilder) accessor;
				try {
					builder.setName(new String(newContent, "UTF-8")); //$NON-NLS-1$
				} catch (UnsupportedEncodingException e) {
					logger.log(Level.WARNING, "Unable to set name of asset", e); //$NON-NLS-1$
					builder.setName(new String(newContent));
				}
				
			}
			
			// Reads the name without a null check. getChildren only adds this node when the name
			// is not blank.
			public InputStream getContents() throws CoreException {
				try {
					return new ByteArrayInputStream(accessor.getName().getBytes("utf-8")); //$NON-NLS-1$
				} catch (UnsupportedEncodingException e) {
					logger.log(Level.WARNING, "Unable to serialize value using UTF-8", e); //$NON-NLS-1$
					return new ByteArrayInputStream(accessor.getName().getBytes());
				}
			}
		};
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.compare.ITypedElement#getImage()
	 */
	public Image getImage() {
		// The image is the same asset icon on both sides of the compare.
		return ImageUtil.ASSET_ICON;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.compare.ITypedElement#getName()
	 */
	public String getName() {
		// Read from the manifest each time, so after a merge this reflects any name set through
		// the builder.
		return accessor.getName();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.compare.ITypedElement#getType()
	 */
	public String getType() {
		// A fixed type string that the compare framework can use to pick how this element is
		// shown.
		return "Asset"; //$NON-NLS-1$
	}
	
	/**
	 * Null until getChildren has run at least once. After that it is the overview folder from the
	 * latest call.
	 */
	public RootFolderNode getOverviewNode() {
		return overviewNode;
	}
}
