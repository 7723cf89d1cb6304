package com.ibm.ram.policy;

import java.util.ArrayList;
import java.util.List;

/**
 * An implementation of a Policy Result instance.  The state of a {@link Result} 
 * would be set by a {@link Policy} instance.
 * 
 */
public class Result {
	
	/** The test was a success and there's also a directive to force approve.*/
	public static final int SUCCESS_FORCE_APPROVE = -1;
	
	/** The test was a success. */
	public static final int SUCCESS = 0;
	
	/** The test encountered no errors, but the result carries a warning. */
	public static final int WARNING = 1;
	
	/** The test encountered errors. */
	public static final int ERROR = 2;

	/** The test is not conclusive and must be approved by an administrator before proceeding. */
	public static final int PENDING = 3;

	/**
	 * Starts at SUCCESS, so a result with no details and no explicit code counts as a success.
	 */
	private int fReturnCode = SUCCESS;


	/** The Details of a Policy result */
	private List fResultDetails = new ArrayList();


	private String fMessage;


	private Policy fPolicy;

	private Policy.CustomReturnCode fCustomReturnCode;

	private PendingPolicyExecutionInterval fPendingExecutionInterval;

	/**
	 * @param policy
	 * Constructor that automatically sets the {@link Policy} instance.  
	 */
	public Result(Policy policy) {
		fPolicy = policy;
	}
	
	/**
	 * Default constructor.  The developer must set the 
	 * {@link Policy} instance manually.
	 */
	public Result() {
		
	}

	/**
	 * The return code from the tests.
	 * <p>
	 * Possible return codes include:
	 * </p>
	 * <code><ul>
	 * <li>SUCCESS</li>
	 * <li>WARNING</li>
	 * <li>ERROR</li>
	 * <li>PENDING</li>
	 * </ul></code>
	 * 
	 * @return return code
	 */
	public int getReturnCode() {
		return fReturnCode;
	}

	/**
	 * Sets the return code to one of the value of the following:
	 * <code><ul>
	 * <li>SUCCESS</li>
	 * <li>WARNING</li>
	 * <li>ERROR</li>
	 * <li>PENDING</li>
	 * </ul></code>
	 * @param returnCode
	 */
	public void setReturnCode(int returnCode) {
		// This is not validated and may lower the code. Later addDetail calls only raise it again.
		this.fReturnCode = returnCode;
	}

	/**
	 * Returns the {@link Policy} instance based on the tests passed or failed.
	 * @return Policy instance based on the tests.
	 */
	public Policy getPolicy() {
		return fPolicy;
	}

	/**
	 * Sets the {@link Policy} instance to be used based on the tests passed or failed.
	 * @param policy
	 */
	public void setPolicy(Policy policy) {
		this.fPolicy = policy;
	}

	/**
	 * The details of a Return code in the {@link Result}.  This method allows the developer 
	 * to add more details about the return code.
	 * @param detail Details of the return code.
	 */
	public void addDetail(ResultDetail detail) {
		// addDetail never lowers the code. PENDING (3 or higher) outranks ERROR, which outranks
		// WARNING. SUCCESS and SUCCESS_FORCE_APPROVE details leave it unchanged. Example: WARNING,
		// ERROR, WARNING gives ERROR; PENDING then ERROR stays PENDING. A code set to -1 with
		// setReturnCode becomes 1 after a WARNING detail.
		if(detail.getReturnCode() >= PENDING && this.fReturnCode != PENDING)
			this.fReturnCode = PENDING;
		else if(detail.getReturnCode() == ERROR && this.fReturnCode < ERROR)
			this.fReturnCode = ERROR;
		else if(detail.getReturnCode() == WARNING && this.fReturnCode < WARNING)
			this.fReturnCode = WARNING;
		// Every detail is kept, even one that did not change the code. A null detail throws
		// NullPointerException above, before it can be added.
		this.fResultDetails.add(detail);
	}

	/**
	 * Returns an array of the details of the return codes that occurred during the test.
	 * @return details of the return codes.
	 */
	public ResultDetail[] getDetails() {
		// Returns a new array each call, so callers cannot alter the stored list through it.
		return (ResultDetail[]) this.fResultDetails
				.toArray(new ResultDetail[this.fResultDetails.size()]);
	}

	/**
	 * Returns a message to describe the {@link Result}.
	 * @return message to describe a {@link Result}
	 */
	public String getMessage() {
		return fMessage;
	}

	/**
	 * Sets a message to describe the {@link Result}.
	 * @param message describing the {@link Result}
	 */
	public void setMessage(String message) {
		this.fMessage = message;
	}

	/**
	 * Serializes this result; the default implementation returns null.
	 * 
	 * @return metadata
	 */
	public String serialize() {
		return null;
	}

	/**
	 * Deserializes this result; the default implementation does nothing.
	 * 
	 * @param metadata to be deserialized
	 */
	public void deserialize(String metadata) {
		
	}

	/**
	 * One of the policy's own return codes (see Policy.getCustomReturnCodes), or null.
	 */
	public Policy.CustomReturnCode getCustomReturnCode() {
		return fCustomReturnCode;
	}

	public void setCustomReturnCode(Policy.CustomReturnCode customReturnCode) {
		this.fCustomReturnCode = customReturnCode;
	}

	/**
	 * When a PENDING result asks to be tested again, or null.
	 */
	public PendingPolicyExecutionInterval getPendingExecutionInterval() {
		return fPendingExecutionInterval;
	}

	public void setPendingExecutionInterval(PendingPolicyExecutionInterval pendingExecutionInterval) {
		this.fPendingExecutionInterval = pendingExecutionInterval;
	}
}
