/*
 * Popup that lets the user start navigation to one stored destination in one of three external map
 * apps, or cancel. The destination is kept as two strings set through setDestination, and each
 * option button launches its app and then dismisses the popup. The Gaode and Tencent options parse
 * the strings and convert them with bd09ToGcj02, while the Baidu option sends them unchanged
 * tagged as bd09ll. Companion.getInstance keeps one shared window per Activity.
 */
package map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvodex.guorentong.bbmg.R;

import app.popup.BasePopupWindow;
import app.util.CoordinateConverter;
import app.util.StringUtils;

import java.net.URISyntaxException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NaviPopupWindow extends BasePopupWindow {

    @NotNull
    public final String baiduPackage = "com.baidu.BaiduMap";
    @NotNull
    public final String gaodePackage = "com.autonavi.minimap";
    @NotNull
    public final String tencentPackage = "com.tencent.map";
    /**
     * Prefix of the Tencent URI; startTencentNavi appends routeplan? and the query parameters to
     * it, and getBaseUrl exposes it.
     */
    @NotNull
    public final String baseUrl = "qqmap://map/";
    /**
     * Must hold a parsable number before the Gaode or Tencent option is tapped, because both call
     * Double.parseDouble on it; the Baidu option copies it into the URI as text.
     */
    @NotNull
    public String latitude = "";
    @NotNull
    public String longitude = "";
    public NaviPopupWindow(@NotNull Activity activity) {
        super(activity);
    }

    @Override
    @NotNull
    public View createContentView() {
        // Inflated without a parent view, so the layout's root is not attached to any container
        // here.
        return LayoutInflater.from(getActivity()).inflate(
                R.layout.pop_window_map_navi, null, false);
    }

    @Override
    public void initListeners(@NotNull View contentView) {
        ((TextView)contentView.findViewById(com.zalvodex.guorentong.myapplication.R.id.tvGaode)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs after the launch attempt, so the popup also closes when the app is
                // missing and only a toast or market page appears.
                startGaodeNavi(getActivity());
                dismiss();
            }
        });
        ((TextView)contentView.findViewById(com.zalvodex.guorentong.myapplication.R.id.tvBaidu)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startBaiduNavi();
                dismiss();
            }
        });
        ((TextView)contentView.findViewById(com.zalvodex.guorentong.myapplication.R.id.tvTengXun)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The converted pair is joined as result[0],result[1], matching the lat,lng format
                // that toCoord documents.
                double[] result = CoordinateConverter.bd09ToGcj02(Double.parseDouble(latitude),Double.parseDouble(longitude));
                // Drive mode with no coordinate type, start point or policy; the destination name
                // is empty, which still yields an empty to= parameter.
                startTencentNavi(getActivity(),"drive",null,null,null,"",result[0]+","+result[1],null,"示例应用");
                dismiss();
            }
        });
        ((TextView)contentView.findViewById(com.zalvodex.guorentong.myapplication.R.id.tvCancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 设置目的地经纬度
     * @param lat 纬度
     * @param lng 经度
     */
    public void setDestination(@NotNull String lat, @NotNull String lng){
        saveDestination(lat,lng);
    }



    /**
     * Stores both strings without checking them; parsing happens only later, when an option is
     * tapped.
     */
    public final void saveDestination(@NotNull String lat, @NotNull String lon) {
        latitude = lat;
        longitude = lon;
    }

    /**
     * If Gaode is installed, opens an androidamap route URI to the converted destination;
     * otherwise shows a toast and opens the market page for the Gaode package.
     */
    private void startGaodeNavi(Activity activity) {
        if (StringUtils.isAppInstalled(activity, gaodePackage)) {
            try {
                // 使下面对 URISyntaxException 的捕获可以通过编译
                if (false) {
                    throw (URISyntaxException) null;
                }
                // Stored values are treated as bd09 (the Baidu option sends them as bd09ll), so
                // they are converted to gcj02 before being put into this URI.
                double[] result = CoordinateConverter.bd09ToGcj02(Double.parseDouble(latitude),Double.parseDouble(longitude));
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.addCategory("android.intent.category.DEFAULT");
                String uri = "androidamap://route?sourceApplication=示例应用&dlat="+result[0]+"&dlon="+result[1]+"&dname=目的地&dev=0&t=1";
                intent.setData(Uri.parse(uri));
                activity.startActivity(intent);

            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else {
            // 未安装，跳转应用市场
            Toast.makeText(activity, "您尚未安装高德地图", Toast.LENGTH_LONG).show();
            // Uses the same package text as gaodePackage, written out as a literal.
            Uri uri = Uri.parse("market://details?id=" + "com.autonavi.minimap");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
        }
    }

    /**
     * 开启腾讯地图导航
     * 有腾讯地图:发起导航
     * 无腾讯地图:提示未安装
     *
     * @param context   上下文
     * @param type      导航方式
     * @param coordType 坐标系类型(允许为空)
     * @param from      起点名称(允许为空)
     * @param fromCoord 起点坐标，格式为：lat,lng(允许为空)
     * @param to        终点名称
     * @param toCoord   终点坐标,格式：lat,lng
     * @param policy    导航策略(允许为空)
     * @param referer   来源
     */
    public final void startTencentNavi(@NotNull Context context, @NotNull String type, @Nullable String coordType,
                               @Nullable String from, @Nullable String fromCoord, @NotNull String to, @NotNull String toCoord,
                               @Nullable String policy, @NotNull String referer) {
        if (StringUtils.isAppInstalled(context, tencentPackage)) {
            //拼装跳转地址
            StringBuffer buffer = new StringBuffer(baseUrl);
            buffer.append("routeplan?");
            buffer.append("type=").append(type);
            buffer.append("&to=").append(to);
            buffer.append("&tocoord=").append(toCoord);
            buffer.append("&referer=").append(referer);

            if (!TextUtils.isEmpty(from)) {
                buffer.append("&from=").append(from);
            }
            if (!TextUtils.isEmpty(fromCoord)) {
                buffer.append("&fromcoord=").append(fromCoord);
            }

            if (!TextUtils.isEmpty(policy)) {
                buffer.append("&policy=").append(policy);
            }
            if (!TextUtils.isEmpty(coordType)) {
                buffer.append("&coord_type=").append(coordType);
            }
            Intent intent = new Intent();
            intent.setData(Uri.parse(buffer.toString()));
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "您尚未安装腾讯地图", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Unlike the Gaode option, a missing app leads only to a toast, with no market redirect.
     */
    public final void startBaiduNavi() {
        if (StringUtils.isAppInstalled(getActivity(), baiduPackage)) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.DEFAULT");
            // Latitude and longitude are inserted as the raw stored strings, unparsed and
            // unconverted; the mode parameter appears twice.
            String uri = "baidumap://map/direction?mode=driving&destination=name:目的地|latlng:"+latitude+","+longitude+"&coord_type=bd09ll&mode=driving&src=andr.example.demo";
            intent.setData(Uri.parse(uri));
            getActivity().startActivity(intent);

        } else {
            // 未安装
            Toast.makeText(getActivity(), "您尚未安装百度地图", Toast.LENGTH_LONG).show();
        }
    }

    @NotNull
    public final String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Shared cache read by Companion.getInstance; volatile so a window assigned inside the
     * synchronized block is seen fully constructed by callers that skip the lock.
     */
    @Nullable
    public static volatile NaviPopupWindow instance;

    @NotNull
    public static final Companion Companion = new Companion();

    public static final class Companion {
        @NotNull
        public final NaviPopupWindow getInstance(@NotNull Activity activity) {
            // Double-checked locking on the volatile field. A new window is made whenever the
            // Activity passed differs from the one the current window was made with.
            if (instance == null || instance.getActivity() != activity) {
                // Locks on the Companion object; the second check stops two callers who both saw a
                // stale instance from each creating a window.
                synchronized (this) {
                    if (instance == null || instance.getActivity() != activity) {
                        // A replacement window starts with empty latitude and longitude, so the
                        // destination has to be set again after switching to another Activity.
                        instance = new NaviPopupWindow(activity);
                    }
                }
            }
            return instance;
        }
    }
}
