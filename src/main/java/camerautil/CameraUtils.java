package camerautil;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;

/** Camera helpers of the recording screen. */
public final class CameraUtils {
    private CameraUtils() {
    }

    /**
     * The rotation (degrees) to give the preview of the camera facing this way (a
     * Camera.CameraInfo.CAMERA_FACING_* value) so it shows upright on the activity's display.
     */
    public static int getDisplayOrientation(Activity activity, int cameraFacing) {
        Camera.CameraInfo info = null;
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.CameraInfo candidate = new Camera.CameraInfo();
            Camera.getCameraInfo(i, candidate);
            if (candidate.facing == cameraFacing) {
                info = candidate;
                break;
            }
        }
        int orientation = info == null ? 90 : info.orientation;
        int degrees;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
        }
        if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (orientation + degrees) % 360) % 360;
        }
        return (orientation - degrees + 360) % 360;
    }
}
