package com.zalvodex.guorentong.myapplication.widget.dialogfragment;

import androidx.fragment.app.DialogFragment;

/** Common base of the app's dialog fragments (mine.BaseDialogFragment and others). */
public class ProxyDialogFragment extends DialogFragment {
}
