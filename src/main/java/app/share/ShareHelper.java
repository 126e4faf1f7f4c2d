/*
 * Builds and shows a share dialog anchored to the bottom of the screen. Callers make entries with
 * newPlatform, add them with addPlatform, set a PlatformClickListener with setShareParams, then
 * call show. The dialog is built once, on the first show, from a sorted copy of the platforms, so
 * platforms added after that do not appear. Each entry dismisses the dialog and passes its
 * platform to whichever listener is set at tap time.
 */
package app.share;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The share panel: a bottom sheet with one entry per platform; a tap hands the platform on. */
public class ShareHelper {

    private final Activity activity;
    private final List<SnsPlatform> platforms = new ArrayList<>();
    private PlatformClickListener listener;
    private Dialog dialog;

    public ShareHelper(Activity activity) {
        this.activity = activity;
    }

    /** A platform entry: keyword names its label string, platform is the share platform's name. */
    public static SnsPlatform newPlatform(String keyword, String platform, String icon, String grayIcon, int index) {
        SnsPlatform snsPlatform = new SnsPlatform(keyword);
        snsPlatform.platform = platform;
        // showWord starts as the platform name, which label falls back to when keyword names no
        // string resource.
        snsPlatform.showWord = platform;
        snsPlatform.icon = icon;
        snsPlatform.grayIcon = grayIcon;
        snsPlatform.index = index;
        return snsPlatform;
    }

    public void addPlatform(SnsPlatform platform) {
        platforms.add(platform);
    }

    public void setShareParams(PlatformClickListener listener) {
        this.listener = listener;
    }

    /**
     * The activity argument is only checked for finishing; the dialog itself is built on the
     * activity given to the constructor.
     */
    public void show(Activity activity) {
        if (activity.isFinishing()) {
            return;
        }
        if (dialog == null) {
            dialog = build();
        }
        dialog.show();
    }

    private Dialog build() {
        Dialog panel = new Dialog(activity);
        panel.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setBackgroundColor(Color.WHITE);
        // 16 dp in pixels, for example 48 px at density 3, used for the row and for each entry.
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        // Sorting a copy leaves the added order of platforms unchanged; the displayed order comes
        // from SnsPlatform's own comparison.
        List<SnsPlatform> sorted = new ArrayList<>(platforms);
        Collections.sort(sorted);
        for (final SnsPlatform platform : sorted) {
            TextView item = new TextView(activity);
            item.setText(label(platform));
            item.setGravity(Gravity.CENTER);
            item.setTextColor(Color.parseColor("#323233"));
            item.setPadding(pad, pad, pad, pad);
            item.setOnClickListener(v -> {
                panel.dismiss();
                if (listener != null) {
                    listener.onPlatformClick(platform, platform.platform);
                }
            });
            // Zero width with weight 1 shares the row equally, so four platforms each take a
            // quarter of the width inside the padding.
            row.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        panel.setContentView(row);
        Window window = panel.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return panel;
    }

    private String label(SnsPlatform platform) {
        // getIdentifier returns 0 when no string resource has that name, which selects the
        // fallback.
        int id = activity.getResources().getIdentifier(platform.keyword, "string", activity.getPackageName());
        return id != 0 ? activity.getString(id) : platform.showWord;
    }
}
