<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>

<f:view beforePhase="#{pc_GeneralDetails.onPageLoadBegin}">
<html><head><title>Asset details</title></head><body>
<h1>Asset details</h1>
<h:messages/>
<h2><h:outputText id="name" value="#{pc_GeneralDetails.asset.name}"/> <h:outputText id="version" value="#{pc_GeneralDetails.asset.version}"/></h2>
<p><h:outputText id="type" value="#{pc_GeneralDetails.asset.typeStr}"/>, <h:outputText id="state" value="#{pc_GeneralDetails.asset.stateStr}"/>, <h:outputText id="community" value="#{pc_GeneralDetails.asset.groupStr}"/></p>
<p><h:outputText id="shortDescription" value="#{pc_GeneralDetails.asset.shortDescription}"/></p>
<p><h:outputText id="description" value="#{pc_GeneralDetails.asset.description}"/></p>
<h:form id="form"><%@ include file="/includes/context.jspf" %>
<p>Rating: <h:inputText id="in0" value="#{pc_GeneralDetails.rating}"/></p>
<p>Comment: <h:inputTextarea id="in1" value="#{pc_GeneralDetails.comment}"/></p>
<p>E-mail to: <h:inputText id="in3" value="#{pc_GeneralDetails.emailTo}"/> Subject: <h:inputText id="in4" value="#{pc_GeneralDetails.emailSubject}"/>
<h:selectBooleanCheckbox id="copySender" value="#{pc_GeneralDetails.copySender}"/> Send me a copy</p>
<p>E-mail message: <h:inputTextarea id="in2" value="#{pc_GeneralDetails.emailMessage}"/></p>
<h:dataTable id="tags" value="#{pc_GeneralDetails.tags}" var="tag">
	<h:column><h:outputText value="#{tag.tag}"/></h:column>
	<h:column><h:commandLink id="deleteTag" value="Remove tag" action="#{pc_GeneralDetails.deleteTag}"><f:param name="tag" value="#{tag.tag}"/></h:commandLink></h:column>
</h:dataTable>
<p>Tag: <h:inputText id="newTag" value="#{pc_GeneralDetails.newTag}" validator="#{pc_GeneralDetails.validateNewTag}"/> <h:commandButton id="b15" value="Add tag" action="#{pc_GeneralDetails.addTag}"/></p>
<h:commandButton id="b0" value="Rate" action="#{pc_GeneralDetails.doRateAction}"/>
<h:commandButton id="b1" value="Remove rating" action="#{pc_GeneralDetails.doRemoveRating}"/>
<h:commandButton id="b2" value="E-mail a link" action="#{pc_GeneralDetails.doEmailAction}"/>
<h:commandButton id="b3" value="Subscribe" action="#{pc_GeneralDetails.doSubscribeAction}"/>
<h:commandButton id="b4" value="Review" action="#{pc_GeneralDetails.doReviewAction}"/>
<h:commandButton id="b5" value="Delete" action="#{pc_GeneralDetails.doDeleteAction}" rendered="#{pc_GeneralDetails.deleteAllowed}"/>
<h:commandButton id="b6" value="Publish" action="#{pc_GeneralDetails.doPublishAsset}" rendered="#{pc_GeneralDetails.publishAllowed}"/>
<%@ include file="/assetDetail/review.jspf" %>
<p><h:commandButton id="b12" value="Update" action="#{pc_GeneralDetails.doUpdateAction}" rendered="#{pc_GeneralDetails.updateAllowed}"/>
<h:commandButton id="b13" value="New version" action="#{pc_GeneralDetails.doCreateNewVersionAction}" rendered="#{pc_GeneralDetails.updateAllowed}"/>
<h:commandButton id="b14" value="Submit like this" action="#{pc_GeneralDetails.doSubmitLikeThisAction}" rendered="#{pc_GeneralDetails.duplicateAllowed}"/></p>
</h:form>
<h2>Discussion forums</h2>
<h:dataTable id="forums" value="#{pc_Success.forums}" var="forum">
	<h:column><h:outputLink value="#{facesContext.externalContext.requestContextPath}/assetDetail/discussionForum.faces"><f:param name="guid" value="#{pc_GeneralDetails.asset.id}"/><f:param
		name="v" value="#{pc_GeneralDetails.asset.version}"/><f:param name="fid" value="#{forum.ID}"/><h:outputText value="#{forum.title}"/></h:outputLink></h:column>
	<h:column><h:outputText value="#{forum.numTopics}"/></h:column>
</h:dataTable>
</body></html>
</f:view>
