// Stand-in for the Gensee live UI module (com.live.genseelib.fragement.ThirdVoteDialogFragment): the web vote
// dialog: it loads the vote page's URL in a WebView; on dismiss it tells the activity if it is an
// OnThirdVoteDismissListener.
package com.live.genseelib.fragement;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import androidx.fragment.app.DialogFragment;

public class ThirdVoteDialogFragment extends DialogFragment {
    private String url;
    private WebView webView;

    public static ThirdVoteDialogFragment newInstance() {
        return new ThirdVoteDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(inflater.getContext());
        if (url != null) {
            webView.loadUrl(url);
        }
        return webView;
    }

    public void loadUrl(String url) {
        this.url = url;
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (getActivity() instanceof OnThirdVoteDismissListener) {
            ((OnThirdVoteDismissListener) getActivity()).onThirdVoteDismiss(dialog);
        }
    }

    public interface OnThirdVoteDismissListener {
        void onThirdVoteDismiss(DialogInterface dialog);
    }
}
