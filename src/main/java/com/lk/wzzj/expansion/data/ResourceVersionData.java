/*
 * Holds a three-part version number main.sub.tiny and orders versions part by part, comparing each
 * number as an integer. parse turns text such as "1.2.3" into an instance, and any malformed input
 * falls back to 0.0.0, the same value zero() returns.
 */
package com.lk.wzzj.expansion.data;

import android.util.Log;

public class ResourceVersionData implements Comparable<ResourceVersionData>{

	private int main = 0;
	
	private int sub = 0;
	
	private int tiny = 0;
	
	public ResourceVersionData(int main, int sub, int tiny)
	{
		this.main = main;
		this.sub = sub;
		this.tiny = tiny;
	}


	@Override
	public int compareTo(ResourceVersionData another) {
		
		// The parts are compared in order main, then sub, then tiny. The first part that differs
		// decides the result. For example, 1.2.3 against 1.10.0 gives -1, because 2 < 10 as
		// numbers.
		int result = 1;
		
		if (this.main > another.main)
		{
			result = 1;
		}
		else if (this.main < another.main)
		{
			result = -1;
		}
		else
		{
			if (this.sub > another.sub)
			{
				result = 1;
			}
			else if (this.sub < another.sub)
			{
				result = -1;
			}
			else
			{
				if (this.tiny > another.tiny)
				{
					result = 1;
				}
				else if (this.tiny < another.tiny)
				{
					result = -1;
				}
				else
				{
					result = 0;
				}
			}
		}
		return result;
	}
	
	@Override
	public String toString()
	{
		return String.valueOf(main) + "." + String.valueOf(sub) + "." + String.valueOf(tiny);
	}
	
	public static ResourceVersionData parse(String version)
	{
		// The dot is escaped for the regex split. A null version throws on trim.
		String[] versionDatas = version.trim().split("\\.");
		
		if (versionDatas.length == 3)
		{
			try {

				int m = Integer.parseInt(versionDatas[0]);
				int s = Integer.parseInt(versionDatas[1]);
				int t = Integer.parseInt(versionDatas[2]);

				
				return new ResourceVersionData(m, s, t);
			} catch (NumberFormatException e) {
				// A part that is not numeric, such as "1.x.3", is logged and then also gives
				// 0.0.0.
				Log.v("ApkExpansionError", e.getMessage());
			}
		}
		
		return new ResourceVersionData(0, 0, 0);
	}
	
	public static ResourceVersionData zero()
	{
		return new ResourceVersionData(0, 0, 0);
	}
}
