/*
 * Loads a user's photo in a background job, registers an unscaled copy in UserImageRegistry under
 * the user's login ID, and keeps a copy scaled to the requested size (32 by 32 unless setScale is
 * called before the job runs). Read getScaledUserImg after the job finishes; it stays null if the
 * URL is malformed or the photo can't be loaded.
 */
package com.ibm.ram.internal.rich.ui.editor;

import com.ibm.ram.internal.rich.core.wsmodel.UserItem;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class UserImageJob extends Job {
	UserItem user = null;
	Image scaledUserImg = null;
	
	private int scaleX = 32;
	private int scaleY = 32;

	
	public UserImageJob(String jobName, UserItem user) {
		super(jobName);
		this.user = user;
	}
	
	
	public Image getScaledUserImg()
	{
		return scaledUserImg;
	}
	
	public void setScale(int x, int y) {
		scaleX = x;
		scaleY = y;
	}
	
	/*
	 * @see Job#run(IProgressMonitor)
	 */
	protected IStatus run(IProgressMonitor monitor) {
        IStatus returnStatus = Status.OK_STATUS;

        
        URL imgUrl = null;

        if (user != null) {
        	try {
        		// A malformed URL is swallowed, leaving imgUrl null, so nothing is loaded or
        		// registered and the job still reports OK.
        		imgUrl = new URL(user.getImageURL());

        	} catch (MalformedURLException e) {
        	}

        	if (imgUrl != null)
        	{
	        	ImageDescriptor desc = ImageDescriptor.createFromURL(imgUrl);
		            	
	        	if (desc != null)
	        	{
	        		Image userImg = desc.createImage(false);
	        		if (userImg != null && !userImg.isDisposed()) {
	        			// The registry gets its own image from a second createImage call because
	        			// userImg is disposed after scaling; the registry ignores an ID it already
	        			// holds.
	        			UserImageRegistry.addUserImage(user.getLoginID(), desc.createImage(false)); 	
	        			scaledUserImg = ImageUtil.scaleImage(userImg, scaleX, scaleY);
	        			
	        			userImg.dispose();

	        		} else {
	        			// With the false flag, createImage gives null on failure instead of a
	        			// placeholder, so the default user image is registered in its place.
	        			UserImageRegistry.addUserImage(user.getLoginID(), ImageUtil.DEFAULT_USER);
	        		}
	        	}
        	
        	} 
        }
        return returnStatus;
    }
	
}
