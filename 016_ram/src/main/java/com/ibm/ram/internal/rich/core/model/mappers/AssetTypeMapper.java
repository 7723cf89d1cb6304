package com.ibm.ram.internal.rich.core.model.mappers;

import com.ibm.ram.internal.common.data.AssetTypeSO;
import com.ibm.ram.internal.rich.core.wsmodel.AssetType;

/**
 * Asset types as the rich client's model keeps them (AssetType) and as the web services take
 * them (AssetTypeSO, with the type's configuration).
 */
public class AssetTypeMapper {

	public static AssetTypeSO map(AssetType type) {
		if (type == null) {
			return null;
		}
		AssetTypeSO so = new AssetTypeSO();
		so.setId(type.getId());
		so.setURI(type.getUri());
		so.setName(type.getName());
		so.setDescription(type.getDescription());
		so.setConfiguration(type.getConfiguration());
		return so;
	}

	public static AssetTypeSO[] map(AssetType[] types) {
		if (types == null) {
			return new AssetTypeSO[0];
		}
		AssetTypeSO[] sos = new AssetTypeSO[types.length];
		for (int i = 0; i < types.length; i++) {
			sos[i] = map(types[i]);
		}
		return sos;
	}

	/** Copies the web service's asset type into the model's. */
	public static void map(AssetTypeSO so, AssetType type) {
		type.setId(so.getId());
		type.setUri(so.getURI());
		type.setName(so.getName());
		type.setDescription(so.getDescription());
		type.setConfiguration(so.getConfiguration());
	}
}
