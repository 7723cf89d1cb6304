<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>

<f:view beforePhase="#{pc_DiscussionPost.onPageLoadBegin}">
<html><head><title>Post</title></head><body>
<h1>Post</h1>
<h:messages/>
<h:form id="form"><%@ include file="/includes/context.jspf" %>
<h:commandButton id="b0" value="Post" action="#{pc_DiscussionPost.doMakePost}"/>
<h:commandButton id="b1" value="Edit" action="#{pc_DiscussionPost.doEditPost}"/>
<h:commandButton id="b2" value="Delete" action="#{pc_DiscussionPost.doDeletePost}"/>
</h:form>
</body></html>
</f:view>
