/*
 * Turns a raw reply into a list for the list tasks, or into one string for GetStringResponceTask.
 */
package com.valvatix.socialnumber.asynctask;

import java.util.ArrayList;

public interface ResponseParser<T> 
{
	public ArrayList<T> parse(String response);
	public String parseString(String response);
}
