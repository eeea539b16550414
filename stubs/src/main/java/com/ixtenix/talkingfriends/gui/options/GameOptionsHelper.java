package com.ixtenix.talkingfriends.gui.options;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtenix.talkingfriends.MainProxy;
import com.ixtenix.talkingfriends.ui.state.UiState;
import com.ixtenix.talkingfriends.ui.state.UiStateManager;

import java.util.Map;

/**
 * Stand-in for the framework's options screen: a plain page over the game with a button for each
 * option the game gives and one that closes it. The game's options are set up on the first show.
 */
public class GameOptionsHelper {

    protected final MainProxy mainProxy;
    protected final UiStateManager uiStateManager = new UiStateManager();
    private GameOptions options;
    private LinearLayout page;

    public GameOptionsHelper(MainProxy mainProxy) {
        this.mainProxy = mainProxy;
    }

    public void initWithDefaults() {
    }

    /** The state hears the actions of the game's own options. */
    protected void initState(UiState state) {
    }

    protected void initOptions(GameOptions options) {
        this.options = options;
    }

    public void show() {
        if (options == null) {
            initWithDefaults();
        }
        hide();
        page = new LinearLayout(mainProxy);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);
        page.setBackgroundColor(Color.argb(230, 0x13, 0x36, 0x49));
        TextView title = new TextView(mainProxy);
        title.setText("Options");
        title.setTextColor(Color.WHITE);
        title.setTextSize(24);
        page.addView(title);
        for (Map.Entry<String, Runnable> option : options.options.entrySet()) {
            addButton(option.getKey(), option.getValue());
        }
        addButton("Close", this::hide);
        ((ViewGroup) mainProxy.findViewById(android.R.id.content)).addView(page,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void hide() {
        if (page != null) {
            ((ViewGroup) page.getParent()).removeView(page);
            page = null;
        }
    }

    private void addButton(String label, Runnable onClick) {
        Button button = new Button(mainProxy);
        button.setText(label);
        button.setOnClickListener(v -> onClick.run());
        page.addView(button);
    }
}
