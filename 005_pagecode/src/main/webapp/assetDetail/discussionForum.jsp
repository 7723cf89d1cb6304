<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>

<f:view beforePhase="#{pc_DiscussionForum.onPageLoadBegin}">
<html><head><title>Discussion forum</title></head><body>
<h1>Discussion forum</h1>
<h:messages/>
<h2><h:outputText id="header" value="#{pc_DiscussionForum.topicListHeader}"/></h2>
<h:dataTable id="topics" value="#{pc_DiscussionForum.discussionTopics}" var="topic">
	<h:column><h:outputLink value="#{facesContext.externalContext.requestContextPath}/assetDetail/discussionTopic.faces"><f:param name="guid" value="#{pc_DiscussionForum.asset.id}"/><f:param
		name="v" value="#{pc_DiscussionForum.asset.version}"/><f:param name="fid" value="#{pc_DiscussionForum.forum.ID}"/><f:param name="tid" value="#{topic.ID}"/><h:outputText value="#{topic.title}"/></h:outputLink></h:column>
	<h:column><h:outputText value="#{topic.numPosts}"/></h:column>
	<h:column><h:outputText value="#{topic.lastUpdatedDate}"/></h:column>
</h:dataTable>
<h:form id="form"><%@ include file="/includes/context.jspf" %>
<h:commandButton id="b0" value="Add queries" action="#{pc_DiscussionForum.doAddQueriesAction}"/>
<h:commandButton id="b1" value="Update" action="#{pc_DiscussionForum.doUpdateConfigAction}"/>
<h:commandButton id="b2" value="Subscribe" action="#{pc_DiscussionForum.doSubscribeForumAction}"/>
</h:form>
</body></html>
</f:view>
