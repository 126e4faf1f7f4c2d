// Stand-in for the Huawei Cloud Meeting SDK (com.huawei.hwmsdk.model.result.SupportCapability): the client capabilities announced to the meeting.
package com.huawei.hwmsdk.model.result;

public class SupportCapability {
    private boolean isSupportWaitingRoom;
    private boolean isSupportSwitchGuestAudience;
    private boolean isSupportPrivateChat;
    private boolean isSupportWaitingRoomChat;
    private boolean isSupportInviteTurnOnMicrophone;
    private boolean isSupportInviteSharing;
    private boolean isSupportInviteOpenCamera;
    private boolean isSupportChairmanCloseCamera;
    private boolean isSupportCohosts;
    private boolean isSupportGuestWaiting;
    private boolean isSupportBreakoutConf;
    private boolean isSupportClientLocalRecording;
    private boolean isSupportIvrPlay;
    private boolean isSupportMmrInterpret;
    private boolean isSupportRequestCloudRecord;
    private boolean isSupportRequestLocalRecordAbility;

    public SupportCapability setIsSupportWaitingRoom(boolean value) {
        isSupportWaitingRoom = value;
        return this;
    }

    public SupportCapability setIsSupportSwitchGuestAudience(boolean value) {
        isSupportSwitchGuestAudience = value;
        return this;
    }

    public SupportCapability setIsSupportPrivateChat(boolean value) {
        isSupportPrivateChat = value;
        return this;
    }

    public SupportCapability setIsSupportWaitingRoomChat(boolean value) {
        isSupportWaitingRoomChat = value;
        return this;
    }

    public SupportCapability setIsSupportInviteTurnOnMicrophone(boolean value) {
        isSupportInviteTurnOnMicrophone = value;
        return this;
    }

    public SupportCapability setIsSupportInviteSharing(boolean value) {
        isSupportInviteSharing = value;
        return this;
    }

    public SupportCapability setIsSupportInviteOpenCamera(boolean value) {
        isSupportInviteOpenCamera = value;
        return this;
    }

    public SupportCapability setIsSupportChairmanCloseCamera(boolean value) {
        isSupportChairmanCloseCamera = value;
        return this;
    }

    public SupportCapability setIsSupportCohosts(boolean value) {
        isSupportCohosts = value;
        return this;
    }

    public SupportCapability setIsSupportGuestWaiting(boolean value) {
        isSupportGuestWaiting = value;
        return this;
    }

    public SupportCapability setIsSupportBreakoutConf(boolean value) {
        isSupportBreakoutConf = value;
        return this;
    }

    public SupportCapability setIsSupportClientLocalRecording(boolean value) {
        isSupportClientLocalRecording = value;
        return this;
    }

    public SupportCapability setIsSupportIvrPlay(boolean value) {
        isSupportIvrPlay = value;
        return this;
    }

    public SupportCapability setIsSupportMmrInterpret(boolean value) {
        isSupportMmrInterpret = value;
        return this;
    }

    public SupportCapability setIsSupportRequestCloudRecord(boolean value) {
        isSupportRequestCloudRecord = value;
        return this;
    }

    public SupportCapability setIsSupportRequestLocalRecordAbility(boolean value) {
        isSupportRequestLocalRecordAbility = value;
        return this;
    }
}
