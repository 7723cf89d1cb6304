/*
 * Copies the contents of one file into an existing Asset, with the kind of change chosen by the
 * rule passed in. The parent-taking apply dispatches on the rule's class to one private handler.
 * Most handlers read the file line by line through getFileContents, then either use only the first
 * line or treat each line as one entry. The asset's collections are arrays, so each addition
 * copies the old array into a new one a slot longer and sets it back. The monitor's cancel flag
 * ends both file reading and the per-line loops early.
 */
package com.ibm.ram.internal.batch.filesystem;

import com.ibm.ram.client.LocalFileArtifact;
import com.ibm.ram.common.data.Artifact;
import com.ibm.ram.common.data.Asset;
import com.ibm.ram.common.data.AssetAttribute;
import com.ibm.ram.common.data.AssetType;
import com.ibm.ram.common.data.Category;
import com.ibm.ram.common.data.CategorySchema;
import com.ibm.ram.common.data.CommunityInformation;
import com.ibm.ram.common.data.FolderArtifact;
import com.ibm.ram.common.data.Relationship;
import com.ibm.ram.common.data.SubCategory;
import com.ibm.ram.common.data.UserInformation;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;

public class FileRuleDelegate extends AbstractRuleDelegate {
	
	private static final Logger logger = Logger.getLogger(FileRuleDelegate.class.getName());
	
	/**
	 * A file with exactly this name is never added as an artifact by addFileArtifact, though other
	 * rules may still read it.
	 */
	private static final String MANIFEST_FILE_NAME = "manifest.rmd";
	
	/* (non-Javadoc)
	 * @see com.ibm.ram.internal.batch.filesystem.AbstractRuleDelegate#apply(java.lang.Object, com.ibm.ram.internal.batch.filesystem.IRule, org.eclipse.core.runtime.IProgressMonitor)
	 */
	@Override
	public Asset apply(Object object, IRule rule,
			IProgressMonitor monitor) {
		// This overload creates no asset; all the work is done by the overload that takes a parent
		// asset.
		return null;
	}

	/**
	 * The first matching rule class wins, and a rule of any other class leaves the asset
	 * unchanged. The object is cast to File without a check, so callers must pass a File, which
	 * canHandle ensures.
	 */
	@Override
	public void apply(Object object, Asset parent, IRule rule, IProgressMonitor monitor) {
		if(rule instanceof ArtifactRule) {
			File f = (File)object;	
			ArtifactRule artifactRule = (ArtifactRule)rule;
			addFileArtifact(f, parent, artifactRule.getArtifactLabel());
		} else if(rule instanceof AttributeRule) {
			addAttributes((File)object, parent, monitor);			
		} else if(rule instanceof CategoryRule) {
			addCategories((File)object, parent, monitor);			
		} else if(rule instanceof DescriptionRule) {
			// Only the description handler reads the whole file as one string, with line breaks
			// kept, and it ignores the monitor.
			setDescription((File)object, parent);
		} else if(rule instanceof OwnerRule) {
			addOwners((File)object, parent, monitor);			
		} else if(rule instanceof RelatedAssetRule) {
			addRelatedAssets((File)object, parent, monitor);			
		} else if(rule instanceof CommunityRule) {
			setCommunity((File)object, parent, monitor);			
		} else if(rule instanceof NameRule) {
			setName((File)object, parent, monitor);			
		} else if(rule instanceof ShortDescriptionRule) {
			setShortDescription((File)object, parent, monitor);			
		} else if(rule instanceof AssetTypeRule) {
			setAssetType((File)object, parent, monitor);
		} else if(rule instanceof VersionRule) {
			setVersion((File)object, parent, monitor);
		}
	}	
	
	private void setCommunity(File f, Asset parent, IProgressMonitor monitor){
		String[] lines = getFileContents(f, monitor);
		// An empty or unreadable file yields no lines, so the current community is kept; the
		// setters below follow the same first-line-only rule.
		if(lines.length > 0){
			CommunityInformation cInfo = new CommunityInformation();
			cInfo.setName(lines[0]);
			parent.setCommunity(cInfo);
		}
	}
	
	private void setName(File f, Asset parent, IProgressMonitor monitor){
		String[] lines = getFileContents(f, monitor);
		if(lines.length > 0){
			parent.setName(lines[0]);
		}
	}
	
