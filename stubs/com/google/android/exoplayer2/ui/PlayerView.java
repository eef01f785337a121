// Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2:exoplayer-ui 2.8.x, not on Maven Central): ui.PlayerView,
// a plain FrameLayout (no video surface). Its exo_play / exo_pause children, where the layout has them, act on
// the player through the ControlDispatcher as the real controller's buttons do.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.ControlDispatcher;
import com.google.android.exoplayer2.DefaultControlDispatcher;
import com.google.android.exoplayer2.Player;

public class PlayerView extends FrameLayout {

    private Player player;
    private ControlDispatcher controlDispatcher = new DefaultControlDispatcher();
    private boolean useController = true;
    private boolean controllerAutoShow = true;
    private int controllerShowTimeoutMs = 5000;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindControl("exo_play", true);
        bindControl("exo_pause", false);
    }

    private void bindControl(String idName, final boolean playWhenReady) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        View button = id == 0 ? null : findViewById(id);
        if (button != null) {
            button.setOnClickListener(v -> {
                if (player != null) {
                    controlDispatcher.dispatchSetPlayWhenReady(player, playWhenReady);
                }
            });
        }
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public void setControlDispatcher(ControlDispatcher controlDispatcher) {
        this.controlDispatcher = controlDispatcher == null ? new DefaultControlDispatcher() : controlDispatcher;
    }

    /**
     * The value is only stored, so nothing here shows or hides controls; in the library, false
     * hides the controller.
     */
    public void setUseController(boolean useController) {
        this.useController = useController;
    }

    public void setControllerAutoShow(boolean controllerAutoShow) {
        this.controllerAutoShow = controllerAutoShow;
    }

    public void setControllerShowTimeoutMs(int controllerShowTimeoutMs) {
        this.controllerShowTimeoutMs = controllerShowTimeoutMs;
    }

    /**
     * This colours the whole view, whereas the library colours only the shutter laid over the
     * video surface.
     */
    public void setShutterBackgroundColor(int color) {
        setBackgroundColor(color);
    }
}
