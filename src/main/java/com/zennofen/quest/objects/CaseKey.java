/*
 * Shows a three-wheel combination lock: each wheel is a vertical strip of digits the player drags
 * up or down, and the case opens when the three settled digits spell the configured number. The
 * constructor only records the texture paths and the password and registers the textures with
 * Resources. update then fetches the loaded textures and builds the wheels, backgrounds and lock
 * listener once each, so it must run after loading. A listener on the whole lock reads the three
 * wheel digits whenever a drag ends and, on a match, fires the onLockOpened event.
 */
package com.zennofen.quest.objects;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.utils.OrderedMap;
import com.zennofen.quest.engine.Resources;
import com.zennofen.quest.engine.managers.ResourcesManager;
import com.zennofen.quest.engine.screen.entities.SceneObject;

public class CaseKey extends SceneObject {

    private Texture textureNumbers;
    private Texture textureBg2;
    private Texture textureBg3;

    private String strTextureNumbers;
    private String strTextureBg2;
    private String strTextureBg3;

    private CaseNumber caseNumber1;
    private CaseNumber caseNumber2;
    private CaseNumber caseNumber3;

    private int validPassword;

    private DragListener lockListener;

    Image imgBg2;
    Image imgBg3;

    float PositionX = 190;
    float Bg2Y = 310;
    float Bg3Y = 0;
    float range;

    boolean CaseOpen = false;

    public CaseKey (OrderedMap<String, Object> args, Resources resources) {
        strTextureNumbers = (String) args.get("TextureNumbers");
        strTextureBg2 = (String) args.get("TextureBg2");
        strTextureBg3 = (String) args.get("TextureBg3");
        // Parsed as a number, so a stored "045" becomes 45 and matches wheels reading 0, 4, 5.
        validPassword = Integer.parseInt((String) args.get("validPassword"));
        resources.putResource(strTextureNumbers, Texture.class);
        resources.putResource(strTextureBg2, Texture.class);
        resources.putResource(strTextureBg3, Texture.class);
    }

    @Override
    public void update() {

        // Fetched again on every update; the objects below are created only while their fields are
        // still null.
        textureNumbers = ResourcesManager.getInstance().get(strTextureNumbers, Texture.class);
        textureBg2 = ResourcesManager.getInstance().get(strTextureBg2, Texture.class);
        textureBg3 = ResourcesManager.getInstance().get(strTextureBg3, Texture.class);

        if (caseNumber1 == null) {
            // The wheels sit side by side, each one texture width right of the last, starting with
            // digit 0 showing at y -390.
            caseNumber1 = new CaseNumber(textureNumbers, PositionX, -390);
            addActor(caseNumber1);
        }
        if (caseNumber2 == null) {
            caseNumber2 = new CaseNumber(textureNumbers, PositionX + textureNumbers.getWidth(), -390);
            addActor(caseNumber2);
        }
        if (caseNumber3 == null) {
            caseNumber3 = new CaseNumber(textureNumbers, PositionX + textureNumbers.getWidth()*2, -390);
            addActor(caseNumber3);
        }

        if (imgBg2 == null) {
            imgBg2 = new Image(textureBg2);
            imgBg2.setPosition(PositionX, Bg2Y);
            addActor(imgBg2);
        }
        if (imgBg3 == null) {
            imgBg3 = new Image(textureBg3);
            imgBg3.setPosition(PositionX, Bg3Y);
            addActor(imgBg3);
        }

        // The lock's listener is made once, like the actors above, so the check below fires once
        // per drag however often the scene is entered.
        if (lockListener == null) addListener(lockListener = new DragListener(){
            @Override
            public void dragStop(InputEvent event, float x, float y, int pointer) {
                // A drag on a wheel bubbles up to this listener after the wheel's own listener has
                // set its digit, so the check sees the new value; for example, digits 4, 0, 7 give
                // 407.
                int currentPassword = caseNumber1.digit * 100 + caseNumber2.digit * 10 + caseNumber3.digit;
                if (currentPassword == validPassword) {
                    CaseOpen = true;
                    // Looks up onLockOpened among this object's events and executes it with the
                    // lock as its argument.
                    getEvents().get("onLockOpened").execute(CaseKey.this);
                }
                super.dragStop(event, x, y, pointer);
            }
        });

    }

