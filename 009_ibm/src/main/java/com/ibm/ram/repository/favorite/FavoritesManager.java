package com.ibm.ram.repository.favorite;

import com.ibm.ram.common.emf.FavoriteType;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.sdo.Favorite;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.security.IInternalUser;
import com.ibm.ram.repository.security.IUser;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * The users' favorites (such as the visual browse canvases) as the repository keeps them.
 */
public class FavoritesManager {

	private static final Logger logger = Logger.getLogger(FavoritesManager.class);

	private static final FavoritesManager INSTANCE = new FavoritesManager();

	public static FavoritesManager getInstance() {
		return INSTANCE;
	}

	/**
	 * @return the favorite of that id, or null when the repository gave none
	 */
	public Favorite getFavorite(int id) throws IRepositoryAccess.FavoriteNotFoundException {
		List<Favorite> favorites = IRepositoryAccess.FACTORY.getInstance().getFavorite(id).getFavorites();
		return favorites.isEmpty() ? null : favorites.get(0);
	}

	/**
	 * @return the user's favorites of the type
	 */
	public Favorite[] getFavorites(IUser user, FavoriteType type) {
		List<Favorite> favorites = IRepositoryAccess.FACTORY.getInstance().getFavorites(((IInternalUser) user).getDBUser(), type).getFavorites();
		return favorites.toArray(new Favorite[favorites.size()]);
	}

	/**
	 * Deletes the favorite when it belongs to the user.
	 * 
	 * @return whether it was deleted
	 */
	public boolean deleteFavorite(int id, IUser user) {
		try {
			IRepositoryAccess repos = IRepositoryAccess.FACTORY.getInstance();
			RAMDataRoot root = repos.getFavorite(id);
			Favorite favorite = root.getFavorites().get(0);
			if (favorite.getUserId() != ((IInternalUser) user).getDBUserId()) {
				return false;
			}
			favorite.delete();
			repos.applyFavoriteChanges(root);
			return true;
		} catch (Exception e) {
			logger.error("Unable to delete favorite " + id, e); //$NON-NLS-1$
			return false;
		}
	}

	/**
	 * Stores a new favorite.
	 * 
	 * @return its id
	 */
	public int storeFavorite(Favorite favorite) {
		IRepositoryAccess repos = IRepositoryAccess.FACTORY.getInstance();
		RAMDataRoot root = repos.createEmptyDataRoot();
		root.getFavorites().add(favorite);
		try {
			repos.applyFavoriteChanges(root);
		} catch (IRepositoryAccess.CollisionDetectedException e) {
			throw new IRepositoryAccess.RepositoryException(e);
		} catch (IRepositoryAccess.EntryAlreadyExistsException e) {
			throw new IRepositoryAccess.RepositoryException(e);
		}
		return favorite.getId();
	}
}
