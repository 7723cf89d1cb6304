package com.ibm.ram.repository.policy;

import com.ibm.ram.common.emf.ArtifactDetail;
import com.ibm.ram.common.emf.ArtifactDetails;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.extension.ConfigurationDetails;
import com.ibm.ram.extension.PolicyGovernor;
import com.ibm.ram.policy.ArtifactResultDetail;
import com.ibm.ram.policy.AssetPolicy;
import com.ibm.ram.policy.Result;
import com.ibm.ram.repository.core.CoreMessages;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * RAM Policy for validating links are valid and active
 */
public class ValidLinkPolicy extends AssetPolicy {

	/**
	 * Class to disconnect or cancel a connection after it has timed out
	 */
	class ConnectionManager {
		URL url;
		long timeout;
		boolean cancel = false;
		URLConnection urlConnection = null;

		ConnectionManager(URL url, long timeout){
			this.url = url;
			this.timeout = timeout;
		}

		synchronized URLConnection getConnection() {
			Runnable r = new Runnable() {
				public void run() {
					URLConnection connection = null;
					try {
						connection = url.openConnection();
					} catch(IOException e) {					
					}

					synchronized (ConnectionManager.this) {
						if (cancel && connection != null){
							if(connection instanceof HttpURLConnection) {
								((HttpURLConnection)connection).disconnect();
							}
						} else {
							urlConnection = connection;
							ConnectionManager.this.notify();
						}
					}
				}
			};
			
			Thread urlThread = new Thread(r);
			urlThread.start();
			
			try {
				wait(timeout);
			} catch(InterruptedException e) {
				if (urlConnection == null){
					cancel = true;
				} else {
					if(urlConnection instanceof HttpURLConnection) {
						((HttpURLConnection)urlConnection).disconnect();
					}
				}
			}
			
			return urlConnection;
		}
	}

	private PolicyGovernor governor;
	private static final String[] CONNECTABLE_PROTOCOLS = new String[] {"http","https","ftp"};
	private static final String TIMEOUT_PARAMETER = "timeout";

	/**
	 * Constructor
	 * @param governor - the PolicyGovernor that this asset policy belongs too
	 */
	public ValidLinkPolicy(PolicyGovernor governor) {
		this.governor = governor;
	}

	public String getID() {
		return "RAM_VALID_LINK_POLICY";
	}

	public String getName(Locale locale) {
		return CoreMessages.getString("name_ValidLinkPolicy",locale);
	}

	public String getDescription(Locale locale) {
		return CoreMessages.getString("desc_ValidLinkPolicy",locale);
	}

	public PolicyGovernor getPolicyGovernor() {
		return governor;
	}
	
	/**
	 * Test for validation and connectivity.
	 * Success occurs with no URL references, or if no errors were found. 
	 * Info, Warnings and errors will be reported when: the URL protocal is 
	 * of an unsupported type for connectivity testing, the timeout expired
	 * and connectivity could not be established, or if a valid connection 
	 * could not be established.
	 */
	public Result test() {
		Result retVal = new Result(this);
		
		ArtifactDetails artifactDetails = getManifestAccessor().getArtifactDetails();
		if (artifactDetails != null) {
			List artifacts = artifactDetails.getArtifactDetails();
			validateArtifacts(retVal, artifacts);
		}
		
		if (retVal.getReturnCode() != 2) {
			retVal.setReturnCode(0);
			retVal.setMessage("All URL artifacts are valid and active links."); 
		} else {
			String statusType = getParameters().get("statusType").toString().trim();
			if ("0".equals(statusType)) {
				retVal.setReturnCode(2);
				retVal.setMessage("There were errors validating one or more URL artifact references."); 
			} else {
				retVal.setReturnCode(1);
				retVal.setMessage("There were warnings validating one or more URL artifact references."); 
			}		
		}
		
		return retVal;
	}

