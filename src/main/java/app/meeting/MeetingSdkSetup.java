package app.meeting;

/**
 * The step both init paths of HwMeetingUtils take before the meeting SDK's HWMSdk.init. The SDK here is a
 * stand-in (see README) that needs no settings before its init, so there is nothing to set.
 */
public final class MeetingSdkSetup {
    private MeetingSdkSetup() {
    }

    public static void beforeInit() {
    }
}
