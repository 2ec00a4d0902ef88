package com.valvatix.socialnumber.db;

import static org.junit.Assert.assertEquals;

import com.valvatix.socialnumber.pojos.GroupCategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SocialNumberDbBaseTest {

	@Test
	public void categoriesAreAddedReadBackAndDeleted() {
		SocialNumberDbBase.initSocialNumberDb(RuntimeEnvironment.getApplication());
		SocialNumberDbBase base = SocialNumberDbBase.getInstance();
		GroupCategory category = new GroupCategory();
		category.setGroupId("3");
		category.setName("Sports");
		category.setDescription("All sports");
		category.setFormat("filtered_html");
		category.setWeight("1");
		category.setDepth("0");
		base.getDataBase().addCategory(category);

		ArrayList<GroupCategory> read = base.getAllCategories();
		assertEquals(1, read.size());
		assertEquals("3", read.get(0).getGroupId());
		assertEquals("Sports", read.get(0).getName());
		assertEquals("All sports", read.get(0).getDescription());
		assertEquals("filtered_html", read.get(0).getFormat());
		assertEquals("1", read.get(0).getWeight());
		assertEquals("0", read.get(0).getDepth());

		base.getDataBase().deleteAllCategories();
		assertEquals(0, base.getAllCategories().size());
	}
}
