/*
 * Holds one group category as plain strings; every field, numeric-looking ones included, is stored
 * exactly as set, with no parsing.
 */
package com.valvatix.socialnumber.pojos;

/**
 * A group category, as stored in the local database and offered when creating a group.
 */
public class GroupCategory {

	private String groupId;
	private String name;
	private String description;
	private String format;
	/**
	 * weight is text, so it sorts as a string unless the caller converts it.
	 */
	private String weight;
	/**
	 * depth is also text; no range is checked here.
	 */
	private String depth;

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getDepth() {
		return depth;
	}

	public void setDepth(String depth) {
		this.depth = depth;
	}
}
