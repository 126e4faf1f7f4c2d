// Stand-in for the Huawei Cloud Meeting SDK (com.huawei.cloudlink.openapi.OpenSDKConfig): the SDK settings. The app sets the app id and the notification strategy; the rest keep the SDK's defaults (none set).
package com.huawei.cloudlink.openapi;

import android.app.Application;
import com.huawei.cloudlink.openapi.dependency.ICloseCameraStrategy;
import com.huawei.cloudlink.openapi.dependency.IServerCaHandle;
import com.huawei.cloudlink.openapi.dependency.ISiteTypeStrategy;
import com.huawei.cloudlink.openapi.dependency.kickout.IKickOutHandle;
import com.huawei.cloudlink.openapi.model.HWMEnableFeatureType;
import com.huawei.hwmconf.presentation.dependency.INotificationStrategy;
import com.huawei.hwmconf.presentation.dependency.menu.v2.buildin.toolbar.ToolBarMenuProxy;
import com.huawei.hwmfoundation.depency.IJavaLoggerHandler;
import com.huawei.hwmfoundation.depency.ILoggerHandle;
import com.huawei.hwmfoundation.depency.IUTHandle;
import com.huawei.hwmfoundation.hook.annotation.HookUtField;
import java.util.Map;

public class OpenSDKConfig implements Cloneable {
    public String serverAddress;
    public String serverPort;
    @HookUtField(name = "appId")
    private String appId;
    private String tenantId;
    @HookUtField(name = "notificationStrategy")
    private INotificationStrategy notificationStrategy;
    private ICloseCameraStrategy closeCameraStrategy;
    private IKickOutHandle kickOutHandle;
    private int logKeepDays = 7;
    private Object confTitlePopwindowHandle;
    private Object crashReportHandle;
    private Object pushApi;
    private Object bizNotificationHandler;
    private Object inMeetingChatStrategy;
    private Object pushExternalVideoFrameStrategy;
    private Object confLinkHandle;
    private Object notifyHandler;
    private Object uiConfigChangeHandler;
    private Object confMenuHandle;
    private Object shareHandle;
    private Object onMenuItemClickListener;
    private Object confRouteDifferenceHandle;
    private Object addAttendeesHandle;
    private Object inMeetingDifferenceHandle;
    private Object inComingHandle;
    private Object hideExternalLabelHandle;
    private Object watermarkHandle;
    private Object recallDifferenceHandle;
    private Object anonymousJoinConfDifferenceHandle;
    private Object deviceStrategyWhenConfAccept;
    private Object uiStrategyWhenConfIncoming;
    private Object queryContactInfoStrategy;
    private Object quickFeedbackDialogStrategy;
    private Object participantMenuStrategy;
    private Object statusBarMenuStrategy;
    private Object audienceMenuStrategy;
    private boolean initOnAppStart;
    private boolean needScreenShare;
    private boolean needConfChat;
    private boolean needFeedback;
    private boolean hideAttendeeHasLeftConf;
    private boolean supportQrShare;
    private boolean supportParticipantInvite;
    private boolean supportShareInvite;
    private boolean supportTransferChairOnLeave;
    private boolean disableIncomingNotification;
    private boolean reloginWhileLaunchInConfMain;
    private boolean resourceDynamicDownload;

    public OpenSDKConfig(Application application) {
    }

    public OpenSDKConfig setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public String getAppId() {
        return appId;
    }

    public String getTenantId() {
        return tenantId;
    }

    public OpenSDKConfig setNotificationStrategy(INotificationStrategy strategy) {
        notificationStrategy = strategy;
        return this;
    }

    public INotificationStrategy getNotificationStrategy() {
        return notificationStrategy;
    }

    public ICloseCameraStrategy getCloseCameraStrategy() {
        return closeCameraStrategy;
    }

    public void setCloseCameraStrategy(ICloseCameraStrategy strategy) {
        closeCameraStrategy = strategy;
    }

    public IKickOutHandle getKickOutHandle() {
        return kickOutHandle;
    }

    public void setKickOutHandle(IKickOutHandle handle) {
        kickOutHandle = handle;
    }

    public int getLogKeepDays() {
        return logKeepDays;
    }

