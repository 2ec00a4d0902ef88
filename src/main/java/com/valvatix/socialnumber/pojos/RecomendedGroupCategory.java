/*
 * Pairs a category id with its display name; both are plain strings, set and read back unchanged.
 */
package com.valvatix.socialnumber.pojos;

/**
 * A category offered in the popular/recommended groups and pals spinners.
 */
public class RecomendedGroupCategory {

	private String categoryId;
	private String name;

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
