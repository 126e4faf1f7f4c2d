package base;

import com.zalvodex.guorentong.myapplication.project.clockin.BaseClockInDialogFragment;

/**
 * A study screen that can host the clock-in dialogs (web course, course video): it keeps the
 * clock-in dialog on screen and, before one is shown, leaves landscape full screen.
 */
public interface BaseActivity2 {
    BaseClockInDialogFragment getClockInDialog();

    void setClockInDialog(BaseClockInDialogFragment clockInDialog);

    void switchToPortrait();
}
