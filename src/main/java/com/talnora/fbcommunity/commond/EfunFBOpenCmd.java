/*
 * Asks the server whether the invite activity is open for a role; EfunFBCommunity runs it and
 * parses its reply. The constructor builds the signed parameters, including the device's Android
 * id, and the two server URLs. execute sends them with EfunFBImpl.checkActivityisOpen, and
 * getResponse returns the raw reply, null until execute has run.
 */
package com.talnora.fbcommunity.commond;

import android.content.Context;

import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLocalUtil;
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

public class EfunFBOpenCmd extends EfunCommand implements
		ParamsConstant {
	
	private static final long serialVersionUID = 1L;

	private String result;
	
	private Map<String, String> params;
	
	private String preferedUrl;
	
	private String spareUrl;
	
	public EfunFBOpenCmd(Context context,String mroleid) {
		
		String mgameCode = FBConfiguration.getGameCode(context);
		String mappKey = FBConfiguration.getAppKey(context);
		// Built once so the hash and the "timestamp" parameter carry the same text.
		String mtimestamp = System.currentTimeMillis() + "";
		String mactivityCode = FBConfiguration.getActivityCode(context);
		// This signature joins appKey, timestamp, gameCode and activityCode, with no roleid. For
		// example, "k", "123", "G" and "A" hash the text "k123GA".
		String msignature = EfunStringUtil.toMd5(mappKey + mtimestamp + mgameCode + mactivityCode, false);
		// A null Android id is sent as ""; otherwise the id is read a second time for the value.
		String uniqueCode = EfunLocalUtil.getLocalAndroidId(context) == null ? "" : EfunLocalUtil.getLocalAndroidId(context);
		String mLanguage = EfunFBControls.instance().getAssignLanguage();
		preferedUrl = FBConfiguration.getFBPreferedUrl(context);
		spareUrl = FBConfiguration.getFBSpareUrl(context);
		
		params = new HashMap<String,String>();
		params.put("signature", msignature);
		params.put("timestamp",mtimestamp);
		params.put("gameCode",mgameCode);
		params.put("activityCode",mactivityCode);
		params.put("uniqueCode",uniqueCode);
		params.put("roleid",mroleid);
		// A null or empty language is sent as "".
		params.put("language", StringUtils.isEmpty(mLanguage)?"":mLanguage);
		
		EfunLogUtil.logI("params:"+params.toString()+"  preurl:"+preferedUrl+"   sraUrl:"+spareUrl);
	}

	@Override
	public void execute() throws Exception {
		// The constructor always fills params, so the request is sent whenever execute runs.
		if (params != null && !params.isEmpty()) {
			EfunFB efunFBImpl = new EfunFBImpl ();
			// The reply is kept for getResponse; if execute is never run, it stays null.
			result = efunFBImpl.checkActivityisOpen(params, preferedUrl, spareUrl);
		}
	}

	@Override
	public String getResponse() {
		
		return result;
		
	}

}
