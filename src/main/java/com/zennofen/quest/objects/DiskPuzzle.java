/*
 * A disk image that the player spins by dragging around its centre, with no check of the angle it
 * ends at. The position and texture name come from the args map. update creates the image and the
 * drag listener on its first call, once the texture can be fetched.
 */
package com.zennofen.quest.objects;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.utils.OrderedMap;
import com.zennofen.quest.engine.Resources;
import com.zennofen.quest.engine.managers.ResourcesManager;
import com.zennofen.quest.engine.screen.entities.SceneObject;

/**
 * Вращаемый диск: только графика, без проверки комбинации (см. SafeKeyRotating)
 */
public class DiskPuzzle extends SceneObject {

    private Image imgDisk;

    private float fDiskX, fDiskY;
    private String strTexture;
    private Texture textureDisk;

    public DiskPuzzle(OrderedMap<String, Object> args, Resources res) {
        fDiskX = Float.parseFloat((String) args.get("fDiskX"));
        fDiskY = Float.parseFloat((String) args.get("fDiskY"));
        strTexture = (String) args.get("texture");
        res.putResource(strTexture, Texture.class);
    }

    @Override
    public void update() {

        // A null imgDisk marks the first update, so the image and listener are added exactly once.
        if (imgDisk == null) {
            textureDisk = ResourcesManager.getInstance().get(strTexture, Texture.class);
            imgDisk = new Image(textureDisk);
            imgDisk.setPosition(fDiskX, fDiskY);
            // Placing the origin at the centre makes setRotation spin the disk in place.
            imgDisk.setOrigin(imgDisk.getWidth() / 2, imgDisk.getHeight() / 2);
            addActor(imgDisk);

                // The listener sits on the whole object, so a drag that starts anywhere inside it
                // turns the disk.
                addListener(new DragListener() {
                    private float startAngle;
                    private Vector2 position = new Vector2(0, 0);
                    private Vector2 start = new Vector2(0, 0);

                    @Override
                    public void dragStart(InputEvent event, float x, float y, int pointer) {
                        // This is the vector from the disk centre to the grab point, and its angle
                        // is the reference for the whole drag.
                        start.set(x - (imgDisk.getX() + imgDisk.getWidth() / 2), y - (imgDisk.getY() + imgDisk.getHeight() / 2));
                        startAngle = imgDisk.getRotation();
                    }

                    @Override
                    public void drag(InputEvent event, float x, float y, int pointer) {
                        position.set(x - (imgDisk.getX() + imgDisk.getWidth() / 2), y - (imgDisk.getY() + imgDisk.getHeight() / 2));
                        // New rotation = rotation at grab + angle swept since the grab. For
                        // example, with the disk at 10 and a grab at 30 degrees, a pointer now at
                        // 75 degrees gives 55.
                        imgDisk.setRotation(startAngle + (position.angle() - start.angle()));
                    }
                });
        }
    }
}
