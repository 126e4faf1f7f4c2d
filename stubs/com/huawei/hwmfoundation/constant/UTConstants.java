// Stand-in for the Huawei Cloud Meeting SDK (com.huawei.hwmfoundation.constant.UTConstants): the usage-tracking event ids.
package com.huawei.hwmfoundation.constant;

public class UTConstants {
    public enum EventIdEnum {
        BIZ_API(1001),
        OPEN_API(1002);

        private final int eventId;

        EventIdEnum(int eventId) {
            this.eventId = eventId;
        }

        public int getEventId() {
            return eventId;
        }
    }
}
