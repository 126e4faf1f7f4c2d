/*
 * Builds a sheet in code from three text rows and keeps at most one open at a time through a
 * static field. showAt first closes any earlier sheet, then records the new one. The dismiss
 * listener clears the field only when it still points at that same popup, so an older listener
 * cannot wipe a newer sheet. Each getInstance call returns a fresh helper bound to one activity.
 */
package app.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvodex.guorentong.myapplication.R;

/**
 * The customer-service phone sheet (help centre, account closing): shows the service number with
 * "call" and "cancel"; "call" opens the dialler with the number.
 */
public final class ServicePhonePopupHelper {
    /**
     * The sheet last shown, or null; it is shared by all instances, so a new showAt or the static
     * dismiss can close it.
     */
    private static PopupWindow showing;

    private final Activity activity;

    private ServicePhonePopupHelper(Activity activity) {
        this.activity = activity;
    }

    public static ServicePhonePopupHelper getInstance(Activity activity) {
        return new ServicePhonePopupHelper(activity);
    }

    /** Shows the sheet over the anchor's window at the given gravity (Gravity.BOTTOM = 80). */
    public void showAt(View anchor, int gravity) {
        dismiss();
        final String phone = activity.getString(R.string.service_phone);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // The popup is focusable, so it takes touches and the back key. Together with the
        // transparent background and outside touch, a tap outside closes it.
        final PopupWindow popup = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The number row has no listener, so it is display only.
        root.addView(row(phone, Color.parseColor("#333333"), null));
        root.addView(row(activity.getString(R.string.call_phone), Color.parseColor("#3e7efe"), v -> {
            popup.dismiss();
            activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
        }));
        root.addView(row(activity.getString(R.string.cancel), Color.parseColor("#999999"), v -> popup.dismiss()));
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        popup.setOnDismissListener(() -> {
            if (showing == popup) {
                showing = null;
            }
        });
        popup.showAtLocation(anchor.getRootView(), gravity, 0, 0);
        showing = popup;
    }

    /** Closes the sheet if one is open. */
    public static void dismiss() {
        if (showing != null && showing.isShowing()) {
            showing.dismiss();
        }
        // Cleared even when the popup is no longer showing, so a closed sheet is not kept.
        showing = null;
    }

    private TextView row(String text, int color, View.OnClickListener click) {
        TextView tv = new TextView(activity);
        int pad = (int) (15 * activity.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(16);
        tv.setTextColor(color);
        tv.setText(text);
        if (click != null) {
            tv.setOnClickListener(click);
        }
        return tv;
    }
}
