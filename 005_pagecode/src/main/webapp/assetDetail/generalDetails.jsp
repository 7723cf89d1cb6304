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
<p>E-mail message: <h:inputTextarea id="in2" value="#{pc_GeneralDetails.emailMessage}"/></p>
<h:commandButton id="b0" value="Rate" action="#{pc_GeneralDetails.doRateAction}"/>
<h:commandButton id="b1" value="Remove rating" action="#{pc_GeneralDetails.doRemoveRating}"/>
<h:commandButton id="b2" value="E-mail a link" action="#{pc_GeneralDetails.doEmailAction}"/>
<h:commandButton id="b3" value="Subscribe" action="#{pc_GeneralDetails.doSubscribeAction}"/>
<h:commandButton id="b4" value="Review" action="#{pc_GeneralDetails.doReviewAction}"/>
<h:commandButton id="b5" value="Delete" action="#{pc_GeneralDetails.doDeleteAction}"/>
<h:commandButton id="b6" value="Publish" action="#{pc_GeneralDetails.doPublishAsset}"/>
</h:form>
</body></html>
</f:view>
