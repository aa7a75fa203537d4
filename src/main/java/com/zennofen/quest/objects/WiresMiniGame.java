/*
 * Runs a wire-connecting puzzle as a scene object. The constructor reads region positions, sizes,
 * wire style and the expected pairs from an args map, then builds one rectangular touch region per
 * coordinate pair and a fixed set of wire slots. Each region's click listener drags a preview wire
 * from its centre. On release over another region the wire goes to addWire, which clears wires
 * sharing either end, fills the first empty slot, redraws the slots and checks the solution. When
 * every slot matches an expected pair, the wires are cleared and the "isSuccess" event runs.
 */
package com.zennofen.quest.objects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.OrderedMap;
import com.zennofen.quest.engine.Resources;
import com.zennofen.quest.engine.screen.entities.SceneObject;
import com.zennofen.quest.engine.screen.entities.scene.Region;

/**
 * Wires minigame: the player connects touch regions with wires.
 * When all wires match the expected pairs, the "isSuccess" event is executed.
 *
 * Parameters:
 * regions && array of float coordinates (x, y) of the regions, two regions per wire,
 * regionsWidthHeight && [width, height],
 * wireWidth && [wires width],
 * wiresColor && rgba color for wires, [1, 1, 1, 1],
 * isCirclesOnEndsWire && boolean, when true draws circles on ends of wires,
 * success && array of expected wires, [1, 2, 1, 3] - wires between 1-2 and 1-3.
 */
public class WiresMiniGame extends SceneObject {
    private ShapeRenderer renderer = new ShapeRenderer();
    private boolean isCirclesOnEndsWire = true;
    private float regionWidth;
    private float regionHeight;
    private float wiresWidth;
    private int wiresAmount;
    /**
     * Defaults to opaque white; entries given in "wiresColor" overwrite it from index 0, and any
     * not given keep their defaults.
     */
    private float[] wiresColor = {1f, 1f, 1f, 1f};
    /**
     * Set in the constructor to the region count. Valid region indices run from 0 to posError - 1,
     * so this value also means "no region" for empty slots and unfinished drags.
     */
    private int posError;
    private int posStart = posError;
    private int posFinish = posError;
    private float[] posRegions;
    private int[] wireSuccess;
    private Group groupRegions = new Group();
    private Group groupWires = new Group();
    /**
     * One slot per expected wire. A slot is empty while its posStart or posFinish equals posError.
     */
    private Wire[] wireArray;
    private Resources resources;

    public WiresMiniGame(OrderedMap args, Resources resources) {
        super();
        this.resources = resources;

        // Config numbers arrive as Float objects and are copied into primitive arrays.
        Array<Float> regionsList = (Array) args.get("regions");
        posRegions = new float[regionsList.size];
        for (int i = 0; i < regionsList.size; i++) {
            posRegions[i] = regionsList.get(i).floatValue();
        }

        Array<Float> regionSizeList = (Array) args.get("regionsWidthHeight");
        regionWidth = regionSizeList.get(0).floatValue();
        regionHeight = regionSizeList.get(1).floatValue();

        Array<Float> wireWidthList = (Array) args.get("wireWidth");
        wiresWidth = wireWidthList.get(0).floatValue();

        // Expected pairs are converted with intValue, so 2.0 becomes region index 2. Indices count
        // from 0 in the order the regions appear in "regions".
        Array<Float> successList = (Array) args.get("success");
        wireSuccess = new int[successList.size];
        for (int i = 0; i < successList.size; i++) {
            wireSuccess[i] = successList.get(i).intValue();
        }

        // At most four values fit into wiresColor.
        Array<Float> colorList = (Array) args.get("wiresColor");
        for (int i = 0; i < colorList.size; i++) {
            wiresColor[i] = colorList.get(i).floatValue();
        }

        // Unboxing requires this key to be present.
        isCirclesOnEndsWire = (Boolean) args.get("isCirclesOnEndsWire");

        // Each region takes two floats and each wire joins two regions, so 8 floats give 2 wires
        // and 4 regions, making posError 4.
        wiresAmount = posRegions.length / 4;
        posError = wiresAmount * 2;
        wireArray = new Wire[wiresAmount];

        addWiresTouchRegions();
        addActor(groupRegions);

        // Slots are created only after posError is set, so each new Wire starts with both ends
        // equal to posError.
        for (int i = 0; i < wiresAmount; i++) {
            wireArray[i] = new Wire();
            groupWires.addActor(wireArray[i]);
        }

        addActor(groupWires);
    }

    @Override
    public void update() {

    }

