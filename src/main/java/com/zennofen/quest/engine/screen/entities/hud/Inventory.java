package com.zennofen.quest.engine.screen.entities.hud;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.zennofen.quest.engine.Configuration;
import com.zennofen.quest.engine.Quest;
import com.zennofen.quest.engine.managers.EventsManager;
import com.zennofen.quest.engine.managers.GameManager;
import com.zennofen.quest.engine.screen.GameScreen;
import com.zennofen.quest.engine.screen.entities.GameObject;

/**
 * Инвентарь, который появляется снизу. Этот класс отвечает за работу кнопки и сумки, логику,
 * анимацию, но управляет он только их статусом показ/скрыт. Остальное управление осуществляется через EventsManager.
 *
 * @see EventsManager
 */
public class Inventory extends Group {

    /**
     * Статус видимости сумки
     */
    public static boolean isBagHidden = true;
    /**
     * Группа хранящая в себе все элементы и их ячейку. Задается фоновая картинка, и по позиции этой
     * ячейки происходит проверка на возможность склеивания и тд.
     *
     * @see Bag
     */
    private Bag items = new Bag();
    /**
     * Кнопка показа скрытия сумки
     */
    private Button button;

    /**
     * Убирает сумку вниз и скрывает её по окончании анимации
     */
    public void hideBag() {
        // The bag slides to y = -400, below the screen, keeping its current x, over 0.3 s.
        MoveToAction moveToAction = new MoveToAction();
        moveToAction.setX(items.getX());
        moveToAction.setY(-400f);
        moveToAction.setDuration(.3f);

        // Visibility is turned off only after the slide ends, so the bag stays drawn while it
        // moves down.
        RunnableAction runnableAction = new RunnableAction();
        runnableAction.setRunnable(new Runnable() {
            @Override
            public void run() {
                items.setVisible(false);
            }
        });

        SequenceAction sequenceAction = new SequenceAction();
        sequenceAction.addAction(moveToAction);
        sequenceAction.addAction(runnableAction);

        // While this sequence runs the bag has an action, so switchBagVisibility ignores clicks
        // until it finishes.
        items.addAction(sequenceAction);
    }

    /**
     * Метод, который реагирует на нажатие кнопки
     */
    public void switchBagVisibility() {
        // Clicks are ignored while any show or hide animation is still running, so a second click
        // cannot start a competing move.
        if (this.items.getActions().size == 0) {
            if (this.items.isVisible()) {
                // The flag is set only when the current screen is a GameScreen.
                if (Quest.getInstance().getScreen() instanceof GameScreen) {
                    // The flag is true while the bag is being hidden and false while it is shown.
                    isBagHidden = true;
                }
                hideBag();
            } else {
//                Podnimaem po anologiy s primerom vishe
                isBagHidden = false;
                MoveToAction moveToAction = new MoveToAction();
                moveToAction.setX(this.items.getX());
                // The bag rises to the button's y, the same height it was placed at in the
                // constructor (10).
                moveToAction.setY(button.getY());
                moveToAction.setDuration(.3f);

                // The bag must be visible before the move so the slide up can be seen.
                this.items.setVisible(true);
                this.items.addAction(moveToAction);
            }
        }
    }

