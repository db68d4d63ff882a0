package com.talnora.invite;

import com.talnora.fbcommunity.control.EfunFbControl;

/**
 * What the invite screen asks of the activity hosting it.
 */
public interface InviteInterface {
	InviteContainer getContainer();

	/** The control, or null while the Facebook session is not open. */
	EfunFbControl getControl();
}
