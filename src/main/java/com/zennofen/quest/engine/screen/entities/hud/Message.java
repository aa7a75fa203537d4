/*
 * A text label that slides a message in from above the top edge of the screen, holds it for three
 * seconds and then slides it back out. The constructor builds the move, delay and hide actions
 * once. show() chains them into one reused sequence, and hide() runs the exit move on its own.
 */
package com.zennofen.quest.engine.screen.entities.hud;

import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.zennofen.quest.engine.Configuration;
import com.zennofen.quest.engine.managers.ResourcesManager;

/**
 * Небольшое всплывающее сообщение вверху экрана, само по
 * себе не управляет объектами, только показ в нужное время
 *
 */
public class Message extends Label {

    /**
     * Анимация появления сообщения
     */
    private MoveToAction moveAction;
    /**
     * The exit move goes to y = SCREEN_HEIGHT, so the label's bottom edge ends at the screen's top
     * edge and the label is fully off screen.
     */
    private MoveToAction moveHideAction;
    private DelayAction delayAction;
    private RunnableAction hideAction;
    private SequenceAction actionsQueue;
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public Message() {
        super("", ResourcesManager.getInstance().getUISkin(), "message");

        moveAction = new MoveToAction();
        moveAction.setDuration(.3f);

        moveHideAction = new MoveToAction();
        moveHideAction.setDuration(.3f);

        hideAction = new RunnableAction();
        hideAction.setRunnable(hideRunnable);

        delayAction = new DelayAction();
        delayAction.setDuration(3);

        actionsQueue = new SequenceAction();

        moveHideAction.setPosition(0, Configuration.SCREEN_HEIGHT);
    }

    public void show(String text) {
        // Old actions are cleared so a new message replaces one still showing. The same
        // SequenceAction is reused, emptied and restarted on every call.
        clearActions();
        actionsQueue.reset();
        setText(text);
        setBounds(0, Configuration.SCREEN_HEIGHT - getPrefHeight(), Configuration.SCREEN_WIDTH, getPrefHeight());
        // The label starts one height above the top edge and slides down until its top touches the
        // screen top. For example, with SCREEN_HEIGHT 720 and a preferred height of 40, it moves
        // from y 760 to y 680.
        setPosition(0, Configuration.SCREEN_HEIGHT + (getPrefHeight()));
        moveAction.setPosition(0, Configuration.SCREEN_HEIGHT - (getPrefHeight()));

        actionsQueue.addAction(moveAction);
        actionsQueue.addAction(delayAction);

        hideAction.setRunnable(hideRunnable);
        actionsQueue.addAction(hideAction);
        addAction(actionsQueue);
    }

    public void hide() {
        // restart clears the finished state left over from the last run, so the move starts again
        // from the label's current position.
        moveHideAction.restart();
        addAction(moveHideAction);
    }
}
