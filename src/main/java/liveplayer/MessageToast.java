package liveplayer;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/** Short messages of the live screens shown as a toast; a new message replaces the one still showing. */
public class MessageToast {
    private static MessageToast instance;
    private final Context context;
    private Toast toast;

    private MessageToast(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized MessageToast getInstance(Context context) {
        if (instance == null) {
            instance = new MessageToast(context);
        }
        return instance;
    }

    public void show(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.show();
    }
}
