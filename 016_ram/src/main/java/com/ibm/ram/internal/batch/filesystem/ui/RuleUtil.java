/*
 * Maps rule type IDs to display names and icons. Each icon is a base icon from ImageUtil with the
 * rule overlay drawn on it, built on the first getImage call by init and kept in static maps for
 * the life of the class. getName is a plain lookup of localized strings and needs no setup. Both
 * lookups fall back to a default for an ID they do not know.
 */
package com.ibm.ram.internal.batch.filesystem.ui;

import com.ibm.ram.internal.batch.filesystem.ArtifactRule;
import com.ibm.ram.internal.batch.filesystem.AssetRule;
import com.ibm.ram.internal.batch.filesystem.AssetTypeRule;
import com.ibm.ram.internal.batch.filesystem.AttributeRule;
import com.ibm.ram.internal.batch.filesystem.CategoryRule;
import com.ibm.ram.internal.batch.filesystem.CommunityRule;
import com.ibm.ram.internal.batch.filesystem.DescriptionRule;
import com.ibm.ram.internal.batch.filesystem.NameRule;
import com.ibm.ram.internal.batch.filesystem.OwnerRule;
import com.ibm.ram.internal.batch.filesystem.RelatedAssetRule;
import com.ibm.ram.internal.batch.filesystem.ShortDescriptionRule;
import com.ibm.ram.internal.batch.filesystem.VersionRule;
import com.ibm.ram.internal.rich.ui.util.DecoratorCompositeImageDescriptor;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;

public class RuleUtil {

	/**
	 * Rule ID to decorated Image; null until init runs, which getImage uses as its test for first
	 * use.
	 */
	private static Map imageMap;
	/**
	 * Rule ID to an ImageDescriptor made from the same decorated image, filled alongside imageMap
	 * in init.
	 */
	private static Map imageDescriptorMap;

	/**
	 * Builds one decorated icon per rule type, twelve in all, and stores it under the rule ID in
	 * both maps. The maps must be created first because decorate also writes into imageMap.
	 */
	private static void init() {
		imageMap = new HashMap();
		imageDescriptorMap = new HashMap();
		
		Image image = decorate(ImageUtil.ASSET_ICON, ImageUtil.OVERLAY_RULE);
		imageMap.put(AssetRule.ID, image);
		imageDescriptorMap.put(AssetRule.ID, ImageDescriptor
				.createFromImage(image));

		image = decorate(ImageUtil.COMMUNITIES, ImageUtil.OVERLAY_RULE);
		imageMap.put(CommunityRule.ID, image);
		imageDescriptorMap.put(CommunityRule.ID, ImageDescriptor
				.createFromImage(image));

		image = decorate(ImageUtil.FILE, ImageUtil.OVERLAY_RULE);
		imageMap.put(ArtifactRule.ID, image);
		imageDescriptorMap.put(ArtifactRule.ID, ImageDescriptor
				.createFromImage(image));
		
		image = decorate(ImageUtil.NAME_ICON, ImageUtil.OVERLAY_RULE);
		imageMap.put(NameRule.ID, image);
		imageDescriptorMap.put(NameRule.ID, ImageDescriptor
				.createFromImage(image));
		
		image = decorate(ImageUtil.DESCRIPTION_ICON, ImageUtil.OVERLAY_RULE);
		imageMap.put(DescriptionRule.ID, image);
		imageDescriptorMap.put(DescriptionRule.ID, ImageDescriptor
				.createFromImage(image));

		image = decorate(ImageUtil.SHORT_DESCRIPTION_ICON, ImageUtil.OVERLAY_RULE);
		imageMap.put(ShortDescriptionRule.ID, image);
		imageDescriptorMap.put(ShortDescriptionRule.ID, ImageDescriptor
				.createFromImage(image));
		
		image = decorate(ImageUtil.CUSTOM_ATTRIBUTES, ImageUtil.OVERLAY_RULE);
		imageMap.put(AttributeRule.ID, image);
		imageDescriptorMap.put(AttributeRule.ID, ImageDescriptor
				.createFromImage(image));
		
		image = decorate(ImageUtil.CATEGORIES, ImageUtil.OVERLAY_RULE);
		imageMap.put(CategoryRule.ID, image);
		imageDescriptorMap.put(CategoryRule.ID, ImageDescriptor
				.createFromImage(image));

		image = decorate(ImageUtil.ASSET_OWNER, ImageUtil.OVERLAY_RULE);
		imageMap.put(OwnerRule.ID, image);
		imageDescriptorMap.put(OwnerRule.ID, ImageDescriptor
				.createFromImage(image));
		
		image = decorate(ImageUtil.RELATIONSHIP_TYPES, ImageUtil.OVERLAY_RULE);
		imageMap.put(RelatedAssetRule.ID, image);
		imageDescriptorMap.put(RelatedAssetRule.ID, ImageDescriptor
				.createFromImage(image));
		
		image = decorate(ImageUtil.ASSET_TYPES, ImageUtil.OVERLAY_RULE);
		imageMap.put(AssetTypeRule.ID, image);
		imageDescriptorMap.put(AssetTypeRule.ID, ImageDescriptor
				.createFromImage(image));
		
		image = decorate(ImageUtil.VERSION_ACTION, ImageUtil.OVERLAY_RULE);
		imageMap.put(VersionRule.ID, image);
		imageDescriptorMap.put(VersionRule.ID, ImageDescriptor
				.createFromImage(image));
	}

