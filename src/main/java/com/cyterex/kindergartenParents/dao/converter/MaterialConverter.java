/*
 * Converts between a list of MaterialBean objects and the JSON text stored in one database column.
 * greenDAO calls it on write and on read, and Gson does both directions.
 */
package com.cyterex.kindergartenParents.dao.converter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyterex.kindergartenParents.dao.bean.MaterialBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class MaterialConverter implements PropertyConverter<List<MaterialBean>, String> {
    private final Gson mGson = new Gson();

    @Override
    public List<MaterialBean> convertToEntityProperty(String s) {
        // The TypeToken carries ArrayList<MaterialBean> as a full generic type, so each parsed
        // element is a MaterialBean and not a plain map.
        Type listType = new TypeToken<ArrayList<MaterialBean>>() {
        }.getType();
        return mGson.fromJson(s, listType);
    }

    @Override
    public String convertToDatabaseValue(List<MaterialBean> returnInfos) {
        return mGson.toJson(returnInfos);
    }
}
