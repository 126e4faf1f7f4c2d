/*
 * Supplies the app logo drawable as the small icon for the SDK's notifications.
 * initSdkWithCallback passes it in through the SDK config.
 */
package app.meeting;

import com.huawei.hwmconf.presentation.dependency.INotificationStrategy;
import com.zalvodex.guorentong.bbmg.R;

public final class LogoNotificationStrategy implements INotificationStrategy {
    @Override
    public int resSmallIcon() {
        return R.drawable.logo;
    }
}
