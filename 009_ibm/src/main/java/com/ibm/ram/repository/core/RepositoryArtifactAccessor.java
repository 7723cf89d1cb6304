/*
 * Supplies artifact content for a manifest, first from a pending delta of files and otherwise by
 * downloading it from a stored asset on behalf of a user. getArtifactContent builds the artifact's
 * folder path from its containing artifact, asks the delta builder, then falls back to
 * AssetManager. Folders, null artifacts, a missing asset and read failures all give null.
 * setContent replaces the manifest accessor and the delta builder together.
 */
package com.ibm.ram.repository.core;

import com.ibm.ram.common.util.ArtifactAccessor;
import com.ibm.ram.common.util.DeltaAssetFileBuilder;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.security.IUser;

import java.io.IOException;
import java.io.InputStream;

import org.apache.log4j.Logger;
import org.eclipse.emf.ecore.EObject;

public class RepositoryArtifactAccessor implements ArtifactAccessor {
	private static final Logger LOGGER = Logger.getLogger(RepositoryArtifactAccessor.class);
	
    private static final String FILE_SEPARATOR = "/";

	private ManifestAccessor fManifestAccessor;



	private IUser user;



	private DeltaAssetFileBuilder deltaBuilder;



	private IAsset asset;
	/**
	 * Set after the first AssetNotFoundException, so a missing asset is logged once per accessor
	 * rather than once for every artifact read.
	 */
	private boolean assetNotFoundOnce;


	public RepositoryArtifactAccessor(ManifestAccessor manifestAccessor, IUser user, IAsset asset, DeltaAssetFileBuilder deltaBuilder)
	{
		fManifestAccessor = manifestAccessor;
		this.user = user;
		this.deltaBuilder = deltaBuilder;
		this.asset = asset;
	}
	
	@Override
	public InputStream getArtifactContent(Artifact artifact)
	{
		if(artifact == null || ManifestAccessor.isFolder(artifact))
		{
			return null;
		}
		EObject conatiner = artifact.eContainer();
		String path = ""; //$NON-NLS-1$
		// An artifact at the top of the manifest has no Artifact container, so its path stays
		// empty.
		if(conatiner instanceof Artifact)
		{
			Artifact folder = (Artifact)conatiner;
			path = folder.computePathInSolution(FILE_SEPARATOR);
		}
		try
		{
			if(deltaBuilder!=null)
			{
				InputStream is = deltaBuilder.getArtifactStream(path, artifact.getName());
				// A null stream means the delta has no file at this path and name, so the stored
				// asset is read instead.
				if(is!=null)
				{
					return is;
				}
			}
			if(asset == null)
			{
				return null;
			}
			return AssetManager.getInstance().downloadArtifact(user, asset, path, artifact.getName(), false).getIs();
		}
		catch (IOException e)
		{
			LOGGER.error("", e); //$NON-NLS-1$
		}
		catch (IRepositoryAccess.AssetNotFoundException e)
		{
			if(!assetNotFoundOnce)
			{
				assetNotFoundOnce = true;
				LOGGER.error("", e); //$NON-NLS-1$
			}
		}
		return null;
	}

	public ManifestAccessor getManifestAccessor()
	{
		return fManifestAccessor;
	}

	/**
	 * Sets the manifest content
	 * @param manifestAccessor
	 */
	public void setManifestAccessor(ManifestAccessor manifestAccessor)
	{
		// Passing null drops any delta builder, so later reads go only to the stored asset.
		setContent(manifestAccessor, null);
	}

	public void setContent(ManifestAccessor manifestAccessor, DeltaAssetFileBuilder deltaBuilder)
	{
		fManifestAccessor = manifestAccessor;
		this.deltaBuilder = deltaBuilder;
	}

}
