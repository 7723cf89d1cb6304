package com.ibm.ram.repository.internal.preview.user;

import com.ibm.ram.common.util.LRUMap;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.security.IUser;

/**
 * factory to create profile users.
 */
public class ProfileUserFactory {

	private static ProfileUserFactory factory = null;
	
	public static ProfileUserFactory getInstance() {
		if( factory == null )
			factory = new ProfileUserFactory();
		return factory;
	}
	
	/*
	 * create a sub link
	 * bundleKey - the CoreMessages key that looks something like: link_Assets=Assets. 
	 * link - the part of the URL that appends to the server path (example:  "/search/index.faces?owner="+uid) to create a valid link
	 * iconLink - the part of the URL that appends to the server path (example:"/theme/images/icons/obj16/my_assets.gif")
	 */
	static IUserLink createLink(final String bundleKey, final String link, final String iconLink){
		// Each call reads "ram.serverPath" again, so links follow the current configuration. The
		// server path and link must be non-empty or charAt throws.
		IUserLink assetLink = new IUserLink(){
			public String getLink() {
				String src = getPathToWebWar();
				String localLink = link;
				if( src.charAt(src.length()-1)=='/' && link.charAt(0)=='/'){
					localLink = localLink.substring(1);
				}
				return src+ localLink;
			}
			public String getName() {
				String value = CoreMessages.getString(bundleKey);
				// A message starting with "!" is treated as missing, and the key itself is shown.
				if( value != null && !value.startsWith("!"))
					return value;
				
				return bundleKey;
			}
			public String getIconLink() {
				String src = getPathToWebWar() ; 
				// With no icon given, DEFAULT_LINK is used.
				String localLink = iconLink != null ? iconLink : DEFAULT_LINK;
				if( src.charAt(src.length()-1)=='/' && localLink.startsWith("/")){
					localLink = localLink.substring(1);
				}
				return src + localLink;
			}
		};
		return assetLink;
	}
	
	private static String getPathToWebWar(){
		return ConfigurationManager.getInstance().getProperty("ram.serverPath");
	}
	
    static final String DEFAULT_LINK = "/theme/images/icons/obj16/html.gif";
    
    /*
     * cache of profile users by user id, limited to 10 entries with LRU eviction
     */
    private LRUMap<String, IProfileUser> map = new LRUMap(10);
    
    private ProfileUserFactory(){
    	
    }

    
    /**
     * create the profile user
     * @param uid  the user id
     * @param userMakingRequest - some info we don't provide if its an 
     * anonymous user browsing the repository
     * @return the profile user
     */
	public synchronized IProfileUser getProfileUser(String uid, IUser userMakingRequest) {
		// The cache holds full profiles shared by all requesters. Anonymous requesters get a new
		// name-only wrapper on each call, and the wrapper is never cached.
		boolean anonymous = userMakingRequest.isAnonymous();
		
		if( map.containsKey(uid) ){
			IProfileUser profile = map.get(uid);
			
			return anonymous ? new ProfileUserStripped(profile) : profile;
		}
		
		IProfileUser profile = createProfileUser(uid);
		map.put(uid, profile);
		
		return anonymous ? new ProfileUserStripped(profile) : profile;
	}
	
	/*
	 * This wraps an IProfileUser and just gives you back the name - we use this when
	 * we don't want to provide user details to people.
	 */
	private static class ProfileUserStripped implements IProfileUser {

		private final IProfileUser wrapped;
		public ProfileUserStripped(IProfileUser wrapped){
			this.wrapped = wrapped;
		}
		
		public String getEmailAddress() {
			return null;
		}

		public String getImageURL() {
			return null;
		}

		public IUserLink[] getLinks() {
			return null;
		}

		public String getLocation() {
			return null;
		}

		public String getName() {
			return wrapped.getName();
		}

		public String getOffice() {
			return null;
		}

		public String getPhoneNumber() {
			return null;
		}
		public String getTitle() {
			return null;
		}
		
	}
	
	/*
	 * create the profile user
	 */
	public IProfileUser createProfileUser(String uid){
		return new ProfileUser(new RAMUser(uid));
	}


	/**
	 * removes all items from the cache
	 */
	public synchronized void clearCache() {
		this.map.clear();		
	}
	
}
