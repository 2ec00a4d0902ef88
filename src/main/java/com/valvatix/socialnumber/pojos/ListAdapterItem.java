package com.valvatix.socialnumber.pojos;

/**
 * Base type for list entries, each supplying an image string and a title.
 */
public abstract class ListAdapterItem {

	public abstract String getListItemImage();

	public abstract String getListItemTitle();

}
