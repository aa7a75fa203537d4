/*
 * Holds one game scene as a scene2d Group: its id, the ids of the scenes to its left, right and
 * back, its resources, its ads and HUD flags, and a background. setBackground only stores an asset
 * key. update turns that key into a sprite taken from ResourcesManager, and draw paints the sprite
 * under the scene's children.
 */
package com.zennofen.quest.engine.screen.entities;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.zennofen.quest.engine.Resources;
import com.zennofen.quest.engine.managers.ResourcesManager;
import com.zennofen.quest.engine.screen.entities.hud.Inventory;

public class Scene extends Group {
    /**
     * Both this flag and the HUD flag start true, while the neighbour ids start null.
     */
    private Boolean isAdsVisible = true;
    private Integer id;
    private Resources resources;
    private Integer sceneIdLeft;
    private Integer sceneIdRight;
    private Integer sceneIdBack;
    private String backgroundTexture;
    private Sprite background;
    private Boolean isHUDVisible = true;

    public Scene(Integer id) {
        this.id = id;
        // Each scene starts with its own new Resources until setResources replaces it.
        this.resources = new Resources();
    }

    public Boolean getAdsVisible() {
        return isAdsVisible;
    }

    public void setAdsVisible(Boolean adsVisible) {
        isAdsVisible = adsVisible;
    }

    public Integer getId() {
        return id;
    }

    public Resources getResources() {
        return resources;
    }

    public void setResources(Resources resources) {
        this.resources = resources;
    }

    public Integer getSceneIdLeft() {
        return sceneIdLeft;
    }

    public void setSceneIdLeft(Integer sceneIdLeft) {
        this.sceneIdLeft = sceneIdLeft;
    }

    public Integer getSceneIdRight() {
        return sceneIdRight;
    }

    public void setSceneIdRight(Integer sceneIdRight) {
        this.sceneIdRight = sceneIdRight;
    }

    /**
     * This getter also has a side effect: it sets the shared bag flag to hidden each time it is
     * read.
     */
    public Integer getSceneIdBack() {
        Inventory.isBagHidden = true;
        return sceneIdBack;
    }

    public void setSceneIdBack(Integer sceneIdBack) {
        this.sceneIdBack = sceneIdBack;
    }

    public void setBackground(String background) {
        this.backgroundTexture = background;
    }

    public void update() {
        // The sprite is built only once, so a later setBackground call does not change what is
        // drawn.
        if (background == null && backgroundTexture != null) {
            Texture bgTexture = ResourcesManager.getInstance().get(backgroundTexture, Texture.class);
            bgTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            this.background = new Sprite(bgTexture);
        }
    }

    public Boolean getHUDVisible() {
        return isHUDVisible;
    }

    public void setHUDVisible(Boolean HUDVisible) {
        isHUDVisible = HUDVisible;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (background != null) {
            Color color = getColor();
            // Applies the group's tint and fades it with the parent; for example, alpha 0.5 under
            // a parent alpha of 0.8 draws at 0.4.
            background.setColor(color.r, color.g, color.b, color.a * parentAlpha);
            background.draw(batch);
        }

        // Runs after the background so that child actors appear on top of it.
        super.draw(batch, parentAlpha);
    }
}
