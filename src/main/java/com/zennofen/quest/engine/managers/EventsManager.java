/*
 * Keeps a single shared registry that maps each event type to a list of listeners, so that code
 * can broadcast events without holding references to the receivers. Code registers an IEvent under
 * a type, and notify later calls every listener in that type's list with the arguments it was
 * given. Listeners can be removed one at a time, or all listeners for a type can be dropped at
 * once.
 */
package com.zennofen.quest.engine.managers;

import com.badlogic.gdx.utils.Array;

import java.util.HashMap;

public class EventsManager {

    public enum EventType {
        GAME_MANAGER_SCENE_CHANGE,
        HUD_PUSH_TO_INVENTORY,
        HUD_REMOVE_FROM_INVENTORY,
        HUD_DRAG_IN_INVENTORY,
        HUD_SELECT_INVENTORY_ITEM,
        HUD_SHOW_MESSAGE,
        HUD_HIDE,
        HUD_HIDE_INVENTORY,
        HUD_SHOW,
        POPUP_SHOW,
        POPUP_HIDE,
        SCENE_UPDATE_OBJECTS_VISIBILITY,
        UPDATE,
    }

    /**
     * Interface used to define the event: body of the function.
     */
    public interface IEvent {
        void fire(Object...arguments);
    }

    private static EventsManager instance;
    private HashMap<EventsManager.EventType, Array<IEvent>> events = new HashMap<EventsManager.EventType, Array<IEvent>>();

    private EventsManager() {
    }

    public static EventsManager getInstance() {
        if (instance == null) {
            instance = new EventsManager();
        }
        return instance;
    }

    /**
     * Listeners run in the order they were registered, and the same argument array is passed to
     * each one. An unregistered type does nothing.
     */
    synchronized public void notify(EventType eventType, Object... arguments) {
        if(events.containsKey(eventType)) {
            for(IEvent event: events.get(eventType)) {
                event.fire(arguments);
            }
        }
    }

    /**
     * The list for a type is created on first use. Duplicates are not checked, so a listener added
     * twice fires twice per notify.
     */
    public void registerEvent(EventType eventType, IEvent event) {
        if(events.containsKey(eventType)) {
            events.get(eventType).add(event);
        } else {
            Array<IEvent> list = new Array<IEvent>();
            list.add(event);
            events.put(eventType, list);
        }
    }

    /**
     * Remove specific event from the first list that contains it.
     */
    synchronized public boolean unregisterEvent(IEvent targetEvent) {
        // The labelled loop stops after the first match, so a listener registered under several
        // types is removed from only one of them.
        boolean found = false;
        search:
        for(Array<IEvent> eventsList: events.values()) {
            for(IEvent event: eventsList) {

                // removeValue with identity false compares by equals and removes the first equal
                // entry in that list.
                if(event.equals(targetEvent)) {
                    eventsList.removeValue(targetEvent, false);
                    found = true;
                    break search;
                }
            }
        }
        return found;
    }

    /**
     * Remove specific EventType and all functions bound to an EventType
     */
    synchronized public boolean unregisterEvent(EventType eventType) {
        // The whole list is dropped, and a later registerEvent for this type starts a new list.
        if(events.containsKey(eventType)) {
            events.remove(eventType);
            return true;
        }
        return false;
    }

}
