package com.ibm.ram.extension;

import java.io.InputStream;
import java.util.Map;

/**
 * <p>
 * This class is the template for the custom review process implementation. 
 *
 */
public abstract class CustomReviewProcess {
	
    /**
     * Method: getName 
     * This method exposes the custom review process name
     * @return {@link String} name of the custom review process
     */
	public abstract String getName();

    /**
     * Method: getDescription 
     * This method exposes the custom review process description
     * @return {@link String} description of the custom review process
     */
	public abstract String getDescription();

    /**
     * Method: getConfigurationDetails 
     * This method exposes the custom review process configuration details
     * @return {@link ConfigurationDetails} information about all configuration properties
     */
	public abstract ConfigurationDetails[] getConfigurationDetails();

    /**
     * Method: getNonFinalStateNames 
     * This method exposes the list of non final states in the custom review process
     * @return {@link String[]} array of non final states in the custom review process
     */
    public abstract String[] getNonFinalStateNames();

    /**
     * Method: getApprovedStateNames 
     * This method exposes the list of approved states in the custom review process
     * @param reviewId {@link String} review ID
     * @param userId {@link String} user ID
	 * @param locale {@link String} NLS context
	 * @param properties {@link Map} custom review process configuration properties
     * @return {@link String[]} array of approved states in the custom review process
     */
    public abstract String[] getApprovedStateNames(String reviewId, String userId, String locale, Map properties);

    /**
     * Method: getRejectedStateNames 
     * This method exposes the list of rejected states in the custom review process
     * @param reviewId {@link String} review ID
     * @param userId {@link String} user ID
	 * @param locale {@link String} NLS context
	 * @param properties {@link Map} custom review process configuration properties
     * @return {@link String[]} array of rejected states in the custom review process
     */
    public abstract String[] getRejectedStateNames(String reviewId, String userId, String locale, Map properties);

    /**
     * Method: getState 
     * This method exposes the latest state of the review from the external process
     * @param reviewId {@link String} review ID
     * @param userId {@link String} user ID
	 * @param locale {@link String} NLS context
	 * @param properties {@link Map} custom review process configuration properties
     * @return {@link String} latest state of the review from the external process, return null if there are no changes from the last fetched state
     */
    public abstract String getState(String reviewId, String userId, String locale, Map properties);

    /**
     * Method: getURL 
     * This method exposes the review URL from the external process
     * @param reviewId {@link String} review ID
     * @param userId {@link String} user ID
	 * @param locale {@link String} NLS context
	 * @param properties {@link Map} custom review process configuration properties
     * @return {@link String} review URL from the external process, return null if there are no changes from the last previous fetched URL
     */
    public abstract String getURL(String reviewId, String userId, String locale, Map properties);
    
    
    /**
     * Method: start 
     * This method is invoked when the custom review process is started
     * @param reviewId {@link String} review ID
     * @param userId {@link String} user ID
	 * @param properties {@link Map} custom review process configuration properties
     * @return {@link String} initial state when starting the custom review process
     */
    public abstract String start(String reviewId, String userId, Map properties);
  
    /**
     * Method: handleReviewSubmitted 
     * This method is invoked when the custom review process is started and the review is submitted by the user
     * @param reviewId {@link String} review ID
     * @param userId {@link String} user ID
     * @param state {@link String} current state in the custom review process
     * @param comments {@link String} user comments in submitting the review
     * @param approved {@link boolean} whether the user approves the review
     * @param assetZipURL {@link String} the asset zip URL that is associated with review
	 * @param properties {@link Map} custom review process configuration properties
     * @return {@link String} next state of the review when the custom review process is started and the review is submitted by the user 
     */
	public abstract String handleReviewSubmitted(String reviewId, String userId, String state, String comments, boolean approved, String assetZipURL, InputStream assetZip, String assetZipFileName, Map properties);

    /**
     * Method: end 
     * This method is invoked when the custom review process ends.
     * @param reviewId {@link String} review ID
     * @param userId {@link String} user ID
     * @param locale {@link String} NLS context
	 * @param properties {@link Map} custom review process configuration properties
     * @param deleted {@link boolean} whether the review was deleted
     */
	public abstract void end(String reviewId, String userId, String locale, Map properties, boolean deleted);

    /**
     * This method is invoked after the custom review process has started. 
     * Method can be used in custom review way to handle non-USER-based information.
     * @param reviewId {@link String} review ID
     * @param userId {@link String} user ID
     * @param state {@link String} next state in the custom review process
     * @param properties {@link Map} custom review process configuration properties
     * @return {@link boolean} Returning true cause all states of the review in the (new) next state to be approved 
     */
	public abstract boolean isApproved(String reviewId, String userId, String state, Map properties);

    /**
     * This method is invoked after the custom review process has started. 
     * Method can be used in custom review way to handle non-USER-based information.
     * @param reviewId {@link String} review ID
     * @param userId {@link String} user ID
     * @param state {@link String} name of next state in the custom review process
     * @param properties {@link Map} custom review process configuration properties
     * @return {@link boolean} Returning true cause all states of the review in the (new) next state to be rejected 
     */
	public abstract boolean isRejected(String reviewId, String userId, String state, Map properties);

}
