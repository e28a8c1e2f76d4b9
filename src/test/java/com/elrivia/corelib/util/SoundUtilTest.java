/*
 * Checks that SoundUtil.stopAlarmSound stops the stream id that play returned for the named sound.
 * A custom Robolectric shadow for SoundPool records stop calls. Two files are written under
 * FileIOUtil and both are reported as loaded. Stopping the second sound must stop exactly stream
 * 1. At the end, the storage state and FileIOUtil are reset for other tests.
 */
package com.elrivia.corelib.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.media.SoundPool;
import android.os.Environment;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 알림음 : 재생 중인 소리를 멈추면 play 가 돌려준 스트림을 멈춘다
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { SoundUtilTest.StopRecordingSoundPool.class })
public class SoundUtilTest
{
	/** stop 에 넘어온 스트림 번호를 적어 둔다 */
	@Implements(SoundPool.class)
	public static class StopRecordingSoundPool extends ShadowSoundPool
	{
		/**
		 * The list is static because Robolectric creates the shadow instance itself. The test
		 * clears it just before the call it checks.
		 */
		static final List<Integer> ms_stopped = new ArrayList<>();

		@Implementation
		protected void stop(int streamID)
		{
			ms_stopped.add(streamID);
		}
	}

	private String writeSound(FileIOUtil io, String name) throws Exception
	{
		File file = io.getFile(name);
		FileOutputStream os = new FileOutputStream(file);
		os.write(new byte[] { 'R', 'I', 'F', 'F' });
		os.close();
		// The absolute path is returned because notifyPathLoaded identifies loads by that path.
		return file.getAbsolutePath();
	}

	@Test
	public void stopStopsThePlayingStream() throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState("");
		FileIOUtil.initialize(context);
		String pathA = writeSound(FileIOUtil.getInstance(), "a.wav");
		String pathB = writeSound(FileIOUtil.getInstance(), "b.wav");

		SoundUtil sound = new SoundUtil();
		sound.initSound(context);
		sound.playAlarmSound("a.wav");
		sound.playAlarmSound("b.wav");
		// SoundUtil keeps its pool in a private field, so reflection reads the field named
		// soundPool to reach the pool's shadow.
		SoundPool pool = ReflectionHelpers.getField(sound, "soundPool");
		ShadowSoundPool shadowPool = Shadow.extract(pool);
		// Robolectric does not finish loads on its own. These calls report each path as loaded
		// successfully.
		shadowPool.notifyPathLoaded(pathA, true);
		shadowPool.notifyPathLoaded(pathB, true);

		// Clearing drops any stop calls made during setup, so only the stopAlarmSound call is
		// recorded.
		StopRecordingSoundPool.ms_stopped.clear();
		sound.stopAlarmSound("b.wav");
		// b.wav 는 샘플 2 이고, Robolectric 의 play 는 스트림 1 을 돌려준다
		assertEquals(Arrays.asList(1), StopRecordingSoundPool.ms_stopped);

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		FileIOUtil.initialize(context);
	}
}
