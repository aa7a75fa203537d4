/*
 * A fuse-box puzzle: it lays out twelve coin slots in two rows, and the player fills them while
 * holding the coins item. It is solved when the three marked slots are filled and no others. The
 * constructor only registers the slot texture, and update builds the slots on its first call, once
 * that texture can be fetched. Each slot click toggles that slot and then calls validateCoins,
 * which either does nothing, empties every slot, or empties them and runs success. success removes
 * the coins from the inventory, stores the powered-up flag and asks the scene to refresh object
 * visibility.
 */
package com.zennofen.quest.objects;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.OrderedMap;
import com.zennofen.quest.engine.Configuration;
import com.zennofen.quest.engine.Resources;
import com.zennofen.quest.engine.managers.EventsManager;
import com.zennofen.quest.engine.managers.GameManager;
import com.zennofen.quest.engine.managers.ResourcesManager;
import com.zennofen.quest.engine.screen.entities.SceneObject;

/**
 * Module "Электрощит мощности".
 */

public class CoinsElectricalBox extends SceneObject {
    /**
     * Number of filled slots at which an attempt is judged; with fewer, validateCoins leaves the
     * slots as they are.
     */
    private int REQUIRED_COINS_COUNT = 3; //number of coins required to activate
    private TextureRegionDrawable elBoxCoin;
    private String textureElBoxCoin;

    public CoinsElectricalBox(OrderedMap args, Resources res) {
        textureElBoxCoin = (String)args.get("textureElBoxCoin");
        res.putResource(textureElBoxCoin, Texture.class);
    }

    @Override
    public void update(){
        if (elBoxCoin == null) {
            // elBoxCoin also serves as the built-once flag, so the slots are added on the first
            // update only.
            elBoxCoin = new TextureRegionDrawable(new TextureRegion(ResourcesManager.getInstance().get(textureElBoxCoin, Texture.class)));
            // The loop below makes one pass per element of this array, giving i the values 0 to
            // 11.
            CoinContainer[] coinContainers = new CoinContainer[12];
            int X = 234;
            int Y = 375;
            int trX = 57;
            int coinWidth = 27;
            int coinHeight = 27;
            int i = 0;
            for(CoinContainer container : coinContainers) {
                CoinContainer cc;
                // Slots 2, 6 and 10 are the required ones: the third slot of the top row, and the
                // first and fifth of the bottom row.
                if (i == 2 || i == 6 || i == 10)
                    cc = new CoinContainer(true);
                else
                    cc = new CoinContainer(false);

                // Indices 0 to 5 go on the top row at y 375 and indices 6 to 11 on the row at y
                // 133, with x stepping by 57 from 234; for example, index 8 lands at x
                // (8-6)*57+234 = 348.
                if(i < 6)
                    cc.setBounds(i * trX + X, Y, coinWidth, coinHeight);
                else
                    cc.setBounds((i - 6) * trX + X, 133, coinWidth, coinHeight);

                addActor(cc);
                i++;
            }
        }
    }

    /**
     * Counts the filled slots among the children and clears isSuccess as soon as any filled slot
     * is not a required one.
     */
    public void validateCoins() {
        int usedCount = 0;
        boolean isSuccess = true;
        for (Actor o : getChildren()) {
            if (o instanceof CoinContainer && ((CoinContainer) o).isActivated()) {
                usedCount++;
                if (!((CoinContainer) o).isRequired) {
                    isSuccess = false;
                }
            }
        }
        // Filling 2, 6 and 10 gives usedCount 3 with isSuccess true, which wins. Filling 2, 6 and
        // 3 gives 3 with isSuccess false, so the slots are emptied with no reward.
        if (usedCount >= REQUIRED_COINS_COUNT) {
            if (isSuccess) { //win
                resetContainers();
                success();
            } else {        //fail
                resetContainers();

            }
        } //else do nothing, user tries to put less than required amount of coins
    }

    /**
     * Empties every slot, which returns the puzzle to its starting layout.
     */
    public void resetContainers() {
        for (Actor o : getChildren()) {
            if (o instanceof CoinContainer) {
                ((CoinContainer) o).removeCoin();
            }
        }
    }

    public void success() {
        //destroy user's coins
        EventsManager.getInstance().notify(EventsManager.EventType.HUD_REMOVE_FROM_INVENTORY, "coins", Configuration.STATUS_TRASH);
        //set isPowerUp preference
        GameManager.getInstance().getPreferences().putBoolean("isPowerUp", true);
        // Flushing saves the flag, and once it is set the click check in every slot rejects
        // further coins.
        GameManager.getInstance().getPreferences().flush();
        //reload scene to turn on lights
        EventsManager.getInstance().notify(EventsManager.EventType.SCENE_UPDATE_OBJECTS_VISIBILITY, false);
    }

    /**
     * A slot image whose isSwitched flag means filled. The constructor's switchState flips the
     * initial true to false, so every slot starts empty.
     */
    public class CoinContainer extends Image{
        private Boolean isRequired = false;
        private Boolean isSwitched = true;

        public CoinContainer(Boolean required) {
            isRequired = required;
            switchState();
            addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // A click counts only before the power is up and while the selected inventory
                    // item is named coins.
                    if (!GameManager.getInstance().getPreferences().getBoolean("isPowerUp")
                            && GameManager.getInstance().getSelectedItem() != null
                            && GameManager.getInstance().getSelectedItem().getName().equals("coins")) {
                        switchState();
                        validateCoins();
                    }
                }
            });
        }

        private void switchState() {
            isSwitched = !isSwitched;
            if (isSwitched) {
                // A filled slot shows the coin texture at full colour; an empty slot gets zero
                // alpha rather than being hidden.
                setColor(1, 1, 1, 1);
                setDrawable(elBoxCoin);
            } else
                setColor(0, 0, 0, 0);
        }

        public Boolean isActivated() {
            return isSwitched;
        }

        /**
         * Setting the flag to true first makes the following toggle always land on empty, whatever
         * the earlier state was.
         */
        public void removeCoin() {
            isSwitched = true;
            switchState();
        }
    }
}
