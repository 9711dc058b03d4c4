/*
 * A serializable province row with its code and name, filled by RegionDao.queryProvinces from the
 * PAYKEE_PROVINCE columns of the same names.
 */
package com.syvivex.data;

import java.io.Serializable;

public class Province implements Serializable {
    private String provId; // 省份编码
    private String provName; // 省份名称

    public String getProvId() {
        return provId;
    }

    public void setProvId(String provId) {
        this.provId = provId;
    }

    public String getProvName() {
        return provName;
    }

    public void setProvName(String provName) {
        this.provName = provName;
    }
}
