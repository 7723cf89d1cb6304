package com.ibm.ram.problems.bugzilla;

import com.ibm.ram.problems.admin.ProblemsConfigFieldDef;
import com.ibm.ram.problems.admin.ProblemsConfigFieldDefImpl;
import com.ibm.ram.problems.util.HttpConstants;
import com.ibm.ram.problems.util.HttpUtil;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.security.auth.login.LoginException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.PostMethod;

/**
 * 
 * Provides the dynamic definitions of Bugzilla fields
 * 
 */
public class BugzillaAdminServiceImpl implements BugzillaConstants, HttpConstants {

	/**
	 * @param groupid
	 * @return team config for the group
	 * @throws FileNotFoundException 
	 * @throws IOException 
	 * @throws ClassNotFoundException 
	 */
	public static BugzillaAdminTeamConfig createAdminTeamConfig(int groupid)
			throws FileNotFoundException, IOException, ClassNotFoundException {
		BugzillaAdminTeamConfigMetadata metadata = new BugzillaAdminTeamConfigMetadata();
		metadata.setTeamId(groupid);
		return new BugzillaAdminTeamConfig(metadata);
	}
	/**
	 * This is called when the field definition is changed to get all the field definition
	 * items.
	 * 
	 * @param config
	 * @return fields
	 * @throws InterruptedException 
	 */
	public ProblemsConfigFieldDef[] fetchAllFieldDefs(BugzillaAdminTeamConfig config) throws InterruptedException {
		
		// want to retrieve value lists for fields

		ProblemsConfigFieldDefImpl[] ret = new ProblemsConfigFieldDefImpl[REQUIRED_FIELDS.length];
		// Every required field starts as a writable, required String with no choices. These
		// defaults are what callers get if the form cannot be read.
		for (int i = 0; i < ret.length; i++) {
			ret[i] = new ProblemsConfigFieldDefImpl();
			ret[i].setHeaderName(REQUIRED_FIELDS[i]);
			ret[i].setDescription("");
			ret[i].setType("String");
			ret[i].setRequired(true);
			ret[i].setReadonly(false);
		}
		// readFieldDefaults fills choice lists in place, so after a failure some fields may
		// already hold choices while others have none. Any failure, including a failed login, is
		// only printed here.
		try {
			ret = this.readFieldDefaults(config, ret); 
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return (ProblemsConfigFieldDef[])ret;
	}
	
	
	/**
	 * @param baseURL
	 * @return URL of the bug entry form
	 */
	private String getBugReportURL(String baseURL) {
		// baseURL must end with "/", because the page name is appended directly.
		return baseURL + "enter_bug.cgi";
	}

	
	/**
	 * @param fields
	 * @return map of header name to field definition
	 */
	private Map createProblemsConfigFieldDefMap(ProblemsConfigFieldDef[] fields) {
		Map ret = new HashMap();
		for (int i = 0; i < fields.length; i++) {
			// Keyed by header name. With duplicate names the later definition wins.
			ret.put(fields[i].getHeaderName(), fields[i]);
		}
		return ret;
	}


	/**
	 * 
	 * @param repoConfig
	 * @param fields
	 * @return fields with choice lists filled from the bug entry form
	 * @throws LoginException
	 * @throws IOException
	 */
	private ProblemsConfigFieldDefImpl[] readFieldDefaults( BugzillaAdminTeamConfig repoConfig, ProblemsConfigFieldDefImpl[] fields ) throws LoginException,
			IOException {

		// URL to query for Bug form
		String BASE_URL = repoConfig.getProtocal()+"://"+repoConfig.getHost()+":"+repoConfig.getPort()+"/";
				
		//create client and initialize
		HttpClient client = new HttpClient();
		// The port must parse as an int. Otherwise NumberFormatException is thrown before any
		// request is sent.
		client.getHostConfiguration().setHost(repoConfig.getHost(),
				Integer.parseInt(repoConfig.getPort()),
				repoConfig.getProtocal());
		
		// create Method using bug report url
		PostMethod method = new PostMethod(getBugReportURL(BASE_URL));
		method.setRequestHeader("Content-Type",	"application/x-www-form-urlencoded; charset=UTF-8");

		// set the param to the url
		method.setRequestBody(this.getParams(repoConfig));

		method.setDoAuthentication(true);
		// A redirect is not followed. Its body is parsed like the form, and fields keep their
		// defaults unless it holds matching tags.
		method.setFollowRedirects(false);

		try {
			
			// Credentials go with the first request. This is switched off again in the finally
			// block.
			client.getParams().setAuthenticationPreemptive(true);						
			
			int code = client.executeMethod(client.getHostConfiguration(), method);
			
			// check for http login failure.
			if (code == HttpStatus.SC_UNAUTHORIZED || code == HttpStatus.SC_FORBIDDEN){
				throw (new LoginException("HTTP authentication failed. Invalid username or password."));
			}
			
			BufferedReader responseReader = new BufferedReader(
					new InputStreamReader(method.getResponseBodyAsStream(), "UTF-8"));
			
			List arrayList = null; 
			String line;
			// currentField and arrayList carry over between lines, so a select whose options span
			// several lines is still collected.
			String currentField = null;
			
			
			Map fieldDefsMap = this.createProblemsConfigFieldDefMap(fields);			
						
			while ((line = responseReader.readLine()) != null) {
						
				String[] tags = HttpUtil.parseTags(line);
				
				for (int i = 0; i < tags.length; i++)
				{
					// get the name of th tag
					String tagName = HttpUtil.parseTagName(tags[i]);
					
					if ("input".equalsIgnoreCase(tagName))
					{						
						// Get the attributes for the tag if no attributes, must be the end tag
						// and nothing will be set below.
						Map attributes = HttpUtil.parseTagAttributes(tags[i]);
						
						if( attributes.containsKey("name") )
						{
							currentField = attributes.get("name").toString();
						
							// if this is a special case
							if( fieldDefsMap.containsKey(currentField) ){
								if( attributes.containsKey("value")){
									ProblemsConfigFieldDefImpl fieldDef = 
										(ProblemsConfigFieldDefImpl)fieldDefsMap.get(currentField);
								
									// A named input matching a field gives that field a one-entry
									// choice list holding the input's value.
									fieldDef.setChoiceList(new String[]{attributes.get("value").toString()});
								}
							}
						}
						// Any input tag ends a pending select, so options after it are dropped
						// until the next matching select.
						currentField = null;
						arrayList = null;
					}
					else if ("select".equalsIgnoreCase(tagName))
					{						
						// Get the attributes for the tag if no attributes, must be the end tag
						// and nothing will be set below.
						Map attributes = HttpUtil.parseTagAttributes(tags[i]);
						
						if( attributes.containsKey("name") )
						{
							String name = attributes.get("name").toString();
							
							// if this is a field we want
							if( fieldDefsMap.containsKey(name) ){
								currentField = name;
								arrayList = new ArrayList();
							}
						}
					}
					else if (currentField != null && "/select".equalsIgnoreCase(tagName))
					{
						ProblemsConfigFieldDefImpl fieldDef = (ProblemsConfigFieldDefImpl)fieldDefsMap.get(currentField);
						// Replaces any list set earlier, including one from an input of the same
						// name.
						fieldDef.setChoiceList((String[]) arrayList.toArray(new String[arrayList.size()]));
						
						currentField = null;
						arrayList = null;
					}
                    else if (currentField != null && "option".equalsIgnoreCase(tagName))
                    {
                    	Map attributes = HttpUtil.parseTagAttributes(tags[i]);
                    	
                    	if (attributes.containsKey("value")){
                           	String value = attributes.get("value").toString();

                           	// the selected option goes first
                           	if (attributes.containsKey("selected")){
                           		// The selected option is placed first, e.g. A, B (selected), C
                           		// gives [B, A, C]. Options without a value are skipped.
                           		arrayList.add(0,value);
                        	}
                        	else {
                        		arrayList.add(value);
                        	}
                    	}
                    }
				}
			}
			
			// This is the same array that came in, changed in place. Fields with no matching tag
			// keep their previous choices.
			return fields;
		} 
		finally {
			// close 
			method.releaseConnection();
			client.getParams().setAuthenticationPreemptive(false);
		}
		
	}

	
	/**
	 * @param config
	 * @return login parameters for the request
	 */
	private NameValuePair[] getParams(BugzillaAdminTeamConfig config) {
		
		List params = new ArrayList();
		
		// Login and password travel in the form body under these parameter names.
		params.add(new NameValuePair("Bugzilla_login", config.getLogin()));
		params.add(new NameValuePair("Bugzilla_password", config.getPassword()));
				
		return (NameValuePair[]) params.toArray(new NameValuePair[params
				.size()]);

	}
		
}
