/*
 * Carries a download state code and a message, and serializes them as a JSON object under "state"
 * and "message". The object cannot be changed after construction.
 */
package com.lk.wzzj.expansion.data;

import org.json.JSONException;
import org.json.JSONObject;

public final class ExpansionDownloadStateData {
	
	private static String DownloadStateDataState = "state";
	
	private static String DownloadStateDataMessage = "message";
	
	private int state;
	
	public int getState() {
		return state;
	}

	private String message;

	public String getMessage() {
		return message;
	}
	
	public ExpansionDownloadStateData(int s, String mess)
	{
		state = s;
		message = mess;
	}
	
	public String toJsonString()
	{
		String resultString = null;

		try
		{
		    JSONObject jsonObj = new JSONObject();

		    // Like the other data classes, the number is stored as a JSON string, for example "5"
		    // rather than 5.
		    jsonObj.put(DownloadStateDataState, String.valueOf(state));
		    jsonObj.put(DownloadStateDataMessage, message);

		    resultString = jsonObj.toString();
		}
		catch (JSONException e)
		{
	        // If building the JSON fails, null is returned instead of a string.
	        ;
		}
		return resultString;
	}
}
