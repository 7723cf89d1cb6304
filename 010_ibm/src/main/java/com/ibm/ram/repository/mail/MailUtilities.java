package com.ibm.ram.repository.mail;

import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.defaultprofile.Classification;
import com.ibm.ram.defaultprofile.DescriptorGroup;
import com.ibm.ram.defaultprofile.NodeDescriptor;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.core.CoreUtilities;
import com.ibm.ram.repository.sdo.User;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.IUserInformation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Utility class that manages messages sent to users
 */
public class MailUtilities {
	
	/**
	 * Checks to see if this should be resolved into something else
	 * @param variable any string
	 * @return true if this is a RAM variable
	 */
	public static boolean isRAMVariable(String variable){
		// Throws NullPointerException on null. The asset and user checks below test longer
		// prefixes of the same start marker.
		return (variable.startsWith(MailConstants.RAM_SCRIPT_START));
	}
	
	/**
	 * Checks to see if this is an asset variable
	 * @param variable asset variable
	 * @return true if this is an asset variable
	 */
	public static boolean isAssetVariable(String variable){
		return (variable.startsWith(MailConstants.RAM_SCRIPT_START+MailConstants.ASSET));
	}
	
	/**
	 * Checks to see if this is a user variable
	 * @param variable a user variable
	 * @return true is this is a user variable
	 */
	public static boolean isUserVariable(String variable){
		return (variable.startsWith(MailConstants.RAM_SCRIPT_START+MailConstants.USER));
	}

	/**
	 * Resolves any RAM variables in this message and resolves them for the specified asset. Postcondition: other strings may be in hte string
	 * @param asset asset to use
	 * @param variable any RAM vraible
	 * @return resolved RAM variable
	 */
	public static String resolveAssetVariable(IAsset asset, String variable){
		// Returns null when either argument is null. A name that matches no asset variable comes
		// back unchanged.
		if (variable == null || asset == null){
			return null;
		}
		if (variable.equals(MailConstants.RAM_VARIABLE_ASSET_NAME)){
			variable = asset.getName();
		} else if (variable.equals(MailConstants.RAM_VARIABLE_ASSET_VERSION)){
			variable = asset.getVersion();
		} else if (variable.equals(MailConstants.RAM_VARIABLE_ASSET_ID)){
			variable = asset.getId();
		} else if (variable.equals(MailConstants.RAM_VARIABLE_ASSET_URL)){
			//get a URL to the asset and return it
			StringBuffer urlBuf = new StringBuffer(ConfigurationManager.getInstance().getProperty("ram.serverPath")); //$NON-NLS-1$
			// The link is appended after the configured server path in the same buffer.
			CoreUtilities.createAssetDetailsLink(asset, urlBuf);
			
			variable = urlBuf.toString();
		} else if (variable.equals(MailConstants.RAM_VARIABLE_ASSET_OWNER_NAME)){
			
			IUserInformation[] ownersArray = asset.getOwners();
			// Owner values are joined with a bare comma, for example "ann,bob". An asset with no
			// owners gives an empty string.
			variable = "";
			for (int x = 0; x < ownersArray.length; x++){
				variable += ownersArray[x].getName();
				if (x < ownersArray.length - 1) {
					variable += ",";
				}
			}
			
		} else if (variable.equals(MailConstants.RAM_VARIABLE_ASSET_OWNER_EMAIL)){
			IUserInformation[] ownersArray = asset.getOwners();
			variable = "";
			for (int x = 0; x < ownersArray.length; x++){
				variable += ownersArray[x].getEmail();
				if (x < ownersArray.length - 1) {
					variable += ",";
				}
			}
			
		} else if (variable.equals(MailConstants.RAM_VARIABLE_ASSET_OWNER_ID)){
			IUserInformation[] ownersArray = asset.getOwners();
			variable = "";
			for (int x = 0; x < ownersArray.length; x++){
				variable += ownersArray[x].getUid();
				if (x < ownersArray.length - 1) {
					variable += ",";
				}
			}
			
		}
				
		else if (variable.equals(MailConstants.RAM_VARIABLE_ASSET_OWNER_URL)){
			
			variable = "";
			IUserInformation[] ownersArray = asset.getOwners();
			for (int x = 0; x < ownersArray.length; x++){
				StringBuffer urlBuf = new StringBuffer();
				urlBuf.append("<a href=\"");
				urlBuf.append(ConfigurationManager.getInstance().getProperty("ram.serverPath")); //$NON-NLS-1$
				CoreUtilities.createUserProfileLink(ownersArray[x].getUid(), urlBuf);
				urlBuf.append("\">");
				// The name is escaped so markup in a user name shows as text inside the anchor.
				urlBuf.append(escapeHTML(ownersArray[x].getName()));
				urlBuf.append("</a>");
		
				variable += urlBuf.toString();
				if (x < ownersArray.length - 1) {
					variable += ",";
				}
			}
			
		} else if (variable.equals(MailConstants.RAM_VARIABLE_ASSET_TEAMSPACE_NAME)){
			variable = asset.getGroup().getName();
		} else if (variable.equals(MailConstants.RAM_VARIABLE_ASSET_TEAMSPACE_ID)){
			// Concatenating with "" turns the ID into a String.
			variable = asset.getGroup().getId()+"";
		} else if (variable.equals(MailConstants.RAM_VARIABLE_ASSET_TYPE_NAME)){
			variable = asset.getTypeStr();
		} else if (variable.equals(MailConstants.RAM_VARIABLE_ASSET_CATEGORIES)){
			
			variable = getClassification(asset);
			
		} else if (variable.equals(MailConstants.RAM_VARIABLE_ASSET_SHORT_DESCRIPTION)){
			variable = asset.getShortDescription();
		} else if (variable.equals(MailConstants.RAM_VARIABLE_ASSET_DESCRIPTION)){
			variable = asset.getDescription();
		} else if (variable.equals(MailConstants.RAM_VARIABLE_ASSET_STATE)){
			variable = asset.getStateStr();
		}
		
		return variable;
	}
	
