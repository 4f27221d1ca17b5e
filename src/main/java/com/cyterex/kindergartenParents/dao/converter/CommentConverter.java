/*
 * Lets greenDAO keep a list of CommentBean objects in a single text column. Gson writes the list
 * out as a JSON array and reads it back as an ArrayList.
 */
package com.cyterex.kindergartenParents.dao.converter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyterex.kindergartenParents.dao.bean.CommentBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class CommentConverter implements PropertyConverter<List<CommentBean>, String> {
    private final Gson mGson = new Gson();

    @Override
    public List<CommentBean> convertToEntityProperty(String s) {
        // The anonymous TypeToken subclass keeps the element type at runtime, so Gson builds
        // CommentBean objects rather than generic maps.
        Type listType = new TypeToken<ArrayList<CommentBean>>() {
        }.getType();
        return mGson.fromJson(s, listType);
    }

    @Override
    public String convertToDatabaseValue(List<CommentBean> returnInfos) {
        return mGson.toJson(returnInfos);
    }
}
