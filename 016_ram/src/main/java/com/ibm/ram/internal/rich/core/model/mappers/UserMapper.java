/*
 * Converts users in both directions between the web service's UserInformation and the model's
 * UserItem, one at a time or as arrays. Each array form calls the matching single form index for
 * index. A null input gives a null result in every form except the one taking only an id, which
 * always builds an item.
 */
package com.ibm.ram.internal.rich.core.model.mappers;

import com.ibm.ram.common.data.UserInformation;
import com.ibm.ram.internal.rich.core.wsmodel.UserItem;
import com.ibm.ram.internal.rich.core.wsmodel.WsmodelFactory;

/**
 * Users as the web services give them (UserInformation) and as the rich client's model keeps
 * them (UserItem).
 */
public class UserMapper {

	public static UserItem map(UserInformation user) {
		if (user == null) {
			return null;
		}
		// The contact fields and the three flags (anonymous, repository user, registered) are
		// copied unchanged, and the reverse method copies the same eight fields back.
		UserItem item = WsmodelFactory.eINSTANCE.createUserItem();
		item.setUID(user.getUid());
		item.setName(user.getName());
		item.setEmail(user.getEmail());
		item.setPhone(user.getPhone());
		item.setImageURL(user.getImageURL());
		item.setAnoymous(user.isAnonymous());
		item.setRepositoryUser(user.isRepositoryUser());
		item.setRegistered(user.isRegistered());
		return item;
	}

	/**
	 * A user known by the id only.
	 */
	public static UserItem map(String uid) {
		// When only the id is known, it fills the name as well, so uid "u1" gives an item named
		// "u1". The email, phone, image and flags stay at the model's defaults.
		UserItem item = WsmodelFactory.eINSTANCE.createUserItem();
		item.setUID(uid);
		item.setName(uid);
		return item;
	}

	public static UserItem[] map(UserInformation[] users) {
		// Unlike ForumsMapper, a null array gives null here, not an empty array. Null elements
		// become null entries, because the single form accepts null.
		if (users == null) {
			return null;
		}
		UserItem[] items = new UserItem[users.length];
		for (int i = 0; i < users.length; i++) {
			items[i] = map(users[i]);
		}
		return items;
	}

	public static UserInformation map(UserItem item) {
		if (item == null) {
			return null;
		}
		UserInformation user = new UserInformation();
		user.setUid(item.getUID());
		user.setName(item.getName());
		user.setEmail(item.getEmail());
		user.setPhone(item.getPhone());
		user.setImageURL(item.getImageURL());
		user.setAnonymous(item.isAnoymous());
		user.setRepositoryUser(item.isRepositoryUser());
		user.setRegistered(item.isRegistered());
		return user;
	}

	public static UserInformation[] map(UserItem[] items) {
		// Null handling matches the other array form: a null array gives null, and null items give
		// null entries.
		if (items == null) {
			return null;
		}
		UserInformation[] users = new UserInformation[items.length];
		for (int i = 0; i < items.length; i++) {
			users[i] = map(items[i]);
		}
		return users;
	}
}
