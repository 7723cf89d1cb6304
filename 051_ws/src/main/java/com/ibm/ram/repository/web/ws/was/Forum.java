package com.ibm.ram.repository.web.ws.was;

/**
 * A data bean of the service, with the fields that its serializer and deserializer read and set.
 */
public class Forum extends DiscussionObject {
    private int id;
    private ArrayOf_tns4_nillable_Topic topics;

    public Forum() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ArrayOf_tns4_nillable_Topic getTopics() {
        return topics;
    }

    public void setTopics(ArrayOf_tns4_nillable_Topic topics) {
        this.topics = topics;
    }
}
