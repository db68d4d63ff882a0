package com.talnora.os.control;

import com.talnora.core.tools.EfunLogUtil;

/**
 * The ads event hook, named by the setting efunEventListenerName: PageContainer reports each login and
 * registration here with the request's status. This build only logs them.
 */
public class AdsEventListener {

	public void loginEvent(int status) {
		EfunLogUtil.logI("ads loginEvent " + status);
	}

	public void registerEvent(int status) {
		EfunLogUtil.logI("ads registerEvent " + status);
	}
}
