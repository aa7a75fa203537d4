/*
 * Makes an inventory item in two rows of eight slots that the player can drag, click or
 * double-click. setPositionIndex turns a slot index into a position, and a drop turns the position
 * back into an index that goes out through EventsManager as HUD_DRAG_IN_INVENTORY. A click selects
 * the item. A click within 500 ms of the previous one runs the onDoubleClick block built by
 * setEvents, or else asks for the detail popup. update shows the texture once ResourcesManager has
 * loaded it.
 */
package com.zennofen.quest.engine.screen.entities;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.OrderedMap;
import com.zennofen.quest.engine.Configuration;
import com.zennofen.quest.engine.logic.BlockNode;
import com.zennofen.quest.engine.logic.Node;
import com.zennofen.quest.engine.managers.EventsManager;
import com.zennofen.quest.engine.managers.EventsManager.EventType;
import com.zennofen.quest.engine.managers.ResourcesManager;

import java.util.HashMap;

public class GameObject extends Image {
    private Integer currentPositionIndex;
    private String texture;
    private PopUpObject detailed;
    private int ALWAYS_ON_TOP = Integer.MAX_VALUE;
    private HashMap<String, Node> events = new HashMap<>();

    public GameObject() {
        addListener(new DragListener(){
            private float startX, startY;
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                startX = x;
                startY = y;

                // setZIndex clamps an index past the last sibling, so touching the item moves it
                // to the end of its parent and draws it above the others.
                self().setZIndex(ALWAYS_ON_TOP);

                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void drag(InputEvent event, float x, float y, int pointer) {
                // Moving by the gap between the pointer and the grab point keeps the grabbed spot
                // under the pointer.
                moveBy(x - startX, y - startY);
            }

            @Override
            public void dragStop(InputEvent event, float x, float y, int pointer) {
                float px = getX();
                float py = getY();
                int factor = 0;

                // second inventory row
                if (py > Configuration.INVENTORY_CELL_SIDE_SIZE) {
                    factor = 1;
                }

                // For example px 230, py 80 gives round(3.03) + 8 = slot 11. Rounding picks the
                // nearest slot, and no further than the row's last one.
                int index= Math.min(Math.round(px / Configuration.INVENTORY_CELL_SIDE_SIZE), 7) + (factor * 8);

                // A drop outside 0..600 goes back to the item's own slot.
                if (px > 600 || px < 0) {
                    index = currentPositionIndex;
                }

                // Only the index goes out. The item isn't snapped here, so it stays where it was
                // dropped until setPositionIndex runs.
                EventsManager.getInstance().notify(EventType.HUD_DRAG_IN_INVENTORY, self(), index);
            }
        });

        addListener(new ClickListener() {
            // The clock starts at construction, so a click within 500 ms of creating the item
            // already counts as a double-click.
            private long lastClickedTime = System.currentTimeMillis();

            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (System.currentTimeMillis() - lastClickedTime < 500) {
                    if (events.containsKey("onDoubleClick")) {
                        // The double-click block gets null as its argument.
                        events.get("onDoubleClick").execute(null);
                    } else if (getDetailed() != null) {
                        EventsManager.getInstance().notify(EventType.POPUP_SHOW, getDetailed());
                    }
                } else {
                    EventsManager.getInstance().notify(EventType.HUD_SELECT_INVENTORY_ITEM, self());
                }

                // This is reset after every click, so in a fast triple click both later clicks
                // count as double-clicks.
                lastClickedTime = System.currentTimeMillis();
            }
        });
    }

    public GameObject self() {
        return this;
    }

    public void setTexture(String texture) {
        this.texture = texture;
    }

    public void update() {
        // Until the texture is loaded this does nothing; after that, each call builds a new
        // drawable.
        if (ResourcesManager.getInstance().isLoaded(texture)) {
            Texture tx = ResourcesManager.getInstance().get(texture, Texture.class);
            tx.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            this.setDrawable(new TextureRegionDrawable(new TextureRegion(tx)));
        }
    }

    /**
     * Slots 0 to 7 fill the bottom row and slots 8 onward fill the row above, both offset by the
     * padding; slot 11 lands at x = 3 cells, y = 1 cell.
     */
    public void setPositionIndex(Integer positionIndex) {
        currentPositionIndex = positionIndex;

        float x = positionIndex * Configuration.INVENTORY_CELL_SIDE_SIZE;
        float y = 0;

        if (positionIndex >= 8) {
            x = (positionIndex - 8) * Configuration.INVENTORY_CELL_SIDE_SIZE;
            y = Configuration.INVENTORY_CELL_SIDE_SIZE;
        }

        this.setPosition(x + Configuration.INVENTORY_CELL_PADDING, y + Configuration.INVENTORY_CELL_PADDING);
    }

    public Integer getPositionIndex() {
        return currentPositionIndex;
    }

    public PopUpObject getDetailed() {
        return detailed;
    }

    public void setDetailed(PopUpObject detailed) {
        this.detailed = detailed;
    }

    /**
     * Builds one BlockNode per event name. Each entry with a class key becomes an instance made by
     * that class's no-argument constructor and gets its attributes map if present. Entries without
     * a class are skipped, failing ones are logged and left out, and a repeated name replaces the
     * earlier block.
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
                            Gdx.app.log("GameObject", e.getMessage());
                        }
                    }
                }

                this.events.put(eventName, targetNode);
            }
        }
    }
}
