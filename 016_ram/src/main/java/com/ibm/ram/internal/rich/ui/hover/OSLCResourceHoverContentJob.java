package com.ibm.ram.internal.rich.ui.hover;

import com.ibm.ram.internal.client.util.StringUtils;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.ui.resource.OSLCResourcesManager;
import com.ibm.ram.internal.rich.ui.resource.Resource;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.net.URL;
import java.text.MessageFormat;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

public class OSLCResourceHoverContentJob extends HoverContentJob {

	private final Resource resource;
	private static String focusKeystroke = RAMInformationControlCreator.getFocusKeystroke();

	public OSLCResourceHoverContentJob(Resource resource, RAMHoverInformationControlManager hoverManager, Rectangle subjectArea) {
		super("OSLC Resource hover content", hoverManager, subjectArea); //$NON-NLS-1$
		this.resource = resource;
	}

	@Override
	public String getInitialText() {

		HTMLBuilder builder = createBuilder();
		String content = "<img src=\""; //$NON-NLS-1$
		content += ImageUtil.getLocalImageURL("icons/icon_animated_busy.gif") + "\">&nbsp;&nbsp;"; //$NON-NLS-1$ //$NON-NLS-2$
		content += "<i>" + Messages.OSLCResourceHoverContentJob_Loading + "</i>"; //$NON-NLS-1$ //$NON-NLS-2$
		builder.setBodyContent(content);
		return builder.toString();
	}
	
	/**
	 * If no focus keystroke is defined, the content is always shown fully (return true). Otherwise, return true only if the hover already has focus.
	 * @return whether the full content is shown
	 */
	protected boolean isShowingFullContent(){
		if(StringUtils.isBlank(focusKeystroke)){
			return Boolean.TRUE;
		}
		else{
			return isInFocus();
		}
	}

	@Override
	protected String getCalculatedText() {
		StringBuffer content = new StringBuffer();

		try {
			if(isShowingFullContent()){
				RepositoryConnection repository = RepositoriesManager.getInstance().findRepository(getHoverManager().getRepository());
				OSLCResourcesManager resourcesManager = OSLCResourcesManager.getResourcesManager(repository, 0);
				resourcesManager.getConnections(new NullProgressMonitor());
				// Show the large representation when in focus, the small one otherwise
				String previewPath = isInFocus()?resourcesManager.getLargePreviewPath(resource):resourcesManager.getSmallPreviewPath(resource);
				if( previewPath == null ){
					// Fall back to the other representation if the preferred one is not available
					previewPath = isInFocus()?resourcesManager.getSmallPreviewPath(resource):resourcesManager.getLargePreviewPath(resource);
				}

				String contentWithResource = resourcesManager.getContentWithResource(previewPath, resource);
				if (contentWithResource != null) {
					content.append(contentWithResource);
				}
			}
			else{
				HTMLBuilder builder = createBuilder();
				builder.setBodyContent(MessageFormat.format(Messages.OSLCResourceHoverContentJob_PressToViewContent, focusKeystroke));
				content.append(builder.toString());
			}
		} 
		catch (Exception e) {
			URL problemImageURL = ImageUtil.getLocalImageURL("icons/policy_warn_obj.gif");  //$NON-NLS-1$
			content.append("<img src=\"" + problemImageURL.toString() + "\">&nbsp;" + e.getMessage());  //$NON-NLS-1$ //$NON-NLS-2$
		}

		return content.toString();
	}

	@Override
	protected boolean isLongRunning() {
		return false;
	}
	
	@Override
	public Point getSizeInChars() {
		Point sizeInChars;
		if(isShowingFullContent()){
			// Max size for this hover
			sizeInChars = new Point(120, 30);
		}
		else{
			// Max size for this hover
			sizeInChars = new Point(55, 12);
		}
		return sizeInChars;
	}
	
	
	
	


}
