package http;

/** Told by MyApplication when the app goes to the background (false) during an exam. */
public interface ExamCallback {
    void setForeground(boolean foreground);
}
