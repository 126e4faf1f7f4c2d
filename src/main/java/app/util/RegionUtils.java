/*
 * Keeps the region list as a JSON string on User. fetchAreas requests the list only while the
 * stored string is null or blank, and AreaSuccessConsumer stores the result. getAreas2 parses the
 * stored string back into area objects, and clearAreas empties it so that the next fetchAreas
 * requests again.
 */
package app.util;

import android.content.Context;

import com.bigkoo.pickerview.bean.AreaDataBean;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.MyApplication;
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity;
import com.zalvodex.guorentong.myapplication.bean.User;

import app.util.StringUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;

import java.lang.reflect.Type;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.api.AuthApi;

public final class RegionUtils {
    @NotNull
    public static final RegionUtils INSTANCE = new RegionUtils();

    /**
     * 清空区域信息
     */
    public void clearAreas() {
        // Storing an empty string makes the blank check in fetchAreas pass, which triggers a new
        // request.
        User.getInstance().storeAreas(MyApplication.getInstance(), "");
    }

    /**
     * 获取区域列表
     */
    @Nullable
    public List<AreaDataBean.AreaDataDTO> getAreas2() {
        String areas = User.getInstance().getAreas(MyApplication.getInstance());
        Type type = new AreaListTypeToken().getType();
         // Parses with the generic list type from AreaListTypeToken so that Gson builds
         // AreaDataDTO elements rather than plain maps.
         return (List<AreaDataBean.AreaDataDTO>) JsonUtil.fromJsonType(areas,type);
    }

    /**
     * 更新区域列表
     */
    public void fetchAreas(@NotNull Context context) {
        //1. 如果为空才需要更新
        String areas = User.getInstance().getAreas(context);
        boolean isReq = areas == null || StringUtils.isBlank(areas);
        // The request subscription is handed to the activity's disposables on subscribe, and
        // results are delivered on the main thread to the success and error consumers.
        if (!isReq) return;
        //2. 开始请求
        AuthApi.request(ApiUrls.getInstance().regionListUrl(context))
                .doOnSubscribe(disposable -> addDisposable(context, disposable))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AreaSuccessConsumer(), new AreaErrorConsumer());
    }

    public static void addDisposable(Context context, Disposable disposable) {
        // Only BaseActivity and CommonBaseActivity collect the subscription; for any other context
        // it is not tracked.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).disposables.add(disposable);
        } else if (context instanceof CommonBaseActivity) {
            ((CommonBaseActivity) context).getDisposables().add(disposable);
        }
    }
}
