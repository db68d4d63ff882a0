/*
 * Drives the game's expansion (OBB) resource workflow for a Unity-hosted activity. It compares the
 * resource version bundled in the APK with the one recorded on external storage and then does one
 * of three things: reports that nothing is needed, starts the Play downloader service to fetch the
 * OBB files, or unpacks resources from the OBBs. Downloader callbacks reach this class through the
 * client stub, which is created in onActivityCreate and connected or disconnected on activity
 * start and stop. A completed download (state 5) leads into the same unpacking path. Results and
 * progress go to PlatformState. startCheckObb fills versionDataInApk and xAPKS, and every later
 * step reads them.
 */
package com.lk.wzzj.expansion;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Messenger;
import android.util.Log;

import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;
import com.lk.wzzj.expansion.data.ExpansionDecompressionResultData;
import com.lk.wzzj.expansion.data.ExpansionDecompressionResultData.ExpansionDecompressionResultStatus;
import com.lk.wzzj.expansion.data.ExpansionDownloadStateData;
import com.lk.wzzj.expansion.data.ExpansionProgressData;
import com.lk.wzzj.expansion.data.ExpansionProgressData.ExpansionProgressDataType;
import com.lk.wzzj.expansion.data.ResourceVersionContentData;
import com.lk.wzzj.expansion.data.ResourceVersionData;
import com.lk.wzzj.expansion.data.XAPKFile;
import com.lk.wzzj.expansion.utill.ApkExpansionHelper;
import com.lk.wzzj.expansion.utill.Constant;
import com.lk.wzzj.expansion.utill.LogHelper;
import com.lk.wzzj.expansion.utill.WzzjFileHelper;
import com.lk.wzzj.seasia.MainActivity;
import com.lk.wzzj.seasia.PlatformState;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Acts as the downloader client, so the service reports state and progress here once
 * onServiceConnected has linked the stub's messenger.
 */
public class ApkExpansionManager implements IDownloaderClient
{
	/**
	 * Created lazily on the first sharedInstance call and then shared by every caller.
	 */
	private static ApkExpansionManager manager = null;

	private IStub mDownloaderClientStub;
	private IDownloaderService mRemoteService;
	/**
	 * Holds the paused flag from the last reported download state, which onDownloadStateChanged
	 * sets. onPausedStateChanged and resumeDownloadUseCellular use it to choose their action.
	 */
	private boolean mStatePaused = false;

	private ResourceVersionData versionDataInApk;
	private XAPKFile[] xAPKS;
	/**
	 * Starts as Unkown so that the first progress of any real type counts as a type change and
	 * triggers onProgressStart.
	 */
	private ExpansionProgressDataType progressType = ExpansionProgressDataType.Unkown;
	/**
	 * Holds the last percentage (0 to 100) sent to PlatformState for the current progressType.
	 */
	private long preProgress = 0l;


	public static ApkExpansionManager sharedInstance()
	{
		if (manager == null)
			manager = new ApkExpansionManager();
		return manager;
	}

	private ApkExpansionManager()
	{
	}

	public void onActivityCreate()
	{
		// The stub must exist before onActivityStart runs. Otherwise connect is skipped and no
		// downloader callbacks arrive.
		mDownloaderClientStub = DownloaderClientMarshaller.CreateStub(this, ApkExpansionDownloaderService.class);
		LogHelper.setDebugger(true);
	}

	public void onActivityStart()
	{
		if (null != mDownloaderClientStub)
		{
			mDownloaderClientStub.connect(getCurrentActivity());
		}
	}

	public void onActivityStop()
	{
		if (null != mDownloaderClientStub)
		{
			mDownloaderClientStub.disconnect(getCurrentActivity());
		}
	}

	public void onActivityDestroy()
	{

	}

	@Override
	public void onServiceConnected(Messenger m)
	{
		mRemoteService = DownloaderServiceMarshaller.CreateProxy(m);
		// Registers this client's messenger with the service so that state and progress updates
		// flow back through the stub.
		mRemoteService.onClientUpdated(mDownloaderClientStub.getMessenger());
	}

