package com.talnora.platform.login.comm.utils;

/**
 * The region whose account rules apply.
 */
public enum Area {
	HK_TW
}
