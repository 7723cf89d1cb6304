/*
 * Carries one to-do task as a plain bean. It has text fields for the completion comment, link and
 * description, long values for creation and completion times, an int type code, the originating
 * user and an array of target users. TaskSO_Deser fills it through these setters, and the class
 * holds no other logic.
 */
package com.ibm.ram.repository.web.ws.was;

public class TaskSO {
    
    private java.lang.String completedComment;
    
    /**
     * Primitive fields start at 0 until their setters run, so an unset time or type reads as 0.
     */
    private long completedTime;
    
    private long createdTime;
    
    /**
     * setTargetUsers stores the given array reference and getTargetUsers returns it as is. The
     * bean and its callers therefore share one array, and a change through either is visible to
     * both.
     */
    private UserInformation[] targetUsers;
    
    private java.lang.String todoLink;
    
    private java.lang.String todoDescription;
    
    private UserInformation todoOrigin;
    
    private int todoType;
    
    public java.lang.String getCompletedComment() {
        return completedComment;
    }
    
    public void setCompletedComment(java.lang.String _completedComment) {
        this.completedComment = _completedComment;
    }
    
    public long getCompletedTime() {
        return completedTime;
    }
    
    public void setCompletedTime(long _completedTime) {
        this.completedTime = _completedTime;
    }
    
    public long getCreatedTime() {
        return createdTime;
    }
    
    public void setCreatedTime(long _createdTime) {
        this.createdTime = _createdTime;
    }
    
    public UserInformation[] getTargetUsers() {
        return targetUsers;
    }
    
    public void setTargetUsers(UserInformation[] _targetUsers) {
        this.targetUsers = _targetUsers;
    }
    
    public java.lang.String getTodoLink() {
        return todoLink;
    }
    
    public void setTodoLink(java.lang.String _todoLink) {
        this.todoLink = _todoLink;
    }
    
    public java.lang.String getTodoDescription() {
        return todoDescription;
    }
    
    public void setTodoDescription(java.lang.String _todoDescription) {
        this.todoDescription = _todoDescription;
    }
    
    public UserInformation getTodoOrigin() {
        return todoOrigin;
    }
    
    public void setTodoOrigin(UserInformation _todoOrigin) {
        this.todoOrigin = _todoOrigin;
    }
    
    public int getTodoType() {
        return todoType;
    }
    
    public void setTodoType(int _todoType) {
        this.todoType = _todoType;
    }
}