	/**
	 * The result code (0, 1 or 2, from the constants at the end of the class) is sent to
	 * PlatformState before the matching work starts. Unpacking is chosen only when every expected
	 * OBB file already exists with its recorded size; otherwise a download is started.
	 */
	public void startCheckObb()
	{
		initApkExpansion();
		if (isNeedObbUpdateResource())
		{
			if (expansionFilesDelivered())
			{
				PlatformState.getInstance().onCheckObbResult(NeedDecompress);
				decompressionResource();
			}
			else
			{
				PlatformState.getInstance().onCheckObbResult(NeedDownload);
				prepareToDownloadObb();
			}
		}
		else
		{
			PlatformState.getInstance().onCheckObbResult(NotNeedUpdate);
		}
	}

	@Override
	public void onDownloadStateChanged(int newState)
	{
		// Wraps the raw state with its localized description from the downloader library's string
		// table before forwarding it.
		ExpansionDownloadStateData stateData = new ExpansionDownloadStateData(newState,getString(Helpers.getDownloaderStringResourceIDFromState(newState)));
		PlatformState.getInstance().onDownloadStateChanged(stateData);
		Log.d(Constant.LogTag, stateData.toJsonString());
		// State 4 clears the paused flag, state 5 starts unpacking, and states 6 to 14 set the
		// paused flag. Any other state leaves the flag as it was.
		switch (newState)
		{
		case 4:
			mStatePaused = false;
			break;

		case 5:
			decompressionResource();
			break;

		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
			mStatePaused = true;
			break;

		default:
			break;
		}
	}

	@Override
	public void onDownloadProgress(DownloadProgressInfo progress)
	{
		if (progress.mOverallProgress == progress.mOverallTotal)
		{
			Log.d("ttf", "wwf");
		}
		// The remaining time is divided by 1000 before forwarding; for example, 45000 becomes 45.
		showProgress(new ExpansionProgressData(ExpansionProgressDataType.DownloadingObb, progress.mOverallTotal, progress.mOverallProgress, progress.mTimeRemaining / 1000L, progress.mCurrentSpeed));
	}

	/**
	 * Works as a toggle. If the last reported state was paused, it asks the service to continue;
	 * otherwise it asks it to pause. Nothing happens until onServiceConnected has set
	 * mRemoteService.
	 */
	public void onPausedStateChanged()
	{
		if (null != mRemoteService)
		{
			LogHelper.LogD(Constant.LogTag, "onPausedStateChanged = " + mStatePaused);
			if (mStatePaused)
			{
				mRemoteService.requestContinueDownload();
			}
			else
			{
				mRemoteService.requestPauseDownload();
			}
		}
	}

	/**
	 * Acts only while paused. It allows cellular transfer and then resumes, so a download held
	 * back for lack of Wi-Fi can go on.
	 */
	public void resumeDownloadUseCellular()
	{
		if (null != mRemoteService && mStatePaused)
		{
			mRemoteService.setDownloadFlags(IDownloaderService.FLAGS_DOWNLOAD_OVER_CELLULAR);
			mRemoteService.requestContinueDownload();
		}
	}

	/**
	 * Every context, string and file-name lookup in this class goes through Unity's static current
	 * activity, including the calls made from the background unpacking task.
	 */
	private Activity getCurrentActivity()
	{
		return UnityPlayer.currentActivity;
	}

	private Context getApplicationContext()
	{
		return getCurrentActivity().getApplicationContext();
	}

	private String getString(int resID)
	{
		return getCurrentActivity().getString(resID);
	}

	/**
	 * Must run before isNeedObbUpdateResource, expansionFilesDelivered or decompressionResource,
	 * because each of them reads these two fields.
	 */
	private void initApkExpansion()
	{

		versionDataInApk = ApkExpansionHelper.getResourceVersionDataInApk(getApplicationContext());

		xAPKS = ApkExpansionHelper.getApkExpansionFiles(getApplicationContext());

		LogHelper.LogD(Constant.LogTag, "Init ApkExpasion");
		LogHelper.LogD(Constant.LogTag, "VersionDataInAPK =" + versionDataInApk.toString());
		for (XAPKFile apkFileData : xAPKS)
		{
			LogHelper.LogD(Constant.LogTag, "apkFileData = " + apkFileData.toString());
		}
	}

	private boolean isNeedObbUpdateResource()
	{
		LogHelper.LogD(Constant.LogTag, "Check is need to update resource");
		ResourceVersionData versionDataInSdcard = ApkExpansionHelper.getResourceVersionDataInSdcard();
		LogHelper.LogD(Constant.LogTag, "VersionDataInSdcard = " + versionDataInSdcard.toString());
		// Only a result of exactly 1 counts as needing an update. Equal data (0), or any other
		// value, is reported as NotNeedUpdate.
		int compareResult = versionDataInApk.compareTo(versionDataInSdcard);
		return compareResult == 1;
	}