	/**
	 * Draws the base image with the decoration in the third of five overlay slots on a 16 by 16
	 * canvas, leaving the other slots empty. Each call creates a new Image.
	 */
	private static Image decorate(Image image, ImageDescriptor decoration) {
		// this ImageDescriptor is used to combine the received image with the
		// appropriate decoration
		DecoratorCompositeImageDescriptor overlay = new DecoratorCompositeImageDescriptor(
				image, new ImageDescriptor[] { null, null, decoration, null,
						null }, new Point(16, 16));

		// this creates the image with the rule decoration
		Image decoratedImage = overlay.createImage();

		imageMap.put(image.getImageData(), decoratedImage);

		return decoratedImage;
	}

	/**
	 * Builds the icons on the first call. An ID with no icon, null included, gets the generic
	 * client icon instead of null, so callers can set the result directly on a widget.
	 */
	public static Image getImage(String id) {
		if (imageMap == null) {
			init();
		}
		Image image = (Image) imageMap.get(id);
		if (image == null) {
			image = ImageUtil.RAM_CLIENT;
		}
		return image;
	}

	/**
	 * Compares with the constant first, so a null ID falls through without an exception and, like
	 * any unknown ID, yields an empty string.
	 */
	public static String getName(String id) {
		if (AssetRule.ID.equals(id)) {
			return Messages.Batch_FileSystem_Rule_Asset;
		} else if (CommunityRule.ID.equals(id)) {
			return Messages.Batch_FileSystem_Rule_Community;
		} else if (ArtifactRule.ID.equals(id)) {
			return Messages.Batch_FileSystem_Rule_Artifact;
		} else if (AttributeRule.ID.equals(id)) {
			return Messages.Batch_FileSystem_Rule_Attribute;
		} else if (CategoryRule.ID.equals(id)) {
			return Messages.Batch_FileSystem_Rule_Category;
		} else if (OwnerRule.ID.equals(id)) {
			return Messages.Batch_FileSystem_Rule_Owner;
		} else if (RelatedAssetRule.ID.equals(id)) {
			return Messages.Batch_FileSystem_Rule_RelatedAsset;
		} else if (AssetTypeRule.ID.equals(id)) {
			return Messages.Batch_FileSystem_Rule_AssetType;
		} else if (DescriptionRule.ID.equals(id)) {
			return Messages.Batch_FileSystem_Rule_Description;
		} else if (NameRule.ID.equals(id)) {
			return Messages.Batch_FileSystem_Rule_Name;
		} else if (ShortDescriptionRule.ID.equals(id)) {
			return Messages.Batch_FileSystem_Rule_ShortDescription;
		} else if (VersionRule.ID.equals(id)) {
			return Messages.Batch_FileSystem_Rule_Version;
		}
		return ""; //$NON-NLS-1$
	}

}
