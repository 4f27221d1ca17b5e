/*
 * Pairs an AMap POI search result with a flag marking whether it is currently selected.
 */
package com.cyterex.kindergartenParents.myres.location.bean;

import com.amap.api.services.core.PoiItem;

public class LocationBean {
    public PoiItem mPoi;
    public boolean isSelect;

    public LocationBean(PoiItem p , boolean isS){
        this.mPoi = p;
        this.isSelect =isS;
    }
}
