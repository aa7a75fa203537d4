/*
 * A button that holds the id of a game scene to go to, and setting that id also sets whether the
 * button is shown. Each constructor only passes its arguments on to Button.
 */
package com.zennofen.quest.engine.screen.entities.hud;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * Кнопка, с единственной целью перехода на другую игровую сцену
 */
public class Navigation extends Button {

    /**
     * The id starts as null, but visibility follows it only after setSceneId runs, so a new button
     * is visible even though it has no scene id.
     */
    private Integer sceneId;

    public Navigation(Skin skin) {
        super(skin);
    }

    public Navigation(Skin skin, String styleName) {
        super(skin, styleName);
    }

    public Navigation(Actor child, Skin skin, String styleName) {
        super(child, skin, styleName);
    }

    public Navigation(Actor child, ButtonStyle style) {
        super(child, style);
    }

    public Navigation(ButtonStyle style) {
        super(style);
    }

    public Navigation(Drawable up) {
        super(up);
    }

    public Navigation(Drawable up, Drawable down) {
        super(up, down);
    }

    public Navigation(Drawable up, Drawable down, Drawable checked) {
        super(up, down, checked);
    }

    public Navigation(Actor child, Skin skin) {
        super(child, skin);
    }

    /**
     * Тип навигации
     */
    public enum Type {
        LEFT,
        RIGHT,
        BACK
    }

    /**
     * Возвращает ID сцены
     */
    public Integer getSceneId() {
        return sceneId;
    }

    /**
     * Задает ID сцены; если ID отсутствует, кнопка скрывается, иначе показывается
     */
    public void setSceneId(Integer sceneId) {

        // After this call, isVisible() is false exactly when getSceneId() returns null, until
        // something else calls setVisible.
        if (sceneId==null) this.setVisible(false); else this.setVisible(true);

        this.sceneId = sceneId;
    }



}
