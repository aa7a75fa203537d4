/*
 * A scene2d Table that GameObject sends with POPUP_SHOW as the item's detail view.
 */
package com.zennofen.quest.engine.screen.entities;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.OrderedMap;

public class PopUpObject extends Table {
    public PopUpObject(OrderedMap args) {
    }
}