    public ILoggerHandle getLoggerHandle() {
        return null;
    }

    public IJavaLoggerHandler getJavaLoggerHandler() {
        return null;
    }

    public IUTHandle getUtHandle() {
        return null;
    }

    public IServerCaHandle getServerCaHandle() {
        return null;
    }

    public ISiteTypeStrategy getSiteTypeStrategy() {
        return null;
    }

    public ToolBarMenuProxy getToolBarMenuProxy() {
        return null;
    }

    public Map<HWMEnableFeatureType, Boolean> getEnabledCapabilities() {
        return null;
    }

    @Override
    public OpenSDKConfig clone() throws CloneNotSupportedException {
        return (OpenSDKConfig) super.clone();
    }

    public Object getConfTitlePopwindowHandle() {
        return confTitlePopwindowHandle;
    }

    public Object getCrashReportHandle() {
        return crashReportHandle;
    }

    public Object getPushApi() {
        return pushApi;
    }

    public Object getBizNotificationHandler() {
        return bizNotificationHandler;
    }

    public Object getInMeetingChatStrategy() {
        return inMeetingChatStrategy;
    }

    public Object getPushExternalVideoFrameStrategy() {
        return pushExternalVideoFrameStrategy;
    }

    public Object getConfLinkHandle() {
        return confLinkHandle;
    }

    public Object getNotifyHandler() {
        return notifyHandler;
    }

    public Object getUiConfigChangeHandler() {
        return uiConfigChangeHandler;
    }

    public Object getConfMenuHandle() {
        return confMenuHandle;
    }

    public Object getShareHandle() {
        return shareHandle;
    }

    public Object getOnMenuItemClickListener() {
        return onMenuItemClickListener;
    }

    public Object getConfRouteDifferenceHandle() {
        return confRouteDifferenceHandle;
    }

    public Object getAddAttendeesHandle() {
        return addAttendeesHandle;
    }

    public Object getInMeetingDifferenceHandle() {
        return inMeetingDifferenceHandle;
    }

    public Object getInComingHandle() {
        return inComingHandle;
    }

    public Object getHideExternalLabelHandle() {
        return hideExternalLabelHandle;
    }

    public Object getWatermarkHandle() {
        return watermarkHandle;
    }

    public Object getRecallDifferenceHandle() {
        return recallDifferenceHandle;
    }

    public Object getAnonymousJoinConfDifferenceHandle() {
        return anonymousJoinConfDifferenceHandle;
    }

    public Object getDeviceStrategyWhenConfAccept() {
        return deviceStrategyWhenConfAccept;
    }

    public Object getUiStrategyWhenConfIncoming() {
        return uiStrategyWhenConfIncoming;
    }

    public Object getQueryContactInfoStrategy() {
        return queryContactInfoStrategy;
    }

    public Object getQuickFeedbackDialogStrategy() {
        return quickFeedbackDialogStrategy;
    }

    public Object getParticipantMenuStrategy() {
        return participantMenuStrategy;
    }

    public Object getStatusBarMenuStrategy() {
        return statusBarMenuStrategy;
    }

    public Object getAudienceMenuStrategy() {
        return audienceMenuStrategy;
    }

    public boolean isInitOnAppStart() {
        return initOnAppStart;
    }

    public boolean isNeedScreenShare() {
        return needScreenShare;
    }

    public boolean isNeedConfChat() {
        return needConfChat;
    }

    public boolean isNeedFeedback() {
        return needFeedback;
    }

    public boolean isHideAttendeeHasLeftConf() {
        return hideAttendeeHasLeftConf;
    }

    public boolean isSupportQrShare() {
        return supportQrShare;
    }

    public boolean isSupportParticipantInvite() {
        return supportParticipantInvite;
    }

    public boolean isSupportShareInvite() {
        return supportShareInvite;
    }

    public boolean isSupportTransferChairOnLeave() {
        return supportTransferChairOnLeave;
    }

    public boolean isDisableIncomingNotification() {
        return disableIncomingNotification;
    }

    public boolean isReloginWhileLaunchInConfMain() {
        return reloginWhileLaunchInConfMain;
    }

    public boolean isResourceDynamicDownload() {
        return resourceDynamicDownload;
    }
}
