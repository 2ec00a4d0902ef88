/*
 * Base type for grid entries, each supplying an image string and a title.
 */
package com.valvatix.socialnumber.pojos;

public abstract class GridViewAdapterItem {

	public abstract String getGridViewItemImage();

	public abstract String getGridViewItemTitle();

}
