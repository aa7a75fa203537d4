/*
 * A safe dial. Dragging turns a disk and two star images, while the drag events are counted by
 * direction and matched against the step targets in PasswordStep. Each matched step plays a tick.
 * Matching the last step sets SafeOpened, and the next draw fires the onLockOpened event. Turning
 * away from the current target for too long resets progress and sets PasswordError, which draw
 * also fires. update builds the images and the listener once the textures can be fetched.
 */
package com.zennofen.quest.objects;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.OrderedMap;
import com.zennofen.quest.engine.Resources;
import com.zennofen.quest.engine.managers.AudioManager;
import com.zennofen.quest.engine.managers.ResourcesManager;
import com.zennofen.quest.engine.screen.entities.SceneObject;

/**
 * Сейф
 */
public class SafeKeyRotating extends SceneObject {

    private Image imgStar1, imgStar2, imgDisk;

    private float imgStar1x, imgStar1y, imgStar2x, imgStar2y, iStar2angle;
    private float fDiskX, fDiskY;
    private String strTexture, strTextureStar1;
    private Texture textureStar1, textureDisk;

    /**
     * 0 - off Rotate
     * 1 - clockwise
     * -1 - counterclockwise
     */
    private int rotateDirection = 0;
    /**
     * Текущий зазор
     */
    private int currentGap = 0;
    /**
     * Both flags are set inside the drag handler and consumed in draw, which runs the matching
     * event node.
     */
    private boolean SafeOpened = false, PasswordError = false;
    private Array<Float> PasswordStep;
    /**
     * CurrentRotate is a signed count of drag events in the current drag, going up by one for
     * clockwise and down by one for counterclockwise. PasswordI is the index of the step being
     * matched.
     */
    private int CurrentRotate, PasswordI;
    /**
     * Зазор для округляния
     */
    private int gap = 15;

    @SuppressWarnings("unchecked")
    public SafeKeyRotating(OrderedMap<String, Object> args, Resources res) {
        // Each target is compared with the running CurrentRotate, which is not reset between
        // steps, so the targets are cumulative counts from the start of the drag.
        PasswordStep = (Array<Float>) args.get("PasswordStep");
        fDiskX = Float.parseFloat((String) args.get("fDiskX"));
        fDiskY = Float.parseFloat((String) args.get("fDiskY"));
        imgStar1x = Float.parseFloat((String) args.get("imgStar1x"));
        imgStar1y = Float.parseFloat((String) args.get("imgStar1y"));
        imgStar2x = Float.parseFloat((String) args.get("imgStar2x"));
        imgStar2y = Float.parseFloat((String) args.get("imgStar2y"));
        iStar2angle = Float.parseFloat((String) args.get("iStar2angle"));
        strTexture = (String) args.get("texture");
        strTextureStar1 = (String) args.get("textureStar1");
        res.putResource(strTexture, Texture.class);
        res.putResource(strTextureStar1, Texture.class);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The flag is cleared before the node runs, so onLockOpened fires once per opening.
        if (SafeOpened) {
            SafeOpened = false;
            getEvents().get("onLockOpened").execute(this);
        }
        // This is consumed the same way, so PasswordError fires once per reset.
        if (PasswordError) {
            PasswordError = false;
            getEvents().get("PasswordError").execute(this);
        }
        super.draw(batch, parentAlpha);
    }

