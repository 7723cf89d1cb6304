package pagecode;

import com.ibm.ram.repository.assets.IAsset;

import javax.faces.context.FacesContext;

/**
 * What the page beans of one request share: the asset that they show.
 */
public class RequestScopeData {

	private static final String ASSET_KEY = RequestScopeData.class.getName() + ".asset"; //$NON-NLS-1$

	public static IAsset getAsset() {
		return (IAsset) FacesContext.getCurrentInstance().getExternalContext().getRequestMap().get(ASSET_KEY);
	}

	public static void setAsset(IAsset asset) {
		FacesContext.getCurrentInstance().getExternalContext().getRequestMap().put(ASSET_KEY, asset);
	}
}