	/**
	 * Validate the artifacts for connectivity. Each artifact is validated on it's 
	 * own thread for performance. All non-url artifacts will be ignored.
	 * 
	 * @param status - Result object
	 * @param artifacts - List of all artifacts for the asset
	 */
	private void validateArtifacts(Result status, List artifacts){
		List threadList = new ArrayList();
		for (int i = 0; i < artifacts.size(); i++) {
			final ArtifactDetail artifactDetail = (ArtifactDetail) artifacts.get(i);
			if( (null != artifactDetail) &&
			     (null != artifactDetail.getArtifact()) &&
				 (ManifestAccessor.isURLArtifact(artifactDetail.getArtifact()) || ManifestAccessor.isURLCacheArtifact(artifactDetail.getArtifact()))) {
				
				Artifact artifact = artifactDetail.getArtifact();
				if (null != artifact.getReference()) {
					final String urlString = artifact.getReference().getValue();
					StringBuffer message = new StringBuffer();
					final long timeout = getTimeout();
					
					try{
						URL url = new URL(urlString);
						//to be used in anonymous thread
						final Result status2 =status;
						
						//determine if we can check connectivity on this URL protocol
						if(isConnectableProtocol(url.getProtocol())) {						
							final URL url2 = url;

							Thread urlThread = new Thread (new Runnable() {
								public void run() {
									StringBuffer message = new StringBuffer();
									URLConnection conn = null;
									try {
										conn = getConnection(url2, timeout);
										if (conn != null){
											conn.setConnectTimeout((int)timeout);
											conn.setReadTimeout((int)timeout);
											conn.connect();							
											if(conn instanceof HttpURLConnection) {
												HttpURLConnection httpConn = (HttpURLConnection)conn;
												if (httpConn.getResponseCode() >= 400 && httpConn.getResponseCode() <= 599) {
													message.append(httpConn.getResponseMessage());		
													addStatusDetail(artifactDetail, status2, 2, message.toString());
												} else {
													message.append("Valid URL");
													addStatusDetail(artifactDetail, status2, 0, message.toString());
												}
											} else {
												message.append("Valid URL");
												addStatusDetail(artifactDetail, status2, 0, message.toString());
											}		
										} else {
											//The connect method was never completed
											message.append("Unable to connect to URL, as the connection timed out or was never established");
											addStatusDetail(artifactDetail, status2, 2, message.toString());
										}	
									}catch(IOException e1){
										message.append("Unable to connect to URL");
										addStatusDetail(artifactDetail, status2, 2, message.toString());	
									} finally {
										if (conn instanceof HttpURLConnection) {
											((HttpURLConnection)conn).disconnect();
										}
									}
								}
							});
							
							threadList.add(urlThread);
							urlThread.start();
						} else {
							//the protocol is one we refuse to check / not in list of connectable protocols
							message.append("URL not checked for connectivity, please verify URL manually.");
							addStatusDetail(artifactDetail, status, 1, message.toString());
	
						}
					} catch (MalformedURLException e) {
						message.append("URL not checked, the protocol is not supported please verify URL manually.");
						addStatusDetail(artifactDetail, status, 1, message.toString());
					}	
				}
			}
		}
		
		Iterator iterator = threadList.iterator();
		while (iterator.hasNext()){
			Thread thisThread = (Thread)iterator.next();
			try {
				thisThread.join();
			} catch (InterruptedException e){				
			}
		}
	
	}
	
	/**
	 * Retrieve a URLConnection for the target URL. If the timeout limit expires
	 * this method will return null.
	 * 	
	 * @param url - URL connection to be returned
	 * @param timeout - Timeout limit in milliseconds 
	 * @return URLConnection or null if the timeout limit expired
	 * @throws IOException
	 */
	private URLConnection getConnection(URL url, long timeout) throws IOException {
		ConnectionManager manager = new ConnectionManager(url, timeout);
	    return manager.getConnection();
	}
	
	/**
	 * @return timeout limit in milliseconds
	 */
	private long getTimeout() {
		String timeoutString = getParameters().containsKey(TIMEOUT_PARAMETER)?getParameters().get(TIMEOUT_PARAMETER).toString().trim():null;
		 
		long ret = 0L;
		try {
			ret = Long.parseLong(timeoutString);
			ret *= 1000;
			if (ret < 0)
				ret = 0;
			else if (ret > 30000)
				ret = 30000;
		}
		catch(NumberFormatException e) {
			ret = 5000;
		}
		
		return ret;		
	}
	
	/**
	 * @param protocol
	 * @return true if this asset policy can check connectivity on the protocol
	 */
	private boolean isConnectableProtocol(String protocol) {
		boolean ret = false;
		
		for (int k=0; k < CONNECTABLE_PROTOCOLS.length; ++k) {
			if (CONNECTABLE_PROTOCOLS[k].equals(protocol)) {
				ret = true;
				break;
			}
		}
		
		return ret;
	}
	
	/**
	 * Adds an ArtifactResultDetail to the result summary bean in a synchronized block.
	 * 
	 * @param artifactDetail - the artifactDetail object for this bit of status
	 * @param status2 - The Result bean we are constructing
	 * @param code - The ReturnCode 
	 * @param message - The Message associated with this status detail line
	 */
	private void addStatusDetail(ArtifactDetail artifactDetail, Result status2, int code, String message) {	
		synchronized (status2){
			status2.addDetail(new ArtifactResultDetail(artifactDetail, code, message));			
		}
	}

	public ConfigurationDetails[] getConfigurationDetails(Locale locale) {
		return new ConfigurationDetails[] {
					new ConfigurationDetails(TIMEOUT_PARAMETER,CoreMessages.getString("label_ValidLinkPolicy_timeout",locale),
							                 CoreMessages.getString("desc_ValidLinkPolicy_timeout",locale),false,false),
					new PolicyStatusConfigurationDetails(locale)
			};
	}
}
