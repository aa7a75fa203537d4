/*
 * Moves a scene object into the inventory. It sends the object's name to the inventory, shows a
 * popup with that object's details, plays the pick-up sound and returns true. When the object is
 * to leave the scene, a short scale-up and fade-out runs on the context first, and the inventory
 * and popup events fire only after it ends; otherwise they fire at once.
 */
package com.zennofen.quest.engine.logic.actions;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.zennofen.quest.engine.logic.Node;
import com.zennofen.quest.engine.managers.AudioManager;
import com.zennofen.quest.engine.managers.EventsManager;
import com.zennofen.quest.engine.managers.GameManager;
import com.zennofen.quest.engine.screen.entities.SceneObject;
import com.zennofen.quest.engine.screen.entities.scene.Entity;
import com.zennofen.quest.engine.screen.entities.scene.Sprite;

public class PickUp extends Node {

    public PickUp() { }

    /**
     * Pushes the name to the inventory, then shows a popup with the detailed text of the game
     * object found by that same name.
     */
    private void getObject(String name) {
        EventsManager.getInstance().notify(EventsManager.EventType.HUD_PUSH_TO_INVENTORY, name);
        EventsManager.getInstance().notify(EventsManager.EventType.POPUP_SHOW, GameManager.getInstance().findGameObjectByName(name).getDetailed());
    }

    @Override
    public Boolean execute(final SceneObject context) {
        // isLeaveObject defaults to false when the attributes or the flag are absent; true skips
        // the animation and leaves the object visible.
        boolean isLeave = false;
        if(getAttributes() != null && getAttributes().get("isLeaveObject") != null) {
            isLeave = (Boolean) getAttributes().get("isLeaveObject");
        }

        if (isLeave) {
            getObject(getName(context));
        } else {
            if (context != null) {
                // Scaling to 2x and fading to alpha 0 run in parallel, each over 0.2 seconds.
                ScaleToAction scale = new ScaleToAction();
                scale.setScale(2.0f);
                scale.setDuration(0.2f);

                AlphaAction alpha = new AlphaAction();
                alpha.setAlpha(0.0f);
                alpha.setDuration(0.2f);

                ParallelAction parallelAction = new ParallelAction();
                parallelAction.addAction(scale);
                parallelAction.addAction(alpha);

                RunnableAction getNameAction = new RunnableAction();
                // Runs after the animation: it hides the object and resets its scale and colour,
                // so it looks normal if shown again, then fires the inventory events.
                getNameAction.setRunnable(new Runnable() {
                    @Override
                    public void run() {
                        context.setVisible(false);
                        context.setScale(1.0f);
                        context.setColor(new Color(1, 1, 1, 1));
                        getObject(getName(context));
                    }
                });

                SequenceAction sequence = new SequenceAction();
                sequence.addAction(parallelAction);
                sequence.addAction(getNameAction);
                // For a Sprite, the origin becomes the centre of its view, so scaling happens
                // around that point; a view at x 100 with width 40 gives origin x 120.
                if(context instanceof Sprite) {
                    float x = ((Sprite) context).getView().getX() + ((Sprite) context).getView().getWidth() / 2;
                    float y = ((Sprite) context).getView().getY() + ((Sprite) context).getView().getHeight() / 2;
                    context.setOrigin(x, y);
                }
                // execute returns before the animation finishes, so the events arrive later
                // through this action.
                context.addAction(sequence);
            } else {
                // With no context, the name attribute is used and the events fire immediately.
                getObject((String) getAttributes().get("name"));
            }
        }

        // The sound plays at once in every branch, not after the animation.
        AudioManager.getInstance().playSound("sfx/inventory.mp3");

        return true;
    }

    /**
     * Entities supply their own name; any other context, including null, falls back to the name
     * attribute.
     */
    public String getName(SceneObject context) {
        String name;
        if (context instanceof Entity) {
            name = context.getName();
        } else {
            name = (String) getAttributes().get("name");
        }
        return name;
    }
}
