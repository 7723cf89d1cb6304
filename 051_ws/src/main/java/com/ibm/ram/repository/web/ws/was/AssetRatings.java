package com.ibm.ram.repository.web.ws.was;

/**
 * A data bean of the service, with the fields that its serializer and deserializer read and set.
 */
public class AssetRatings {
    private AssetFeedback[] feedback;
    private AssetRating rating;

    public AssetRatings() {
    }

    public AssetFeedback[] getFeedback() {
        return feedback;
    }

    public void setFeedback(AssetFeedback[] feedback) {
        this.feedback = feedback;
    }

    public AssetFeedback getFeedback(int i) {
        return this.feedback[i];
    }

    public void setFeedback(int i, AssetFeedback _value) {
        this.feedback[i] = _value;
    }

    public AssetRating getRating() {
        return rating;
    }

    public void setRating(AssetRating rating) {
        this.rating = rating;
    }
}
