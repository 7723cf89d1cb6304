package pagecode;

import com.ibm.ram.repository.dla.RAMConstants;

/**
 * Page bean of the about page (pc_About): the product's version.
 */
public class About {

	public String getVersion() {
		return RAMConstants.RAM_PRODUCT_VERSION;
	}
}
