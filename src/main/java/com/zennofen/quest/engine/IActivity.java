/*
 * Platform hooks the game can call for ads, store links and rating.
 */
package com.zennofen.quest.engine;

public interface IActivity {

    public void showAds(boolean show);

    public void openGooglePlay(String url);

    public void rate();

    public void showMpiAds(int code);
}
