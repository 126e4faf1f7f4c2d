// Stand-in for the Gensee live UI module (com.live.genseelib.fragement.QaFragment): the 问答 pane of the live room;
// the stand-in room has no content for it, so it shows its name.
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

public class QaFragment extends Fragment {
    private final Player player;

    public QaFragment(Player player) {
        this.player = player;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.DKGRAY);
        view.setText("问答");
        return view;
    }
}
