package pagecode.assetDetail;

import com.ibm.ram.internal.common.util.SessionHandler;
import com.ibm.ram.repository.security.IUserInformation;

/**
 * A subscriber of an asset, as the subscribers table shows it: name (in the session's language)
 * and e-mail address.
 */
public class SubscriberWrapper {

	private final IUserInformation user;

	public SubscriberWrapper(IUserInformation user) {
		this.user = user;
	}

	public String getName() {
		return user.getName(SessionHandler.getSessionHandler().getLocale());
	}

	public String getEmail() {
		return user.getEmail();
	}
}
