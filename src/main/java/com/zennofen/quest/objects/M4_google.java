/*
 * A mock search page built from three click regions and three overlay images that start hidden. A
 * click on the text field shows the typed query. A click on the search button, once the query is
 * shown, shows the results image and raises the large link region to the top. A click on that
 * region while the results are visible shows the how-to-collect page. The constructor registers
 * the textures and adds the regions, and update creates the images on its first call.
 */
package com.zennofen.quest.objects;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.OrderedMap;
import com.zennofen.quest.engine.Resources;
import com.zennofen.quest.engine.managers.ResourcesManager;
import com.zennofen.quest.engine.screen.entities.SceneObject;
import com.zennofen.quest.engine.screen.entities.scene.Region;

public class M4_google extends SceneObject{
    private Image googleSearchText, googleSearch, googleHowToCollect;
    private String strGoogleSearch, strGoogleSearchText, strGoogleHowToCollect; //resource name
    private Resources res;

    @SuppressWarnings({"unchecked","rawtypes"})
    public M4_google(OrderedMap args, Resources res) {
        strGoogleSearch = (String)args.get("textureGoogleSearch");
        strGoogleSearchText = (String)args.get("textureGoogleSearchText");//resource name
        strGoogleHowToCollect = (String)args.get("textureGoogleHowToCollect");

        res.putResource(strGoogleSearch, Texture.class);
        res.putResource(strGoogleSearchText, Texture.class);
        res.putResource(strGoogleHowToCollect, Texture.class);

        // "How to collect" link
        final Region openLinkRegion = new Region(getOrderedMap(100, 0, 520, 340), res);
        openLinkRegion.addListener(new ClickListener(){
            public void clicked (com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
                // The how-to-collect page opens only after a search has shown the results.
                if (googleSearch.isVisible())
                    googleHowToCollect.setVisible(true);
            }
        });
        openLinkRegion.setZIndex(0);
        addActor(openLinkRegion);

        // search text line
        Region textRegion = new Region(getOrderedMap(175, 211, 613, 235), res);
        textRegion.addListener(new ClickListener(){
            public void clicked (com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
                googleSearchText.setVisible(true);
            }
        });
        addActor(textRegion);

        //click on  "Google search" button
        Region btnSearchRegion = new Region(getOrderedMap(306, 176, 382, 199), res);
        btnSearchRegion.addListener(new ClickListener(){
            public void clicked (com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
                // The search button does nothing until the text field has been clicked.
                if (googleSearchText.isVisible()) {
                    // Moving the link region to the top of the child order lets it catch clicks
                    // that the text and button regions took before.
                    openLinkRegion.setZIndex(100);

                    googleSearch.setVisible(true);
                }
            }
        });
        addActor(btnSearchRegion);
    }

    @Override
    public void update(){
        // Any missing image means this is the first update; all three are created together and
        // added after the regions.
        if (googleSearch == null || googleSearchText == null || googleHowToCollect == null) {
            //загружает нужные картинки
            googleSearchText = new Image(ResourcesManager.getInstance().get(strGoogleSearchText, Texture.class));
            // The query text is set just inside the text region's lower corner at 175,211.
            googleSearchText.setPosition(177, 213);
            googleSearchText.setVisible(false);
            addActor(googleSearchText);

            googleSearch = new Image(ResourcesManager.getInstance().get(strGoogleSearch, Texture.class));
            googleSearch.setVisible(false);
            addActor(googleSearch);

            googleHowToCollect = new Image(ResourcesManager.getInstance().get(strGoogleHowToCollect, Texture.class));
            googleHowToCollect.setVisible(false);
            addActor(googleHowToCollect);
        }
    }

    /**
     * Builds the argument map that Region reads: a vertices array holding the two corners x1, y1,
     * x2, y2.
     */
    public OrderedMap getOrderedMap (final float x1, final float y1, final float x2, final float y2) {
        OrderedMap<String, Object> orderedMap = new OrderedMap<>();
        orderedMap.put("vertices", new Array<Float>() {{
            add(x1);
            add(y1); // x1 y1
            add(x2);
            add(y2); // x2 y2
        }});
        return orderedMap;
    }
}
