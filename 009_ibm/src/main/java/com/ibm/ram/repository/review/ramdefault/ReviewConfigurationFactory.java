/*
 * Turns a decoded attribute map into one of four review configuration kinds, then pairs a
 * configuration with the review process that fits it. The map's KEY_XML_TYPE value is compared
 * with fully qualified class names, so it must equal a class name exactly. The String overload
 * first runs the XML through Utilities.decodeXML to get that map. The createReviewProcess
 * overloads chain the same way: XML to configuration, then configuration to a process chosen by
 * its runtime type. Class objects are looked up by name on first use and kept in static fields
 * that all callers share.
 */
package com.ibm.ram.repository.review.ramdefault;

import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.review.IReviewProcess;
import com.ibm.ram.repository.review.Utilities;

import java.util.HashMap;
import java.util.Map;

public class ReviewConfigurationFactory {

	/**
	 * Shared instance; the constructor is private, so callers reach the factory through this
	 * field.
	 */
	public static ReviewConfigurationFactory INSTANCE = new ReviewConfigurationFactory();
	
	private ReviewConfigurationFactory(){
		
	}
	
	/**
	 * Returns null when KEY_XML_TYPE is absent or when its value matches none of the four class
	 * names. For example, a key naming PolicyReviewConfiguration fails the first three comparisons
	 * and gets a PolicyReviewConfiguration built from the same map.
	 */
	public ReviewConfiguration createReviewConfiguration(Map attributes) throws IRepositoryAccess.UserNotFoundException{
		ReviewConfiguration ret = null;
		if (attributes.containsKey("KEY_XML_TYPE")) {
			Object key = attributes.get("KEY_XML_TYPE");
			// Each branch loads its class by name only while the static cache is still null, then
			// stores it, so later calls skip Class.forName. A class that cannot be found surfaces
			// as NoClassDefFoundError.
			Class reviewConfigurationClass = ReviewConfigurationFactory.reviewConfigurationClass;
			if(reviewConfigurationClass == null) {
				try {
					reviewConfigurationClass = Class.forName("com.ibm.ram.repository.review.ramdefault.ReviewConfiguration");
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}
				ReviewConfigurationFactory.reviewConfigurationClass = reviewConfigurationClass;
			}
			// The comparison is String.equals against the key, so a key that is not a String never
			// matches any branch.
			if (reviewConfigurationClass.getName().equals(key)) {
				ret = new ReviewConfiguration(attributes);
			}else{
				Class clearQuestReviewConfigurationClass = ReviewConfigurationFactory.clearQuestReviewConfigurationClass;
				if(clearQuestReviewConfigurationClass == null) {
					try {
						clearQuestReviewConfigurationClass = Class.forName("com.ibm.ram.repository.review.ramdefault.ClearQuestReviewConfiguration");
					} catch (ClassNotFoundException e) {
						throw new NoClassDefFoundError(e.getMessage());
					}
					ReviewConfigurationFactory.clearQuestReviewConfigurationClass = clearQuestReviewConfigurationClass;
				}
				if(clearQuestReviewConfigurationClass.getName().equals(key)){
					ret = new ClearQuestReviewConfiguration(attributes);
				}
				else {
					Class customReviewConfigurationClass = ReviewConfigurationFactory.customReviewConfigurationClass;
					if(customReviewConfigurationClass == null) {
						try {
							customReviewConfigurationClass = Class.forName("com.ibm.ram.repository.review.ramdefault.CustomReviewConfiguration");
						} catch (ClassNotFoundException e) {
							throw new NoClassDefFoundError(e.getMessage());
						}
						ReviewConfigurationFactory.customReviewConfigurationClass = customReviewConfigurationClass;
					}
					if(customReviewConfigurationClass.getName().equals(key)){
						ret = new CustomReviewConfiguration(attributes);
					}
					else {
						Class policyReviewConfigurationClass = ReviewConfigurationFactory.policyReviewConfigurationClass;
						if(policyReviewConfigurationClass == null) {
							try {
								policyReviewConfigurationClass = Class.forName("com.ibm.ram.repository.review.ramdefault.PolicyReviewConfiguration");
							} catch (ClassNotFoundException e) {
								throw new NoClassDefFoundError(e.getMessage());
							}
							ReviewConfigurationFactory.policyReviewConfigurationClass = policyReviewConfigurationClass;
						}
						if(policyReviewConfigurationClass.getName().equals(key)){
							ret = new PolicyReviewConfiguration(attributes);
						}
					}
				}
			}
		}
		return ret;
	}

	/**
	 * Class caches, filled on first use inside createReviewConfiguration and visible to the whole
	 * package.
	 */
	static Class reviewConfigurationClass;

	static Class clearQuestReviewConfigurationClass;

	static Class customReviewConfigurationClass;

	static Class policyReviewConfigurationClass;
	
	public ReviewConfiguration createReviewConfiguration(String xmlConfig) throws IRepositoryAccess.UserNotFoundException{
		HashMap infomap = Utilities.decodeXML(xmlConfig);
		return createReviewConfiguration(infomap);
	}
	
	public IReviewProcess createReviewProcess(String reviewConfigurationXML, long originalProcessID) throws IRepositoryAccess.UserNotFoundException{
		ReviewConfiguration reviewConfiguration = createReviewConfiguration(reviewConfigurationXML);
		return createReviewProcess(reviewConfiguration, originalProcessID);
	}
	
	/**
	 * The first matching instanceof wins. A plain ReviewConfiguration, or null, reaches the last
	 * branch and gets a RAMDefaultReviewProcess.
	 */
	public IReviewProcess createReviewProcess(ReviewConfiguration reviewConfiguration, long originalProcessID){
		IReviewProcess ret = null;
		if(reviewConfiguration instanceof ClearQuestReviewConfiguration){
			ClearQuestReviewConfiguration cqConfig = (ClearQuestReviewConfiguration)reviewConfiguration;
			ret = new CQDrivenReviewProcess(cqConfig,originalProcessID);
		}else if (reviewConfiguration instanceof CustomReviewConfiguration){
			CustomReviewConfiguration customConfig = (CustomReviewConfiguration)reviewConfiguration;
			ret = new CustomDrivenReviewProcess(customConfig,originalProcessID);
		}else if(reviewConfiguration instanceof PolicyReviewConfiguration){
			PolicyReviewConfiguration policyConfig = (PolicyReviewConfiguration)reviewConfiguration;
			ret = new PolicyDrivenReviewProcess(policyConfig,originalProcessID);
		}else{
			ret = new RAMDefaultReviewProcess(reviewConfiguration, originalProcessID);
		}
		return ret;
	}
}
