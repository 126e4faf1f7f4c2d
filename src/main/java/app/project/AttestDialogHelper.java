package app.project;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * The dialog shown on entering a project that requires real-name attestation the member has not
 * done: "去认证" calls onConfirm (the host opens the attestation), "暂不认证" closes the dialog and
 * calls close (the host leaves the project).
 */
public class AttestDialogHelper {

    public interface AttestDialogListener {
        void onConfirm();

        void close();
    }

    private static final AttestDialogHelper INSTANCE = new AttestDialogHelper();

    public static AttestDialogHelper getInstance() {
        return INSTANCE;
    }

    public AlertDialog dialog;

    public void show(Activity activity, final AttestDialogListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new AlertDialog.Builder(activity)
                .setTitle("实名认证")
                .setMessage("该项目需要完成实名认证后才能学习，请先进行实名认证。")
                .setCancelable(false)
                .setPositiveButton("去认证", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                        listener.onConfirm();
                    }
                })
                .setNegativeButton("暂不认证", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                        listener.close();
                    }
                })
                .create();
        dialog.show();
    }
}
