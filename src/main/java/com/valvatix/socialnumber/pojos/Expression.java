/*
 * Serializable record of one expression post between a sender and a recipient, holding its text,
 * creation data, type, link and photo URLs, the poster's image, a Pal and its comments. Every
 * getter returns the stored field as it is, and every setter overwrites it with no checks or
 * defaults, so fields never set stay null. Java serialization also writes the Pal and the comment
 * list, so those types must be serializable for it to succeed.
 */
package com.valvatix.socialnumber.pojos;

import java.io.Serializable;
import java.util.ArrayList;

public class Expression implements Serializable {
    private String expressionId;
    private String sender;
    private String recipient;
    private String postExpression;
    /**
     * Kept as a raw String; no date parsing or format is applied in this class.
     */
    private String created;
    private String fbsmpSId;
    private String type;
    private String typeFid;
    private String flagContentContentId;
    private String statusesSId;
    private String linkUrl;
    private String photoUrl;
    private String expUserImage;
    /**
     * Unlike Disscussion.getCommentList, nothing here replaces null with an empty list, so callers
     * must check for null before iterating.
     */
    private ArrayList<ExpressionComment> commentList;
    /**
     * Held by reference; serializing an Expression writes this Pal object along with it.
     */
    private Pal pal;
    private String createdBy;

    public String getExpressionId() {
        return expressionId;
    }

    public void setExpressionId(String expressionId) {
        this.expressionId = expressionId;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getRecipient() {
        return recipient;
    }

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    public String getPostExpression() {
        return postExpression;
    }

    public void setPostExpression(String postExpression) {
        this.postExpression = postExpression;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getFbsmpSId() {
        return fbsmpSId;
    }

    public void setFbsmpSId(String fbsmpSId) {
        this.fbsmpSId = fbsmpSId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeFid() {
        return typeFid;
    }

    public void setTypeFid(String typeFid) {
        this.typeFid = typeFid;
    }

    public String getFlagContentContentId() {
        return flagContentContentId;
    }

    public void setFlagContentContentId(String flagContentContentId) {
        this.flagContentContentId = flagContentContentId;
    }

    public String getStatusesSId() {
        return statusesSId;
    }

    public void setStatusesSId(String statusesSId) {
        this.statusesSId = statusesSId;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getExpUserImage() {
        return expUserImage;
    }

    public void setExpUserImage(String expUserImage) {
        this.expUserImage = expUserImage;
    }

    public ArrayList<ExpressionComment> getCommentList() {
        return commentList;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list are visible through
     * getCommentList.
     */
    public void setCommentList(ArrayList<ExpressionComment> commentList) {
        this.commentList = commentList;
    }

    public Pal getPal() {
        return pal;
    }

    public void setPal(Pal pal) {
        this.pal = pal;
    }

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}
    
    
}
