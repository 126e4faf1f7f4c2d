/*
 * Base class for dialog fragments: subclasses supply a layout id and an initData step. This class
 * inflates and binds the layout, styles the dialog, and releases bindings and Rx subscriptions
 * when the view is destroyed. onCreate applies a transparent full-screen style, and onCreateView
 * inflates and binds the layout. onActivityCreated then sets cancel-on-outside-touch and the
 * animation from getAnimStyle before calling initData, and onDestroyView disposes and unbinds.
 * show is routed through showDialog, which commits with state loss allowed.
 */
package com.zalvodex.guorentong.myapplication.mine;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.widget.dialogfragment.ProxyDialogFragment;

import app.util.LogUtils;
import app.util.ReflectUtil;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.lang.reflect.Field;

/**
 *   @description 弹窗基类
 */
public abstract class BaseDialogFragment extends ProxyDialogFragment {
    public Unbinder unbinder;
    public Dialog dialog;
    public View rootView;
    public boolean hasTouchDismiss;
    /**
     * Disposed in onDestroyView; a disposed CompositeDisposable disposes anything added later at
     * once, so subscriptions must be added before the view is destroyed.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    public DialogCallback listener;

    /**
     * Callback a host can register with setListener; events carry the fragment and an int id.
     */
    public interface DialogCallback {

        void onFragmentReady(BaseDialogFragment fragment);

        void onFragmentEvent(BaseDialogFragment fragment, int id);
    }

    public abstract int getLayoutId();

    public abstract void initData(@Nullable Bundle savedInstanceState);

    public DialogCallback getListener() {
        return listener;
    }

    public void setListener(DialogCallback listener) {
        this.listener = listener;
    }

    /**
     * Sets a boolean field declared on DialogFragment itself, looked up by name; any lookup or
     * access failure is only printed.
     */
    private void setReflectedBoolean(String name, boolean value) {
        try {
            Field f = DialogFragment.class.getDeclaredField(name);
            f.setAccessible(true);
            f.setBoolean(this, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showDialog (FragmentManager manager, String tag){
        // Sets the two DialogFragment flags that its own show sets, then adds the fragment;
        // commitAllowingStateLoss lets this run after the host has saved its state instead of
        // throwing.
        ReflectUtil.setFieldOf(this, "mDismissed", Boolean.FALSE);
        ReflectUtil.setFieldOf(this, "mShownByMe", Boolean.TRUE);
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        showDialog(manager,tag);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before the dialog is created, so the dialog uses this transparent full-screen theme.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Transparent_full_screen);
        super.onCreate(savedInstanceState);
        LogUtils.log("startFragment:onCreate:[%s]", this.getClass().getSimpleName());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout_ attributes from the XML are not
        // applied.
        rootView = inflater.inflate(getLayoutId(), null);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        dialog = getDialog();
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().setWindowAnimations(getAnimStyle());
            // Runs after the dialog is configured, so subclasses see its final settings.
            initData(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        disposables.dispose();
        unbinder.unbind();
    }

    /**
     * Window animation applied in onActivityCreated; subclasses can override it to use another
     * style.
     */
    public int getAnimStyle(){

        return R.style.DialogAnimFromBottom;
    }
}
