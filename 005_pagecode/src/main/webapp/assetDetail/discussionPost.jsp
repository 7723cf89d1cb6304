<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="com.ibm.faces.widgets" prefix="hx" %>

<f:view beforePhase="#{pc_DiscussionPost.onPageLoadBegin}">
<html><head><title>Post</title></head><body>
<h1>Post</h1>
<h:messages/>
<h:form id="form" enctype="multipart/form-data"><%@ include file="/includes/context.jspf" %>
<p>Message: <h:inputTextarea id="in0" value="#{pc_DiscussionPost.message}"/></p>
<p>Attachment: <hx:fileupload id="upload" binding="#{pc_DiscussionPost.feedbackUpload}"/></p>
<h:commandButton id="b0" value="Post" action="#{pc_DiscussionPost.doMakePost}"/>
<h:commandButton id="b1" value="Edit" action="#{pc_DiscussionPost.doEditPost}"/>
<h:commandButton id="b2" value="Delete" action="#{pc_DiscussionPost.doDeletePost}"/>
</h:form>
</body></html>
</f:view>
