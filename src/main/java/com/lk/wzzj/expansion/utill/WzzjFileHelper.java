/*
 * Maps a resource key from the version list to the name the file is stored under, and to a full
 * path under a fixed folder on external storage, so that the file's presence and size can be
 * checked there. Version lists are read line by line from a file or stream into a table keyed by
 * each parsed entry's key, skipping blank lines and '#' lines, and the same table can be written
 * back as version.txt, one entry per line. Entries can also be opened inside an expansion zip by
 * the same mapped name and copied to external storage. All methods are static and share only the
 * fixed relative paths. Caught I/O errors are printed with their stack trace, and the method then
 * returns null, false, -1, an empty or partial table, or the given default.
 */
package com.lk.wzzj.expansion.utill;

import android.os.Environment;

import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.lk.wzzj.expansion.data.ResourceVersionContentData;
import com.lk.wzzj.expansion.data.ResourceVersionData;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * 资源版本文件管理工具类
 */
public final class WzzjFileHelper {
	
	// Sdcard中资源相关文件的相对路径
	private static String WzzjResourcePathInSdcard = "WZZJRes/assetbundles/";
	
	// Sdcard中资源版本记录文件的相对路径
	private static String WzzjResourceVersionTxtPathInSdcard = WzzjResourcePathInSdcard + "version.txt";
	
	// Sdcard中客户端版本记录文件的相对路径
	private static String WzzjResourceClientVersionTxtPathInSdcard = WzzjResourcePathInSdcard + "ClientVersion.txt";
	
	// obb中资源版本记录文件相对路径
	public static String WzzjResourceVersionTxtPathInObb = "version.txt";
	
	// 资源版本ab文件名字
	public static String WzzjResourceVersion = "version.assetbundle";
	
	// 用于保存资源文件依赖关系的ab文件名字
	public static String WzzjResourceBundleDepend = "bundleDepend.assetbundle";
	
