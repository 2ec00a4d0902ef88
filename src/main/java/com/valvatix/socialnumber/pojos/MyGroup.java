/*
 * Serializable holder for a group: its two ids, title, description, member and discussion counts,
 * image URL and subscription status. Getters and setters pass values through unchanged, with no
 * defaults or checks.
 */
package com.valvatix.socialnumber.pojos;

import java.io.Serializable;

public class MyGroup implements Serializable {
    private String groupId;
    /**
     * Stored separately from groupId; neither id is derived from the other here.
     */
    private String groupEtid;
    private String title;
    private String description;
    /**
     * Counts are kept as Strings, so arithmetic or sorting by size needs parsing first, and
     * non-numeric text would make Integer.parseInt throw NumberFormatException.
     */
    private String noOfMemebers;
    private String noOfDiscussion;
    private String imageUrl;
    /**
     * Primitive int, so a group whose status was never set reads as 0.
     */
    private int subscribtionStatus;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getNoOfMemebers() {
        return noOfMemebers;
    }

    public void setNoOfMemebers(String noOfMemebers) {
        this.noOfMemebers = noOfMemebers;
    }

    public String getNoOfDiscussion() {
        return noOfDiscussion;
    }

    public void setNoOfDiscussion(String noOfDiscussion) {
        this.noOfDiscussion = noOfDiscussion;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getSubscribtionStatus() {
        return subscribtionStatus;
    }

    public void setSubscribtionStatus(int subscribtionStatus) {
        this.subscribtionStatus = subscribtionStatus;
    }

    public String getGroupEtid() {
        return groupEtid;
    }

    public void setGroupEtid(String groupEtid) {
        this.groupEtid = groupEtid;
    }
}
