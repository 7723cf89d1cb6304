/*
 * Singleton that passes asset-inquiry listing, status updates and additions straight to the
 * repository access layer and returns its results unchanged.
 */
package com.ibm.ram.repository.core;

import com.ibm.ram.common.util.ClosableIterator;
import com.ibm.ram.repository.core.sdo.AssetInquiryResult;

import java.sql.Timestamp;

import org.apache.log4j.Logger;

public class AssetInquiryManager {
	public static Logger LOGGER = Logger.getLogger(AssetInquiryManager.class
			.getName());
	private static AssetInquiryManager instance;

	private AssetInquiryManager() {
	}

	public static AssetInquiryManager getInstance() {
		// The instance is created on the first call and returned on every later one.
		if (instance == null) {
			instance = new AssetInquiryManager();
		}
		return instance;
	}

	/**
	 * Fetched from the factory on each call rather than kept, so every method uses whatever
	 * instance the factory returns at that moment.
	 */
	private IRepositoryAccess getRepo() {
		return IRepositoryAccess.FACTORY.getInstance();
	}

	/**
	 * The filter value is handed to the repository as is.
	 */
	public ClosableIterator<AssetInquiryResult> getAssetInquiries(
			String isAddressed) {
		IRepositoryAccess repo = getRepo();
		return repo.getAssetInquiries(isAddressed);
	}
	
	/**
	 * Returns the repository's own result flag for the update of the inquiry with this id.
	 */
	public boolean updateAssetInquiries(int id, String newIsAddressedValue) {
		IRepositoryAccess repo = getRepo();
		return repo.updateAssetInquiry(id, newIsAddressedValue);
	}

	public boolean addAssetInquiry(String createdBy, Timestamp timestamp, String keyword, String description) {
		IRepositoryAccess repo = getRepo();
		return repo.addAssetInquiry(createdBy, timestamp, keyword, description);
	}
}