	/**
	 * Replaces the five markup-sensitive characters, for example a&b becomes a&amp;b. Null input
	 * returns null.
	 */
	private static String escapeHTML(String text) {
		if (text == null) {
			return null;
		}
		StringBuffer out = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '&': out.append("&amp;"); break; //$NON-NLS-1$
				case '<': out.append("&lt;"); break; //$NON-NLS-1$
				case '>': out.append("&gt;"); break; //$NON-NLS-1$
				case '"': out.append("&quot;"); break; //$NON-NLS-1$
				case '\'': out.append("&#39;"); break; //$NON-NLS-1$
				default: out.append(c);
			}
		}
		return out.toString();
	}
	
	private static String getClassification(IAsset asset) {
		StringBuffer buffer = new StringBuffer();
		// Returns an empty string when there is no asset or no classification.
		if ((asset != null) && (asset.getManifestAccessor().getManifest().getClassification() != null)) {
			Classification assetClassification = asset.getManifestAccessor().getManifest().getClassification();
			List dgs = assetClassification.getDescriptorGroup();
			Iterator iter = dgs.iterator();
			while (iter.hasNext()){
				DescriptorGroup dg = (DescriptorGroup) iter.next();
				// Unnamed and standard descriptor groups are skipped.
				if ((dg.getName() != null) && !ManifestAccessor.isStandardDescriptorGroup(dg.getName())){
					String descGroupName = dg.getName();
					List nds = dg.getNodeDescriptor();
					List<NodeDescriptor> nodelist = new ArrayList<NodeDescriptor>();
					
					for (int j = 0; j < nds.size(); j++){
						// One line per node descriptor, in the form "group : root > ... > node".
						buffer.append(descGroupName + " : ");
						NodeDescriptor nd = (NodeDescriptor) nds.get(j);
						// Walks the general chain upward, so the list runs leaf first and root
						// last and is printed in reverse. A leaf Java under Language gives
						// "Language > Java".
						NodeDescriptor nextup_nd = nd.getGeneral();
						nodelist.add(nd);
						while (nextup_nd != null) {
							nodelist.add(nextup_nd);
							nextup_nd = nextup_nd.getGeneral();
						}
						String topnodeRef = "";
						if (!nodelist.isEmpty()) {
							topnodeRef = nodelist.get(nodelist.size()-1).getName();
							// If the root has no name, the line holds only the group prefix.
							if ((topnodeRef!= null) && (topnodeRef.length()>0)) {
								for (int i = (nodelist.size()-1); i >=0; i--) {
									String nodename = nodelist.get(i).getName();
									if ((nodename != null) && (nodename.length()>0)) {
										buffer.append(nodename);
										if (i > 0) {
											buffer.append(" > ");
										}
									}
								}
							}
						}
						buffer.append("\n");
						// The list is reused for the next descriptor and must start empty.
						nodelist.clear();
					}
				}
			}
		}
		return buffer.toString();
	}
	
	/**
	 * Replaces the string with the actual value using the users information
	 * @param user user to use
	 * @param variable RAM user variable
	 * @return RAM user variable replaced with value
	 */
	public static String resolveUserVariable(IUser user, String variable){
		if (variable == null || user == null){
			return null;
		}
		if (variable.equals(MailConstants.RAM_VARIABLE_USER_NAME)){
			variable = user.getName();
		} else if (variable.equals(MailConstants.RAM_VARIABLE_USER_EMAIL)){
			variable = user.getEmail();
		} else if (variable.equals(MailConstants.RAM_VARIABLE_USER_ID)){
			variable = user.getUid();
		} else if (variable.equals(MailConstants.RAM_VARIABLE_USER_URL)){
			//get a URL to the user and return it
			variable = "";
			StringBuffer urlBuf = new StringBuffer();
			urlBuf.append("<a href=\"");
			urlBuf.append(ConfigurationManager.getInstance().getProperty("ram.serverPath")); //$NON-NLS-1$
			CoreUtilities.createUserProfileLink(user.getUid(),urlBuf);
			urlBuf.append("\">");
			urlBuf.append(escapeHTML(user.getName()));
			urlBuf.append("</a>");
					
			variable += urlBuf.toString();			
		}
		
		return variable;
	}
	
	/**
	 * Replaces the string with the actual value using the users information
	 * @param user user to use
	 * @param variable RAM user variable
	 * @return RAM user variable replaced with value
	 */
	public static String resolveUserVariable(User user, String variable){
		if (variable == null || user == null){
			return null;
		}
		if (variable.equals(MailConstants.RAM_VARIABLE_USER_NAME)){
			variable = user.getName();
		} else if (variable.equals(MailConstants.RAM_VARIABLE_USER_EMAIL)){
			variable = user.getEmail();
		} else if (variable.equals(MailConstants.RAM_VARIABLE_USER_ID)){
			variable = user.getUserid();
		} else if (variable.equals(MailConstants.RAM_VARIABLE_USER_URL)){
			//get a URL to the user and return it
			variable = "";
			StringBuffer urlBuf = new StringBuffer();
			urlBuf.append("<a href=\"");
			urlBuf.append(ConfigurationManager.getInstance().getProperty("ram.serverPath")); //$NON-NLS-1$
			CoreUtilities.createUserProfileLink(user.getUserid(),urlBuf);
			urlBuf.append("\">");
			urlBuf.append(escapeHTML(user.getName()));
			urlBuf.append("</a>");
					
			variable += urlBuf.toString();			
		}
		
		return variable;
	}
	
	/**
	 * Resolves any RAM variables in this message and resolves them for the specified asset. Postcondition: other strings may be in hte string
	 * @param asset asset to use
	 * @param user user to use
	 * @param message any message
	 * @return the message with any RAM variables resolved
	 */
	/**
	 * Resolves the variables of the message in place.
	 */
	public static void resolveParameterizedMessage(IAsset asset, IUser user, StringBuilder message) {
		String resolved = resolveParameterizedMessage(asset, user, message.toString());
		message.replace(0, message.length(), resolved);
	}

	public static String resolveParameterizedMessage (IAsset asset, IUser user, String message){
		// A null message is returned as-is.
		if (message == null) return message;
		
		StringBuffer buffer = new StringBuffer();
		
		//Loop through the script to find all script elements
		int curIndex = -1;
		// Each pass moves the text before the start marker into the buffer, then consumes one
		// variable.
		while (message.indexOf(MailConstants.RAM_SCRIPT_START) != -1){
			
			//add this portion to the buffer
			curIndex = message.indexOf(MailConstants.RAM_SCRIPT_START);
			buffer.append(message.substring(0, curIndex));
			message = message.substring(curIndex);
			
			//This is a RAM portion, determine end
			int endIndex = message.indexOf(MailConstants.RAM_SCRIPT_END);
			if (endIndex != -1){
				// The +1 takes in one character from where the end marker starts, so a
				// one-character marker is fully consumed.
				endIndex = endIndex + 1;
				String variable = message.substring(0, endIndex);
				String resolved = resolveRAMVariable(asset, user, variable);
				// StringBuffer.append writes "null" when resolution returns null, for example an
				// asset variable with no asset.
				buffer.append(resolved);
				message = message.substring(endIndex);
			} else {
				//unterminated variable, keep the rest as it is
				break;
			}
			
		}
		
		// Adds text after the last variable, or an unterminated variable, unchanged.
		buffer.append(message);
		
		return buffer.toString();
	}
	
	/**
	 * Resolves a RAM variable into a value for a specific asset or user
	 * @param asset to resolve
	 * @param user user to use
	 * @param variable to resolve, will be returned
	 * @return the value for the variable
	 */
	public static String resolveRAMVariable(IAsset asset, IUser user, String variable){
		// Null is returned unchanged.
		if (variable == null){
			return variable;
		}
		if (isRAMVariable(variable)){
			// Asset prefixes are tested before user prefixes. A RAM variable matching neither
			// comes back unchanged.
			if (isAssetVariable(variable)){
				variable = resolveAssetVariable(asset, variable);
			} else if (isUserVariable(variable)){
				variable = resolveUserVariable(user, variable);
			}
		}
		return variable;
	}
	
}
