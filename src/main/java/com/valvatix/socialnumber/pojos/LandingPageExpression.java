/*
 * Holds one expression's text, creation date, picture URL and the poster's name and id as plain
 * strings. Each value is set and read back unchanged; none is checked or converted.
 */
package com.valvatix.socialnumber.pojos;

/**
 * An expression as listed on the landing page.
 */
public class LandingPageExpression {

	private String expression;
	/**
	 * createdDate is kept as the text supplied; no date parsing happens here.
	 */
	private String createdDate;
	private String imageUrl;
	private String userName;
	private String userId;

	public String getExpression() {
		return expression;
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
