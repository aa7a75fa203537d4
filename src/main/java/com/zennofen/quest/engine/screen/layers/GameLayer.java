/*
 * Holds the current game scene and runs scene changes. It listens for GAME_MANAGER_SCENE_CHANGE
 * and SCENE_UPDATE_OBJECTS_VISIBILITY through EventsManager. setScene starts loading the target's
 * resources. It then polls on each UPDATE event until they are loaded, then updates the scene and
 * its objects. When the scene differs from the current one, it also refreshes the HUD navigation
 * and cross-fades to the new scene. isLocked and the disabled input processor keep each change
 * exclusive until it finishes.
 */
package com.zennofen.quest.engine.screen.layers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.zennofen.quest.engine.Quest;
import com.zennofen.quest.engine.managers.EventsManager;
import com.zennofen.quest.engine.managers.EventsManager.EventType;
import com.zennofen.quest.engine.managers.EventsManager.IEvent;
import com.zennofen.quest.engine.managers.GameManager;
import com.zennofen.quest.engine.screen.GameScreen;
import com.zennofen.quest.engine.screen.entities.Scene;
import com.zennofen.quest.engine.screen.entities.SceneObject;
import com.zennofen.quest.engine.screen.entities.hud.Navigation;

public class GameLayer extends Layer
{
	private Scene scene;
	/**
	 * Set while a scene change is in progress; setScene does nothing while it is true.
	 */
	private boolean isLocked = false;
	
	public Scene getScene()
	{
		return scene;
	}
	
	public GameLayer()
	{
		// An Integer argument selects the scene by index from GameManager's scenes; anything else
		// reloads the current scene. The inventory bag is hidden either way.
		EventsManager.getInstance().registerEvent(EventType.GAME_MANAGER_SCENE_CHANGE, new IEvent() { // update scene
			public void fire(Object... args) {
				if (args.length > 0 && args[0] instanceof Integer)
				{
					setScene(GameManager.getInstance().getScenes()[(Integer)args[0]]);
				} else setScene(scene);
				EventsManager.getInstance().notify(EventType.HUD_HIDE_INVENTORY);
			}
		});
		
		// args[0] must be a Boolean. An optional Scene in args[1] replaces the current scene as
		// the target.
		EventsManager.getInstance().registerEvent(EventType.SCENE_UPDATE_OBJECTS_VISIBILITY, new IEvent() { // update objects visibility
			public void fire(Object... args) {
				Scene targetScene = scene;
				if (args.length > 1 && args[1] instanceof Scene) targetScene = (Scene)args[1];
				for (Actor actor : targetScene.getChildren())
					if (actor instanceof SceneObject) ((SceneObject)actor).show((Boolean)args[0]);
			}
		});
	}
		
	public void setScene(final Scene targetScene)
	{
		if (isLocked) return;
		isLocked = true;
		
        // Saves the input processor and then turns input off, so no clicks land during the change;
        // every finishing branch restores it.
        final InputProcessor currentProcessor = Gdx.input.getInputProcessor();
        Gdx.input.setInputProcessor(null);
		
		targetScene.getResources().load();
		
		// Ads are hidden when the target hides either the HUD or the ads.
		if (!targetScene.getHUDVisible() || !targetScene.getAdsVisible()) 
			Quest.getInstance().activity.showAds(false);
		
		// Keep looping on this event until fully loaded
		EventsManager.getInstance().registerEvent(EventType.UPDATE, new IEvent() {
			@Override
			public void fire(Object... args) {
				// Runs on every UPDATE until loading completes, then unregisters itself so that
				// the rest runs once.
				if (targetScene.getResources().isFullyLoaded()) {
					EventsManager.getInstance().unregisterEvent(this);
					
					targetScene.update();
					for (Actor a : targetScene.getChildren())
						if (a instanceof SceneObject) ((SceneObject)a).update();
					
					EventsManager.getInstance().notify(EventType.SCENE_UPDATE_OBJECTS_VISIBILITY, true, targetScene);
					
					// If this is the same scene (a reload), only the objects are refreshed; the
					// navigation, HUD and transition are skipped.
					if (!targetScene.equals(scene))
					{
						((GameScreen)getParent()).getHudLayer().updateNavigationButton(Navigation.Type.LEFT, targetScene.getSceneIdLeft());
						((GameScreen)getParent()).getHudLayer().updateNavigationButton(Navigation.Type.RIGHT, targetScene.getSceneIdRight());
						((GameScreen)getParent()).getHudLayer().updateNavigationButton(Navigation.Type.BACK, targetScene.getSceneIdBack());
						
						if (targetScene.getHUDVisible()) EventsManager.getInstance().notify(EventType.HUD_SHOW);
						else EventsManager.getInstance().notify(EventType.HUD_HIDE);
						
						// Cross-fade: the new scene goes underneath (z 0) and the old one on top
						// (z 100). The old one fades to alpha 0 over 0.3 s, and the runnable then
						// makes the new scene current.
						if (scene != null) // animate if there already was a scene
						{
							targetScene.setColor(Color.WHITE);
							GameLayer.this.addActor(targetScene);
							targetScene.setZIndex(0);
							scene.setZIndex(100);
							
							AlphaAction aa = new AlphaAction();
							aa.setAlpha(0);
							aa.setDuration(0.3f);
							
							RunnableAction ra = new RunnableAction();
							ra.setRunnable(new Runnable() {
								@Override
								public void run() {
									// Removing both and re-adding the target leaves it as the only
									// scene in the layer.
									scene.remove();
									targetScene.remove();
									scene = targetScene;
									// Saves the new scene id as "entryScene" and flushes it right
									// away, so it persists.
									GameManager.getInstance().getPreferences().putInteger("entryScene", scene.getId());
									GameManager.getInstance().getPreferences().flush();
									GameLayer.this.addActor(scene);
									Gdx.input.setInputProcessor(currentProcessor);
									isLocked = false;
								}
								
							});
							
							SequenceAction  sa = new SequenceAction();
							sa.addAction(aa);
							sa.addAction(ra);
							scene.addAction(sa);
						} else
						{
							scene = targetScene;
							GameManager.getInstance().getPreferences().putInteger("entryScene", scene.getId());
							GameManager.getInstance().getPreferences().flush();
							GameLayer.this.addActor(scene);
							Gdx.input.setInputProcessor(currentProcessor);
							isLocked = false;
						}
					} else
					{
						Gdx.input.setInputProcessor(currentProcessor);
						isLocked = false;
					}
				}
			}
		});
	}
}
