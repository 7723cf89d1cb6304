package com.ibm.ram.repository.web.ws.was;

/**
 * A task of a user (the same wire type as the core binding's TODO).
 */
public class TODO {
    /**
     * Null until set, like every String and reference field here.
     */
    private java.lang.String completedComment;
    /**
     * Both times default to 0 and are stored as given; no order between them is kept.
     */
    private long completedTime;
    private long createdTime;
    /**
     * The array is held and returned by reference, so changing its elements changes this task.
     */
    private UserInformation[] targetUsers;
    private java.lang.String todoLink;
    private java.lang.String todoDescription;
    private UserInformation todoOrigin;
    /**
     * Kept as a raw int; the bean gives no meaning to its values.
     */
    private int todoType;

    public TODO() {
    }

    public java.lang.String getCompletedComment() {
        return completedComment;
    }

    public void setCompletedComment(java.lang.String completedComment) {
        this.completedComment = completedComment;
    }

    public long getCompletedTime() {
        return completedTime;
    }

    public void setCompletedTime(long completedTime) {
        this.completedTime = completedTime;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public UserInformation[] getTargetUsers() {
        return targetUsers;
    }

    public void setTargetUsers(UserInformation[] targetUsers) {
        this.targetUsers = targetUsers;
    }

    public java.lang.String getTodoLink() {
        return todoLink;
    }

    public void setTodoLink(java.lang.String todoLink) {
        this.todoLink = todoLink;
    }

    public java.lang.String getTodoDescription() {
        return todoDescription;
    }

    public void setTodoDescription(java.lang.String todoDescription) {
        this.todoDescription = todoDescription;
    }

    public UserInformation getTodoOrigin() {
        return todoOrigin;
    }

    public void setTodoOrigin(UserInformation todoOrigin) {
        this.todoOrigin = todoOrigin;
    }

    public int getTodoType() {
        return todoType;
    }

    public void setTodoType(int todoType) {
        this.todoType = todoType;
    }
}
