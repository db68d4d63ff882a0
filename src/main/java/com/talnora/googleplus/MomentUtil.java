package com.talnora.googleplus;

/** The Google+ moment types the game asks leave to write when a player signs in with Google. */
public class MomentUtil {
	public static final String[] VISIBLE_ACTIVITIES = { "http://schemas.google.com/AddActivity" };
}
