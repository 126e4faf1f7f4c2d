package ui;

/**
 * Host of the two-button confirmation sheet of a paper (TwoConfirmBottomSheetDialogFragment):
 * onSubmit when the member confirms submitting, onSave when the member chooses to save and leave,
 * onReset when the answers are put back.
 */
public interface FaceHomeworkView {
    void onSubmit();

    void onSave();

    void onReset();
}
