/*
 * Describes one progress report for an expansion file: which phase it is in, bytes done and total,
 * time remaining and speed. toJsonString writes every field as a JSON string, and parseJsonString
 * reads them back with getString and numeric parsing, so the two methods round-trip. The nested
 * enum maps the phase to and from its int code.
 */
package com.lk.wzzj.expansion.data;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpansionProgressData {

	public enum ExpansionProgressDataType
	{
		// 未知
        Unkown(0),
        
        // 下载 Obb
        DownloadingObb(1),
        
        // 解压 Obb main 文件
        DecompressMain(2),
        
        // 解压 Obb patch 文件
        DecompressPatch(3),
        
        // 最大
        Max(4);
		
        private final int value;
        
        private ExpansionProgressDataType(int v)
        {
        	value = v;
        }
        
        public int getValue()
        {
        	return value;
        }
        
        /**
         * Converts a code back to a phase. No case returns Max, so 4, negative numbers and any
         * other unmatched value all come back as Unkown.
         */
        public static ExpansionProgressDataType valueOfInt(int value)
        {
        	ExpansionProgressDataType type = Unkown;
        	 switch (value) {
        	 case 1:
				type = DownloadingObb;
				break;
				
			 case 3:
				type = DecompressPatch;
				break;
				
			 case 2:
				type = DecompressMain;
				break;
				
			 case 0:
			 default:
				type = Unkown;
				break;
			}
        	 
        	 return type;
        }
	}

	/**
	 * These are the JSON keys used by both toJsonString and parseJsonString, and the two methods
	 * must stay in step.
	 */
	private static String ProgressDataType = "type";
	
	private static String ProgressDataCurrent = "current";
	
	private static String ProgressDataTotal = "total";
	
	private static String ProgressDataTimeRemaining = "timeremaining";
	
	private static String ProgressDataSpeed = "speed";

	
	private ExpansionProgressDataType type;
	
	private long current;
	
	private long total;
	
	private long timeRemaining;
	
	private float currentSpeed;

	public ExpansionProgressDataType getType() {
		return type;
	}

	public long getCurrent() {
		return current;
	}

	public long getTotal() {
		return total;
	}

	public long getTimeRemaining() {
		return timeRemaining;
	}
	
	public float getCurrentSpeed() {
		return currentSpeed;
	}

	/**
	 * Note the argument order: total comes before current, while the fields and getters list
	 * current first. Mixing them up swaps the two values without any error.
	 */
	public ExpansionProgressData(ExpansionProgressDataType t, long total, long current, long timeRemaining, float currentSpeed)
	{
		this.type = t;
		this.current = current;
		this.total = total;
		this.timeRemaining = timeRemaining;
		this.currentSpeed = currentSpeed;
	}
	
	public String toJsonString()
	{
		String resultString = null;

		try
		{
		    JSONObject jsonObj = new JSONObject();

		    // Numbers are stored as strings, for example current 512 as "512" and speed 1.5f as
		    // "1.5". parseJsonString relies on this by reading each value with getString.
		    jsonObj.put(ProgressDataCurrent, String.valueOf(current));
		    jsonObj.put(ProgressDataTotal, String.valueOf(total));
		    jsonObj.put(ProgressDataTimeRemaining, String.valueOf(timeRemaining));
		    jsonObj.put(ProgressDataType, String.valueOf(type.getValue()));
		    jsonObj.put(ProgressDataSpeed, String.valueOf(currentSpeed));
		    resultString = jsonObj.toString();
		    
		}
		catch (JSONException e)
		{
			e.printStackTrace();
	        ;
		}
		return resultString;
	}
	
	public static ExpansionProgressData parseJsonString(String jsonStr)
	{
		ExpansionProgressData pData = null;
		
		try
		{
		    JSONObject jsonObj = new JSONObject(jsonStr);
		    
		    // The type string goes through Integer.valueOf and then valueOfInt. For example, "3"
		    // gives DecompressPatch, and an unknown code such as "9" gives Unkown.
		    ExpansionProgressDataType type = ExpansionProgressDataType.valueOfInt(Integer.valueOf(jsonObj.getString(ProgressDataType)));
		    long current = Long.valueOf(jsonObj.getString(ProgressDataCurrent));
		    long total = Long.valueOf(jsonObj.getString(ProgressDataTotal));
		    long timeR = Long.valueOf(jsonObj.getString(ProgressDataTimeRemaining));
		    // A value that is not numeric makes valueOf throw NumberFormatException. That
		    // exception is not a JSONException, so it is not caught here.
		    float speed = Float.valueOf(jsonObj.getString(ProgressDataSpeed));
		    
		    pData = new ExpansionProgressData(type, total, current, timeR, speed);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
	        ;
		}
		// The result is null when the string is not valid JSON or a key is missing.
		return pData;
	}
}
