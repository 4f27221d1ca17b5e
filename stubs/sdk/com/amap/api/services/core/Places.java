// Part of the AMap stand-in (location and place search): the small table of places this device
// stand-in knows, and the device location setting. The location comes from the system property
// "amap.location" ("latitude,longitude"); by default it is the centre of the table's area.
// Rows: id | latitude | longitude | name | address | city.
package com.amap.api.services.core;

import java.util.ArrayList;
import java.util.List;

public final class Places {
    public static final String LOCATION_PROPERTY = "amap.location";
    private static final String DEFAULT_LOCATION = "39.9087,116.3975";

    private static final String[] TABLE = {
            "P001|39.9102|116.3998|阳光幼儿园|东城区光明路12号|北京市",
            "P002|39.9071|116.3952|中心公园|东城区公园路1号|北京市",
            "P003|39.9125|116.4031|新华书店|东城区文化街36号|北京市",
            "P004|39.9050|116.4010|儿童医院|东城区健康路8号|北京市",
            "P005|39.9093|116.3920|家乐超市|西城区和平街21号|北京市",
            "P006|39.9140|116.3965|少年宫|东城区青年路5号|北京市",
            "P007|39.9036|116.3941|科技馆|西城区科学路99号|北京市",
            "P008|39.9160|116.4080|游乐园|东城区欢乐大道88号|北京市",
            "P009|39.9018|116.4052|图书馆|东城区书香路3号|北京市",
            "P010|39.9112|116.3887|第一小学|西城区育才路17号|北京市",
            "P011|39.8989|116.3990|体育馆|东城区运动路6号|北京市",
            "P012|39.9198|116.3932|动物园|西城区自然路50号|北京市",
            "P013|39.9068|116.4125|地铁站|东城区交通路2号|北京市",
            "P014|39.9233|116.4101|博物馆|东城区历史街10号|北京市",
            "P015|39.8952|116.3866|游泳馆|西城区清水路4号|北京市",
            "P016|39.9085|116.3978|社区服务中心|东城区光明路1号|北京市",
            "P017|31.2304|121.4737|人民广场|黄浦区人民大道100号|上海市",
            "P018|31.2356|121.4810|星星幼儿园|黄浦区星光路7号|上海市",
    };

    private Places() {
    }

    /** Every place in the table, as new items. */
    public static List<PoiItem> all() {
        List<PoiItem> list = new ArrayList<PoiItem>();
        for (String row : TABLE) {
            String[] f = row.split("\\|");
            PoiItem item = new PoiItem(f[0], new LatLonPoint(Double.parseDouble(f[1]), Double.parseDouble(f[2])), f[3], f[4]);
            item.setCityName(f[5]);
            list.add(item);
        }
        return list;
    }

    /** The place nearest to the point. */
    public static PoiItem nearest(LatLonPoint point) {
        PoiItem best = null;
        int bestDistance = Integer.MAX_VALUE;
        for (PoiItem item : all()) {
            int d = point.distanceTo(item.getLatLonPoint());
            if (d < bestDistance) {
                best = item;
                bestDistance = d;
            }
        }
        return best;
    }

    /** The device location from the setting, or null when the setting does not parse. */
    public static LatLonPoint deviceLocation() {
        String[] parts = System.getProperty(LOCATION_PROPERTY, DEFAULT_LOCATION).split(",");
        try {
            return new LatLonPoint(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
        } catch (RuntimeException e) {
            return null;
        }
    }
}
