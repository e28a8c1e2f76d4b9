/*
 * Plays and stops short alarm sounds by file name, preferring SoundPool and falling back to a
 * single MediaPlayer when the SoundPool load listener cannot be created. initSound must run first
 * and picks the backend; playAlarmSound and stopAlarmSound dispatch to whichever exists, and
 * relaseSound frees both. SoundPool playback of a new file is asynchronous: it is loaded and then
 * started from the load-complete callback, while an already loaded file plays at once. Three
 * collections track sample ids by name, stream ids by sample id, and the order in which names were
 * loaded.
 */
package com.elrivia.corelib.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.elrivia.corelib.control.grid.GridDataRow;
import com.elrivia.corelib.shared.data.OpenScreenInfo;

import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

public class SoundUtil implements MediaPlayer.OnPreparedListener {

    private static final String soundDirPath = OpenScreenInfo.decodeString("");

    private SoundPool soundPool = null;
    private MediaPlayer mediaPlayer = null;
    /**
     * Name to SoundPool sample id; a present key means the next play skips loading.
     */
    private HashMap<String, Integer> loadedSoundIds = null;
    /**
     * Sample id to its latest stream id; playing the same sample again overwrites the entry, so a
     * stop reaches only the newest stream.
     */
    private HashMap<Integer, Integer> streamIds = null;
    /**
     * Load order of names, used to stop the oldest once five are tracked.
     */
    private Vector<String> playingSounds = null;

    private Context context = null;
    private SoundPool.OnLoadCompleteListener loadListener = null;

    public SoundUtil()
    {

    }

    public void initSound(Context context)
    {
        this.context = context;

        try {
            loadListener = new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {

                    // Status 0 means the load succeeded; playing here is what makes a first-time
                    // play audible, since load returns before the sample is ready.
                    if (sampleId > 0 && status == 0) {
                        streamIds.put(sampleId, soundPool.play(sampleId, 1, 1, 0, 0, 1));
                    }
                }
            };
        }
        catch (NoClassDefFoundError e) {
            // Without the listener class the SoundPool branch is skipped and the MediaPlayer path
            // is built instead.
            loadListener = null;
        }

        if (loadListener != null) {
            //최대 5개까지 플레이를 허용한다.
            soundPool = new SoundPool(5, AudioManager.STREAM_RING, 0);
            loadedSoundIds = new HashMap<>();
            streamIds = new HashMap<>();
            playingSounds = new Vector<>();
            soundPool.setOnLoadCompleteListener(loadListener);
        }
        else {
            AudioManager audioManager = (AudioManager) context.getSystemService(GridDataRow.decode(""));
            int volume = audioManager.getStreamVolume(AudioManager.STREAM_RING);

            mediaPlayer = new MediaPlayer();
            mediaPlayer.setLooping(false);
            mediaPlayer.setVolume(volume, volume);
            mediaPlayer.setOnPreparedListener(this);
        }
    }

    private void prepareMediaPlayer(String fileName)
    {
        if (mediaPlayer == null) {
            return;
        }

        String filePath = new StringBuilder()
            .append(FileIOUtil.getInstance().getAppFilePath())
            .append(OpenScreenInfo.decodeString(""))
            .append(fileName)
            .toString();

        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }

            // reset returns the player to idle so a new data source is accepted; prepareAsync then
            // hands off to onPrepared, which starts playback.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepareAsync();
        }
        catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        catch (IllegalStateException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void playWithSoundPool(String fileName)
    {
        if (soundPool == null) {
            return;
        }

        if (loadedSoundIds == null) {
            return;
        }

        if (context == null) {
            return;
        }

        if (playingSounds == null) {
            return;
        }

        if (loadedSoundIds.containsKey(fileName)) {
            int soundId = loadedSoundIds.get(fileName);
            streamIds.put(soundId, soundPool.play(soundId, 1, 1, 0, 0, 1));
        }
        else {

            // Example: with five names tracked, loading a sixth first stops the earliest, which
            // also drops its sample id so it reloads next time.
            if (playingSounds.size() >= 5) {		//최대 5개 까지만 재생되도록 한다.
                String item1 = playingSounds.get(0);
                stopAlarmSound(item1);
            }

            FileIOUtil fileUtil = FileIOUtil.getInstance();
            if (fileUtil == null) {
                return;
            }

            String sourceName = new StringBuilder()
                    .append(GridDataRow.decode(""))
                    .append(fileName)
                    .toString();

            int soundId;
            // An SD copy wins over the bundled asset; with neither, nothing is recorded or played.
            String path = fileUtil.getFilePathOnSD(sourceName);
            if (path == null) {
                AssetFileDescriptor afd = fileUtil.getFileDescriptorFromAsset(sourceName);
                if (afd == null) {
                    return;
                }

                soundId = soundPool.load(afd, 1);
            }
            else {
                soundId = soundPool.load(path, 1);
            }

            // A failed load returns 0, so nothing is recorded and a later call tries the load
            // again.
            if (soundId <= 0) {
                return;
            }

            Integer soundIdObj = new Integer(soundId);
            loadedSoundIds.put(fileName, soundIdObj);
            playingSounds.add(fileName);
        }
    }

    public void playAlarmSound(String fileName)
    {
        if (soundPool != null) {
            playWithSoundPool(fileName);
        }
        else if (mediaPlayer != null) {
            prepareMediaPlayer(fileName);
        }
    }

    /**
     * After this, with soundPool null, the SoundPool play and stop paths do nothing.
     */
    public void relaseSound()
    {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }

        if (loadedSoundIds != null) {
            loadedSoundIds.clear();
            loadedSoundIds = null;
        }

        if (playingSounds != null) {
            playingSounds.clear();
            playingSounds = null;
        }

        if (loadListener != null) {
            loadListener = null;
        }

        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }

            mediaPlayer.release();
        }
    }

    private void stopSoundPoolSound(String fileName)
    {
        if (soundPool == null) {
            return;
        }

        if (loadedSoundIds == null) {
            return;
        }

        if (playingSounds == null) {
            return;
        }

        // The name is matched ignoring case here but looked up exactly in loadedSoundIds below.
        for (int i=0; i<playingSounds.size(); ++i) {
            String item1 = playingSounds.get(i);
            int result = item1.compareToIgnoreCase(fileName);
            if (result == 0) {
                playingSounds.remove(i);
                break;
            }
        }

        Integer soundIdObj = loadedSoundIds.get(fileName);
        if (soundIdObj == null) {
            return;
        }

        int soundId = soundIdObj.intValue();
        Integer streamIdObj = streamIds.remove(soundId);
        if (streamIdObj != null) {
            soundPool.stop(streamIdObj.intValue());
        }

        // Forgetting the id makes the next play reload the file instead of replaying the sample.
        loadedSoundIds.remove(fileName);
    }

    public void stopAlarmSound(String fileName)
    {
        if (soundPool != null) {
            stopSoundPoolSound(fileName);
        }
        else if (mediaPlayer != null) {
            stopMediaPlayer(fileName);
        }
    }

    /**
     * The name is unused; whatever the single player holds is stopped.
     */
    private void stopMediaPlayer(String fileName)
    {
        if (mediaPlayer == null) {
            return;
        }

        mediaPlayer.stop();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
    }
}
