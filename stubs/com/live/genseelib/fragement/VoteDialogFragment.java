// Stand-in for the Gensee live UI module (com.live.genseelib.fragement.VoteDialogFragment): the vote dialog: it
// shows the vote's text, or that the result is published; on dismiss it tells the activity if it is an
// OnVoteDialogDismissListener.
package com.live.genseelib.fragement;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import com.gensee.player.Player;
import com.gensee.vote.VotePlayerGroup;

public class VoteDialogFragment extends DialogFragment {
    private Player player;
    private VotePlayerGroup group;
    private TextView textView;

    public static VoteDialogFragment newInstance(Player player, VotePlayerGroup group) {
        VoteDialogFragment fragment = new VoteDialogFragment();
        fragment.player = player;
        fragment.group = group;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        textView = new TextView(inflater.getContext());
        textView.setPadding(48, 48, 48, 48);
        render();
        return textView;
    }

    public void setVoteGroup(VotePlayerGroup group) {
        this.group = group;
        render();
    }

    public void showVote(VotePlayerGroup group) {
        setVoteGroup(group);
    }

    public void showResult(VotePlayerGroup group) {
        setVoteGroup(group);
    }

    private void render() {
        if (textView != null && group != null) {
            textView.setText(group.isM_bPublishResult() ? "投票结果：" + group.getM_strText() : group.getM_strText());
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (getActivity() instanceof OnVoteDialogDismissListener) {
            ((OnVoteDialogDismissListener) getActivity()).onVoteDialogDismiss(dialog);
        }
    }

    public interface OnVoteDialogDismissListener {
        void onVoteDialogDismiss(DialogInterface dialog);
    }
}
