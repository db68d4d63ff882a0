package com.google.android.gms.plus;

import com.google.android.gms.plus.model.people.Person;

/**
 * Stand-in for Google Play services' PlusClient (Google+ sign-in): connecting signs in the device's
 * Google account, of which there is none unless a run or a test gives one with setAccount.
 */
public class PlusClient {
	private static Person account;
	private Person current;

	/** The moment types asked for are taken; this stand-in writes no moments. */
	public PlusClient(String... visibleActivities) {
	}

	/** For runs and tests only: the device's Google account, or null for none. */
	public static void setAccount(Person person) {
		account = person;
	}

	public void connect() {
		current = account;
	}

	/** The signed-in person, null when no account signed in. */
	public Person getCurrentPerson() {
		return current;
	}
}
