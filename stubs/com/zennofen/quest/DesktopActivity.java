package com.zennofen.quest;

import com.badlogic.gdx.Gdx;
import com.zennofen.quest.engine.IActivity;

/**
 * Stand-in for the Android activity's ads and store side: each request is only logged.
 */
public class DesktopActivity implements IActivity {

    private Boolean adsShown;

    @Override
    public void showAds(boolean show) {
        // The game asks every frame, so only a change of state is logged.
        if (adsShown == null || adsShown != show) {
            adsShown = show;
            Gdx.app.log("Activity", "showAds " + show);
        }
    }

    @Override
    public void openGooglePlay(String url) {
        Gdx.app.log("Activity", "openGooglePlay " + url);
    }

    @Override
    public void rate() {
        Gdx.app.log("Activity", "rate");
    }

    @Override
    public void showMpiAds(int code) {
        Gdx.app.log("Activity", "showMpiAds " + code);
    }
}
