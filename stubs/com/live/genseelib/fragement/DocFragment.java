// Stand-in for the Gensee live UI module (com.live.genseelib.fragement.DocFragment): the 文档 pane of the live room;
// the stand-in room has no content for it, so it shows its name; a tap enters full screen.
package com.live.genseelib.fragement;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.gensee.player.Player;

public class DocFragment extends Fragment {
    private final Player player;
    private OnFullScreenListener onFullScreenListener;
    private boolean fullScreen;

    public DocFragment(Player player) {
        this.player = player;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.DKGRAY);
        view.setText("文档");
        view.setOnClickListener(v -> enterFullScreen());
        return view;
    }

    public void setOnFullScreenListener(OnFullScreenListener listener) {
        onFullScreenListener = listener;
    }

    private void enterFullScreen() {
        if (!fullScreen) {
            fullScreen = true;
            if (onFullScreenListener != null) {
                onFullScreenListener.onEnterFullScreen();
            }
        }
    }

    public void exitFullScreen() {
        if (fullScreen) {
            fullScreen = false;
            if (onFullScreenListener != null) {
                onFullScreenListener.onExitFullScreen();
            }
        }
    }

    public interface OnFullScreenListener {
        void onEnterFullScreen();

        void onExitFullScreen();
    }
}
