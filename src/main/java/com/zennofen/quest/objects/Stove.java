/*
 * Shows four burner pieces cut from one texture that the player drags around a stove, and fires
 * "onLockOpened" once all four rest inside their target boxes. The constructor only registers the
 * texture path with the resources. The first update creates the images and listeners. Dragging a
 * burner works in two steps: the burner's own listener records which burner is held, and the
 * stove's listener moves that burner by the pointer delta. On release the stove checks all four
 * positions and sets a flag, and the next draw turns that flag into the event.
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

public class Stove extends SceneObject {

    private String strTextureBurner;
    private Texture textureBurner;
    Image imgBurner1, imgBurner2, imgBurner3, imgBurner4;
    /**
     * oldX/oldY hold the last pointer position in stove coordinates during a drag; dx/dy are the
     * step from that position to the current one.
     */
    float oldX, oldY, dx, dy;
    boolean isOpen = false;

    /**
     * Number of the burner being dragged, from 1 to 4; 0 means none, so a stove drag moves
     * nothing.
     */
    int iBurnNumber = 0;
    public Stove(OrderedMap<String, Object> args, Resources resources) {
        strTextureBurner = (String) args.get("TextureBurner");
        // Only the path is queued for loading here; the texture is fetched in update, after
        // loading can have finished.
        resources.putResource(strTextureBurner, Texture.class);

    }

    @Override
    public void update() {
        // Images are created only on the first update, and so are the listeners below: a later
        // update returns before adding them again.
        textureBurner = ResourcesManager.getInstance().get(strTextureBurner, Texture.class);
        if (imgBurner1 == null) {
            // The four regions are taken side by side from the top row of the texture, and each
            // image starts at x 115, stacked 100 apart in y.
            imgBurner1 = new Image(new TextureRegion(textureBurner, 0, 0, 63, 64));
            imgBurner1.setPosition(115, 80);
            addActor(imgBurner1);
        }

        if (imgBurner2 == null) {
            imgBurner2 = new Image(new TextureRegion(textureBurner, 64, 0, 59, 64));
            imgBurner2.setPosition(115, 180);
            addActor(imgBurner2);
        }

        if (imgBurner3 == null) {
            imgBurner3 = new Image(new TextureRegion(textureBurner, 124, 0, 56, 64));
            imgBurner3.setPosition(115, 280);
            addActor(imgBurner3);
        }

        if (imgBurner4 == null) {
            imgBurner4 = new Image(new TextureRegion(textureBurner, 180, 13, 49, 51));
            imgBurner4.setPosition(115, 380);
            addActor(imgBurner4);
        }

        if (imgBurner1.getListeners().size > 0) return;
        // In scene2d the drag event bubbles from the touched image up to the stove, so this sets
        // the burner number before the stove's listener reads it.
        imgBurner1.addListener(new DragListener() {
            @Override
            public void dragStart(InputEvent event, float x, float y, int pointer) {
                iBurnNumber  = 1;
                super.dragStart(event, x, y, pointer);
            }

            @Override
            public void dragStop(InputEvent event, float x, float y, int pointer) {
                iBurnNumber = 0;
                super.dragStop(event, x, y, pointer);
            }
        });

        imgBurner2.addListener(new DragListener() {
            @Override
            public void dragStart(InputEvent event, float x, float y, int pointer) {
                iBurnNumber  = 2;
                super.dragStart(event, x, y, pointer);
            }

            @Override
            public void dragStop(InputEvent event, float x, float y, int pointer) {
                iBurnNumber = 0;
                super.dragStop(event, x, y, pointer);
            }
        });

        imgBurner3.addListener(new DragListener() {
            @Override
            public void dragStart(InputEvent event, float x, float y, int pointer) {
                iBurnNumber  = 3;
                super.dragStart(event, x, y, pointer);
            }

            @Override
            public void dragStop(InputEvent event, float x, float y, int pointer) {
                iBurnNumber = 0;
                super.dragStop(event, x, y, pointer);
            }
        });

        imgBurner4.addListener(new DragListener() {
            @Override
            public void dragStart(InputEvent event, float x, float y, int pointer) {
                iBurnNumber  = 4;
                super.dragStart(event, x, y, pointer);
            }

            @Override
            public void dragStop(InputEvent event, float x, float y, int pointer) {
                iBurnNumber = 0;
                super.dragStop(event, x, y, pointer);
            }
        });
        // This listener is on the stove itself and receives drags that start on any burner, giving
        // it one shared coordinate frame for the movement.
        this.addListener(new DragListener() {

            @Override
            public void dragStart(InputEvent event, float x, float y, int pointer) {
                oldX = x;
                oldY = y;
                super.dragStart(event, x, y, pointer);
            }
            @Override
            public void drag(InputEvent event, float x, float y, int pointer) {
                // With the pointer going from (10, 10) to (14, 7), dx = 4 and dy = −3, so the held
                // burner moves 4 right and 3 down.
                dx = x - oldX;
                dy = y - oldY;
                switch (iBurnNumber){
                    case 1:
                        imgBurner1.setPosition(imgBurner1.getX() + dx, imgBurner1.getY() + dy);
                        break;
                    case 2:
                        imgBurner2.setPosition(imgBurner2.getX() + dx, imgBurner2.getY() + dy);
                        break;
                    case 3:
                        imgBurner3.setPosition(imgBurner3.getX() + dx, imgBurner3.getY() + dy);
                        break;
                    case 4:
                        imgBurner4.setPosition(imgBurner4.getX() + dx, imgBurner4.getY() + dy);
                        break;
                }

                // Storing the new position makes each step relative to the last one, so the moves
                // add up to the whole drag without jumping.
                oldX = x;
                oldY = y;
                super.drag(event, x, y, pointer);
            }

            @Override
            public void dragStop(InputEvent event, float x, float y, int pointer) {
                // every burner must be placed within its target area
                if(imgBurner1.getX() > 259 && imgBurner1.getX() < 273 && imgBurner1.getY() < 326 && imgBurner1.getY() > 312 &&
                        imgBurner2.getX() > 497 && imgBurner2.getX() < 512 && imgBurner2.getY() > 319 && imgBurner2.getY() < 332 &&
                        imgBurner3.getX() > 264 && imgBurner3.getX() < 278 && imgBurner3.getY() > 92 && imgBurner3.getY() < 106 &&
                        imgBurner4.getX() > 501 && imgBurner4.getX() < 515 && imgBurner4.getY() < 111 && imgBurner4.getY() > 99)
                {
                    // Cleared again once the unlock event has run.
                    isOpen = true;
                }
                super.dragStop(event, x, y, pointer);
            }
        });

        this.addListener(new DragListener() {
            @Override
            public void dragStop(InputEvent event, float x, float y, int pointer) {
                super.dragStop(event, x, y, pointer);
            }
        });


    }
    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The flag is cleared before the event runs, so it runs once per solving drag.
        if (isOpen) {
            isOpen = false;
            getEvents().get("onLockOpened").execute(this);
        }
        super.draw(batch, parentAlpha);
    }

}
