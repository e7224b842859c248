package com.melvevio.games.junglebike;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.Align;

/**
 * Stand-in for the game, which is not in this repository and would outgrow its one caller: one
 * screen of placeholder buttons, one for each code that JungleBikeActivity handles, in a column
 * with a button's height of space between them. A tap on a button sends its code.
 */
public class JungleBike extends ApplicationAdapter {

    private static final String[] LABELS = {
            "Show banner", "Hide banner", "Load ad", "Show ad", "Rate", "Facebook", "Twitter"};
    private static final int ROWS = 2 * LABELS.length + 1;

    private final GameCallback callback;
    private SpriteBatch batch;
    private ShapeRenderer shapes;
    private BitmapFont font;
    private int pressed = -1;

    public JungleBike(GameCallback callback) {
        this.callback = callback;
    }

    @Override
    public void create() {
        batch = new SpriteBatch();
        shapes = new ShapeRenderer();
        font = new BitmapFont();
        font.setColor(Color.BLACK);
        Gdx.input.setInputProcessor(new InputAdapter() {
            @Override
            public boolean touchDown(int x, int y, int pointer, int button) {
                pressed = buttonAt(x, y);
                return true;
            }

            @Override
            public boolean touchUp(int x, int y, int pointer, int button) {
                if (pressed >= 0 && buttonAt(x, y) == pressed) {
                    callback.sendMessage(pressed + 1);
                }
                pressed = -1;
                return true;
            }
        });
        Gdx.app.log("JungleBike", "created");
        callback.trackScreen("menu");
    }

    /** The index of the button under a touch (y grows downwards), or -1 for none. */
    private int buttonAt(int x, int y) {
        int width = Gdx.graphics.getWidth();
        int row = y * ROWS / Gdx.graphics.getHeight();
        if (x < width / 4 || x >= width * 3 / 4 || row % 2 == 0) {
            return -1;
        }
        return row / 2;
    }

    @Override
    public void resize(int width, int height) {
        batch.getProjectionMatrix().setToOrtho2D(0, 0, width, height);
        shapes.setProjectionMatrix(batch.getProjectionMatrix());
    }

    @Override
    public void render() {
        float width = Gdx.graphics.getWidth();
        float height = Gdx.graphics.getHeight();
        float rowHeight = height / ROWS;
        Gdx.gl.glClearColor(0.1f, 0.35f, 0.1f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        shapes.begin(ShapeRenderer.ShapeType.Filled);
        for (int i = 0; i < LABELS.length; i++) {
            shapes.setColor(i == pressed ? Color.ORANGE : Color.WHITE);
            shapes.rect(width / 4, height - (2 * i + 2) * rowHeight, width / 2, rowHeight);
        }
        shapes.end();
        batch.begin();
        for (int i = 0; i < LABELS.length; i++) {
            float middle = height - (2 * i + 1.5f) * rowHeight;
            font.draw(batch, LABELS[i], width / 4, middle + font.getCapHeight() / 2, width / 2, Align.center, false);
        }
        batch.end();
    }

    @Override
    public void dispose() {
        batch.dispose();
        shapes.dispose();
        font.dispose();
    }
}
