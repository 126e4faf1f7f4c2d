package app.util;

import com.bigkoo.pickerview.bean.AreaDataBean;

import f3.a;

import java.util.List;

/**
 * Supplies the list type that getAreas2 passes to JsonUtil.fromJsonType.
 */
public final class AreaListTypeToken extends a<List<? extends AreaDataBean.AreaDataDTO>> {
}
