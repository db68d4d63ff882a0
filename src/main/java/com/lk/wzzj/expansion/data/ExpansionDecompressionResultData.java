/*
 * Holds the outcome of unpacking an expansion file as a status code plus a message. The nested
 * enum ties each status to a fixed int and to an Android string resource, so a caller can show a
 * localized message for it. toJsonString gives a JSON object with "status" and "message", and
 * toString gives a compact "code:message" line.
 */
package com.lk.wzzj.expansion.data;

import com.lk.wzzj.seasia.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpansionDecompressionResultData {
	
	/**
	 * Each constant carries a fixed int, and that int is what gets serialized. Ordinal positions
	 * are never used, so reordering the constants does not change any output.
	 */
	public enum ExpansionDecompressionResultStatus
	{
		// 空状态
        Unkown(0),
        
        // 完成状态
        Success(1),
        
        // 未知异常
        UnknownFailed(2),
        
        // 扩展文件没有找到
        ObbFileNotFound(3),
        
        // 版本文件没有找到
        VersionFileNotFoundInObb(4),
        
        // IO 异常
        IoExptionToExit(5),
        
        // 写入文件错误
        WriteFileError(6);
		
        private final int value;
        
        private ExpansionDecompressionResultStatus(int v)
        {
        	value = v;
        }
        
        public int getValue()
        {
        	return value;
        }

        /**
         * Returns a string resource ID. Codes without their own case (1, others) keep dsm_success.
         */
        public int getStatusMessageID()
        {
        	int messageID = R.string.dsm_success;
        	// The switch works on the numeric value rather than on the constant. Several failures
        	// share one text: for example, WriteFileError (6) and IoExptionToExit (5) both resolve
        	// to dsm_unknown_failed, just like UnknownFailed (2).
        	switch (value) {
			case 0:
				messageID = R.string.dsm_unknown;
				break;

			case 2:
			case 5:
			case 6:
				messageID = R.string.dsm_unknown_failed;
				break;
				
				
			case 4:
				messageID = R.string.dsm_version_not_found_inobb;
				break;
				
			case 3:
				messageID = R.string.dsm_obb_not_found;
				break;
				
			case 1:
			default:
				break;
			}
        	return messageID;
        }
	}

	/**
	 * These are the JSON key names shared by toJsonString; changing them changes the format the
	 * receiver has to read.
	 */
	private static String ResultDataStatus = "status";
	
	private static String ResultDataMessage = "message";
	
	private ExpansionDecompressionResultStatus status;
	
	private String statusMessage;
	
	public ExpansionDecompressionResultData(ExpansionDecompressionResultStatus s, String message)
	{
		status = s;
		statusMessage = message;
	}
	
	public String toJsonString()
	{
		String resultString = null;
		
		try
		{
		    JSONObject jsonObj = new JSONObject();
		    
		    // The code is written as a JSON string, not a number, so Success is serialized as "1".
		    jsonObj.put(ResultDataStatus, String.valueOf(status.getValue()));
		    jsonObj.put(ResultDataMessage, statusMessage);
		    
		    resultString = jsonObj.toString();
		}
		catch (JSONException e)
		{
	        // On a JSONException the exception is dropped and resultString stays null, so callers
	        // can get null back.
	        ;
		}
		return resultString;
	}
	
	@Override
	public String toString()
	{
		String infoMessage = "";
		// For example, Success with the message "done" yields "1:done". A null message yields
		// "1:null".
		infoMessage += String.valueOf(status.getValue());
		infoMessage += ":";
		infoMessage += statusMessage;
		
		return infoMessage;
	}
}