	private void setShortDescription(File f, Asset parent, IProgressMonitor monitor){
		String[] lines = getFileContents(f, monitor);
		if(lines.length > 0){
			parent.setShortDescription(lines[0]);
		}
	}
	
	private void setAssetType(File f, Asset parent, IProgressMonitor monitor){
		String[] lines = getFileContents(f, monitor);
		if(lines.length > 0){
			AssetType aType = new AssetType();
			aType.setName(lines[0]);
			parent.setAssetType(aType);
		}
	}
	
	private void setVersion(File f, Asset parent, IProgressMonitor monitor){
		String[] lines = getFileContents(f, monitor);
		if(lines.length > 0){
			// The asset must already have an identification object, since only its version is
			// replaced here.
			parent.getIdentification().setVersion(lines[0]);
		}
	}
	
	/**
	 * Returns the file's lines without terminators. If the file cannot be opened, the error is
	 * logged and an empty array comes back. A read error is logged and the lines read so far are
	 * returned.
	 */
	private String[] getFileContents(File f, IProgressMonitor monitor){
		BufferedReader in = null;
		List lines = new ArrayList();
		try {
			in = new BufferedReader(new FileReader(f));
		} catch (FileNotFoundException e) {
			logger.error(null, e); //$NON-NLS-1$
		}
		if (in != null) {
			try {
				String line;
				// readLine runs before the cancel check, so a line read just as cancellation
				// happens is dropped and the partial list is returned.
				while ((line = in.readLine()) != null && !monitor.isCanceled()) {
					lines.add(line);
				}
			} catch (IOException e) {
				logger.error(null, e); //$NON-NLS-1$
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
					}
				}
			}
		}
		return (String[])lines.toArray(new String[lines.size()]);
	}
	
	private void addRelatedAssets(File f, Asset parent, IProgressMonitor monitor){
		String[] lines = getFileContents(f, monitor);
		// Format: relationship:assetID/assetVersion
		for(int x=0;x<lines.length && !monitor.isCanceled();x++){
			String line = lines[x];
			String rel = null;
			String assetID = null;
			String assetVersion = null;
			// Example: "dependsOn:abc/1.0" gives relationship "dependsOn", id "abc" and version
			// "1.0". The version is everything after the first slash, so "r:id/1/2" gives "1/2".
			// Lines with no colon, or with the colon at position 0, are skipped.
			int equals = line.indexOf(':');
			if(equals > 0){
				rel = line.substring(0, equals);
				final int slash = line.indexOf('/', equals);
				// The slash search starts at the colon, which is not a slash, so this holds
				// whenever a slash follows it. "r:/v" still adds a relationship, with an empty id.
				if (slash > equals) {
					assetID = line.substring(equals + 1, slash);
					assetVersion = line.substring(slash + 1);
					addRelatedAsset(parent, rel, assetID, assetVersion);
				}
			}
		}		
	}
	
	/**
	 * Appends without checking for duplicates, so a repeated line gives two identical
	 * relationships.
	 */
	private void addRelatedAsset(Asset asset, String relationshipType, String childGUID, String childVersion){
		Relationship[] rels = asset.getRelationships();
		if(rels == null)
			rels = new Relationship[0];
		Relationship[] newRels = new Relationship[rels.length + 1];
		System.arraycopy(rels, 0, newRels, 0, rels.length);
		Relationship r = new Relationship();
		r.setParentAsset(asset);
		r.setRelationshipTypeName(relationshipType);
		r.setChildAssetGUID(childGUID);
		r.setChildAssetVersion(childVersion);		
		newRels[newRels.length - 1] = r;
		asset.setRelationships(newRels);		
	}
	
	/**
	 * Creates the root folder lazily and stores it on the asset, so every later artifact lands in
	 * the same folder.
	 */
	private FolderArtifact getArtifactsRoot(Asset asset){
		FolderArtifact root = asset.getArtifactsRoot();
		if(root == null){
			root = new FolderArtifact();
			asset.setArtifactsRoot(root);
		}
		return root;
	}
	
	private void addArtifact(Asset asset, Artifact artifact){
		FolderArtifact root = getArtifactsRoot(asset);
		Artifact[] artifacts = root.getChildren();
		if(artifacts == null) {
			artifacts = new Artifact[0];
		}
		Artifact[] newArray = new Artifact[artifacts.length + 1];
		System.arraycopy(artifacts, 0, newArray, 0, artifacts.length);
		newArray[newArray.length - 1] = artifact;
		root.setChildren(newArray);
	}
	
	private void addFileArtifact(File f, Asset asset, String label){
		if (f.getName().equals(MANIFEST_FILE_NAME)) // Skip over manifest files
			return;
		             		
		final FolderArtifact root = getArtifactsRoot(asset);
		final Artifact[] children = root.getChildren();
		if (children != null) {
			for (int i = 0; i < children.length; i++) {
				// Only direct children of the root are compared, by file name. A match only has
				// its label replaced, and only when the new label is non-empty, so an empty label
				// never clears an existing one.
				if (children[i].getName().equals(f.getName())) {
					if (label != null && label.length() > 0)
						children[i].setLabel(label);
					return;
				}
			}
		}
		
		LocalFileArtifact fArt = new LocalFileArtifact(f);		
		if(label != null && label.length() > 0)
			fArt.setLabel(label);
		addArtifact(asset, fArt);		
	}

	@Override
	public boolean canHandle(Object object, IRule rule) {
		// The rule is ignored; directories and paths that do not exist are rejected.
		if (object instanceof File && ((File)object).isFile())
			return true;

		return false;
	}

	private void addAttributes(File f, Asset parent, IProgressMonitor monitor){
		String[] lines = getFileContents(f, monitor);
		// Format: key=value1,value2,value3...
		for(int x=0;x<lines.length && !monitor.isCanceled();x++){
			String line = lines[x];
			String name = null;
			String value = null;
			// Example: "color=red,blue" sets attribute "color" to ["red","blue"]. The split is at
			// the first '=', so later '=' signs stay in the value. Lines without '=' or starting
			// with '=' are skipped.
			int equals = line.indexOf('=');
			if(equals > 0){
				name = line.substring(0, equals);
				value = line.substring(equals + 1);
				addAttribute(parent, name, value);
			}
		}
	}
	
	private void addAttribute(Asset asset, String name, String value){
		// An attribute that already exists is reused, and its values are replaced rather than
		// merged, so the last line for a key wins.
		AssetAttribute attribute = asset.getAssetAttribute(name);
		if(attribute == null){
			attribute = new AssetAttribute();
			attribute.setName(name);
			AssetAttribute[] attributes = asset.getAssetAttributes();
			if(attributes == null)
				attributes = new AssetAttribute[0];			
			AssetAttribute[] array = new AssetAttribute[attributes.length + 1];
			System.arraycopy(attributes, 0, array, 0, attributes.length);
			array[array.length - 1] = attribute;
			asset.setAssetAttributes(array);
		}	
		// String.split drops trailing empty strings, so "a,b," gives ["a","b"] while an empty
		// value gives one empty string.
		String[] values = value.split(","); //$NON-NLS-1$

		attribute.setValues(values);
	}
	
	private void addCategories(File f, Asset parent, IProgressMonitor monitor){
		// Format: schemaName/categoryName/path...
		String[] lines = getFileContents(f, monitor);
		for(int x=0;x<lines.length && !monitor.isCanceled();x++){
			addSubCategory(parent, lines[x]);
		}
	}
	
	private void addSubCategory(Asset asset, String fullPath){
		// Example: "schema/cat/sub1/sub2" gives 4 tokens, and sub1/sub2 become the path.
		// "schema/cat" alone, or "schema/cat/" after split drops the trailing empty token, is
		// ignored, so a bare category is never added.
		String[] tokens = fullPath.split("/");  //$NON-NLS-1$
		
		// Number of tokens must be bigger than 2. One for the schema name and one for the category name.
		// The remaining tokens are the subcategory path that will be created.
		if (tokens.length <= 2)
			return;
		
		final String schemaName = tokens[0];
		final String categoryName = tokens[1];
		String[] subNames = new String[tokens.length - 2];
		System.arraycopy(tokens, 2, subNames, 0, subNames.length);
		
		addSubCategory(asset, schemaName, categoryName, subNames);
	}
	
	/**
	 * Walks the path one level at a time, reusing a same-named subcategory or appending a new one.
	 * The schema and category are created on demand through addCategory. For "s/c/a/b", full paths
	 * "s/c/a" then "s/c/a/b" are assigned.
	 */
	private SubCategory addSubCategory(Asset asset, String schemaName, String categoryName, String[] path){
		Category category = addCategory(asset, schemaName, categoryName);
		SubCategory subCategory = null;
		
		StringBuffer fullPath = new StringBuffer(schemaName + "/" + categoryName); //$NON-NLS-1$
		
		for (int i=0; i < path.length; i++) {
			fullPath.append("/"+path[i]);  //$NON-NLS-1$
			
			// The first level has no parent subcategory, so it hangs off the category itself.
			SubCategory parentSubCat = subCategory;
			SubCategory[] children = null;
			
			if (parentSubCat != null) {
				subCategory = parentSubCat.getSubCategory(path[i]);
				children = parentSubCat.getSubCategories();
			}
			else {
				subCategory = category.getSubCategory(path[i]);
				children = category.getSubCategories();
			}
			
			if(subCategory == null){
				// init children if there are none
				if(children == null)
					children = new SubCategory[0];	
				
				// create a new array to hold the subcategories
				SubCategory[] array = new SubCategory[children.length + 1];
				// copy all subcategories to the new array
				System.arraycopy(children, 0, array, 0, children.length);

				// create the new subcategory
				subCategory = new SubCategory();
				subCategory.setName(path[i]);
				subCategory.setFullPath(fullPath.toString());
				
				// put the new subcategory in the new array
				array[array.length - 1] = subCategory;

				// update the parent with the new array
				if (parentSubCat != null) 
					parentSubCat.setSubCategories(array);
				else 
					category.setSubCategories(array);
			}
		} 
		if (subCategory != null) {
			// Only the deepest subcategory is marked as set; the intermediate levels created on
			// the way are not.
			subCategory.setSet(true);
		}	
		return subCategory;
	}
	
	/**
	 * Get-or-create: an existing category with this name is returned unchanged, otherwise a new
	 * one is appended to the schema.
	 */
	private Category addCategory(Asset asset, String schemaName, String categoryName){
		CategorySchema csSupport = addCategorySchema(asset, schemaName);		
		Category category = csSupport.getCategory(categoryName);
		if(category == null){
			Category[] categories = csSupport.getCategories();
			if(categories == null){
				categories = new Category[0];
			}	
			Category[] array = new Category[categories.length + 1];
			System.arraycopy(categories, 0, array, 0, categories.length);

			category = new Category();
			category.setName(categoryName);
			array[array.length - 1] = category;
			csSupport.setCategories(array);
		}			
		return category;
	}
	
	/**
	 * Get-or-create keyed on the schema name, appending a new schema to the asset when none
	 * matches.
	 */
	private CategorySchema addCategorySchema(Asset asset, String name) {
		CategorySchema schema = asset.getCategorySchema(name);
		if(schema == null){
			CategorySchema[] schemas = asset.getCategorySchemas();
			if(schemas == null){
				schemas = new CategorySchema[0];	
			}	
			CategorySchema[] array = new CategorySchema[schemas.length + 1];
			System.arraycopy(schemas, 0, array, 0, schemas.length);

			schema = new CategorySchema();
			schema.setName(name);
			
			array[array.length - 1] = schema;
			asset.setCategorySchemas(array);
		}
		return schema;
	}
	
	private void setDescription(File f, Asset parent){
		FileInputStream in = null;
		try{
			in = new FileInputStream(f);
			final int length = in.available();
			final byte[] buffer = new byte[length];
			in.read(buffer);
			// The bytes are decoded with the platform default charset. If opening or reading
			// fails, the error is logged and the description is left as it was.
			final String description = new String(buffer);
			parent.setDescription(description);
		} catch(FileNotFoundException e){
			logger.error(null, e); //$NON-NLS-1$
		} catch(IOException e){
			logger.error(null, e); //$NON-NLS-1$
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}
	
	private void addOwners(File f, Asset parent, IProgressMonitor monitor){
		String[] lines = getFileContents(f, monitor);
		// Format: one user id per line
		for(int x=0;x<lines.length && !monitor.isCanceled();x++){
			String line = lines[x];
			addOwner(parent, line);
		}
	}
	
	private void addOwner(Asset asset, String uid){
		UserInformation[] owners = asset.getOwners();
		if(owners == null)
			owners = new UserInformation[0];
		
		UserInformation[] array = new UserInformation[owners.length + 1];
		System.arraycopy(owners, 0, array, 0, owners.length);
		UserInformation uInfo = new UserInformation();
		uInfo.setUid(uid);
		array[array.length-1] = uInfo;
		asset.setOwners(array);		
	}

}
