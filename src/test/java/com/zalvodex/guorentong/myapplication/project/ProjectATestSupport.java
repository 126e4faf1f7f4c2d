package com.zalvodex.guorentong.myapplication.project;

import app.util.ClickUtils;
import static com.zalvodex.guorentong.myapplication.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ExpandableListView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.User;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Project-a tests: a content of the entered project (project 101, class 201) opened from the project home. */
public final class ProjectATestSupport {
    private ProjectATestSupport() {
    }

    /** Signs student01 in, opens the project home and taps the child-th content of its first stage; returns what it starts. */
    public static Intent openFromProjectHome(int child) throws InterruptedException {
        backend.BackendStandIn.start();
        Context app = RuntimeEnvironment.getApplication();
        User.getInstance().storeUserToken(app, "token-student01");
        User.getInstance().storeProject(app, 101, 201);
        ProjectActivity home = Robolectric.buildActivity(ProjectActivity.class).setup().get();
        ExpandableListView stages = home.findViewById(R.id.elv);
        waitFor(() -> stages.getExpandableListAdapter() != null);
        ClickUtils.lastClickTime = 0; // the previous test's last tap must not swallow this one
        stages.performItemClick(null, stages.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, child)), 0);
        return shadowOf(home).getNextStartedActivity();
    }

    /** A 考核要求 line with its coloured (SearchStyleSpan) part in brackets, e.g. 要求[1]个. */
    public static String marked(android.widget.TextView line) {
        android.text.Spanned text = (android.text.Spanned) line.getText();
        Object span = text.getSpans(0, text.length(), com.zalvodex.guorentong.myapplication.widget.SearchStyleSpan.class)[0];
        return new StringBuilder(text).insert(text.getSpanEnd(span), ']').insert(text.getSpanStart(span), '[').toString();
    }

    /** The text (view id) of a list's first row if that row lies whole on the screen as laid out, else null. */
    public static String shownFirstText(androidx.recyclerview.widget.RecyclerView rows, int id) {
        android.view.View row = rows.getLayoutManager().findViewByPosition(0);
        android.graphics.Rect onScreen = new android.graphics.Rect();
        boolean whole = row != null && row.getGlobalVisibleRect(onScreen) && onScreen.height() == row.getHeight();
        return whole ? String.valueOf(((android.widget.TextView) row.findViewById(id)).getText()) : null;
    }

    /** A tap outside ClickUtils' fast-click window (the screens drop a tap within 600 ms of the last one). */
    public static void tap(android.view.View view) {
        app.util.ClickUtils.lastClickTime = 0;
        view.performClick();
    }
}
