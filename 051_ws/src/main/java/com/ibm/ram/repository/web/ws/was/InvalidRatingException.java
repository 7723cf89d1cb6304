package com.ibm.ram.repository.web.ws.was;

/**
 * A data bean of the service, with the fields that its serializer and deserializer read and set.
 */
public class InvalidRatingException extends java.lang.Exception {
    private int rating;
    private java.lang.String message;

    public InvalidRatingException() {
    }

    public InvalidRatingException(int rating, java.lang.String message) {
        this.rating = rating;
        this.message = message;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public java.lang.String getMessage() {
        return message;
    }

    public void setMessage(java.lang.String message) {
        this.message = message;
    }
}
