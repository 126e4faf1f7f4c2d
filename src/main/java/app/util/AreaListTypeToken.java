package app.util;

import com.bigkoo.pickerview.bean.AreaDataBean;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Supplies the list type that getAreas2 passes to JsonUtil.fromJsonType.
 */
public final class AreaListTypeToken extends TypeToken<List<? extends AreaDataBean.AreaDataDTO>> {
}
