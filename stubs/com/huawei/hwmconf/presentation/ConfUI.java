// Stand-in for the Huawei Cloud Meeting SDK (com.huawei.hwmconf.presentation.ConfUI): the meeting UI's settings (accepted; the stand-in shows no meeting screens).
package com.huawei.hwmconf.presentation;

import com.huawei.hwmconf.presentation.dependency.INotificationChannelStrategy;
import com.huawei.hwmconf.presentation.dependency.INotificationStrategy;
import com.huawei.hwmconf.presentation.dependency.menu.v2.buildin.toolbar.IToolbarHandle;
import com.huawei.hwmsdk.model.result.SupportCapability;

public class ConfUI {
    private static INotificationStrategy notificationStrategy;
    private static SupportCapability supportCapability;
    private static final INotificationChannelStrategy NOTIFICATION_CHANNEL_STRATEGY = new INotificationChannelStrategy() {
        @Override
        public String buildChannelName() {
            return "cloudlink_channel_normal";
        }

        @Override
        public String buildChannelId() {
            return "cloudlink_channelId_normal";
        }
    };

    public static INotificationChannelStrategy getNotificationChanelStrategy() {
        return NOTIFICATION_CHANNEL_STRATEGY;
    }

    public static void setNotificationStrategy(INotificationStrategy strategy) {
        notificationStrategy = strategy;
    }

    public static void setSupportCapability(SupportCapability capability) {
        supportCapability = capability;
    }

    public static void setToolbarMenuHandle(IToolbarHandle callAudio, IToolbarHandle callVideo, IToolbarHandle confAudio,
            IToolbarHandle confVideo, IToolbarHandle confWebinar) {
    }

    public static void initShowHideFloatWindowHandle() {
    }

    public static void setHideAttendeeHasLeftConf(boolean value) {
    }

    public static void setSupportQrShare(boolean value) {
    }

    public static void setSupportParticipantInvite(boolean value) {
    }

    public static void setSupportShareInvite(boolean value) {
    }

    public static void setSupportTransferChairOnLeave(boolean value) {
    }

    public static void setDisableIncomingNotification(boolean value) {
    }

    public static void setEnableConfConfirmRecord(boolean value) {
    }

    public static void setConfTitlePopwindowHandle(Object handle) {
    }

    public static void setConfMenuHandle(Object handle) {
    }

    public static void setShareHandle(Object handle) {
    }

    public static void setOnMenuItemClickListener(Object handle) {
    }

    public static void setConfRouteDifferenceHandle(Object handle) {
    }

    public static void setAddAttendees(Object handle) {
    }

    public static void setInMeetingDifferenceHandle(Object handle) {
    }

    public static void setInComingHandle(Object handle) {
    }

    public static void setHideExternalLabelHandle(Object handle) {
    }

    public static void setWatermarkHandle(Object handle) {
    }

    public static void setRecallDifferenceHandle(Object handle) {
    }

    public static void setAnonymousJoinConfDifferenceHandle(Object handle) {
    }

    public static void setDeviceStrategyWhenConfAccept(Object handle) {
    }

    public static void setUiStrategyWhenConfIncoming(Object handle) {
    }

    public static void setQueryContactInfoStrategy(Object handle) {
    }

    public static void setQuickFeedbackDialogStrategy(Object handle) {
    }

    public static void setParticipantMenuStrategy(Object handle) {
    }

    public static void setStatusBarMenuStrategy(Object handle) {
    }

    public static void setAudienceMenuStrategy(Object handle) {
    }
}