    /**
     * One wheel: the numbers texture split into two half images stacked one above the other, which
     * leapfrog each other as the wheel scrolls so the strip never runs out; digit holds the last
     * settled value.
     */
    private class CaseNumber extends SceneObject {
        Texture texture;

        TextureRegion region1;
        TextureRegion region2;

        Image imgNumbers1;
        Image imgNumbers2;

        int digit = 0;

        float oldY;
        float dy;

        private CaseNumber (Texture texture, float x, float y) {
            this.texture = texture;

            // region1 is the upper half of the texture, whose position decides digits 0 to 4 in
            // dragStop; region2 is the lower half and decides 5 to 9.
            region1 = new TextureRegion(this.texture, this.texture.getWidth(), this.texture.getHeight() / 2);
            region2 = new TextureRegion(this.texture, 0, this.texture.getHeight() / 2, this.texture.getWidth(), this.texture.getHeight() / 2);
            imgNumbers1 = new Image(region1);
            imgNumbers1.setPosition(x, y);
            imgNumbers2 = new Image(region2);
            // The second half starts directly below the first.
            imgNumbers2.setPosition(x, imgNumbers1.getY() - imgNumbers2.getHeight());
            addActor(imgNumbers1);
            addActor(imgNumbers2);

            addListener(new DragListener(){

                @Override
                public void dragStart(InputEvent event, float x, float y, int pointer) {
                    oldY = y;
                    super.dragStart(event, x, y, pointer);
                }

                @Override
                public void drag(InputEvent event, float x, float y, int pointer) {
                    // Moves both halves by the pointer's change since the last event; moving from
                    // y 100 to 130 lifts both by 30.
                    dy = y - oldY;

                    imgNumbers1.setY(imgNumbers1.getY() + dy);
                    imgNumbers2.setY(imgNumbers2.getY() + dy);

                    oldY = y;

                    if (dy>0) {

                        // When moving up, a half whose bottom has passed y 480 jumps to just below
                        // the other half.
                        if (imgNumbers1.getY () > 480) imgNumbers1.setY(imgNumbers2.getY () - imgNumbers1.getHeight());
                        if (imgNumbers2.getY () > 480) imgNumbers2.setY(imgNumbers1.getY () - imgNumbers2.getHeight());

                    } else {

                        // When moving down, once a half's top falls below 480, the other half is
                        // placed directly on top of it.
                        if (imgNumbers1.getY () + imgNumbers1.getHeight () < 480) imgNumbers2.setY(imgNumbers1.getY () + imgNumbers1.getHeight());
                        if (imgNumbers2.getY () + imgNumbers2.getHeight () < 480) imgNumbers1.setY(imgNumbers2.getY () + imgNumbers2.getHeight());

                    }

                    super.drag(event, x, y, pointer);
                }

                @Override
                public void dragStop(InputEvent event, float x, float y, int pointer) {

                    // Each digit maps to a y window. If the wheel stops outside every window,
                    // digit keeps its previous value. Digits 3 and 8 use a narrower window (20 to
                    // 40) than the others.
                    if (imgNumbers1.getY() > -410 && imgNumbers1.getY() < -370) digit = 0;
                    if (imgNumbers1.getY() > -270 && imgNumbers1.getY() < -230) digit = 1;
                    if (imgNumbers1.getY() > -130 && imgNumbers1.getY() < -90) digit = 2;
                    if (imgNumbers1.getY() > 20 && imgNumbers1.getY() < 40) digit = 3;
                    if (imgNumbers1.getY() > 150 && imgNumbers1.getY() < 190) digit = 4;
                    if (imgNumbers2.getY() > -410 && imgNumbers2.getY() < -370) digit = 5;
                    if (imgNumbers2.getY() > -270 && imgNumbers2.getY() < -230) digit = 6;
                    if (imgNumbers2.getY() > -130 && imgNumbers2.getY() < -90) digit = 7;
                    if (imgNumbers2.getY() > 20 && imgNumbers2.getY() < 40) digit = 8;
                    if (imgNumbers2.getY() > 150 && imgNumbers2.getY() < 190) digit = 9;

                    super.dragStop(event, x, y, pointer);
                }
            });
        }

        @Override
        public void update() {
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            super.draw(batch, parentAlpha);
        }
    }
}
