/*
 * Lists the levels read from levels/list.json as a scrollable column of buttons in one group.
 * Checking a button shows its title and brief and slides a map to its point. NEW GAME asks for
 * confirmation and CONTINUE loads at once; both load the level file of the checked button, passing
 * true or false. Everything is built in the constructor, which ends by showing the checked
 * button's details, so show() only starts the music and takes input.
 */
package com.zennofen.quest.engine.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.OrderedMap;
import com.zennofen.quest.engine.Quest;
import com.zennofen.quest.engine.lib.JsonConverter;
import com.zennofen.quest.engine.lib.LevelButton;
import com.zennofen.quest.engine.managers.AudioManager;
import com.zennofen.quest.engine.managers.GameManager;
import com.zennofen.quest.engine.managers.ResourcesManager;

public class LevelsScreen extends BaseScreen {

	private int BUTTON_HEIGHT = 90;

	private Image map = new Image();
	private Label name;
	private Label brief;
	private Float pointOnMapX = 574f;
	private Float pointOnMapY = 145f;

	private TextButton startButton;
	private TextButton continueButton;
	
	public LevelsScreen() {
		// Mapka na górze
		map = new Image(ResourcesManager.getInstance().getUISkin().getRegion("missions/map"));
		// The map is added before the background, so it is drawn beneath it.
		addActor(map);

		// Tło
		Image background = new Image(ResourcesManager.getInstance().getUISkin().getRegion("missions/background"));
		addActor(background);
		
		// Kontener dla przycisków ze wskazaniem w co kliknął użytkownik
		final Group levelsList = new Group();
		final ButtonGroup buttonGroup = new ButtonGroup();
		
		// Wczytywanie listy leveli z pliku
		JsonReader reader = new JsonReader();
		OrderedMap<String, Object> levels = (OrderedMap<String, Object>) JsonConverter.convert(reader.parse(Gdx.files.internal("levels/list.json")));
		// The starting height is 90*5+25 = 475, taller than the 443-pixel scroll pane, so the list
		// can always scroll.
		levelsList.setSize(310, BUTTON_HEIGHT*5+25);
		
		// Dodawanie przycisków reprezentujących kazdy z leveli
		try {
			if (!levels.containsKey("levels")) {
				throw new Exception("Levels key is required");
			}
			// More than five buttons make the list taller, 95 per button, so each has its place.
			levelsList.setHeight(Math.max(levelsList.getHeight(), (BUTTON_HEIGHT+5)*((Array)levels.get("levels")).size));
			// Counting from 1 puts each button 95 below the one before it, measured from the top:
			// with a height of 475, the first sits at y 380 and the fifth at y 0.
			int buttonsCount = 1;
			for (OrderedMap<String, Object> levelData: (Array<OrderedMap<String, Object>>)levels.get("levels")) {
				final LevelButton lButton = new LevelButton(
						(String)levelData.get("name"),
						(String)levelData.get("title"),
						(String)levelData.get("data"),
						(String)levelData.get("brief"),
						(String)levelData.get("coordinates"),
						ResourcesManager.getInstance().getUISkin(), "levelButton");
				
				lButton.setSize(310, BUTTON_HEIGHT);
				lButton.setPosition(0, levelsList.getHeight() - (BUTTON_HEIGHT*buttonsCount + buttonsCount*5));
				lButton.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						if (lButton.isChecked()) {
							
							showDetails(lButton);
						}
					}
				});
				// A level with a required key stays disabled until that preference is true, and a
				// missing preference reads as false. Disabled buttons still join the group.
				if(levelData.containsKey("required") && !Quest.getInstance().getGamePreferences().getBoolean((String)levelData.get("required"))) {
					lButton.setDisabled(true);
				}
				levelsList.addActor(lButton);
				// The group keeps one button checked at a time, so two levels are never selected
				// together.
				buttonGroup.add(lButton);
				buttonsCount++;
			}
		}
		catch (Exception e) {
			// On a missing key or a bad entry, the message is logged, buttons made so far stay in
			// the list, and the rest are skipped.
			Gdx.app.log("Levels screen", e.getMessage());
		}
		
		ScrollPane sp = new ScrollPane(levelsList);
		sp.setBounds(19, 19, 310, 443);
		addActor(sp);
		
		// Ukaz nazwę i opis wybranego misji
		name = new Label("", ResourcesManager.getInstance().getUISkin(), "levelsTitle");
		name.setPosition(361, 420);
		addActor(name);

		brief = new Label("", ResourcesManager.getInstance().getUISkin(), "levelsBrief");
		brief.setBounds(361, 310, 419, 132);
		addActor(brief);

		// Rozpocznij
		startButton = new TextButton("NEW GAME", ResourcesManager.getInstance().getUISkin());
		startButton.setBounds(361, 23, 200, 74);
		startButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Start nowej misji ale najpierw zapytaj czy na pewno
				Dialog newGameDialog = new Dialog("", ResourcesManager.getInstance().getUISkin()){
					@Override
					protected void result(Object object) {
						// Only the YES button passes true; NO passes false and just closes the
						// dialog.
						if(object instanceof Boolean && ((Boolean)object).equals(true)) {
							// Wczytywanie własciwej misji
							GameManager.getInstance().loadLevel(
									Gdx.files.internal(((LevelButton)buttonGroup.getChecked()).getLevel()),
									true
							);
						}
					}
				}.button("      YES      ", true)
				.button("      NO      ", false);
				newGameDialog.setMovable(false);
				newGameDialog.text("All mission progress will be lost.\nAre you sure you want to continue?");
				// self() supplies the screen here, because inside the anonymous listener this
				// names the listener.
				newGameDialog.show(self());
			}
		});
		addActor(startButton);


		// Kontynuuj
		continueButton = new TextButton("CONTINUE", ResourcesManager.getInstance().getUISkin());
		continueButton.setBounds(580, 23, 200, 74);
		continueButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Wczytywanie własciwej misji
				GameManager.getInstance().loadLevel(
						Gdx.files.internal(((LevelButton)buttonGroup.getChecked()).getLevel()),
						false
				);
			}
		});
		addActor(continueButton);

		// Ustaw elementy dla pierwszej misji
		showDetails((LevelButton)buttonGroup.getChecked());
	}
	
	/**
	 * Pokazuje nazwę i opis misji oraz przewija mapę do jej lokalizacji
	 * @param button LevelButton
	 */
	public void showDetails (LevelButton button) {
		name.setText(button.getTitle().getText());
		brief.setText(button.getBrief());
		showMap(button);
	}
	
	/**
	 * Przewija mapę do wskazanej mapki
	 * @param button LevelButton
	 */
	public void showMap (LevelButton button) {
		// Pozycja Y misji liczona jest od góry mapy, dlatego odejmowana od wysokości mapy
		MoveToAction moveMap = new MoveToAction();
		moveMap.setDuration(0.2f);
		// Example: for a point at 300,200 on a 500-tall map, the map moves to 274,-155, which
		// brings that point to 574,145 on screen over 0.2 seconds.
		moveMap.setPosition(pointOnMapX - button.getPosX(), pointOnMapY - (map.getHeight() - button.getPosY()));
		map.addAction(moveMap);
	}
	
	/**
	 * Gives anonymous listeners a reference to this screen.
	 */
	public LevelsScreen self() {
		return this;
	}
	
	@Override
	public void show() {
		AudioManager.getInstance().playBackground("sfx/menuBackground.mp3");
		Gdx.input.setInputProcessor(this);
		Quest.getInstance().activity.showAds(false);
	}

	@Override
	public void hide() {

	}

	@Override
	public void onBackPressed() {
		Quest.getInstance().setScreen(new MainMenuScreen());
	}
}