	/**
	 * 判断资源文件是否存在于Sdcard中
	 * @param fileKeyInVersion 资源文件在version.txt中的索引
	 * @return 返回资源文件是否存在于Sdcard中
	 */
	public static boolean isWzzjFileExistInSdcard(String fileKeyInVersion){
		// The key goes through getWzzjRellyFilePath and the resource folder prefix; a null result
		// means the key was null or empty.
		String filePath = getWzzjFilePathInSdcard(fileKeyInVersion);
		if (null != filePath && filePath.length() > 0){
			File file = new File(filePath);
			// exists() is also true for a directory, so a folder with the mapped name counts as
			// present.
			if (file.exists()){				
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 获取资源文件在手机Sdcard中的完整路径
	 * @param fileKeyInVersion 资源文件在version.txt中的索引
	 * @return 返回资源文件在手机Sdcard中的完整路径
	 */
	public static String getWzzjFilePathInSdcard(String fileKeyInVersion){
		// A null mapped name is passed on as null instead of being turned into a path.
		String fileReallyPath = getWzzjRellyFilePath(fileKeyInVersion);
		// Example: key "ui/Main.prefab" becomes "<external storage
		// root>/WZZJRes/assetbundles/ui/Main.assetbundle".
		return (null != fileReallyPath) ? getFileFullPathInSdcard(WzzjResourcePathInSdcard + fileReallyPath) : null;
	}
	
	/**
	 * 获取文件在手机中路径
	 * @param fileKeyInVersion 资源文件在version.txt中的索引
	 * @return 返回资源文件在手机中路径
	 */
	public static String getWzzjRellyFilePath(String fileKeyInVersion){
		String fileReallyPath = null;
		// A null or empty key skips the mapping and yields null.
		if (null != fileKeyInVersion && fileKeyInVersion.length() > 0){
			// The lowercased copy is only used to test the extension without regard to case; the
			// returned name keeps the key's original case.
			fileReallyPath = fileKeyInVersion.toLowerCase();
			boolean isMp3 = fileReallyPath.endsWith(".mp3");
			boolean isOgg = fileReallyPath.endsWith(".ogg");
			boolean isPkg = fileReallyPath.endsWith(".pkg");
			// Audio and .pkg files keep their own name, e.g. "Sound/Bgm.OGG" stays
			// "Sound/Bgm.OGG".
			if (isMp3 || isOgg || isPkg){
				fileReallyPath = fileKeyInVersion;
			}else{
				// All other keys have the part after their last dot replaced, e.g.
				// "ui/main.prefab" gives "ui/main.assetbundle" and "a.b.txt" gives
				// "a.b.assetbundle".
				fileReallyPath = fileKeyInVersion.substring(0, fileKeyInVersion.lastIndexOf('.')) + ".assetbundle";
			}
		}
		
		return fileReallyPath;
	}
	
	/**
	 * 获取文件在Sdcard中的完整路径
	 * @param fileRelativePath 文件在Sdcard中的相对路径
	 * @return 返回文件在sdcard中的完整路径
	 */
	public static String getFileFullPathInSdcard(String fileRelativePath){
		// The relative path is appended after a single '/' exactly as given, with no
		// normalisation.
		return Environment.getExternalStorageDirectory().getPath() + "/" + fileRelativePath;
	}
	
	/**
	 * 获取客户端版本文件在Sdcard中的路径
	 * @return 返回客户端版本信息文件在sdcard中的路径
	 */
	public static String getWzzjClientVersionTxtFilePathInSdcard(){
		return getFileFullPathInSdcard(WzzjResourceClientVersionTxtPathInSdcard);
	}
	
	/**
	 * 获取资源版本文件在Sdcard中的完整路径
	 * @return 返回资源版本文件在sdcard中的完整路径
	 */
	public static String getWzzjVersionTxtFilePathInSdcard(){
		// This is the file that writeResourceContentDataToSdcard replaces.
		return getFileFullPathInSdcard(WzzjResourceVersionTxtPathInSdcard);
	}
	/**
	 * 从指定文件中读取第一个非空且开头不为#的行。如果文件不存在或无法读取，则返回参数指定的默认值
	 * @param filePath 配置文件完整路径
	 * @param defaultValue 默认值
	 */
	public static String readOneLineFromFileIgnoreComment(String filePath, String defaultValue){
		// A null or empty path, a missing file or a directory all leave defaultValue unchanged.
		if (null != filePath && filePath.length() != 0){
			File file = new File(filePath);		
			if (file.exists() && file.isFile()){
				try (FileReader fReader = new FileReader(file); BufferedReader bReader = new BufferedReader(fReader)) {
					String value;
					// Each line is trimmed before it is tested, so "  # note" is skipped as a
					// comment and "  1.2.0  " yields "1.2.0".
					while(null != (value = bReader.readLine())){
						value = value.trim();
						if (value.length() > 0){
							if ('#' == value.charAt(0)){
								continue;
							}else{
								// Only the first qualifying line is taken; the loop stops there
								// and later lines are not read.
								defaultValue = value;
								break;
							}
						}
					}
					
					bReader.close();
					fReader.close();
				} catch (FileNotFoundException e) {
					// After an error the method still returns defaultValue, or the line already
					// taken.
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return defaultValue;
	}
	
	/**
	 * 解析指定的文件中的资源版本信息
	 * @param file 保存有资源版本信息的文件
	 * @return 返回解析文件中资源版本信息后的数据
	 */
	public static Hashtable<String, ResourceVersionContentData> parseResourceVersionContentData(File file){
		if (null != file && file.exists() && file.isFile()){
			try {
				FileReader fReader = new FileReader(file);
				BufferedReader bReader = new BufferedReader(fReader);
				// The file and stream overloads both delegate to the private BufferedReader
				// parser, so the line rules are the same for both.
				Hashtable<String, ResourceVersionContentData> result = parseResourceVersionContentData(bReader);
				bReader.close();
				fReader.close();
				
				return result;
				
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// A missing file, a directory or a failure while opening or closing gives a fresh empty
		// table, so this overload never returns null.
		return new Hashtable<String, ResourceVersionContentData>();
	}
	
	/**
	 * 解析指定的输入流中的资源版本信息
	 * @param inputStream 保存有资源版本信息的输入流
	 * @return 返回解析输入流中资源版本信息后的数据
	 */
	public static Hashtable<String, ResourceVersionContentData> parseResourceVersionContentData(InputStream inputStream){
		if (null != inputStream){		
			try {
				// No charset is given, so the platform default charset decodes the stream.
				InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
				BufferedReader bReader = new BufferedReader(inputStreamReader);
				Hashtable<String, ResourceVersionContentData> result = parseResourceVersionContentData(bReader);
				bReader.close();
				// Closing the reader also closes the caller's inputStream.
				inputStreamReader.close();
				
				return result;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		// A null stream, or a failure while closing, gives a fresh empty table.
		return new Hashtable<String, ResourceVersionContentData>();
	}
	
	private static Hashtable<String, ResourceVersionContentData> parseResourceVersionContentData(BufferedReader bReader){
		Hashtable<String, ResourceVersionContentData> result = new Hashtable<String, ResourceVersionContentData>();
		if (null != bReader){
			try {
				
				String oneLine;
				while (null != (oneLine = bReader.readLine())){
					oneLine = oneLine.trim();
					// Blank lines and lines beginning with '#' are skipped; every other line is
					// handed to ResourceVersionContentData.parse.
					if (0 != oneLine.length() && !(oneLine.length() > 0 && '#' == oneLine.charAt(0))){
						ResourceVersionContentData contentData = ResourceVersionContentData.parse(oneLine);
						// Lines that parse turns into null are dropped; when two lines give the
						// same key, the later line replaces the earlier entry.
						if (null != contentData){
							result.put(contentData.getKey(), contentData);
						}
					}
				}					
			} catch (IOException e) {
				// A read error stops the loop, and the entries gathered up to that point are still
				// returned.
				e.printStackTrace();
			}
		}
		
		return result;
	}
	
	/**
	 * 在压缩包文件中获取指定项目文件的输入流
	 * @param zipResourceFile 压缩包文件
	 * @param fileKeyInVersion 资源文件在version.txt中的索引
	 * @return 返回指定项目文件的输入流
	 */
	public static InputStream getInputStreamInZipResourceFile(ZipResourceFile zipResourceFile, String fileKeyInVersion){
		InputStream result = null;
		if (null != zipResourceFile && null != fileKeyInVersion && fileKeyInVersion.length() != 0){
			try {
				// The zip entry name uses the same key mapping as the storage path, e.g. key
				// "ui/main.prefab" opens entry "ui/main.assetbundle".
				String fileReallyPath = getWzzjRellyFilePath(fileKeyInVersion);
				if (null != fileReallyPath){
					result = zipResourceFile.getInputStream(fileReallyPath);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		// Null when an argument is null or empty, or when opening the entry throws.
		return result;
	}
	
	/**
	 * 将指定的输入流写入到手机的sdcard中的某个文件中
	 * @param inputStream 要写文件中信息的输入流
	 * @param filePathInSdcard 要写入的文件路径
	 * @return 返回输入流数据写入到指定文件后的结果，true成功，false失败
	 */
	public static Boolean writeInputStreamToSdcard(InputStream inputStream, String filePathInSdcard){
		Boolean result = false;
		if (null != inputStream && null != filePathInSdcard && filePathInSdcard.length() != 0){
			File fileInSdcard = new File(filePathInSdcard);
			// A directory at the target path is never overwritten; false is returned at once.
			if (fileInSdcard.isDirectory()){
				return result;
			}
			
			// An existing file is deleted so that the copy starts empty; otherwise missing parent
			// folders are created first.
			if (fileInSdcard.exists()){
				fileInSdcard.delete();
			}else{
				File parentFile = fileInSdcard.getParentFile();
				if (!parentFile.exists()){
					parentFile.mkdirs();
				}
			}
			
			try {
				// If the new file cannot be created, false is returned before any output stream is
				// opened.
				fileInSdcard.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
			
			// The streams, the given input stream too, are closed here on success and on error.
			try (BufferedInputStream bInputStream = new BufferedInputStream(inputStream);
					FileOutputStream fOutStream = new FileOutputStream(fileInSdcard);
					BufferedOutputStream bOutStream = new BufferedOutputStream(fOutStream)) {
				byte[] buffer = new byte[512];
				int readValue;
				// Copies in blocks of up to 512 bytes, as many as each read gives, until end of stream.
				while (-1 != (readValue = bInputStream.read(buffer))){
					bOutStream.write(buffer, 0, readValue);
				}
				
				bOutStream.flush();
				bOutStream.close();
				fOutStream.close();
				bInputStream.close();

				// Set only after the whole copy is flushed, so any exception during the copy
				// leaves the result false.
				result = true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}
	
	/**
	 * 获得某个资源文件在手机的sdcard中的大小
	 * @param fileKeyInVersion 资源文件在version.txt中的索引
	 * @return 返回某个资源文件在手机的sdcard中的大小，不存在时返回-1
	 */
	public static Long getWzzjFileLengthInSdcard(String fileKeyInVersion){
		// Returns -1 when the key is null or empty or when no file exists at the mapped path.
		String filePathInSdcard = getWzzjFilePathInSdcard(fileKeyInVersion);
		if (null != filePathInSdcard){
			File file = new File(filePathInSdcard);
			if (file.exists()){
				return file.length();
			}
		}
		
		return -1L;
	}
	
	/**
	 * 将资源版本信息记录到手机的sdcard中
	 * @param resourceVersionData 要写入的资源版本数据
	 * @return 返回写入资源版本信息后的结果，true成功，false失败
	 */
	public static boolean writeResourceContentDataToSdcard(Hashtable<String, ResourceVersionContentData> resourceVersionData){
		boolean result = false;
		if (null != resourceVersionData){
			// The destination is always version.txt in the resource folder, so each call replaces
			// the whole list.
			String filePathInSdcard = getWzzjVersionTxtFilePathInSdcard();
			File file = new File(filePathInSdcard);
			// Same replace-or-create step as in writeInputStreamToSdcard: the old file is deleted,
			// otherwise missing parent folders are made.
			if (file.exists()){
				file.delete();
			}else{
				File parentFile = file.getParentFile();
				if (!parentFile.exists()){
					parentFile.mkdirs();
				}
			}
			
			try (FileOutputStream foStream = new FileOutputStream(file);
					BufferedOutputStream boStream = new BufferedOutputStream(foStream)) {
				// Hashtable key order is not defined, so the lines may come out in a different
				// order than they were read; order does not matter when parsing, because keys in a
				// table are unique.
				Enumeration<String> enumeration = resourceVersionData.keys();	
				
				while (enumeration.hasMoreElements()){
					String key = enumeration.nextElement();
					ResourceVersionContentData value = resourceVersionData.get(key);
					// For the file to read back through parseResourceVersionContentData, each
					// toString must give one line that ResourceVersionContentData.parse accepts.
					String contentStr = value.toString();
					// getBytes uses the default charset, the same charset the FileReader in the
					// parser uses.
					byte[] contentBytes = contentStr.getBytes();
					boStream.write(contentBytes);
					boStream.write('\n');
				}
				
				boStream.flush();
				boStream.close();
				foStream.close();
				
				result = true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * 将客户端版本信息记录到手机的sdcard中
	 * @param resourceVersionData 要写入的客户端版本数据
	 * @return 返回写入客户端版本信息后的结果，true成功，false失败
	 */
	public static boolean writeResourceVersionDataToSdcard(ResourceVersionData resourceVersionData){
		boolean result = false;
		if (null != resourceVersionData){
			// Writes to ClientVersion.txt, replacing its earlier content.
			String filePathInSdcard = getWzzjClientVersionTxtFilePathInSdcard();
			File file = new File(filePathInSdcard);
			if (file.exists()){
				file.delete();
			}else{
				File parentFile = file.getParentFile();
				if (!parentFile.exists()){
					parentFile.mkdirs();
				}
			}
			
			try (FileOutputStream foStream = new FileOutputStream(file)) {
				String contentStr = resourceVersionData.toString();
				byte[] contentBytes = contentStr.getBytes();
				foStream.write(contentBytes);
				// A trailing newline ends the single record.
				foStream.write('\n');	
				foStream.close();
				
				result = true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}