	private boolean expansionFilesDelivered()
	{
		LogHelper.LogD(Constant.LogTag, "Check to delivered expansion files");
		// An empty xAPKS array falls through to true. The false argument to doesFileExist keeps a
		// file whose size does not match on disk.
		for (XAPKFile xf : xAPKS)
		{
			String fileName = Helpers.getExpansionAPKFileName(getCurrentActivity(), xf.mIsMain, xf.mFileVersion);
			if (!Helpers.doesFileExist(getCurrentActivity(), fileName, xf.mFileSize, false))

				return false;
		}
		return true;
	}

	private boolean prepareToDownloadObb()
	{
		LogHelper.LogD(Constant.LogTag, "prepare to download obb");
		try
		{
			Intent launchIntent = getCurrentActivity().getIntent();
			// Copies the action and categories of the launching intent, so that tapping the
			// downloader's notification brings MainActivity back. CLEAR_TOP reuses the running
			// instance.
			Intent intentToLaunchThisActivityFromNotification = new Intent(getCurrentActivity(), MainActivity.class);
			intentToLaunchThisActivityFromNotification.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intentToLaunchThisActivityFromNotification.setAction(launchIntent.getAction());

			if (launchIntent.getCategories() != null)
			{
				for (String category : launchIntent.getCategories())
				{
					intentToLaunchThisActivityFromNotification.addCategory(category);
				}
			}

			PendingIntent pendingIntent = PendingIntent.getActivity(getCurrentActivity(), 0, intentToLaunchThisActivityFromNotification,
					PendingIntent.FLAG_UPDATE_CURRENT);
			// Returns true once the request is made, whether or not the service found work to do.
			// A NameNotFoundException leads to false.
			DownloaderClientMarshaller.startDownloadServiceIfRequired(getCurrentActivity(), pendingIntent, ApkExpansionDownloaderService.class);

			return true;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return false;
	}

	private void decompressionResource()
	{
		LogHelper.LogD(Constant.LogTag, "Decompresion the files in obb");

		AsyncTask<Object,ExpansionProgressData,ExpansionDecompressionResultData> task= new AsyncTask<Object, ExpansionProgressData, ExpansionDecompressionResultData>()
		{
			@Override protected void onPreExecute()
			{
				super.onPreExecute();
				LogHelper.LogD(Constant.LogTag, "Decompression Pre Execute");
				PlatformState.getInstance().onDecompressionStart();
			} 


			@Override protected ExpansionDecompressionResultData doInBackground(Object... params)
			{
				// Loads the table of resources already unpacked, keyed by resource path. This run
				// updates it in memory, and it is written back only after every OBB has been
				// processed.
				Hashtable<String, ResourceVersionContentData> sdcardVersionContent = WzzjFileHelper.parseResourceVersionContentData(new File(
						WzzjFileHelper.getWzzjVersionTxtFilePathInSdcard()));
				LogHelper.LogD(Constant.LogTag, "Decompression Do in Background: versionContentCount = " + sdcardVersionContent.size());


				for (XAPKFile xf : xAPKS)
				{
					LogHelper.LogD(Constant.LogTag, "Try to Decompressoin OBB :" + xf.toString());

					String fileName = Helpers.getExpansionAPKFileName(getCurrentActivity(), xf.mIsMain, xf.mFileVersion);
					// Each of the early returns below (missing OBB, missing version list,
					// IOException) skips the final table write. Files extracted before that point
					// are therefore not recorded.
					if (!Helpers.doesFileExist(getCurrentActivity(), fileName, xf.mFileSize, false))
					{
						LogHelper.LogW(Constant.LogTag, "Obb file not found in sdcard:" + xf.toString());
						return new ExpansionDecompressionResultData(ExpansionDecompressionResultStatus.ObbFileNotFound, getString(ExpansionDecompressionResultStatus.ObbFileNotFound
								.getStatusMessageID()));
					}
					fileName = Helpers.generateSaveFileName(getCurrentActivity(), fileName);
					ZipResourceFile zrf;
					try
					{
						zrf = new ZipResourceFile(fileName);
						InputStream obbVersionStream = zrf.getInputStream(WzzjFileHelper.WzzjResourceVersionTxtPathInObb);
						if (null != obbVersionStream)
						{							
							Hashtable<String, ResourceVersionContentData> obbVersionContent = WzzjFileHelper.parseResourceVersionContentData(obbVersionStream);
							int totalContentDataNum = obbVersionContent.size();
							int currentContentDataNum = 0;
							long startTime = System.currentTimeMillis();
							Enumeration<String> obbVersionContentEnumeration = obbVersionContent.keys();
							while (obbVersionContentEnumeration.hasMoreElements())
							{
								String key = obbVersionContentEnumeration.nextElement();
								ResourceVersionContentData contentDataInObb = obbVersionContent.get(key);
								// An entry is skipped only when the stored md5 matches and the
								// file on disk has the listed size. A size mismatch drops the
								// stored entry. A missing file (negative length), an md5 mismatch
								// or an unknown key falls through to extraction.
								if (sdcardVersionContent.containsKey(key))
								{
									ResourceVersionContentData contentDataInSdcard = sdcardVersionContent.get(key);
									if (contentDataInObb.getMd5().equals(contentDataInSdcard.getMd5()))
									{
										long fileLen = WzzjFileHelper.getWzzjFileLengthInSdcard(key);
										if (fileLen >= 0)
										{
											if (fileLen == contentDataInObb.getSize())
											{
												currentContentDataNum++;
												publishProgress(getDecompressProgress(xf.mIsMain, totalContentDataNum, currentContentDataNum, startTime));
												continue;
											}
											else
											{
												sdcardVersionContent.remove(key);
												LogHelper.LogI(Constant.LogTag, "md5 changed or size changed : key =" + key);
											}
										}
									}
								}
								// Counts every key once, whether it was skipped or extracted, so
								// the count reaches totalContentDataNum when the loop ends.
								// Progress never divides by zero.
								currentContentDataNum++;
								InputStream fileInputStream = WzzjFileHelper.getInputStreamInZipResourceFile(zrf, key);
								if (null != fileInputStream)
								{
									String filePathInSdcard = WzzjFileHelper.getWzzjFilePathInSdcard(key);
									WzzjFileHelper.writeInputStreamToSdcard(fileInputStream, filePathInSdcard);
									// The table is updated only when the written length equals the
									// listed size. Any other key keeps an old entry or none, so
									// the next run extracts it again.
									if (WzzjFileHelper.getWzzjFileLengthInSdcard(key) == contentDataInObb.getSize())
									{
										sdcardVersionContent.put(key, contentDataInObb.copy());										
									}
									else
									{
										LogHelper.LogW(Constant.LogTag, " the size of file is not equal: key =" + key);
									}
								}
								else
								{
									LogHelper.LogW(Constant.LogTag, "File inputstream not found key =" + key);
								}
								publishProgress(getDecompressProgress(xf.mIsMain, totalContentDataNum, currentContentDataNum, startTime));
							}

							// These two files are rewritten from every OBB regardless of version
							// data. Failures are only logged and do not change the result.
							InputStream versionAssetBundleInputStream = WzzjFileHelper.getInputStreamInZipResourceFile(zrf, WzzjFileHelper.WzzjResourceVersion);
							if (null != versionAssetBundleInputStream)
							{
								String versionAssetBundlePath = WzzjFileHelper.getWzzjFilePathInSdcard(WzzjFileHelper.WzzjResourceVersion);
								if (!WzzjFileHelper.writeInputStreamToSdcard(versionAssetBundleInputStream, versionAssetBundlePath))
								{
									LogHelper.LogW(Constant.LogTag, "write file failed.key = " + WzzjFileHelper.WzzjResourceVersion);
								}
							}
							else
							{
								LogHelper.LogW(Constant.LogTag, "File inputstream not found key =" + WzzjFileHelper.WzzjResourceVersion);
							}

							InputStream bundleDependInputStream = WzzjFileHelper.getInputStreamInZipResourceFile(zrf, WzzjFileHelper.WzzjResourceBundleDepend);
							if (null != bundleDependInputStream)
							{
								String bundleDependPath = WzzjFileHelper.getWzzjFilePathInSdcard(WzzjFileHelper.WzzjResourceBundleDepend);
								if (!WzzjFileHelper.writeInputStreamToSdcard(bundleDependInputStream, bundleDependPath))
								{
									LogHelper.LogW(Constant.LogTag, "write file failed.key = " + WzzjFileHelper.WzzjResourceBundleDepend);
								}
							}
							else
							{
								LogHelper.LogW(Constant.LogTag, "File inputstream not found key =" + WzzjFileHelper.WzzjResourceBundleDepend);
							}
						}
						else
						{
							LogHelper.LogW(Constant.LogTag, "version file not found in OBB:" + xf.toString());
							return new ExpansionDecompressionResultData(ExpansionDecompressionResultStatus.VersionFileNotFoundInObb, getString(ExpansionDecompressionResultStatus.VersionFileNotFoundInObb
									.getStatusMessageID()));
						}
					}
					catch (IOException e)
					{
						e.printStackTrace();
						return new ExpansionDecompressionResultData(ExpansionDecompressionResultStatus.IoExptionToExit,
							getString(ExpansionDecompressionResultStatus.IoExptionToExit.getStatusMessageID()));
					}
				}
				ExpansionDecompressionResultStatus edrs = ExpansionDecompressionResultStatus.Unkown;
				// The && skips writing the version data if the table write fails. On success the
				// APK's version is stored on the sdcard, so a later isNeedObbUpdateResource
				// compares the APK data with that copy.
				if (WzzjFileHelper.writeResourceContentDataToSdcard(sdcardVersionContent) && WzzjFileHelper.writeResourceVersionDataToSdcard(versionDataInApk))
				{
					edrs = ExpansionDecompressionResultStatus.Success;
				}
				
				// Any result other than Success ends up as WriteFileError, so Unkown never reaches
				// PlatformState.
				if(edrs != ExpansionDecompressionResultStatus.Success )
				{
					edrs = ExpansionDecompressionResultStatus.WriteFileError;
				}
				return new ExpansionDecompressionResultData(edrs, getString(edrs.getStatusMessageID()));

			} 


			@Override protected void onProgressUpdate(ExpansionProgressData... progress)
			{ 
				// Runs on the UI thread, so showProgress and PlatformState see decompression
				// progress on the same thread as the task's pre- and post-execute callbacks.
				showProgress(progress[0]);
				super.onProgressUpdate(progress);
			} 


			@Override protected void onPostExecute(ExpansionDecompressionResultData result)
			{
				LogHelper.LogD(Constant.LogTag, "decompression complete : result = " + result.toJsonString());
				PlatformState.getInstance().onDecompressionEnd(result);
			} 
		};
		task.execute(new Object());
	}

	/**
	 * Estimates the remaining seconds from the average milliseconds per item so far. Example: 10
	 * items, 4 done after 2000 ms, gives 500 ms each, so 6 × 500 × 0.001 = 3 s. The speed field is
	 * always 0.
	 */
	private ExpansionProgressData getDecompressProgress(boolean isMain, int totalCount, int currentCount, long startTime)
	{
		long currentTime = System.currentTimeMillis();
		long expandTime = currentTime - startTime;
		float averageSpeed = (float) expandTime / currentCount;
		long remainTime = (long) ((totalCount - currentCount) * averageSpeed * 0.001);
		return new ExpansionProgressData(isMain ? ExpansionProgressDataType.DecompressMain : ExpansionProgressDataType.DecompressPatch, totalCount, currentCount, remainTime, 0.0f);
	}

	/**
	 * A change of type, such as from download to main-OBB unpacking, resets the percentage and
	 * only signals the start. After that, an update is sent only when the whole-number percentage
	 * has risen by at least one point. Example: a total of 200 and a current of 3 gives 1%, which
	 * is sent if the last value sent was 0.
	 */
	private void showProgress(ExpansionProgressData progress)
	{

		if (progressType != progress.getType())
		{
			preProgress = 0l;
			progressType = progress.getType();
			PlatformState.getInstance().onProgressStart(progress);
		}
		else
		{
			long currentProgress = progress.getCurrent() * 100l / progress.getTotal();
			if (currentProgress - preProgress >= 1)
			{
				PlatformState.getInstance().onProgressChanged(progress);
				preProgress = currentProgress;
			}
		}
		LogHelper.LogD(Constant.LogTag, progress.toJsonString());
	}


	/**
	 * Result codes passed to PlatformState.onCheckObbResult from startCheckObb.
	 */
	private static final int NotNeedUpdate = 0;
	private static final int NeedDownload = 1;
	private static final int NeedDecompress = 2;

}
