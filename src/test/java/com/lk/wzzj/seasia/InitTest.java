/*
 * Checks that starting the game sets UnityPlayer.currentActivity, and that U3dDNYInit sends
 * onSdkInitFinish to the object named by U3dDNYSetMessage. The message is read back from the Unity
 * log through TestHost.
 */
package com.lk.wzzj.seasia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.unity3d.player.UnityPlayer;

@RunWith(RobolectricTestRunner.class)
public class InitTest {

	@Test
	public void initAnswersTheNamedObject() throws Exception {
		MainActivity game = TestHost.startGame().get();
		assertEquals(game, UnityPlayer.currentActivity);

		PluginsTool tool = new PluginsTool();
		// The name set here becomes the object part of the reply checked below.
		tool.U3dDNYSetMessage("GameRoot");
		tool.U3dDNYInit();

		assertTrue(TestHost.unityMessages().contains("GameRoot.onSdkInitFinish(onSdkInitFinish)"));
	}
}
