package http;

/**
 * Held by MyApplication; told when the app goes to the background.
 */
public interface ExamCallback {
    void setForeground(boolean foreground);
}
