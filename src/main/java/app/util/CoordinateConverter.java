/*
 * Converts latitude/longitude pairs between the three systems named in the method names: WGS-84,
 * GCJ-02 and BD-09. Between WGS-84 and GCJ-02 the code adds or removes an offset built from a
 * polynomial and sine terms. transformlat and transformlng compute that offset around the point
 * lat 35, lon 105, and it applies only inside a fixed bounding box. Conversions to or from BD-09
 * apply a polar-coordinate tweak plus a constant shift everywhere. The mixed conversions chain
 * through GCJ-02, and every method takes latitude first and returns a new {lat, lon} array.
 */
package app.util;

import java.util.Locale;

public class CoordinateConverter {
    /**
     * These constants are public and not final, so assigning any of them changes every later
     * conversion.
     */
    public static double pi = 3.14159265358979324;
    /**
     * x_pi is pi scaled by 3000/180 and feeds only the sine and cosine tweaks of the BD-09
     * conversions.
     */
    public static double x_pi = 3.14159265358979324 * 3000.0 / 180.0;
    public static double a = 6378245.0;
    public static double ee = 0.00669342162296594323;

    public CoordinateConverter() {
    }

    /**
     * Removes the fixed shift (0.0065 lon, 0.006 lat), converts to polar form and subtracts the
     * small radius and angle tweaks, undoing gcj02ToBd09 step by step; no bounding-box check
     * applies.
     */
    public static double[] bd09ToGcj02(double bdLat, double bdLon) {
        double x = bdLon - 0.0065;
        double y = bdLat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 2.0E-5 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) - 3.0E-6 * Math.cos(x * x_pi);
        double ggLon = z * Math.cos(theta);
        double ggLat = z * Math.sin(theta);
        return new double[]{ggLat, ggLon};
    }

    /**
     * Mirror of bd09ToGcj02: the tweaks are added in polar form first and the fixed shift is added
     * last.
     */
    public static double[] gcj02ToBd09(double ggLat, double ggLon) {
        double z = Math.sqrt(ggLon * ggLon + ggLat * ggLat) + 2.0E-5 * Math.sin(ggLat * x_pi);
        double theta = Math.atan2(ggLat, ggLon) + 3.0E-6 * Math.cos(ggLon * x_pi);
        double bdLon = z * Math.cos(theta) + 0.0065;
        double bdLat = z * Math.sin(theta) + 0.006;
        return new double[]{bdLat, bdLon};
    }

    /**
     * Only this direction rounds to six decimals; wgs84ToBd09 returns unrounded values.
     */
    public static double[] bd09ToWgs84(double bdLat, double bdLon) {
        double[] gcj = bd09ToGcj02(bdLat, bdLon);
        gcj = gcj02ToWgs84(gcj[0], gcj[1]);
        gcj[0] = round6(gcj[0]);
        gcj[1] = round6(gcj[1]);
        return gcj;
    }

    public static double[] wgs84ToBd09(double wgsLat, double wgsLon) {
        double[] gcj = wgs84ToGcj02(wgsLat, wgsLon);
        gcj = gcj02ToBd09(gcj[0], gcj[1]);
        return gcj;
    }

    /**
     * Locale.US makes the formatted text use a dot as decimal separator, which Double.valueOf
     * needs; e.g. 39.90876543 becomes "39.908765" and then 39.908765.
     */
    public static double round6(double d) {
        String formatted = String.format(Locale.US, "%.6f", d);
        return Double.valueOf(formatted);
    }

    /**
     * True when the point lies outside the box lon 72.004 to 137.8347, lat 0.8293 to 55.8271; e.g.
     * lat 48.85, lon 2.35 is outside because lon < 72.004.
     */
    public static boolean outOfChina(double lat, double lon) {
        return lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    public static double[] wgs84ToGcj02(double latng, double latlon) {
        // 不在中国境内时直接返回源坐标
        if (outOfChina(latng, latlon)) {
            return new double[]{latng, latlon};
        }
        // transformlat and transformlng take (lon offset, lat offset) from the origin 105 E, 35 N,
        // in that order, the reverse of this method's arguments.
        double dlat = CoordinateConverter.transformlat(latlon - 105.0, latng - 35.0);
        double dlng = CoordinateConverter.transformlng(latlon - 105.0, latng - 35.0);
        double radlat = latng / 180.0 * pi;
        double magic = Math.sin(radlat);
        magic = 1 - ee * magic * magic;
        double sqrtmagic = Math.sqrt(magic);
        // The latitude offset is divided by the meridian radius of curvature and the longitude
        // offset by the parallel radius a/sqrt(1 - ee*sin^2 lat)*cos lat, then both are multiplied
        // by 180/pi, turning them into degrees.
        dlat = dlat * 180.0 / ((a * (1 - ee)) / (magic * sqrtmagic) * pi);
        dlng = dlng * 180.0 / (a / sqrtmagic * Math.cos(radlat) * pi);
        double mglat = latng + dlat;
        double mglng = latlon + dlng;
        return new double[]{mglat, mglng};
    }

    public static double[] gcj02ToWgs84(double valueN, double valueE) {
        // 境外坐标的偏移为零，结果即源坐标
        double[] temp = gcjOffset(valueN, valueE);
        // Subtracts the forward offset once: 2*input - (input + offset) = input - offset. This is
        // a one-step approximate inverse, because the offset is evaluated at the GCJ-02 point and
        // not at the unknown WGS-84 one.
        double latlng = valueE * 2 - temp[1];
        double latng = valueN * 2 - temp[0];
        return new double[]{latng, latlng};
    }

    /**
     * Returns the offset point, not the offset itself; the computation matches wgs84ToGcj02.
     */
    public static double[] gcjOffset(double fLat, double fLng) {
//        判断是否在中国境内，如果不在，则返回源坐标
        if (outOfChina(fLat, fLng)) {
            return new double[]{fLat, fLng};
        } else {
//            否则返回加偏后的坐标
            double dLat = transformlat(fLng - 105.0, fLat - 35.0);
            double dLng = CoordinateConverter.transformlng(fLng - 105.0, fLat - 35.0);
            double radLat = fLat / 180.0 * pi;
            double magic = Math.sin(radLat);
            magic = 1 - ee * magic * magic;
            double sqrtMagic = Math.sqrt(magic);
            dLat = (dLat * 180.0) / ((a * (1 - ee)) / (magic * sqrtMagic) * pi);
            dLng = (dLng * 180.0) / (a / sqrtMagic * Math.cos(radLat) * pi);
            return new double[]{fLat + dLat, fLng + dLng};
        }
    }

    /**
     * Math.abs keeps the square root defined for negative offsets west of 105 E; pi here is the
     * class field.
     */
    public static double transformlat(double lng, double lat) {

        double ret = -100.0 + 2.0 * lng + 3.0 * lat + 0.2 * lat * lat + 0.1 * lng * lat +
                0.2 * Math.sqrt(Math.abs(lng));
        ret += (20.0 * Math.sin(6.0 * lng * pi) + 20.0 * Math.sin(2.0 * lng * pi)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(lat * pi) + 40.0 * Math.sin(lat / 3.0 * pi)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(lat / 12.0 * pi) + 320 * Math.sin(lat * pi / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    public static double transformlng(double lng, double lat) {
        double ret = 300.0 + lng + 2.0 * lat + 0.1 * lng * lng + 0.1 * lng * lat + 0.1 *
                Math.sqrt(Math.abs(lng));
        ret += (20.0 * Math.sin(6.0 * lng * pi) + 20.0 * Math.sin(2.0 * lng * pi)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(lng * pi) + 40.0 * Math.sin(lng / 3.0 * pi)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(lng / 12.0 * pi) + 300.0 * Math.sin(lng / 30.0 * pi)) * 2.0 / 3.0;
        return ret;
    }
}
