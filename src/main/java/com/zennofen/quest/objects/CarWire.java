/*
 * Runs a wire-joining puzzle with eight 60-by-60 touch regions, four on the left and four on the
 * right, that accept drags only while the selected inventory item is the insulating tape. A drag
 * builds a temporary Wire that follows the pointer. On release over another region, its data is
 * copied into one of four fixed wire slots, after any slot sharing an endpoint has been cleared.
 * Index 8 (posEnd) marks an unset endpoint throughout. After each placement the slots are compared
 * with the wireSuccess pairs, and once all four match, the puzzle clears itself, saves completion
 * flags and switches scene.
 */
package com.zennofen.quest.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.OrderedMap;
import com.zennofen.quest.engine.Configuration;
import com.zennofen.quest.engine.Resources;
import com.zennofen.quest.engine.managers.EventsManager;
import com.zennofen.quest.engine.managers.GameManager;
import com.zennofen.quest.engine.screen.entities.SceneObject;
import com.zennofen.quest.engine.screen.entities.scene.Region;

public class CarWire extends SceneObject {
    static final float regionWidth = 60;
    static final float regionHeight = 60;
    /**
     * Number of regions, and also the sentinel for an unset endpoint, since valid region indices
     * run from 0 to 7.
     */
    static int posEnd = 8;
    static int wiresInt = 4; //Количество проводов

    /**
     * Read two at a time: region 0 must join 6, 1 joins 5, 2 joins 7 and 3 joins 4, in either
     * direction.
     */
    public static int[] wireSuccess = {0,6,1,5,2,7,3,4}; //Пары - коичество проводов * 2
    /**
     * Shared by every Wire, which as an inner class draws with its enclosing CarWire's renderer.
     */
    public ShapeRenderer renderer = new ShapeRenderer();
    /**
     * Endpoints of the drag in progress, shared by all eight region listeners; posEnd means not
     * chosen yet.
     */
    int posStart = posEnd;
    int posFinish = posEnd;

    final Group groupRegions = new Group();
    final Group groupWires = new Group();
    /**
     * Four slots that always hold a Wire object; an empty slot is a fresh Wire whose two ends are
     * both posEnd.
     */
    final Wire[] wireArray = new Wire[wiresInt];

    private Resources resources;

    public CarWire(OrderedMap args, Resources resources) {
        this.resources = resources;
        // Regions are added before the wire group, so the wires draw on top of them.
        addWiresTouchRegions();
        addActor(groupRegions);

        for (int i = 0; i < wiresInt ; i++) {
            wireArray[i] = new Wire();
            groupWires.addActor(wireArray[i]);
        }
        addActor(groupWires);
    }

    @Override
    public void update() {
    }

