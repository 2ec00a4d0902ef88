package com.valvatix.socialnumber;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost run its own code, as on a device: Robolectric's default shadow of it selects no
 * tab when the first one is added, so MainActivity would show no tab at all.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	/** The tab specs' own code, which the real TabHost reads. */
	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}
}
