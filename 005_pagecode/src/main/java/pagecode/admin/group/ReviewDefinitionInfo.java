/*
 * Carries one group's review definition, built in one of two ways. One constructor decodes a
 * stored review process's review XML into a configuration and copies its group, order and ID. The
 * other starts a blank configuration of a given type. In the blank case order and ID keep their -1
 * defaults, which marks a definition with no stored process.
 */
package pagecode.admin.group;

import com.ibm.ram.repository.core.IRepositoryAccess.UserNotFoundException;
import com.ibm.ram.repository.review.Utilities;
import com.ibm.ram.repository.review.ramdefault.ReviewConfigurationFactory;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.ReviewProcess;

public class ReviewDefinitionInfo extends ReviewProcessInfo{
	private double order = -1;
	private int reviewProcessID = -1;

	public ReviewDefinitionInfo(ReviewProcess reviewProcess) throws UserNotFoundException{
		super(ReviewConfigurationFactory.INSTANCE.createReviewConfiguration(Utilities.decodeXML(reviewProcess
				.getReviewInfoXML())));
		this.setGroup(reviewProcess.getResourceGroup());
		setOrder(reviewProcess.getOrder());
		setReviewProcessID(reviewProcess.getId());
	}
	
	public ReviewDefinitionInfo(ResourceGroup group, int reviewType) {
		super(reviewType);
		setGroup(group);
	}
	public double getOrder() {
		return order;
	}

	public void setOrder(double order) {
		this.order = order;
	}

	public int getReviewProcessID() {
		return reviewProcessID;
	}

	public void setReviewProcessID(int reviewProcessID) {
		this.reviewProcessID = reviewProcessID;
	}
	
}
