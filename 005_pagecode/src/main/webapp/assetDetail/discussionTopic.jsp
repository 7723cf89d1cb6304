<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="com.ibm.faces.widgets" prefix="hx" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>

<f:view beforePhase="#{pc_DiscussionTopic.onPageLoadBegin}">
<html><head><title>Discussion topic</title></head><body>
<h1>Discussion topic</h1>
<h:messages/>
<h2><h:outputText id="label" value="#{pc_DiscussionTopic.topicLabel}"/> <h:outputText id="topic" value="#{pc_DiscussionTopic.topic.title}"/></h2>
<h:form id="form" enctype="multipart/form-data"><%@ include file="/includes/context.jspf" %>
<%-- a post's Reply and Edit take the message below; they name the post as editPostID, Delete as post --%>
<h:dataTable id="posts" value="#{pc_DiscussionTopic.discussionPosts}" var="entry">
	<%-- an edited post ends with its marker "<br>** Changed by ... **", which alone is shown as a line break --%>
	<h:column><h:outputText value="#{fn:replace(fn:escapeXml(entry.discussionPost.description), '&lt;br&gt;** ', '<br/>** ')}" escape="false"/></h:column>
	<h:column><h:outputText value="#{entry.discussionPost.submissionDate}"/></h:column>
	<h:column><h:outputLink id="attachment" value="#{facesContext.externalContext.requestContextPath}/attachment/#{entry.discussionPost.attachment.id}"
		rendered="#{entry.discussionPost.attachment != null}"><h:outputText value="#{entry.discussionPost.attachment.name}"/></h:outputLink></h:column>
	<h:column><h:commandLink id="reply" value="Reply" action="#{pc_DiscussionTopic.doMakePost}"><f:param name="editPostID" value="#{entry.discussionPost.ID}"/></h:commandLink>
		<h:commandLink id="edit" value="Edit" action="#{pc_DiscussionTopic.doEditPost}"><f:param name="editPostID" value="#{entry.discussionPost.ID}"/></h:commandLink>
		<h:commandLink id="delete" value="Delete" action="#{pc_DiscussionTopic.doDeletePost}"><f:param name="post" value="#{entry.discussionPost.ID}"/></h:commandLink></h:column>
</h:dataTable>
<p>Message: <h:inputTextarea id="in0" value="#{pc_DiscussionTopic.message}"/></p>
<p>Attachment: <hx:fileupload id="upload" binding="#{pc_DiscussionTopic.feedbackUpload}"/></p>
<h:commandButton id="b0" value="Post" action="#{pc_DiscussionTopic.doMakePost}"/>
<h:commandButton id="b1" value="Refresh state" action="#{pc_DiscussionTopic.doRefreshState}"/>
<h:commandButton id="b2" value="Retry notification" action="#{pc_DiscussionTopic.doRetryProblemNotify}"/>
<h:commandButton id="b3" value="Delete topic" action="#{pc_DiscussionTopic.doDeleteTopic}"/>
<h:commandButton id="b4" value="Subscribe" action="#{pc_DiscussionTopic.doSubscribeTopicAction}"/>
</h:form>
</body></html>
</f:view>
