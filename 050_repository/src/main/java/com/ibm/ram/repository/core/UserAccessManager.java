package com.ibm.ram.repository.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

import com.ibm.ram.repository.security.IUser;

/**
 * The user access rules of the web services' downloads (used while com.ibm.ram.security.access.enable
 * is on): the users seen downloading (no list), the users blocked from the repository (black list),
 * and the assets each user downloaded, counted once a session, as long as
 * com.ibm.ram.security.access.time.period keeps them. The settings name no warn or block limit, so
 * no user reaches one. The lists and counts are kept by this server.
 */
public class UserAccessManager {

	private static final Logger LOGGER = Logger.getLogger(UserAccessManager.class);

	private static final UserAccessManager INSTANCE = new UserAccessManager();

	/** What a download of a user who is on the no list leads to. */
	public enum UserAction {
		SEND_BLOCK_NOTIFICATION, SEND_WARN_NOTIFICATION, SEND_WARN_NOTIFICATION_NO_WARN_EMAIL, NO_ACTION_NEEDED
	}

	private final Set<Integer> noList = Collections.synchronizedSet(new HashSet<Integer>());
	private final Set<Integer> blackList = Collections.synchronizedSet(new HashSet<Integer>());
	/** The times of each user's counted downloads, by the user's database id. */
	private final Map<Integer, List<Long>> downloads = new HashMap<Integer, List<Long>>();

	public static UserAccessManager getManager() {
		return INSTANCE;
	}

	/** The settings name no user that is never limited. */
	public boolean isOnTheWhiteList(int userId) {
		return false;
	}

	public boolean isOnTheNoList(int userId) {
		return noList.contains(userId);
	}

	public void addToNoList(int userId) {
		noList.add(userId);
	}

	public boolean isOnTheBlackList(int userId) {
		return blackList.contains(userId);
	}

	public void addToBlackList(int userId) {
		blackList.add(userId);
	}

	public UserAction checkRegularUser(int userId) {
		return UserAction.NO_ACTION_NEEDED;
	}

	public void sendBlockNotification(IUser user) {
		LOGGER.warn("User " + user.getUid() + " is blocked from downloading"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void sendWarnNotification(IUser user) {
		LOGGER.warn("User " + user.getUid() + " is near the download limit"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Counts the user's download of the asset, unless this session (whose downloads are listed in
	 * sessionDownloads under the user's id) counted it before and force is false.
	 */
	public void updateDownloadCount(Map sessionDownloads, String uid, String assetGUID, boolean force, int userId) {
		List<String> assets = (List<String>) sessionDownloads.get(uid);
		if (assets == null) {
			assets = new ArrayList<String>();
			sessionDownloads.put(uid, assets);
		}
		if (!force && assets.contains(assetGUID)) {
			return;
		}
		assets.add(assetGUID);
		synchronized (downloads) {
			List<Long> times = downloads.get(userId);
			if (times == null) {
				times = new ArrayList<Long>();
				downloads.put(userId, times);
			}
			times.add(System.currentTimeMillis());
		}
	}

	/** Forgets the downloads older than the given number of days. */
	public void clearDownloadCount(int days) {
		long oldest = System.currentTimeMillis() - days * 24L * 60 * 60 * 1000;
		synchronized (downloads) {
			for (Iterator<List<Long>> it = downloads.values().iterator(); it.hasNext();) {
				List<Long> times = it.next();
				for (Iterator<Long> t = times.iterator(); t.hasNext();) {
					if (t.next() < oldest) {
						t.remove();
					}
				}
				if (times.isEmpty()) {
					it.remove();
				}
			}
		}
	}
}