    public void addWiresTouchRegions() {
        WiresTouchRegion[] wiresTouchRegions = new WiresTouchRegion[posEnd];

        // Indices 0 to 3 form the left column and 4 to 7 the right, with y falling from one index
        // to the next.
        wiresTouchRegions[0] = new WiresTouchRegion(WiresTouchRegion.getRegionVertices(127,346,regionWidth,regionHeight), resources);
        wiresTouchRegions[1] = new WiresTouchRegion(WiresTouchRegion.getRegionVertices(128,263,regionWidth,regionHeight), resources);
        wiresTouchRegions[2] = new WiresTouchRegion(WiresTouchRegion.getRegionVertices(129,182,regionWidth,regionHeight), resources);
        wiresTouchRegions[3] = new WiresTouchRegion(WiresTouchRegion.getRegionVertices(129,110,regionWidth,regionHeight), resources);
        wiresTouchRegions[4] = new WiresTouchRegion(WiresTouchRegion.getRegionVertices(654,351,regionWidth,regionHeight), resources);
        wiresTouchRegions[5] = new WiresTouchRegion(WiresTouchRegion.getRegionVertices(655,270,regionWidth,regionHeight), resources);
        wiresTouchRegions[6] = new WiresTouchRegion(WiresTouchRegion.getRegionVertices(655,189,regionWidth,regionHeight), resources);
        wiresTouchRegions[7] = new WiresTouchRegion(WiresTouchRegion.getRegionVertices(655,115,regionWidth,regionHeight), resources);

        for (int i = 0; i < posEnd ; i++) {
            // Copied into a final local so each listener keeps its own region index.
            final int startI = i;
            wiresTouchRegions[i].addListener(new ClickListener() {
                // Each region's listener keeps its own preview wire, which is replaced on every
                // accepted touch.
                Wire wireTemp = new Wire();

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    boolean isWireStarted = false;
                    // Only the tape starts a wire; returning false otherwise means this listener
                    // gets no drag or release events for the touch.
                    if (GameManager.getInstance().getSelectedItem() != null && GameManager.getInstance().getSelectedItem().getName().equals("insulatingTape")) {
                        wireTemp = new Wire();
                        posStart = startI;
                        // Reset so that a finish left over from the previous drag cannot be reused
                        // in touchUp.
                        posFinish = posEnd;
                        float centerX = wiresTouchRegions[posStart].getCenterX();
                        float centerY = wiresTouchRegions[posStart].getCenterY();
                        wireTemp.setStartCoordinates(centerX, centerY);
                        wireTemp.setPosStart(posStart);
                        // Frees any slot already using the start region, so touching a joined
                        // region cuts its wire even if the drag then goes nowhere.
                        deleteExistWires(wireTemp);
                        // Rebuilds the wire group, because cleared slots now hold new Wire
                        // objects.
                        updateWires();
                        isWireStarted = true;
                    }
                    return isWireStarted;
                }

                @Override
                public void touchDragged(InputEvent event, float x, float y, int pointer) {
                    // The free end follows the pointer, and addActor puts the preview in CarWire
                    // so it is drawn during the drag.
                    wireTemp.setFinishCoordinates(x, y);
                    addActor(wireTemp);
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    // Scans every region; if several are hit, the highest index other than the
                    // start wins.
                    for (int i = 0; i < posEnd; i++) {
                        if (wiresTouchRegions[i].hit(x, y, true) != null) {
                            if (i != posStart) posFinish = i;
                        }
                    }
                    // posFinish still at posEnd means no finish region was hit.
                    if (posFinish != posEnd && posStart != posFinish) {
                        float centerX = wiresTouchRegions[posFinish].getCenterX();
                        float centerY = wiresTouchRegions[posFinish].getCenterY();
                        wireTemp.setFinishCoordinates(centerX, centerY);
                        wireTemp.setPosStart(posStart);
                        wireTemp.setPosFinish(posFinish);
                        // addWire copies the preview's values into a slot, so the preview object
                        // itself is never stored.
                        addWire(wireTemp);
                    }
                    // Taken off the stage whether or not a wire was placed, so a release outside
                    // every region leaves the start region's old wire cut.
                    wireTemp.remove();
                }
            });
            groupRegions.addActor(wiresTouchRegions[i]);
        }
    }

    public void addWire(Wire wire) {
            // Drops every slot that shares an endpoint with the new wire. Slots keep disjoint
            // endpoints, so the remaining slots use at most six of the eight regions, which is at
            // most three wires, and the loop below always finds a free slot.
            deleteExistWires(wire);
            for (int i = 0; i < wiresInt ; i++) {
                if (wireArray[i].posStart == posEnd || wireArray[i].posFinish == posEnd) {
                    wireArray[i].setParamsForNewWire(wire);
                    break;
                }
            }
            updateWires();
            checkSuccess();
    }

    public void deleteExistWires(Wire wire) {
        for (int i = 0; i < wiresInt ; i++) {
            // Matches on a shared region index at either end; for example, a new wire 0-6 clears
            // an old wire 6-2.
            if (wire.posStart == wireArray[i].posStart || wire.posStart == wireArray[i].posFinish || wire.posFinish == wireArray[i].posStart || wire.posFinish == wireArray[i].posFinish) {
                wireArray[i] = new Wire(); //Это если провод уже используется, зачищаем
            }
        }
    }

    public void updateWires() {
        // clear drops the stale children and remove detaches the group, so addActor below puts it
        // back as CarWire's last child, drawn above the regions.
        groupWires.clear();
        groupWires.remove();
        for (int i = 0; i < wiresInt; i++) {
            groupWires.addActor(wireArray[i]);
        }
        addActor(groupWires);
    }

    public void deleteAllWires() {
        for (int i = 0; i < wiresInt ; i++) {
            wireArray[i] = new Wire();
        }
        updateWires();
    }

    public void checkSuccess() {
        int intChecked = 0;
        for (int i = 0; i < wiresInt ; i++) {
            // checkWire gives 1 or 0 per slot, so the sum reaches four only when every slot holds
            // a correct pair; an empty slot has both ends at 8 and never matches.
            intChecked += checkWire(wireArray[i]);
        }
        if (wiresInt == intChecked) success();
    }

    public int checkWire(Wire wire) {
        int checkedTrue = 0;
        // Steps through wireSuccess two entries at a time; for a wire from 6 to 0, the second test
        // matches the pair (0, 6).
        for (int j = 0; j < wiresInt * 2; j += 2) {
            if ((wireSuccess[j] == wire.posStart) && wireSuccess[j + 1] == wire.posFinish) checkedTrue = 1;
            if ((wireSuccess[j] == wire.posFinish) && wireSuccess[j + 1] == wire.posStart) checkedTrue = 1;
        }
        return checkedTrue;
    }

    public void success() {
        // Clears the slots and uses up the tape and pliers; flush writes the flags before the
        // scene change is requested.
        deleteAllWires();
        EventsManager.getInstance().notify(EventsManager.EventType.HUD_REMOVE_FROM_INVENTORY, "insulatingTape", Configuration.STATUS_TRASH);
        EventsManager.getInstance().notify(EventsManager.EventType.HUD_REMOVE_FROM_INVENTORY, "pliers", Configuration.STATUS_TRASH);
        GameManager.getInstance().getPreferences().putBoolean("isLightOn", true);
        GameManager.getInstance().getPreferences().putBoolean("isRedCarWiresBroken", false);
        GameManager.getInstance().getPreferences().putBoolean("isRedCarWiresVisible", true);
        GameManager.getInstance().getPreferences().putBoolean("isCompletedMiniGameCarWire", true);
        GameManager.getInstance().getPreferences().flush();
        EventsManager.getInstance().notify(EventsManager.EventType.SCENE_UPDATE_OBJECTS_VISIBILITY, false);
        EventsManager.getInstance().notify(EventsManager.EventType.GAME_MANAGER_SCENE_CHANGE, 16);
    }

    /**
     * Serves both as the drag preview and as a slot entry; its pos fields are region indices, and
     * its coordinates are where the ends are drawn.
     */
    public class Wire extends Actor {
        public float xStart;
        public float yStart;
        public float xFinish;
        public float yFinish;

        public int posStart = posEnd;
        public int posFinish = posEnd;

        public void setStartCoordinates(float x, float y) {
            xStart = x;
            yStart = y;
        }

        public void setFinishCoordinates(float x, float y) {
            xFinish = x;
            yFinish = y;
        }

        /**
         * Copies values rather than keeping the reference, so the listener can discard its preview
         * afterwards.
         */
        public void setParamsForNewWire(Wire wire) {
                this.xStart = wire.xStart;
                this.yStart = wire.yStart;
                this.xFinish = wire.xFinish;
                this.yFinish = wire.yFinish;
                this.posStart = wire.posStart;
                this.posFinish = wire.posFinish;
        }

        public void setPosStart(int i) {
            posStart = i;
        }

        public void setPosFinish(int i) {
            posFinish = i;
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            // An empty slot has no ends to draw.
            if (posStart == posEnd) return;
            // With ABy zero, cos reduces to the sign of xStart + 100 times CDx / CD, which is the
            // cosine of the wire's angle to the x axis when xStart is above -100; it is negated
            // for wires rising from start to finish.
            float ABx = xStart + 100f;
            float ABy = yStart - yStart;
            float CDx = xFinish - xStart;
            float CDy = yFinish - yStart;
            float ABCD = ABx * CDx + ABy * CDy;
            float AB = (float) Math.sqrt(ABx * ABx + ABy * ABy);
            float CD = (float) Math.sqrt(CDx * CDx + CDy * CDy);
            float cos = ABCD / (AB * CD);
            if (yFinish > yStart) cos = 0 - cos;

            // The renderer draws outside the stage's batch, which is resumed at the end.
            batch.end();
            // The matrices are set before begin, which is when the renderer takes them up.
            renderer.setProjectionMatrix(batch.getProjectionMatrix());
            renderer.setTransformMatrix(batch.getTransformMatrix());
            renderer.begin(ShapeRenderer.ShapeType.Line);
            renderer.setColor(Color.WHITE);

            // Each step draws two lines offset to either side, with tx and ty shifting roughly
            // across the wire. From region 0's centre (157, 376) to region 5's (685, 300), cos is
            // about 528 / 533.4 = 0.990, so at i = 5 the offset is about (0.05, 4.95), nearly
            // vertical for a nearly level wire.
            float tx,ty;
            float col;
            for (float i = 0; i < 10; i+=0.5f) {
                tx = (i -  Math.abs(cos * i));
                ty = (cos * i);
                // Twenty steps of 0.5 fade the grey from 0.4 at the middle to about 0.08 at the
                // outer edges.
                col = 0.4f - (i / 30f);
                renderer.setColor(col, col,col,1);
                renderer.line(xStart + tx, yStart + ty, xFinish + tx, yFinish + ty);
                renderer.line(xStart - tx, yStart - ty, xFinish - tx, yFinish - ty);
            }
            renderer.end();

            // The dark grey end caps are drawn after the lines, so they sit on top of them.
            float radCircle = 10f;
            renderer.begin(ShapeRenderer.ShapeType.Filled);
            renderer.setColor(Color.DARK_GRAY);
            renderer.circle(xStart, yStart, radCircle);
            renderer.circle(xFinish, yFinish, radCircle);
            renderer.end();
            // Restarted so the stage can go on drawing the remaining actors with the batch.
            batch.begin();
        }
    }

    public static class WiresTouchRegion extends Region {
        public WiresTouchRegion(OrderedMap args, Resources resources) {
            super(args,resources);
        }

        /**
         * Builds the args map that the Region constructor receives: the four corners of an
         * axis-aligned rectangle under the key vertices, listed from (x, y) up, across and then
         * down.
         */
        public static OrderedMap<String, Object> getRegionVertices(float x, float y, float width, float height) {
            OrderedMap<String, Object> orderedMap = new OrderedMap<>();
            orderedMap.put("vertices", new Array<Float>() {{
                add(x);
                add(y);
                add(x);
                add(y + height);
                add(x + width);
                add(y + height);
                add(x + width);
                add(y);
            }});
            return orderedMap;
        }

        @Override
        public Actor hit(float x, float y, boolean touchable) {
            return super.hit(x, y, touchable);
        }

        public float getCenterX(){
            // Adds half of the 60-unit region size to the first polygon vertex, which
            // getRegionVertices sets to the corner (x, y); region 0 gives 127 + 30 = 157.
            return getPolygon().getVertices()[0] + 30f;
        }

        public float getCenterY(){
            return getPolygon().getVertices()[1] + 30f;
        }
    }
}
