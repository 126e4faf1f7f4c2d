/*
 * Shows one shared notice popup for a to-do item: obtain creates it once, bindData stores the item
 * and parses its hyperlink into parameters, and tapping the notice text dismisses the popup, marks
 * the message read and opens a project screen chosen by the item's urlName. The more icon
 * dismisses and opens the to-do list instead. The static instance lasts until clearInstance resets
 * it, and both click handlers read the fields at tap time, so the item bound last decides what a
 * tap does.
 */
package ui.todo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.zalvodex.guorentong.bbmg.R;
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity;
import com.zalvodex.guorentong.myapplication.bean.ToDoThingParams;
import com.zalvodex.guorentong.myapplication.bean.TodoThingResponseData;
import com.zalvodex.guorentong.myapplication.mine.notice.TodoListActivity;

import app.popup.BasePopupWindow;
import app.project.ProjectJumper;
import app.util.JsonUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TodoPopupWindow extends BasePopupWindow {
    @NotNull
    public static final Companion Companion = new Companion();

    public static final class Companion {
        // Lazily creates the shared popup with double-checked locking
        @NotNull
        public final TodoPopupWindow obtain(@NotNull Activity activity) {
            if (instance == null) {
                synchronized (this) {
                    if (instance == null) {
                        instance = new TodoPopupWindow(activity);
                    }
                }
            }
            // The activity argument is used only when the instance is created; later calls return
            // the existing popup even with a different activity, until clearInstance is called.
            TodoPopupWindow todoPopupWindow = instance;
            return todoPopupWindow;
        }
    }

    public TodoPopupWindow(@NotNull Activity activity) {
        super(activity);
    }

    /**
     * Last bound item; while null, a notice tap only dismisses the popup and records the click.
     */
    @Nullable
    public TodoThingResponseData responseData;
    /**
     * Parameters parsed from the item's hyperlink; while null, every navigation branch below is
     * skipped.
     */
    @Nullable
    public ToDoThingParams params;

    @NotNull
    @Override
    public View createContentView() {
        // Inflated with no parent, so layout attributes on the XML root are not applied against a
        // container.
        View inflate = LayoutInflater.from(this.getActivity()).inflate(R.layout.pop_window_notify, null, false);
        return inflate;
    }

    @Override
    public void initView(@NotNull View contentView) {
        // The popup stays unfocusable and ignores touches outside it, with the background alpha
        // left at 1.0f.
        setBackgroundAlpha(1.0f);
        setFocusable(false);
        setOutsideTouchable(false);
        ((TextView) contentView.findViewById(com.zalvodex.guorentong.myapplication.R.id.tvNotice)).setOnClickListener(view -> {
            // Dismissed before navigating, so the popup is already closed whichever branch below
            // runs.
            dismiss();
            TodoThingResponseData todoThingResponseData = responseData;
            // Read-marking depends only on the item id, so it happens even when urlName matches no
            // branch.
            String messageId = todoThingResponseData != null ? todoThingResponseData.getId() : null;
            if (messageId != null) {
                ProjectJumper.requestMessageRead(this.getActivity(), messageId);
            }
            String urlName = responseData != null ? responseData.getUrlName() : null;
            if (urlName != null) {
                // Case labels are the hash codes of the strings "0" to "9" and "13"; each case
                // still checks equals, so any other urlName, or one that only shares a hash, falls
                // through with no navigation.
                switch (urlName.hashCode()) {
                    case 48:
                        if (urlName.equals("0")) {
                            // Codes "0" to "4" need all three ids and pass 1, 1; e.g. urlName "2"
                            // with the ids present calls checkFaceProjectAndOpen(activity,
                            // tccProjectId, selId, projectId, 1, 1).
                            if (params != null && params.getTccProjectId() != null && params.getSelId() != null && params.getProjectId() != null) {
                                ProjectJumper.checkFaceProjectAndOpen((CommonBaseActivity) this.getActivity(), params.getTccProjectId(), params.getSelId(), params.getProjectId(), 1, 1);
                            }
                            break;
                        } else {
                            break;
                        }
                    case 49:
                        if (urlName.equals("1")) {
                            if (params != null && params.getTccProjectId() != null && params.getSelId() != null && params.getProjectId() != null) {
                                ProjectJumper.checkFaceProjectAndOpen((CommonBaseActivity) this.getActivity(), params.getTccProjectId(), params.getSelId(), params.getProjectId(), 1, 1);
                            }
                            break;
                        } else {
                            break;
                        }
                    case 50:
                        if (urlName.equals("2")) {
                            if (params != null && params.getTccProjectId() != null && params.getSelId() != null && params.getProjectId() != null) {
                                ProjectJumper.checkFaceProjectAndOpen((CommonBaseActivity) this.getActivity(), params.getTccProjectId(), params.getSelId(), params.getProjectId(), 1, 1);
                            }
                            break;
                        } else {
                            break;
                        }
                    case 51:
                        if (urlName.equals("3")) {
                            if (params != null && params.getTccProjectId() != null && params.getSelId() != null && params.getProjectId() != null) {
                                ProjectJumper.checkFaceProjectAndOpen((CommonBaseActivity) this.getActivity(), params.getTccProjectId(), params.getSelId(), params.getProjectId(), 1, 1);
                            }
                            break;
                        } else {
                            break;
                        }
                    case 52:
                        if (urlName.equals("4")) {
                            if (params != null && params.getTccProjectId() != null && params.getSelId() != null && params.getProjectId() != null) {
                                ProjectJumper.checkFaceProjectAndOpen((CommonBaseActivity) this.getActivity(), params.getTccProjectId(), params.getSelId(), params.getProjectId(), 1, 1);
                            }
                            break;
                        } else {
                            break;
                        }
                    case 53:
                        if (urlName.equals("5")) {
                            if (params != null && params.getTccProjectId() != null && params.getSelId() != null && params.getProjectId() != null) {
                                // Codes "5", "7", "8" and "9" differ from "0" to "4" only in
                                // passing 3 as the last argument.
                                ProjectJumper.checkFaceProjectAndOpen((CommonBaseActivity) this.getActivity(), params.getTccProjectId(), params.getSelId(), params.getProjectId(), 1, 3);
                            }
                            break;
                        } else {
                            break;
                        }
                    case 54:
                        if (urlName.equals("6")) {
                            // Code "6" branches on projectType: type 1 opens like "0" with 1, 1
                            // but needs all three ids and a CommonBaseActivity, while any other or
                            // missing type goes to checkProjectEntrance with the tcc project id
                            // alone.
                            var projectId = params != null ? params.getProjectId() : null;
                            var projectType = params != null ? params.getProjectType() : null;
                            var accountId = params != null ? params.getTccProjectId() : null;
                            var selId = params != null ? params.getSelId() : null;
                            // projectType is checked for null before unboxing, so a missing type
                            // takes the else branch instead of throwing.
                            if (projectType != null && projectType == 1) {
                                if (accountId != null && selId != null && projectId != null) {
                                    if (getActivity() instanceof CommonBaseActivity) {
                                        ProjectJumper.checkFaceProjectAndOpen((CommonBaseActivity) this.getActivity(), accountId, selId, projectId, 1, 1);
                                    }
                                }
                            } else {
                                // E.g. projectType 2 with tccProjectId "p1" calls
                                // checkProjectEntrance(activity, "p1") even when selId and
                                // projectId are missing.
                                if (accountId != null) {
                                    ProjectJumper.checkProjectEntrance(this.getActivity(), accountId);
                                }
                            }
                            break;
                        } else {
                            break;
                        }
                    case 55:
                        if (urlName.equals("7")) {
                            if (params != null && params.getTccProjectId() != null && params.getSelId() != null && params.getProjectId() != null) {
                                ProjectJumper.checkFaceProjectAndOpen((CommonBaseActivity) this.getActivity(), params.getTccProjectId(), params.getSelId(), params.getProjectId(), 1, 3);
                            }
                            break;
                        } else {
                            break;
                        }
                    case 56:
                        if (urlName.equals("8")) {
                            if (params != null && params.getTccProjectId() != null && params.getSelId() != null && params.getProjectId() != null) {
                                ProjectJumper.checkFaceProjectAndOpen((CommonBaseActivity) this.getActivity(), params.getTccProjectId(), params.getSelId(), params.getProjectId(), 1, 3);
                            }
                            break;
                        } else {
                            break;
                        }
                    case 57:
                        if (urlName.equals("9")) {
                            if (params != null && params.getTccProjectId() != null && params.getSelId() != null && params.getProjectId() != null) {
                                ProjectJumper.checkFaceProjectAndOpen((CommonBaseActivity) this.getActivity(), params.getTccProjectId(), params.getSelId(), params.getProjectId(), 1, 3);
                            }
                            break;
                        } else {
                            break;
                        }
                    case 1570:
                        // Code "13" passes 4 as the last argument and, like the type-1 path of
                        // "6", skips navigation when the activity is not a CommonBaseActivity.
                        if (urlName.equals("13")) {
                            if (params != null && params.getTccProjectId() != null && params.getSelId() != null && params.getProjectId() != null) {
                                if (getActivity() instanceof CommonBaseActivity) {
                                    ProjectJumper.checkFaceProjectAndOpen((CommonBaseActivity) this.getActivity(), params.getTccProjectId(), params.getSelId(), params.getProjectId(), 1, 4);
                                }
                            }
                        }
                }
            }
            // Tracking runs after every branch, whether or not anything was opened.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        ((ImageView) contentView.findViewById(com.zalvodex.guorentong.myapplication.R.id.ivMore)).setOnClickListener(view -> {
            // The more icon ignores the bound item and always opens the full to-do list.
            dismiss();
            TodoListActivity.Companion.start(getActivity());
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    /**
     * Both fields set here are read only when the notice is tapped, so rebinding changes what the
     * next tap opens; null content shows as an empty string.
     */
    public final void bindData(@NotNull TodoThingResponseData todoThingResponseData) {
        this.responseData = todoThingResponseData;
        // The hyperlink's JSON supplies the ids and projectType that the notice tap navigates
        // with.
        this.params = JsonUtil.fromJson(todoThingResponseData.getHyperlink(), ToDoThingParams.class);
        ((TextView) getContentView().findViewById(com.zalvodex.guorentong.myapplication.R.id.tvNotice)).setText(todoThingResponseData.getContent() == null ? "" : todoThingResponseData.getContent());
    }

    /**
     * Only drops the static reference; it does not dismiss this popup, and the next obtain builds
     * a new one for its own activity.
     */
    public final void clearInstance() {
        instance = null;
    }

    /**
     * Volatile so the unlocked first check in obtain sees a fully built popup; the StaticFieldLeak
     * suppression covers this static field keeping the popup, and its activity, reachable.
     */
    @SuppressLint("StaticFieldLeak")
    @Nullable
    public static volatile TodoPopupWindow instance;
}
