/*
 * Represents one resource entry as a key, an md5 text and a size. Its text form is "key$md5$size":
 * toString writes it and parse reads it back. copy and equals work on all three fields together.
 */
package com.lk.wzzj.expansion.data;

public class ResourceVersionContentData
{
	private String key;
	
	public String getKey() {
		return key;
	}

	public String getMd5() {
		return md5;
	}

	public long getSize() {
		return size;
	}


	private String md5;
	
	private long size;

	
	public ResourceVersionContentData(String k, String m, long s)
	{
		key = k;
		md5 = m;
		size = s;
	}

	@Override
	public boolean equals(Object o)
	{
		if (!(o instanceof ResourceVersionContentData))
			return false;
		ResourceVersionContentData data = (ResourceVersionContentData)o;
		// Two entries are equal only when key, md5 and size all match. A null key or md5 on this
		// object would throw here.
		return (this.key.equals(data.key) && this.md5.equals(data.md5) && this.size == data.size);
	}

	@Override
	public String toString()
	{
		return String.valueOf(key) + "$" + String.valueOf(md5)
				+ "$" + String.valueOf(size);
	}

	public ResourceVersionContentData copy()
	{
		return new ResourceVersionContentData(key, md5, size);
	}
	
	public static ResourceVersionContentData parse(String content)
	{
		ResourceVersionContentData data = null;
		
		if (content != null && content.length() != 0)
    	{
			// The "$" is escaped because split takes a regex. Trailing empty pieces are dropped,
			// so "a$b$" gives two parts and is rejected.
			String[] contents = content.trim().split("\\$");
    		if (contents.length == 3)
    		{
    			String cKey = contents[0].trim();
    			String cMd5 = contents[1].trim();
    			long cSize = 0;
    			try {
    				// A size that cannot be parsed returns null right away.
    				cSize = Long.parseLong(contents[2].trim());
    			}catch (NumberFormatException e) {
    				return data;
    			}
    			
    			// For example, "img.png$ff$10" gives an entry. "img.png$ff$0", or an empty key or
    			// md5, gives null.
    			if (cKey.length() != 0 && cMd5.length() != 0 && cSize != 0)
    			{
    				data = new ResourceVersionContentData(cKey, cMd5, cSize);
    			}
    		}
    	}
		
		return data;
	}
}
