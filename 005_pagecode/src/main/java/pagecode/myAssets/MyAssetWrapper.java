package pagecode.myAssets;

import com.ibm.ram.repository.assets.IAssetInformation;
import com.ibm.ram.repository.security.IUser;

/**
 * One of the user's own recently updated assets on the My Assets summary (the user is the owner
 * whose page it is).
 */
public class MyAssetWrapper extends AssetUIWrapper {

	public MyAssetWrapper(IAssetInformation info, IUser owner) {
		super(info);
	}
}
