/*
 * Base for scene actors whose behaviour comes from data. setEvents turns a map of event names to
 * entry lists into node trees, which can hold plain action nodes and if/then/else branches. When
 * it is done, setEvents wires an onClick block to a click listener and runs onCreate at once. show
 * runs onShow and then lets onVisibilityCheck decide whether the actor fades in or out, and the
 * final visible flag is set after the fade. Subclasses supply update.
 */
package com.zennofen.quest.engine.screen.entities;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.OrderedMap;
import com.zennofen.quest.engine.logic.BlockNode;
import com.zennofen.quest.engine.logic.IfNode;
import com.zennofen.quest.engine.logic.Node;

import java.util.HashMap;

public abstract class SceneObject extends Group {

    private AlphaAction alphaAction;
    private RunnableAction runnableAction;
    private SequenceAction sequenceAction;

    /**
     * Maps each event name to its block node; entries are kept across setEvents calls and read by
     * show and the click listener.
     */
    private HashMap<String, Node> events = new HashMap<>();

    public abstract void update();

    public void show(Boolean isPermanently) {
        sequenceAction = new SequenceAction();
        alphaAction = new AlphaAction();
        // Fade length in seconds; a permanent show sets it to 0, so the change finishes on the
        // next act.
        alphaAction.setDuration(.2f);
        runnableAction = new RunnableAction();

        sequenceAction.addAction(alphaAction);

        if (isPermanently) {
            alphaAction.setDuration(0);
        }

        // onShow runs before onVisibilityCheck on each call.
        if (events.containsKey("onShow")) {
            events.get("onShow").execute(self());
        }


        // Without this event, show runs only onShow and starts no fade.
        if (events.containsKey("onVisibilityCheck")) {
            Node event = events.get("onVisibilityCheck");
            Boolean isVisible = event.execute(self());

            alphaAction.setAlpha(isVisible ? 1f : 0f);

            // Showing the actor first makes a fade-in visible while it runs, and a fade-out keeps
            // the actor visible until the runnable hides it at the end.
            if (isVisible) {
                setVisible(isVisible);
            }

            // final visibility is applied once the fade has finished
            runnableAction.setRunnable(new Runnable() {
                @Override
                public void run() {
                    setVisible(isVisible);
                }
            });

            sequenceAction.addAction(runnableAction);

            addAction(sequenceAction);
        }
    }

    /**
     * Lets the anonymous listener and runnable pass this SceneObject to node execution.
     */
    private SceneObject self() {
        return this;
    }

    /**
     * Builds one BlockNode per event name. An entry with a class key adds an instance from that
     * class's no-argument constructor, given its attributes if present. An entry with an if key
     * adds an IfNode, and an entry with both keys adds the class node first. Failing entries are
     * logged and left out. Sub-entries of if, then and else are read only for class and
     * attributes, so they cannot nest another if.
     */
    public void setEvents(OrderedMap<String, Array<OrderedMap<String, Object>>> targetEvents) {
        if (targetEvents != null) {
            for (String eventName : targetEvents.keys()) {
                BlockNode targetNode = new BlockNode();

                Array<OrderedMap<String, Object>> nodes = targetEvents.get(eventName);
                for (OrderedMap<String, Object> node : nodes) {
                    if (node.containsKey("class")) {
                        try {
                            String nodeClass = (String) node.get("class");
                            Node actionNode = (Node) Class.forName(nodeClass).newInstance();
                            if (node.containsKey("attributes")) {
                                actionNode.setAttributes((OrderedMap) node.get("attributes"));
                            }
                            targetNode.add(actionNode);
                        } catch (Exception e) {
                            Gdx.app.log("SceneObject", e.getMessage());
                        }
                    }

                    if (node.containsKey("if")) {
                        // The if list becomes the requirements block, and the then and else lists
                        // become the two branches; all three lists come from the same entry.
                        IfNode ifNode = new IfNode();

                        BlockNode ifBlock = new BlockNode();
                        BlockNode thenBlock = new BlockNode();
                        BlockNode elseBlock = new BlockNode();

                        Array<OrderedMap<String, Object>> subNodesIf = (Array<OrderedMap<String, Object>>) node.get("if");
                        for (OrderedMap<String, Object> subNode : subNodesIf) {
                            try {
                                String nodeClass = (String) subNode.get("class");
                                Node actionNode = (Node) Class.forName(nodeClass).newInstance();
                                if (subNode.containsKey("attributes")) {
                                    actionNode.setAttributes((OrderedMap) subNode.get("attributes"));
                                }
                                ifBlock.add(actionNode);
                            } catch (Exception e) {
                                Gdx.app.log("SceneObject", e.getMessage());
                            }
                        }

                        ifNode.setRequirementsNode(ifBlock);

                        Array<OrderedMap<String, Object>> subNodesThen = (Array<OrderedMap<String, Object>>) node.get("then");
                        for (OrderedMap<String, Object> subNode : subNodesThen) {
                            try {
                                String nodeClass = (String) subNode.get("class");
                                Node actionNode = (Node) Class.forName(nodeClass).newInstance();
                                if (subNode.containsKey("attributes")) {
                                    actionNode.setAttributes((OrderedMap) subNode.get("attributes"));
                                }
                                thenBlock.add(actionNode);
                            } catch (Exception e) {
                                Gdx.app.log("SceneObject", e.getMessage());
                            }
                        }

                        ifNode.setThenNode(thenBlock);

                        Array<OrderedMap<String, Object>> subNodesElse = (Array<OrderedMap<String, Object>>) node.get("else");
                        for (OrderedMap<String, Object> subNode : subNodesElse) {
                            try {
                                String nodeClass = (String) subNode.get("class");
                                Node actionNode = (Node) Class.forName(nodeClass).newInstance();
                                if (subNode.containsKey("attributes")) {
                                    actionNode.setAttributes((OrderedMap) subNode.get("attributes"));
                                }
                                elseBlock.add(actionNode);
                            } catch (Exception e) {
                                Gdx.app.log("SceneObject", e.getMessage());
                            }
                        }

                        ifNode.setElseNode(elseBlock);
                        targetNode.add(ifNode);
                    }
                }

                // A repeated name replaces the earlier block, while names from earlier calls stay.
                this.events.put(eventName, targetNode);
            }
        }

        // This check runs after building, so an onClick from an earlier call also counts, and each
        // call that finds onClick adds one more listener.
        if (this.events.containsKey("onClick")) {
            addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // The block is looked up on each click, so a later setEvents that replaces
                    // onClick takes effect.
                    events.get("onClick").execute(self());
                }
            });
        }

        if (this.events.containsKey("onCreate")) {
            // Runs at the end of every setEvents call while onCreate is in the map.
            this.events.get("onCreate").execute(self());
        }
    }

    /**
     * Returns the map itself, not a copy, so changes to it affect show and clicks.
     */
    public HashMap<String, Node> getEvents() {
        return events;
    }
}
