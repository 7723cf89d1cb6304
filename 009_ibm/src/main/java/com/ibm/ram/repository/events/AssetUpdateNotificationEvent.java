/*
 * Builds an asset update notification in two passes over the number data. Bit 32 picks between the
 * update and the new-version templates, and non-empty string data picks the comment or no-comment
 * variant. Bits 16, 1, 2, 4 and 8 then each add a section name. When any of them is set, the
 * section list is joined onto the short description.
 */
package com.ibm.ram.repository.events;

import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess.MetricsQueryResult;

import java.text.MessageFormat;

public class AssetUpdateNotificationEvent extends AbstractAssetNotificationEvent {

	/**
	 * Protected, so code outside this package and its subclasses cannot create it directly; the
	 * factory in this package can.
	 */
	protected AssetUpdateNotificationEvent(MetricsQueryResult result) {
		super(result);
		if ((result.getNumberData() & 32) == 0) {
			this.title = MessageFormat.format(CoreMessages.getString("event.update.title"), result.getAssetName()); //$NON-NLS-1$

			if (result.getStringData() != null && result.getStringData().length() > 0) {
				this.shortDescription = MessageFormat.format(CoreMessages.getString("event.update.shortDescription"),
						result.getStringData());
				this.description = MessageFormat.format(CoreMessages.getString("event.update.description"),
						result.getAssetName(), result.getAssetVersion(), result.getStringData());
			}
			else {
				this.shortDescription = CoreMessages.getString("event.update.shortDescription.nocomment");
				this.description = MessageFormat.format(CoreMessages.getString("event.update.description.nocomment"),
						result.getAssetName(), result.getAssetVersion());
			}

		} else {
			this.title = MessageFormat.format(CoreMessages.getString("event.updatenewversion.title"), //$NON-NLS-1$
					result.getAssetName());

			if (result.getStringData() != null && result.getStringData().length() > 0) {
				this.shortDescription = MessageFormat.format(CoreMessages.getString("event.updatenewversion.shortDescription"),
						result.getAssetVersion(), result.getStringData());
				this.description = MessageFormat.format(CoreMessages.getString("event.updatenewversion.description"),
						result.getAssetName(), result.getAssetVersion(), result.getStringData());
			}
			else {
				this.shortDescription = MessageFormat.format(CoreMessages.getString("event.updatenewversion.shortDescription.nocomment"),
						result.getAssetVersion());
				this.description = MessageFormat.format(CoreMessages.getString("event.updatenewversion.description.nocomment"),
						result.getAssetName(), result.getAssetVersion());
			}
		}
		
		//*************************************************************************
		// Add section information to the short description
		//*************************************************************************

		String[] sections = new String[5];
		// Sections are collected in a fixed order: bit 16 first, then bits 1, 2, 4 and 8. So count
		// ends between 0 and 5, the size of the array.
		int count = 0;
		long sectionInfo = result.getNumberData();
		
		if ((sectionInfo & 16) != 0) {
			sections[count] = CoreMessages.getString("event.update.section.general.info"); //$NON-NLS-1$
			count++;
		}
		
		if ((sectionInfo & 1) != 0) {
			sections[count] = CoreMessages.getString("event.update.section.categorization"); //$NON-NLS-1$
			count++;
		}
		
		if ((sectionInfo & 2) != 0) {
			sections[count] = CoreMessages.getString("event.update.section.related.assets"); //$NON-NLS-1$
			count++;
		}

		if ((sectionInfo & 4) != 0) {
			sections[count] = CoreMessages.getString("event.update.section.content"); //$NON-NLS-1$
			count++;
		}
		
		if ((sectionInfo & 8) != 0) {
			sections[count] = CoreMessages.getString("event.update.section.usage"); //$NON-NLS-1$
			count++;
		}
		
		// The count picks the template. For example, number data 20 sets bits 16 and 4, giving the
		// general info and content names and the key event.update.section.2. The result is then
		// joined after the existing short description. With no section bits the short description
		// is left as is.
		if (count > 0) {
			String sectionDescription = MessageFormat.format(
					CoreMessages.getString("event.update.section." + count),  //$NON-NLS-1$
					sections);
			this.shortDescription = MessageFormat.format(
					CoreMessages.getString("event.update.join"),  //$NON-NLS-1$
					this.shortDescription, sectionDescription);
		}

	}

	/**
	 * Unlike the other events, the category comes from a message lookup rather than a fixed
	 * string.
	 */
	@Override
	public String getCategory() {
		return CoreMessages.getString("AssetUpdateNotificationEvent.18"); //$NON-NLS-1$
	}

	
}
