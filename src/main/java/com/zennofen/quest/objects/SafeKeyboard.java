/*
 * Implements a keypad on which each press adds one character to an entered code, which is compared
 * with a password taken from the scene arguments. The constructor reads sizes, origin, padding and
 * layout type from the argument map and places twelve invisible, clickable key areas in a grid. A
 * click plays a sound and hands the key's label to onKeyboardTouchListener. That method fires
 * "onLockOpened" on an exact match, or fires "ErrorPassword" and starts over once the input is as
 * long as the password.
 */
package com.zennofen.quest.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.OrderedMap;
import com.zennofen.quest.engine.Resources;
import com.zennofen.quest.engine.managers.AudioManager;
import com.zennofen.quest.engine.screen.entities.SceneObject;

public class SafeKeyboard extends SceneObject{

    /**
     * A key draws nothing: it is an invisible hit area over artwork drawn elsewhere, and its label
     * is the only state it carries.
     */
    private class KeyboardKey extends SceneObject
    {
        private ShapeRenderer shapeRenderer;
        private Polygon polygon;
        private String key;

        public KeyboardKey(float x, float y, final String value)
        {
               polygon = new Polygon(new float[] {x ,y  ,x , y+ButtonHeight, x+ ButtonWidth,
                       y+ ButtonHeight , x +ButtonWidth , y});

               key = value;
               this.addListener(new ClickListener() {
                   public void clicked(InputEvent event, float x, float y) {
                       AudioManager.getInstance().playSound("sfx/ButtonPush.mp3");
                       onKeyboardTouchListener(key);
                   }
               });
        }

        public void draw(Batch batch, float parentAlpha) {
        }
        public Actor hit(float x, float y, boolean touchable) {
            // Returns this key only when the touchable test passes and the point lies inside the
            // polygon; otherwise it returns null, so the press falls through to other actors.
            return (!touchable || this.getTouchable() == Touchable.enabled) && polygon != null
                    ? (polygon.contains(x, y) ? this : null) : null;
        }

        public void update() {

        }
    }

    Array<Float> key_board_location;
    private float key_padding;
    private int key_board_type;
    private float x,y;
    private float BUTTON_SIZE = 0;
    private String value = "";

    private String validPassword;
    private float ButtonWidth;
    private float ButtonHeight;
    /**
     * Holds the characters entered so far; it is emptied after a wrong entry reaches full length.
     */
    private String currentPassword;




    /*
        init , parse keyboard type and init keys according to spacing
     */
    public SafeKeyboard(OrderedMap<String, Object> args, Resources resources)
    {
        validPassword= (String)args.get("validPassword");
        // Sizes and padding arrive as strings in the argument map and are parsed here; a missing
        // or non-numeric entry throws at construction.
        ButtonWidth= Float.parseFloat((String) args.get("ButtonWidth"));
        ButtonHeight= Float.parseFloat((String)args.get("ButtonHeight"));
        currentPassword= "";
        key_board_location=(Array)args.get("key_board_location");
        key_padding= Float.parseFloat((String) args.get("key_padding"));
        key_board_type=Integer.parseInt((String) args.get("key_board_type"));
        if(key_board_type==1){
            x=key_board_location.get(0);
            // Layout 1 is three columns by four rows, built from the top row down. With height 40,
            // padding 10 and origin y 200, the first row sits at 200 + 3 × 50 = 350.
            y=key_board_location.get(1)+(ButtonHeight+key_padding)*3;
            for(int i=1;i<=12;i++){
                if(i<10){
                    value=Integer.toString(i);
                }
                if(i==10){
                    value="*";
                }
                if(i==11){
                    value="0";
                }
                if(i==12){
                    value="A";
                }
                KeyboardKey currentKey=new KeyboardKey(x,y,value);
                addActor(currentKey);
                // After the third key of a row, the next row starts 50 lower (one height plus one
                // padding) at the origin x. Keys 1–9 form three rows, and "*", "0", "A" form the
                // fourth.
                if(i==3 || i==6 || i==9){
                    y=y-(ButtonHeight+key_padding);
                    x=key_board_location.get(0);
                }else {
                    x += ButtonWidth + key_padding;
                }

            }
        }
        if(key_board_type==2){
            x=key_board_location.get(0);
            // Layout 2 is four columns by three rows, so the top row is two steps above the
            // origin. Keys 1–8 fill two rows, and "*", "9", "0", "#" fill the third.
            y=key_board_location.get(1)+(ButtonHeight+key_padding)*2;
            for(int i=1;i<=12;i++){
                if(i<=8){
                    value=Integer.toString(i);
                }
                if(i==9){
                    value="*";
                }
                if(i==10){
                    value="9";
                }
                if(i==11){
                    value="0";
                }
                if(i==12){
                    value="#";
                }
                KeyboardKey currentKey=new KeyboardKey(x,y,value);
                addActor(currentKey);

                if(i==4 || i==8){
                    y=y-(ButtonHeight+key_padding);
                    x=key_board_location.get(0);
                }else {
                    x = x+ButtonWidth + key_padding;
                }
            }
        }
    }

    public void update() {

    }
    /**
     * Each key press lands here, so the code is checked after every character, not on a separate
     * submit.
     */
    public void onKeyboardTouchListener(String key){
        Gdx.app.log(getClass().getName(), key);
        currentPassword+=key;
        if(currentPassword.equals(validPassword)){
            getEvents().get("onLockOpened").execute(this);
        }
        else if(currentPassword.length()>=validPassword.length()){
            getEvents().get("ErrorPassword").execute(this);
            currentPassword="";
        }
    }

}
