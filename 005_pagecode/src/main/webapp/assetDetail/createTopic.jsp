<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="com.ibm.faces.widgets" prefix="hx" %>

<f:view beforePhase="#{pc_DiscussionTopic.onPageLoadBegin}">
<html><head><title>New topic</title></head><body>
<h1>New topic</h1>
<h:messages/>
<h:form id="form" enctype="multipart/form-data"><%@ include file="/includes/context.jspf" %>
<p>Message: <h:inputTextarea id="in0" value="#{pc_DiscussionTopic.message}"/></p>
<p>Attachment: <hx:fileupload id="upload" binding="#{pc_DiscussionTopic.feedbackUpload}"/></p>
<h:commandButton id="b0" value="Post" action="#{pc_DiscussionTopic.doMakePost}"/>
</h:form>
</body></html>
</f:view>
