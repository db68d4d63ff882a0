/*
 * Claims one reward for a role. The constructor computes the signature and gathers server, role,
 * user and reward codes plus both URLs. execute posts them through EfunFBImpl.receivedGiftPackage,
 * and getResponse gives the raw reply string, null until execute has run.
 */
package com.talnora.fbcommunity.commond;

import android.content.Context;

import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.fbcommunity.constant.ParamsConstant;
import com.talnora.fbcommunity.network.EfunFB;
import com.talnora.fbcommunity.network.impl.EfunFBImpl;
import com.talnora.fbcommunity.util.EfunFBControls;
import com.talnora.fbcommunity.util.FBConfiguration;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/***
 * 领取礼品
 *
 */
public class EfunFBReceivedGiftCmd extends EfunCommand implements
		ParamsConstant {
	
	private static final long serialVersionUID = 1L;
	
	private String result;
	
	private Map<String, String> params;
	
	private String preferedUrl;
	
	private String spareUrl;
	
	
	public EfunFBReceivedGiftCmd(Context context, String mserverCode, String mroleid, String muserid, String mrewardCode) {

		String mgameCode = FBConfiguration.getGameCode(context);
		String mappKey = FBConfiguration.getAppKey(context);
		// Made once so the hash and the "timestamp" parameter agree.
		String mtimestamp = System.currentTimeMillis() + "";
		String mactivityCode = FBConfiguration.getActivityCode(context);
		// Hash input order is appKey, timestamp, gameCode, serverCode, activityCode, roleid. For
		// example, "k", "123", "G", "s1", "A" and "r1" give "k123Gs1Ar1". userid and rewardCode
		// are sent but are not part of the hash.
		String msignature = EfunStringUtil.toMd5(mappKey + mtimestamp + mgameCode + mserverCode + mactivityCode + mroleid, false);
		String mLanguage = EfunFBControls.instance().getAssignLanguage();
		preferedUrl = FBConfiguration.getFBPreferedUrl(context);
		spareUrl = FBConfiguration.getFBSpareUrl(context);
		
		params = new HashMap<String,String>();
		params.put("signature", msignature);
		params.put("timestamp",mtimestamp);
		params.put("gameCode",mgameCode);
		params.put("serverCode",mserverCode);
		params.put("activityCode",mactivityCode);
		params.put("roleid",mroleid);
		params.put("userid",muserid);
		params.put("rewardCode",mrewardCode);
		// A null or empty language is sent as "".
		params.put("language", StringUtils.isEmpty(mLanguage)?"":mLanguage);
		
		EfunLogUtil.logI("params:"+params.toString()+"  preurl:"+preferedUrl+"   sraUrl:"+spareUrl);
	}

	@Override
	public void execute() throws Exception {
		// The constructor always fills params, so the request goes out whenever execute runs.
		if (params != null && !params.isEmpty()) {
			EfunFB efunFBImpl = new EfunFBImpl ();
			// Both URLs are passed; EfunFBImpl decides how they are used.
			result = efunFBImpl.receivedGiftPackage(params,preferedUrl,spareUrl);
		}
	}

	@Override
	public String getResponse() {
		return result;
	}

}
