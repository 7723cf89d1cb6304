package com.ibm.ram.internal.rich.core.model.mappers;

import com.ibm.ram.common.data.AssetInformation;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;

/**
 * An asset version as the client API names it (AssetInformation) into the rich client's model
 * (its AssetInformation, of the connection).
 */
public class AssetInformationMapper {

	public static void map(RepositoryConnection connection,
			com.ibm.ram.internal.rich.core.wsmodel.AssetInformation target, AssetInformation source) {
		target.setRepositoryConnection(connection);
		target.setId(source.getIdentification().getGUID());
		target.setVersion(source.getIdentification().getVersion());
		target.setName(source.getName());
		target.setShortDescription(source.getShortDescription());
		target.setGroupName(source.getCommunityName());
		target.setLastModified(source.getLastModified());
		target.setStateName(source.getStateName());
		target.setStateID(source.getStateID());
		target.setAverageRating(source.getAverageRating());
		target.setTypeName(source.getTypeName());
	}
}
