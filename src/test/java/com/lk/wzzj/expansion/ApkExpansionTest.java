/*
 * Robolectric tests of the game's expansion-file (OBB) flow, checked through the messages sent to
 * the game object "obj". start() creates and binds the download service and registers "obj".
 * Helpers write an OBB zip or files on the card, make Wi-Fi the active network, start the check
 * and drive the service by hand. The tests cover current resources, a full unpack and later
 * partial updates, failed unpacks, a download with progress, pause and resume, and the mobile-data
 * pause. They also cover parsing of versions, keys and the version list.
 */
package com.lk.wzzj.expansion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.impl.DownloaderService;
import com.lk.wzzj.expansion.data.ResourceVersionContentData;
import com.lk.wzzj.expansion.data.ResourceVersionData;
import com.lk.wzzj.expansion.utill.WzzjFileHelper;
import com.lk.wzzj.seasia.MainActivity;
import com.lk.wzzj.seasia.PluginsTool;
import com.lk.wzzj.seasia.TestHost;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class ApkExpansionTest {
	/**
	 * The prefix of the message that ends an unpack; unpacked() stops waiting once the last
	 * message starts with it.
	 */
	private static final String END = "OnSdk2UnityDecompressionEnd(";
	private final Application app = RuntimeEnvironment.getApplication();
	private final PluginsTool tool = new PluginsTool();
	/**
	 * Resources are unpacked here; read and write work relative to this folder.
	 */
	private final File res = new File(Environment.getExternalStorageDirectory(), "WZZJRes/assetbundles");
	private DownloaderService service;

	/** The game started, with the download service there to be bound and started as the system would. */
	private void start() throws Exception {
		// The service is created directly and its binder registered under its component name, so
		// the game's bind to that name gets this instance.
		service = Robolectric.buildService(ApkExpansionDownloaderService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ApkExpansionDownloaderService.class),
				service.onBind(null));
		TestHost.startGame();
		tool.U3dDNYSetMessage("obj");
		// Runs the tasks queued on the main looper, so messages posted during start arrive before
		// a test reads them.
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What reached the game object "obj" since the last call. */
	private static List<String> sent() {
		List<String> out = new ArrayList<String>();
		for (String m : TestHost.unityMessages())
			if (m.startsWith("obj."))
				out.add(m.substring(4));
		// Clearing the log drops what was just read, so the next call returns only newer messages.
		ShadowLog.clear();
		return out;
	}

	/** Waits (bounded) for the unpacking to end; gives all that reached the game. */
	private static List<String> unpacked() throws Exception {
		List<String> out = new ArrayList<String>();
		// Polls at most 1000 times at 10 ms, about ten seconds. If END never arrives it returns
		// what came, so the assertion fails instead of the test hanging.
		for (int i = 0; i < 1000 && (out.isEmpty() || !out.get(out.size() - 1).startsWith(END)); i++) {
			Thread.sleep(10);
			idle();
			out.addAll(sent());
		}
		return out;
	}

	/**
	 * For example, state(7, "Download paused") yields
	 * OnSdk2UnityDownloadStateChanged({"state":"7","message":"Download paused"}).
	 */
	private static String state(int s, String text) {
		return "OnSdk2UnityDownloadStateChanged({\"state\":\"" + s + "\",\"message\":\"" + text + "\"})";
	}

	private static final String FETCHING = state(2, "Looking up the expansion files");
	private static final String UNLICENSED = state(15, "Download refused: this copy is not licensed");

	/** Writes the main OBB: a zip of name, content pairs, its comment filling it to the manifest's 1024 bytes. */
	private void obb(String... entries) throws Exception {
		// The path follows the standard expansion naming: main.<version>.<package>.obb under
		// Android/obb/<package>.
		File f = new File(Environment.getExternalStorageDirectory(), "Android/obb/com.lk.wzzj.seasia/main.1.com.lk.wzzj.seasia.obb");
		f.getParentFile().mkdirs();
		// Pass one writes the zip with no comment to measure it; pad becomes 1024 minus that
		// length. Pass two rewrites it with that many spaces as the comment, whose bytes add one
		// for one to the file size; for example, a 300-byte zip gets 724 spaces. A zip over 1024
		// bytes makes pad negative, and new char[pad] throws.
		for (int pass = 0, pad = 0; pass < 2; pass++, pad = 1024 - (int) f.length()) {
			f.delete();
			ZipOutputStream z = new ZipOutputStream(new FileOutputStream(f));
			// Entries come as name, content pairs; an odd count throws when the missing content is
			// read.
			for (int i = 0; i < entries.length; i += 2) {
				z.putNextEntry(new ZipEntry(entries[i]));
				z.write(entries[i + 1].getBytes());
			}
			// new char[pad] is pad NUL characters, turned into spaces here.
			z.setComment(new String(new char[pad]).replace('\0', ' '));
			z.close();
		}
	}

	private String read(String name) throws Exception {
		return new String(Files.readAllBytes(new File(res, name).toPath()));
	}

	private void write(String name, String text) throws Exception {
		new File(res, name).getParentFile().mkdirs();
		Files.write(new File(res, name).toPath(), text.getBytes());
	}

	private void wifi() {
		// A connected Wi-Fi network lets the download start without the mobile-data pause seen in
		// mobileDataGoesOnWhenAllowed.
		shadowOf((ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
	}

	/** The download's start: the check finds no OBB, and the system starts the service it last asked for. */
	private Intent download() throws Exception {
		tool.unity2SdkStartCheckObb();
		Intent started = null;
		// Drains every service start the check requested and keeps the last one. That intent is
		// then delivered to the service by hand with start id 1.
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;)
			started = i;
		service.onStartCommand(started, 0, 1);
		idle();
		return started;
	}

	@Test
	public void upToDateResourcesNeedNothing() throws Exception {
		start();
		// With the card at version 1.0.0 and no OBB, the check answers 0 and nothing else is sent.
		write("ClientVersion.txt", "# resources\n1.0.0\n");
		tool.unity2SdkStartCheckObb();
		assertEquals(Arrays.asList("OnSdk2UnityCheckObbResult(0)"), sent());
	}

	@Test
	public void unpacksTheObbAndLaterOnlyWhatChanged() throws Exception {
		start();
		// The OBB's version.txt lists two keys. The zip holds the files they map to
		// (ui/Main.prefab becomes ui/Main.assetbundle) plus the version and bundleDepend bundles.
		obb("version.txt", "# list\nui/Main.prefab$m1$4\nbgm.MP3$m2$3\n", "ui/Main.assetbundle", "main", "bgm.MP3", "mp3",
				"version.assetbundle", "v1", "bundleDepend.assetbundle", "d1");
		tool.unity2SdkStartCheckObb();
		List<String> m = unpacked();
		List<String> methods = new ArrayList<String>();
		// Only the method names are kept, so the order of steps is compared without payloads.
		for (String one : m)
			methods.add(one.substring(0, one.indexOf('(')));
		assertEquals(Arrays.asList("OnSdk2UnityCheckObbResult", "OnSdk2UnityDecompressionStart", "OnSdk2UnityProgressStart",
				"OnSdk2UnityProgressChanged", "OnSdk2UnityDecompressionEnd"), methods);
		assertEquals(END + "{\"status\":\"1\",\"message\":\"Resources are ready\"})", m.get(4));
		// The regex pulls out the progress message's "type" field; the unpack reports type 2, and
		// download progress reports type 1.
		assertEquals("\"type\":\"2\"", m.get(3).replaceAll(".*(\"type\":\"\\d\").*", "$1"));
		assertEquals("main mp3 v1 d1", read("ui/Main.assetbundle") + " " + read("bgm.MP3") + " " + read("version.assetbundle") + " "
				+ read("bundleDepend.assetbundle"));
		assertEquals("1.0.0\n", read("ClientVersion.txt"));
		// The TreeMap sorts by key, so the printed order does not depend on the Hashtable's order.
		assertEquals("[bgm.MP3$m2$3, ui/Main.prefab$m1$4]",
				new java.util.TreeMap<String, Object>(WzzjFileHelper.parseResourceVersionContentData(new File(res, "version.txt"))).values().toString());

		// An older card against an OBB that changed one file: the other, though altered on the card, is kept.
		write("ui/Main.assetbundle", "kept");
		// Only bgm.MP3's entry changes, and ClientVersion 0.9.0 marks the card as older. The
		// unpack replaces bgm.MP3 but leaves the altered ui/Main.assetbundle as "kept".
		obb("version.txt", "ui/Main.prefab$m1$4\nbgm.MP3$m3$4\n", "ui/Main.assetbundle", "main", "bgm.MP3", "mp3!");
		write("ClientVersion.txt", "0.9.0");
		tool.unity2SdkStartCheckObb();
		m = unpacked();
		assertEquals(END + "{\"status\":\"1\",\"message\":\"Resources are ready\"})", m.get(m.size() - 1));
		assertEquals("kept mp3! 1.0.0\n", read("ui/Main.assetbundle") + " " + read("bgm.MP3") + " " + read("ClientVersion.txt"));

		// An OBB without version.txt ends with status 4, and ClientVersion stays 0.9.0, so the
		// failed run does not mark the resources as current.
		obb("ui/Main.assetbundle", "main");
		write("ClientVersion.txt", "0.9.0");
		tool.unity2SdkStartCheckObb();
		assertEquals(Arrays.asList("OnSdk2UnityCheckObbResult(2)", "OnSdk2UnityDecompressionStart()",
				END + "{\"status\":\"4\",\"message\":\"The expansion file holds no version list\"})"), unpacked());
		assertEquals("0.9.0", read("ClientVersion.txt"));

		// A version list that can't be written is a failure, not success.
		new File(res, "version.txt").delete();
		// A directory under version.txt turns that path into a directory, so the list cannot be
		// written there.
		new File(res, "version.txt/x").mkdirs();
		obb("version.txt", "a.ogg$m$1\n", "a.ogg", "a");
		tool.unity2SdkStartCheckObb();
		m = unpacked();
		assertEquals(END + "{\"status\":\"6\",\"message\":\"Unpacking failed\"})", m.get(m.size() - 1));

		// A stream that reports nothing available before its end is still copied whole.
		WzzjFileHelper.writeInputStreamToSdcard(new ByteArrayInputStream("abc".getBytes()) {
			// The copy must read to the end of the stream rather than stop when available()
			// reports 0.
			public synchronized int available() {
				return 0;
			}
		}, new File(res, "z.pkg").getPath());
		assertEquals("abc", read("z.pkg"));
	}

	@Test
	public void missingObbIsDownloadedThenUnpacked() throws Exception {
		start();
		wifi();
		Intent started = download();
		assertEquals(ApkExpansionDownloaderService.class.getName(), started.getComponent().getClassName());
		PendingIntent notification = started.getParcelableExtra(DownloaderService.EXTRA_NOTIFICATION_INTENT);
		// The start intent carries a PendingIntent for the notification, and its saved intent
		// opens MainActivity.
		assertEquals(MainActivity.class.getName(), shadowOf(notification).getSavedIntent().getComponent().getClassName());
		// The check answers 1, and the service then reports fetching (state 2) followed by state
		// 15.
		assertEquals(Arrays.asList("OnSdk2UnityCheckObbResult(1)", FETCHING, UNLICENSED), sent());

		// The service relays progress (ms left become s; a change is sent per whole percent) and completion.
		Field f = DownloaderService.class.getDeclaredField("mClient");
		f.setAccessible(true);
		IDownloaderClient client = (IDownloaderClient) f.get(service);
		List<String> expected = new ArrayList<String>();
		for (int done : new int[] { 10, 15, 19, 20 }) {
			// Arguments are total 1000, done, 4000 ms remaining and speed 2. Done 10 gives Start,
			// 15 and 20 give Changed, and 19 sends nothing; the 4000 ms appear as "4".
			client.onDownloadProgress(new DownloadProgressInfo(1000, done, 4000, 2f));
			if (done != 19)
				expected.add("OnSdk2UnityProgress" + (done == 10 ? "Start" : "Changed") + "({\"current\":\"" + done
						+ "\",\"total\":\"1000\",\"timeremaining\":\"4\",\"type\":\"1\",\"speed\":\"2.0\"})");
		}
		idle();
		assertEquals(expected, sent());
		obb("version.txt", "a.ogg$m$1\n", "a.ogg", "a");
		// State 5 arrives after the OBB is written: the completion message comes first, then the
		// unpack runs to END and a.ogg lands on the card.
		client.onDownloadStateChanged(5);
		List<String> m = unpacked();
		assertEquals(state(5, "Download complete"), m.get(0));
		assertEquals(END + "{\"status\":\"1\",\"message\":\"Resources are ready\"})", m.get(m.size() - 1));
		assertEquals("a", read("a.ogg"));
	}

	@Test
	public void pauseThenContinue() throws Exception {
		start();
		wifi();
		download();
		sent();
		// The first toggle pauses with state 7; the second resumes, and the download starts again
		// at fetching.
		tool.unity2SdkPausedStateChanged();
		idle();
		assertEquals(Arrays.asList(state(7, "Download paused")), sent());
		tool.unity2SdkPausedStateChanged();
		idle();
		assertEquals(Arrays.asList(FETCHING, UNLICENSED), sent());
	}

	@Test
	public void mobileDataGoesOnWhenAllowed() throws Exception {
		start();
		download();
		// With no Wi-Fi set, the download stops at state 9 until mobile data is allowed, and then
		// it starts again at fetching.
		assertEquals(Arrays.asList("OnSdk2UnityCheckObbResult(1)", state(9, "Paused: allow mobile data to go on")), sent());
		tool.unity2SdkResumeDownloadUseCellular();
		idle();
		assertEquals(Arrays.asList(FETCHING, UNLICENSED), sent());
	}

	@Test
	public void versionsCompareByNumberAndBadOnesReadAsZero() {
		// Components compare as numbers: 10 > 9 puts 1.10.0 after 1.9.5, where a text comparison
		// would not. Spaces are trimmed, and two-part or non-numeric versions read as 0.0.0.
		assertEquals(1, ResourceVersionData.parse("1.10.0").compareTo(ResourceVersionData.parse("1.9.5")));
		assertEquals(-1, ResourceVersionData.parse("1.0.0").compareTo(ResourceVersionData.parse("1.0.1")));
		assertEquals(0, ResourceVersionData.parse(" 2.0.1 ").compareTo(ResourceVersionData.parse("2.0.1")));
		assertEquals("0.0.0 0.0.0", ResourceVersionData.parse("1.2") + " " + ResourceVersionData.parse("1.2.x"));
	}

	@Test
	public void keysMapToFileNames() {
		// Only the last extension is replaced by .assetbundle. Voice.OGG and x.pkg keep their
		// names, and an empty key gives null.
		assertEquals("ui/Main.assetbundle", WzzjFileHelper.getWzzjRellyFilePath("ui/Main.prefab"));
		assertEquals("a.b/c.assetbundle", WzzjFileHelper.getWzzjRellyFilePath("a.b/c.d"));
		assertEquals("Voice.OGG x.pkg", WzzjFileHelper.getWzzjRellyFilePath("Voice.OGG") + " " + WzzjFileHelper.getWzzjRellyFilePath("x.pkg"));
		assertNull(WzzjFileHelper.getWzzjRellyFilePath(""));
	}

	@Test
	public void manifestSkipsCommentsAndBadLinesAndKeepsTheLastOfAKey() {
		// Only the two a.png lines survive, with spaces trimmed. The comment, blank, bad, size 0,
		// non-numeric, empty-middle and four-field lines are all dropped, and the later a.png line
		// replaces the earlier one.
		Hashtable<String, ResourceVersionContentData> t = WzzjFileHelper.parseResourceVersionContentData(new ByteArrayInputStream(
				"# note\n\n a.png $ m1 $ 12 \nbad\nb$m$0\nc$m$x\nd$$3\ne$m$1$2\na.png$m2$13\n".getBytes()));
		assertEquals(Collections.singleton("a.png"), t.keySet());
		assertEquals("a.png$m2$13", t.get("a.png").toString());
		// Entries compare equal by value, but never equal the String of their own text.
		assertEquals(ResourceVersionContentData.parse("a$m$1"), ResourceVersionContentData.parse("a$m$1"));
		assertFalse(t.get("a.png").equals("a.png$m2$13"));
	}
}