    public void addWiresTouchRegions() {
        // Creates one region per (x, y) pair; j advances two floats per region.
        WiresTouchRegion[] wiresTouchRegions = new WiresTouchRegion[posError];

        int j = 0;
        for (int i = 0; i < posError; i++) {
            OrderedMap<String, Object> regionVertices = (WiresTouchRegion.getRegionVertices(posRegions[j++], posRegions[j++],
                    regionWidth, regionHeight));
            wiresTouchRegions[i] = new WiresTouchRegion(regionVertices, resources);
        }

        for (int i = 0; i < posError; i++) {
            final int startI = i;
            wiresTouchRegions[i].addListener(new ClickListener() {
                Wire wireTemp = new Wire();

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // A fresh preview wire is made for each press, so the slot that may later copy
                    // it is never shared with the preview.
                    wireTemp = new Wire();
                    posStart = startI;
                    posFinish = posError;
                    float centerX = wiresTouchRegions[posStart].getCenterX();
                    float centerY = wiresTouchRegions[posStart].getCenterY();
                    wireTemp.setStartCoordinates(centerX, centerY);
                    wireTemp.setPosStart(posStart);
                    // Removes any placed wire that already uses the pressed region, so pressing a
                    // region disconnects it before a new drag.
                    deleteExistWires(wireTemp);
                    updateWires();
                    return true;
                }

                @Override
                public void touchDragged(InputEvent event, float x, float y, int pointer) {
                    // Makes the preview follow the pointer; re-adding it to this object keeps it
                    // drawn while dragging.
                    wireTemp.setFinishCoordinates(x, y);
                    addActor(wireTemp);
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                    // If several regions report a hit, the last one other than the start region
                    // becomes the finish.
                    for(int i = 0; i < posError; i++){
                        if (wiresTouchRegions[i].hit(x,y, true) != null) {
                           if (i != posStart) {
                               posFinish = i;
                           }
                        }
                    }
                    // Only a release over a different region stores a wire; otherwise the preview
                    // is simply discarded.
                    if (posFinish != posError && posStart != posFinish) {
                        float centerX = wiresTouchRegions[posFinish].getCenterX();
                        float centerY = wiresTouchRegions[posFinish].getCenterY();
                        wireTemp.setFinishCoordinates(centerX, centerY);
                        wireTemp.setPosStart(posStart);
                        wireTemp.setPosFinish(posFinish);
                        addWire(wireTemp);
                    }
                    // The preview is always removed; a stored wire survives because addWire copies
                    // its values into a slot.
                    wireTemp.remove();
                }
            });
            groupRegions.addActor(wiresTouchRegions[i]);
        }

    }

    public void addWire(Wire wire) {
        // Clears wires touching either end, so each region has at most one wire.
        deleteExistWires(wire);
        for(int i = 0; i < wiresAmount; i++){
            // Fills the first empty slot; the new wire's values are copied rather than the object
            // stored.
            if (wireArray[i].posStart == posError
                    || wireArray[i].posFinish == posError) {
                wireArray[i].setParamsForNewWire(wire);
                break;
            }
        }
        updateWires();
        checkSuccess();
    }

    public void deleteExistWires(Wire wire) {
        for (int i = 0; i < wiresAmount; i++) {
            if (wire.posStart == wireArray[i].posStart
                    || wire.posStart == wireArray[i].posFinish
                    || wire.posFinish == wireArray[i].posStart
                    || wire.posFinish == wireArray[i].posFinish) {
                // Replacing the slot object leaves the old Wire in groupWires, which is why
                // callers follow with updateWires.
                wireArray[i] = new Wire();
            }
        }
    }

    public void updateWires() {
        // Rebuilds the group from the current slot objects, then re-adds it so the wires are drawn
        // after the regions.
        groupWires.clear();
        groupWires.remove();

        for (int i = 0; i < wiresAmount; i++) {
            groupWires.addActor(wireArray[i]);
        }
        addActor(groupWires);
    }

    public void deleteAllWires() {
        for (int i = 0; i < wiresAmount; i++) {
            wireArray[i] = new Wire();
        }
        updateWires();
    }

    /**
     * Success needs every slot to count 1. With 3 slots and only 2 of them matching, the total is
     * 2 and nothing happens.
     */
    public void checkSuccess() {
        int intChecked = 0;
        for (int i = 0; i < wiresAmount; i++) {
            intChecked += checkWire(wireArray[i]);
        }
        if (wiresAmount == intChecked) {
            success();
        }
    }

    /**
     * Returns 1 if the wire matches any expected pair in either direction, so 1-3 also matches an
     * expected 3-1. The loop reads 2 * wiresAmount entries of wireSuccess.
     */
    public int checkWire(Wire wire) {
        int checkedTrue = 0;
        for (int j = 0; j < wiresAmount * 2; j += 2) {
            if (((wireSuccess[j] == wire.posStart) && (wireSuccess[j + 1] == wire.posFinish))
                    || ((wireSuccess[j] == wire.posFinish) && (wireSuccess[j + 1] == wire.posStart))) {
                checkedTrue = 1;
            }
        }
        return checkedTrue;
    }

    public void success() {
        deleteAllWires();
        // Clears the board before running the "isSuccess" event, which comes from the inherited
        // event map.
        getEvents().get("isSuccess").execute(this);
    }

    public class Wire extends Actor {
        public int posStart = posError;
        public int posFinish = posError;
        public float xStart;
        public float yStart;
        public float xFinish;
        public float yFinish;

        public void setStartCoordinates(float _xStart, float _yStart) {
            xStart = _xStart;
            yStart = _yStart;
        }

        public void setFinishCoordinates(float _xFinish, float _yFinish) {
            xFinish = _xFinish;
            yFinish = _yFinish;
        }

        public void setParamsForNewWire(Wire wire) {
            xStart = wire.xStart;
            yStart = wire.yStart;
            xFinish = wire.xFinish;
            yFinish = wire.yFinish;
            posStart = wire.posStart;
            posFinish = wire.posFinish;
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
            if (posStart == posError) return;
            // The wire's direction is compared with a horizontal reference vector to get a cosine.
            // The cosine's sign is flipped for upward wires, and the result splits each thickness
            // offset into a vertical part ty and a horizontal part tx.
            float ABx = xStart + 100;
            float ABy = yStart - yStart;
            float CDx = xFinish - xStart;
            float CDy = yFinish - yStart;
            float ABCD = ABx * CDx + ABy * CDy;
            float AB = (float) Math.sqrt(ABx * ABx + ABy * ABy);
            float CD = (float) Math.sqrt(CDx * CDx + CDy * CDy);
            float cos = ABCD / (AB * CD);
            if (yFinish > yStart) cos = 0-cos;

            // The renderer draws outside the stage's batch, which is resumed at the end.
            batch.end();
            // The matrices are set before begin, which is when the renderer takes them up.
            renderer.setProjectionMatrix(batch.getProjectionMatrix());
            renderer.setTransformMatrix(batch.getTransformMatrix());
            renderer.begin(ShapeRenderer.ShapeType.Line);
            int colorCorrectLine = 30;

            // Thickens the wire by drawing pairs of lines offset to both sides in 0.5 steps, each
            // step a little darker. With wiresWidth 4 the loop draws 8 pairs, and at i = 3 every
            // channel drops by 3/30 = 0.1.
            for (float i = 0; i < wiresWidth; i += 0.5) {
                float ty, tx;
                ty = i * cos;
                tx = i - Math.abs(ty);
                float colR = wiresColor[0] - i / colorCorrectLine;
                float colG = wiresColor[1] - i / colorCorrectLine;
                float colB = wiresColor[2] - i / colorCorrectLine;
                float colA = wiresColor[3] - i / colorCorrectLine;
                renderer.setColor(colR, colG, colB, colA);
                renderer.line(xStart + tx, yStart + ty, xFinish + tx, yFinish + ty);
                renderer.line(xStart - tx, yStart - ty, xFinish - tx, yFinish - ty);
            }
            renderer.end();

            if (isCirclesOnEndsWire) {
                // End circles have the wire's width as radius and are darkened by wiresWidth/50,
                // so a width of 5 lowers every channel by 0.1.
                int colorCorrectRound = 50;
                float radCircle = wiresWidth;
                renderer.begin(ShapeRenderer.ShapeType.Filled);
                renderer.setColor(wiresColor[0] - wiresWidth / colorCorrectRound,
                        wiresColor[1] - wiresWidth / colorCorrectRound,
                        wiresColor[2] - wiresWidth / colorCorrectRound,
                        wiresColor[3] - wiresWidth / colorCorrectRound);
                renderer.circle(xStart, yStart, radCircle);
                renderer.circle(xFinish, yFinish, radCircle);
                renderer.end();
            }
            batch.begin();
        }
    }

    public static class WiresTouchRegion extends Region {

        public WiresTouchRegion(OrderedMap args, Resources resources) {
            super(args, resources);
        }

        /**
         * Builds the four corners of an axis-aligned rectangle with (x, y) as its first vertex.
         * For example x=10, y=20, width=40, height=30 gives corners from (10,20) to (50,50).
         */
        public static OrderedMap<String, Object> getRegionVertices(final float x, final float y, final float width, final float height) {
            OrderedMap<String, Object> orderedMap = new OrderedMap<>();
            orderedMap.put("vertices", new Array<Float>() {{
                add(x); add(y);
                add(x); add(y + height);
                add(x + width); add(y + height);
                add(x + width); add(y);
            }});
            return orderedMap;
        }

        public Actor hit (float x, float y, boolean touchable) {
            return super.hit(x, y, touchable);
        }

        /**
         * For the rectangle above, this gives 10 + 40/2 = 30 and, with getCenterY, 20 + 30/2 = 35,
         * which is where wires attach.
         */
        public float getCenterX() {
            // The centre is vertex 0 plus half of this region's own width.
            return this.getPolygon().getVertices()[0] + this.getPolygon().getBoundingRectangle().width / 2.0f;
        }

        public float getCenterY() {
            // This offsets by half of the region's height, measured from vertex 0's y.
            return this.getPolygon().getVertices()[1] + this.getPolygon().getBoundingRectangle().height / 2.0f;
        }

    }

}
