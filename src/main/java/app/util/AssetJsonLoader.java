/*
 * Reads bundled asset files into memory and turns them into a string or into lists parsed by Gson.
 * All three loaders share one pattern: open the asset, copy it in 4096-byte chunks into a
 * ByteArrayOutputStream, and build a String with the platform default charset. Any failure,
 * including a missing asset, bad JSON or a null parse result, is printed and returned as null, so
 * callers must check for null. The file-name constants are meant as the fileName argument to
 * loadDictionary.
 */
package app.util;

import android.content.Context;

import com.bigkoo.pickerview.bean.Area;
import com.google.gson.Gson;
import com.zalvodex.guorentong.myapplication.bean.DicBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class AssetJsonLoader {

    /**
     * Asset names for dictionary lists; each is opened relative to the assets root.
     */
    public static final String diplomaFile = "diploma.json";
    public static final String degreeFile = "degree.json";
    public static final String certificateFile = "certificate.json";
    public static final String genderFile = "gender.json";
    public static final String ethnicitiesFile = "ethnicities.json";
    public static final String politicalStatusFile = "politicalStatus.json";
    public static final String regionFile = "region.json";

    /**
     * 加载文本资料中的html脚本
     */
    public static String loadRichText(Context context) {
        // Returns the whole HTML file as one string, or null if the asset cannot be opened or
        // read.
        String result = null;
        InputStream in = null;
        ByteArrayOutputStream out = null;
        try {
            in = context.getAssets().open("richText/richText.html");
            out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len = 0;
            // read returns -1 only at end of stream, so every byte is copied, whatever the file
            // size.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            result = new String(out.toByteArray());
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closing errors are swallowed, so a read that succeeded still returns its result.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * 加载assets中region.json的地址库数据
     */
    public static List<Area.DataBean> loadRegions(Context context) {
        InputStream in = null;
        ByteArrayOutputStream out = null;
        try {
            List<Area.DataBean> beans = null;
            in = context.getAssets().open("region.json");
            out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len = 0;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            String json = new String(out.toByteArray());
            Area area = new Gson().fromJson(json, Area.class);
            // If the JSON is literally null, Gson returns null and this line throws; the catch
            // turns that into a null result.
            beans = area.getData();
            return beans;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * Parses fileName as a DicBean document and returns its data list, or null on any error.
     */
    public static List<DicBean.DataBean> loadDictionary(Context context, String fileName) {
        InputStream in = null;
        ByteArrayOutputStream out = null;
        try {
            List<DicBean.DataBean> beans = null;
            in = context.getAssets().open(fileName);
            out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len = 0;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            String json = new String(out.toByteArray());
            DicBean bean = new Gson().fromJson(json, DicBean.class);
            beans = bean.getData();
            return beans;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
            }
        }
    }
}
