// Replacement for Android-PickerView as this app calls it (a modified copy of the library): com.bigkoo.pickerview.bean.AreaDataBean, the
// Gson bean of the server's region list (key "areaData"; each area has "name" and "children").
package com.bigkoo.pickerview.bean;

import java.util.List;

public class AreaDataBean {
    private List<AreaDataDTO> areaData;

    public List<AreaDataDTO> getAreaData() {
        return areaData;
    }

    public static class AreaDataDTO {
        private String name;
        private List<AreaDataDTO> children;

        public String getName() {
            return name;
        }

        public List<AreaDataDTO> getChildren() {
            return children;
        }
    }
}