    @Override
    public void update() {

        if (imgStar1 == null) {
            textureStar1 = ResourcesManager.getInstance().get(strTextureStar1, Texture.class);
            imgStar1 = new Image(textureStar1);
            imgStar1.setPosition(imgStar1x, imgStar1y);
            imgStar1.setOrigin(imgStar1.getWidth() / 2, imgStar1.getHeight() / 2);
            addActor(imgStar1);
        }

        if (imgStar2 == null) {
            imgStar2 = new Image(textureStar1);
            imgStar2.setPosition(imgStar2x, imgStar2y);
            imgStar2.setOrigin(imgStar2.getWidth() / 2, imgStar2.getHeight() / 2);
            // The second star starts at the opposite angle and, in drag, turns against the disk.
            imgStar2.setRotation(-iStar2angle);
            addActor(imgStar2);
        }

        if (imgDisk == null) {
            textureDisk = ResourcesManager.getInstance().get(strTexture, Texture.class);
            imgDisk = new Image(textureDisk);
            imgDisk.setPosition(fDiskX, fDiskY);
            imgDisk.setOrigin(imgDisk.getWidth() / 2, imgDisk.getHeight() / 2);
            addActor(imgDisk);

            {
                addListener(new DragListener() {
                    private float startAngle;
                    private Vector2 position = new Vector2(0, 0);
                    private Vector2 start = new Vector2(0, 0);
                    private float oldRotation;

                    @Override
                    public void dragStart(InputEvent event, float x, float y, int pointer) {
                        // Each new drag restarts the count from zero.
                        CurrentRotate = 0;

                        start.set(x - (imgDisk.getX() + imgDisk.getWidth() / 2), y - (imgDisk.getY() + imgDisk.getHeight() / 2));
                        startAngle = imgDisk.getRotation();
                    }

                    @Override
                    public void dragStop(InputEvent event, float x, float y, int pointer) {
                        // Releasing the disk also drops step progress, so the whole sequence has
                        // to be dialed in one continuous drag.
                        CurrentRotate = 0;
                        PasswordI = 0;

                        super.dragStop(event, x, y, pointer);
                    }

                    @Override
                    public void drag(InputEvent event, float x, float y, int pointer) {
                        position.set(x - (imgDisk.getX() + imgDisk.getWidth() / 2), y - (imgDisk.getY() + imgDisk.getHeight() / 2));
                        imgDisk.setRotation(startAngle + (position.angle() - start.angle()));

                        if (imgStar1 != null) {
                            imgStar1.setRotation(startAngle + (position.angle() - start.angle()));
                        }

                        if (imgStar2 != null) {
                            // This mirrors the disk's rotation, offset by the configured angle.
                            imgStar2.setRotation(-(startAngle + (position.angle() - start.angle())) - iStar2angle);
                        }

                        //rotateDirection
                        //0 - off Rotate
                        //1 - clockwise
                        //-1 - counterclockwise
                        if (Math.abs(Math.abs(oldRotation) - Math.abs(position.angle())) >= 300) {
                            return;
                        }

                        // A falling pointer angle counts as clockwise; for example, old 90 and new
                        // 85 gives +1. An equal angle falls into the counterclockwise branch.
                        if (Math.abs(oldRotation) > Math.abs(position.angle())) {
                            CurrentRotate++;
                            rotateDirection = 1;

                        } else {
                            rotateDirection = -1;
                            CurrentRotate--;
                        }

                        // Reaching the target for the current step plays a tick and moves on to
                        // the next step; reaching the last one opens the safe.
                        if (CurrentRotate == PasswordStep.get(PasswordI)) {
                            AudioManager.getInstance().playSound("sfx/tick.mp3");

                            if (PasswordI < PasswordStep.size - 1) {
                                PasswordI++;
                            } else {
                                SafeOpened = true;
                            }

                        }

                        // Определяем необоходимо ли стереть пароль
                        if (PasswordStep.get(PasswordI) > CurrentRotate && rotateDirection < 0 || PasswordStep.get(PasswordI) < CurrentRotate && rotateDirection > 0) {
                            if (currentGap > gap) {
                                PasswordI = 0;
                                currentGap = 0;
                                PasswordError = true;
                            }

                            currentGap++;
                        } else {
                            currentGap = 0;
                        }

                        // ПРОВЕРЯЕМ ПОВОРОТ КЛЮЧЕЙ

                        if (SafeOpened) {
                            PasswordI = 0;
                            currentGap = 0;
                        }

                        // The direction of the next event is judged against this angle.
                        oldRotation = position.angle();
                    }
                });
            }
        }
    }
}
