/*
 * A serializable city row as built by RegionDao.queryCities. provId can be set but has no getter,
 * so callers read back only the area code and name.
 */
package com.syvivex.data;

import java.io.Serializable;

public class CityRecord implements Serializable {
    private String provId; // 省份编码
    private String areaId; // 地区编码
    private String areaName; // 地区名称

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setProvId(String provId) {
        this.provId = provId;
    }
}
