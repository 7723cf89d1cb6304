<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>

<f:view beforePhase="#{pc_Summary.onPageLoadBegin}">
<html><head><title>My assets</title></head><body>
<h1>My assets</h1>
<h:messages/>
<h:form id="form">
<%-- a row's button puts its id ("form:todos:ROW:complete") into todoCompleted, whose third part is the row --%>
<h:inputHidden id="todoCompleted" value="#{pc_Summary.todoCompleted}"/>
<p>Comments: <h:inputTextarea id="comments" value="#{pc_Summary.comments}"/></p>
<h2><h:outputText id="mine" value="#{pc_Summary.numberOfMyAssetsShowing}"/></h2>
<h:dataTable id="assets" value="#{pc_Summary.recentlyUpdatedAssets}" var="asset">
	<h:column><h:outputLink value="#{facesContext.externalContext.requestContextPath}/assetDetail/generalDetails.faces"><f:param name="guid" value="#{asset.id}"/><f:param
		name="v" value="#{asset.version}"/><h:outputText value="#{asset.name}"/></h:outputLink></h:column>
	<h:column><h:outputText value="#{asset.version}"/></h:column>
	<h:column><h:outputText value="#{asset.stateStr}"/></h:column>
	<h:column><h:commandLink id="update" value="Update" action="#{pc_Summary.doUpdateAction}"><f:param name="guid" value="#{asset.id}"/><f:param
		name="v" value="#{asset.version}"/><f:param name="submission" value="#{asset.submissionAsset}"/></h:commandLink> <h:commandLink id="newVersion"
		value="Create new version" action="#{pc_Summary.doCreateNewVersionAction}"><f:param name="guid" value="#{asset.id}"/><f:param name="v"
		value="#{asset.version}"/><f:param name="submission" value="#{asset.submissionAsset}"/></h:commandLink> <h:commandLink id="submitLike"
		value="Submit like this" action="#{pc_Summary.doSubmitLikeThisAction}"><f:param name="guid" value="#{asset.id}"/><f:param name="v"
		value="#{asset.version}"/><f:param name="submission" value="#{asset.submissionAsset}"/></h:commandLink></h:column>
</h:dataTable>
<h2>Recently downloaded</h2>
<h:dataTable id="downloads" value="#{pc_Summary.recentlyDownloadedAssets}" var="download">
	<h:column><h:outputLink value="#{facesContext.externalContext.requestContextPath}/assetDetail/generalDetails.faces"><f:param name="guid" value="#{download.asset.id}"/><f:param
		name="v" value="#{download.asset.version}"/><h:outputText value="#{download.asset.name}"/></h:outputLink></h:column>
	<h:column><h:outputText value="#{download.asset.version}"/></h:column>
	<h:column><h:outputText value="#{download.downloaded}"/></h:column>
</h:dataTable>
<h2>My tags</h2>
<h:dataTable id="tags" value="#{pc_Summary.tags.items}" var="tag">
	<h:column><h:outputText value="#{tag.itemName}"/></h:column>
	<h:column><h:outputText value="#{tag.count}"/></h:column>
</h:dataTable>
<h2>Assets to review</h2>
<h:dataTable id="review" value="#{pc_Summary.assetsToReview}" var="asset">
	<h:column><h:outputLink value="#{facesContext.externalContext.requestContextPath}/assetDetail/generalDetails.faces"><f:param name="guid" value="#{asset.id}"/><f:param
		name="v" value="#{asset.version}"/><h:outputText value="#{asset.name}"/></h:outputLink></h:column>
	<h:column><h:outputText value="#{asset.version}"/></h:column>
</h:dataTable>
<h2>My subscriptions</h2>
<h:dataTable id="subscriptions" value="#{pc_Summary.subscriptions}" var="entry">
	<h:column><h:outputText value="#{entry.subscription.name}"/></h:column>
</h:dataTable>
<h2>My to-dos</h2>
<h:dataTable id="todos" value="#{pc_Summary.myTodos}" var="todo">
	<h:column><h:outputText value="#{todo.shortDescription}"/></h:column>
	<h:column><h:outputLink value="#{todo.actionLinkURL}" rendered="#{todo.actionLinkURL != null}"><h:outputText value="#{todo.actionLinkLabel}"/></h:outputLink></h:column>
	<h:column><h:outputText value="#{todo.createdTime}"/></h:column>
	<h:column><h:outputText value="#{todo.completedDate}"/><h:commandButton id="complete" value="Complete to-do" action="#{pc_Summary.doCompleteTodo}"
		onclick="this.form['form:todoCompleted'].value=this.id" rendered="#{!todo.completed}"/></h:column>
</h:dataTable>
<h2>My requests</h2>
<h:dataTable id="requests" value="#{pc_Summary.myRequests}" var="todo">
	<h:column><h:outputText value="#{todo.shortDescription}"/></h:column>
	<h:column><h:outputText value="#{todo.createdTime}"/></h:column>
	<h:column><h:commandButton id="remove" value="Remove to-do" action="#{pc_Summary.doRemoveTodo}" onclick="this.form['form:todoCompleted'].value=this.id"/></h:column>
</h:dataTable>
</h:form>
</body></html>
</f:view>
