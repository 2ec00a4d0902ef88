package com.valvatix.socialnumber.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Calendar;

/** The rules that sign-up and the settings screens rest on. */
public class PublicMethodsTest {

	@Test
	public void isValidEmail() {
		assertTrue(PublicMethods.isValidEmail("first.last@example.com"));
		assertFalse(PublicMethods.isValidEmail("first.last@example"));
		assertFalse(PublicMethods.isValidEmail("first last@example.com"));
		assertFalse(PublicMethods.isValidEmail(""));
	}

	@Test
	public void isValidAlphanumericPasswordNeedsAnUpperCaseLetterAndADigit() {
		assertTrue(PublicMethods.isValidAlphanumericPassword("Passw0rd"));
		assertFalse(PublicMethods.isValidAlphanumericPassword("passw0rd"));
		assertFalse(PublicMethods.isValidAlphanumericPassword("Password"));
		assertFalse(PublicMethods.isValidAlphanumericPassword(""));
	}

	@Test
	public void isValidDateNeedsEighteenYears() {
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR) - 18;
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		assertTrue(PublicMethods.isValidDate(year, month, day));
		c.add(Calendar.YEAR, -18);
		c.add(Calendar.DAY_OF_MONTH, 1);
		assertFalse(PublicMethods.isValidDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH)));
		assertTrue(PublicMethods.isValidDate(year - 1, 11, 31));
	}
}