    /**
     * Создаем кнопку сумки, добавляем в нее слушатель через который настраиваем реакцию на клик.
     * Регистрируем действия которые должны выполнятся при нотификации событий
     *
     * @param skin скин для кнопки и фона сумки
     * @see com.zennofen.quest.engine.managers.EventsManager.EventType
     */
    public Inventory(Skin skin) {
        this.button = new Button(skin, "inventoryButton");
        this.button.setPosition(10, 10);
        this.button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                switchBagVisibility();
            }
        });
        addActor(this.button);

        // The bag is 612 by 156 and sits right of the button, with no gap, its bottom at the
        // button's y.
        this.items.setWidth(612);
        this.items.setHeight(156);
        this.items.setPosition(this.button.getX() + this.button.getWidth() + 0, this.button.getY());

        this.items.setBackground(skin.getDrawable("inventory"));
        addActor(this.items);

        // Each event carries a GameObject in args[0]; the cast fails on any other type.
        EventsManager.getInstance().registerEvent(
                EventsManager.EventType.HUD_SELECT_INVENTORY_ITEM,
                new EventsManager.IEvent() {
                    @Override
                    public void fire(Object... args) {
                        // Only one selection image exists at a time; the old one is removed first.
                        if (selectedObject != null) {
                            selectedObject.remove();
                        }
                        selectedObject = new Image();
                        // The preview does not take input, so clicks fall through to the button
                        // beneath it.
                        selectedObject.setTouchable(Touchable.disabled);
                        selectedObject.setSize(Configuration.INVENTORY_ITEM_SIDE_SIZE, Configuration.INVENTORY_ITEM_SIDE_SIZE);
                        // A 64 by 64 copy of the item's drawable is drawn over the button, 7 px in
                        // from its corner.
                        selectedObject.setPosition(button.getX() + Configuration.INVENTORY_CELL_PADDING, button.getY() + Configuration.INVENTORY_CELL_PADDING);
                        selectedObject.setName(((GameObject) args[0]).getName());
                        selectedObject.setDrawable(((GameObject) args[0]).getDrawable());
                        addActor(selectedObject);

                        GameManager.getInstance().setSelectedItem((GameObject) args[0]);
                    }
                }
        );
    }

    /**
     * Убрать объект из выбранных в инвентаре
     */
    public void deselectInventoryItem() {
        // The Image stays in the field after removal, so a later select removes it again, which is
        // harmless.
        if (this.selectedObject != null) {
            this.selectedObject.remove();
        }
        // The selection is cleared in GameManager even when no image was shown.
        GameManager.getInstance().setSelectedItem(null);
    }

    /**
     * Сумка в которой хранятся все Игровые объекты. Сами поля используются как ячейки. Сам object и хранит
     * информацию о том, в каком поле он лежит. Так же помимо отображения объектов отвечает за события, связанные
     * с изменением статуса объектов, их позиций и тд. Плюс реагирует на то как пользователь
     * сам взаимодействует с вещью.
     */
    public class Bag extends Group {
        private Drawable background;

        public Inventory.Bag self() {
            return this;
        }

        /**
         * На основе заполненных полей в поисках первого пустого выбирает его и возвращает, или возвращает
         * null если все поля заняты
         *
         * @return индекс пустого поля
         */
        public Integer findFirstFreePositionIndex() {
            // Slots 0 to 16, 17 in all, are checked, lowest first; null means every slot is taken.
            for (int i = 0; i <= 16; i++) {
                boolean isFree = true;

                // A slot is free when no GameObject child of the bag has that position index;
                // children without an index occupy no slot.
                for (Actor o : self().getChildren()) {

                    if (o instanceof GameObject) {
                        if (((GameObject) o).getPositionIndex() != null && ((GameObject) o).getPositionIndex().equals(i)) {
                            isFree = false;
                        }
                    }

                }

                if (isFree) {
                    return i;
                }
            }

            return null;
        }

        /**
         * Кладет GameObject в первый попавшийся пустой слот
         */
        public void putGameObject(GameObject gameObject) {
            // When the bag is full the index becomes null, and the object is still added without a
            // slot.
            gameObject.setPositionIndex(findFirstFreePositionIndex());
            addActor(gameObject);
        }

        /**
         * Удаляет выбранный игровой объект
         */
        public void removeGameObject(GameObject gameObject) {
            gameObject.remove();
        }

        /**
         * В конструкторе добавляются слушатели на нужные события, которые начинают правильно себя вести
         */
        public Bag() {
            // This runs while the outer Inventory is still setting its fields, so it uses only
            // GameManager and this Bag. A saved status of 1 means the object is in the bag.
            for (GameObject gameObject : GameManager.getInstance().getGameObjects()) {
                Integer status = GameManager.getInstance().getPreferences().getInteger(gameObject.getName() + ".status");
                if (status.equals(Configuration.STATUS_INVENTORY)) {
                    putGameObject(gameObject);
                }
            }

            EventsManager.getInstance().registerEvent(
                    EventsManager.EventType.HUD_PUSH_TO_INVENTORY,
                    new EventsManager.IEvent() {
                        @Override
                        public void fire(Object... args) {
                            String name = (String) args[0];
                            // Status 1 is written and flushed before the object is added, so the
                            // saved state is kept if a later step throws.
                            GameManager.getInstance().getPreferences().putInteger(name + ".status", Configuration.STATUS_INVENTORY);
                            GameManager.getInstance().getPreferences().flush();
                            GameObject gameObject =
                                    GameManager.getInstance().findGameObjectByName(name);
                            putGameObject(gameObject);
                        }
                    }
            );

            EventsManager.getInstance().registerEvent(
                    EventsManager.EventType.HUD_REMOVE_FROM_INVENTORY,
                    new EventsManager.IEvent() {
                        @Override
                        public void fire(Object... args) {
                            String name = (String) args[0];
                            // args[1] is the new status to save; a merge passes 2.
                            Integer status = (Integer) args[1];
                            GameManager.getInstance().getPreferences().putInteger(name + ".status", status);
                            GameManager.getInstance().getPreferences().flush();
                            GameObject gameObject =
                                    GameManager.getInstance().findGameObjectByName(name);
                            removeGameObject(gameObject);

                            // If the removed object was selected, the selection and its preview
                            // are cleared too.
                            if (GameManager.getInstance().getSelectedItem() != null && GameManager.getInstance().getSelectedItem().equals(gameObject)) {
                                deselectInventoryItem();
                            }
                        }
                    }
            );

            EventsManager.getInstance().registerEvent(
                    EventsManager.EventType.HUD_DRAG_IN_INVENTORY,
                    new EventsManager.IEvent() {
                        @Override
                        public void fire(Object... args) {
                            GameObject object = (GameObject) args[0];
                            Integer index = (Integer) args[1];
                            GameObject targetCellObject = null;

                            // When several children share the index, the last one in child order
                            // is the target.
                            for (Actor o : self().getChildren()) {
                                if (o instanceof GameObject) {
                                    if (((GameObject) o).getPositionIndex() != null && ((GameObject) o).getPositionIndex().equals(index)) {
                                        targetCellObject = (GameObject) o;
                                    }
                                }
                            }

                            if (targetCellObject != null) {
                                // mergeResult takes the target's name first and the dragged
                                // object's name second. Element 0 is the merged object, or null;
                                // element 1 is checked for the text "null".
                                String[] arrMergeResult = GameManager.getInstance().mergeResult(targetCellObject.getName(), object.getName());
                                if (arrMergeResult != null) {
                                    String mergedObject = arrMergeResult[0];
                                    if (mergedObject != null) {
                                        // Both sources are removed with status 2 before the result
                                        // is added, which frees their slots for the new object.
                                        EventsManager.getInstance().notify(
                                                EventsManager.EventType.HUD_REMOVE_FROM_INVENTORY,
                                                targetCellObject.getName(),
                                                Configuration.STATUS_TRASH
                                        );
                                        EventsManager.getInstance().notify(
                                                EventsManager.EventType.HUD_REMOVE_FROM_INVENTORY,
                                                object.getName(),
                                                Configuration.STATUS_TRASH
                                        );
                                        EventsManager.getInstance().notify(
                                                EventsManager.EventType.HUD_PUSH_TO_INVENTORY,
                                                mergedObject
                                        );
                                        EventsManager.getInstance().notify(
                                                EventsManager.EventType.POPUP_SHOW,
                                                GameManager.getInstance().findGameObjectByName(mergedObject).getDetailed()
                                        );
                                        deselectInventoryItem();
                                    }
                                    // The check is a substring test, so any name that contains
                                    // "null" is never pushed.
                                    if (!arrMergeResult[1].contains("null")) {
                                        EventsManager.getInstance().notify(
                                                EventsManager.EventType.HUD_PUSH_TO_INVENTORY,
                                                arrMergeResult[1]
                                        );
                                    }
                                } else {
                                    // When no merge exists the dragged object keeps its own index.
                                    object.setPositionIndex(object.getPositionIndex());
                                }
                            } else {
                                // A drop on an empty cell moves the object to that index.
                                object.setPositionIndex(index);
                            }
                        }
                    }
            );
        }

        public void setBackground(Drawable drawable) {
            background = drawable;
        }

        public Drawable getBackground() {
            return this.background;
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // The background is drawn first at the bag's bounds, with the children on top of it.
            if (background != null) {
                background.draw(batch, getX(), getY(), getWidth(), getHeight());
            }
            super.draw(batch, parentAlpha);
        }
    }

    /**
     * Выбранный игровой объект, заменяется при событии HUD_SELECT_INVENTORY_ITEM и убирается
     * в deselectInventoryItem
     *
     * @see com.zennofen.quest.engine.managers.EventsManager.EventType
     */
    private Image selectedObject;
}
