package com.zennofen.quest.engine.managers;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.zennofen.quest.engine.Quest;

/**
 * Lazily created singleton that reads its starting sound and music volumes from the game
 * preferences, so Quest and its preferences must exist before the first getInstance call.
 */
public class AudioManager {

    private static AudioManager instance;
    private Music backgroundMusic;
    private Float soundVolume;
    private Float musicVolume;
    private String currentBackgroundMusicName;

    private AudioManager() {
        soundVolume = Quest.getInstance().getGamePreferences().getFloat("soundVolume");
        musicVolume = Quest.getInstance().getGamePreferences().getFloat("musicVolume");
        currentBackgroundMusicName = "";
    }

    public static AudioManager getInstance() {
        if(instance == null) {
            instance = new AudioManager();
        }
        return instance;
    }

    public void playBackground(String musicName) {
        // A stopped or missing track always restarts; only a track that is still playing under the
        // same name is left alone.
        if(backgroundMusic != null && backgroundMusic.isPlaying()) {
            //Keep playing if the same music is requested again
            if(currentBackgroundMusicName.equals(musicName)) {
                return;
            }
            backgroundMusic.stop();
        }
        currentBackgroundMusicName = musicName;
        // The music must already be loaded in ResourcesManager, otherwise this lookup fails before
        // any state beyond the name is changed.
        backgroundMusic = ResourcesManager.getInstance().get(musicName, Music.class);
        backgroundMusic.setLooping(true);
        backgroundMusic.setVolume(musicVolume);
        backgroundMusic.play();
    }

    public void stopBackground() {
        if(backgroundMusic != null) {
            backgroundMusic.stop();
        }
    }

    public void playSound(String soundName) {
        try {
            // Loaded sounds are played from the asset manager; on any failure the file is loaded
            // into it first.
            Sound sound = ResourcesManager.getInstance().get(soundName, Sound.class);
            sound.play(soundVolume);
        } catch (Exception e) {
            // The asset manager keeps the sound, so it plays to its end and is reused by later
            // calls.
            ResourcesManager.getInstance().load(soundName, Sound.class);
            Sound sound = ResourcesManager.getInstance().finishLoadingAsset(soundName);
            sound.play(soundVolume);
        }

    }

    /**
     * Set new sound volume and store it into preferences.
     */
    public void setSoundVolume(final Float volume) {
        this.soundVolume = volume;
        Quest.getInstance().getGamePreferences().putFloat("soundVolume", volume);
        Quest.getInstance().getGamePreferences().flush();
    }

    /**
     * Set new music volume and store it into preferences.
     */
    public void setMusicVolume(final Float volume) {
        this.musicVolume = volume;
        if(backgroundMusic != null) {
            backgroundMusic.setVolume(volume);
        }
        Quest.getInstance().getGamePreferences().putFloat("musicVolume", volume);
        Quest.getInstance().getGamePreferences().flush();
    }

    public Float getSoundVolume() {
        return soundVolume;
    }

    public Float getMusicVolume() {
        return musicVolume;
    }

    public Music getMusic(String name) {
        return ResourcesManager.getInstance().get(name, Music.class);
    }
}
