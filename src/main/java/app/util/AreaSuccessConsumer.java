/*
 * Success callback for the area request in RegionUtils.fetchAreas. It serialises the bean's area
 * list to JSON and stores it on User, where RegionUtils.getAreas2 reads it back with
 * AreaListTypeToken.
 */
package app.util;

import com.bigkoo.pickerview.bean.AreaDataBean;
import com.zalvodex.guorentong.myapplication.MyApplication;
import com.zalvodex.guorentong.myapplication.bean.User;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class AreaSuccessConsumer implements Consumer<AreaDataBean> {


    @Override
    public void accept(@Nullable AreaDataBean bean) {
        LogUtils.e("RegionUtils", "getAreas:" + bean);
        List<AreaDataBean.AreaDataDTO> areaData = bean != null ? bean.getAreaData() : null;
        // A null bean or null list stores nothing, so the stored value stays blank and the next
        // fetchAreas call requests again.
        if (areaData != null) {
            String toJson = JsonUtil.toJson(areaData);
            LogUtils.e("RegionUtils", "getAreas:toJson:" + toJson);
            User.getInstance().storeAreas(MyApplication.getInstance(), toJson);
        }

    }
}
