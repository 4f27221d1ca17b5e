/*
 * Carries one edit event: a Type saying what changed, a Target saying which screen it is for, and
 * a string-keyed map of extra values that chained setData calls fill and getData reads back as
 * strings.
 */
package com.cyterex.kindergartenParents.myres.subjectedit.bean;

import java.util.HashMap;

public class SubjectEventBus {


    public enum Target {
        SUBJECT_EDIT(1 << 0),
        SUBJECT_EDIT_INFO(1 << 1),
        TARGET_DETAIL(1 << 2);

        int type;

        Target(int type) {
            this.type = type;
        }

        /**
         * Maps a single-bit code back to its constant. Any other value, such as 3, gives null.
         */
        public Target valueOf(int target){
            switch (target) {
                case 1 << 0:
                    return SUBJECT_EDIT;
                case 1 << 1:
                    return SUBJECT_EDIT_INFO;
                case 1 << 2:
                    return TARGET_DETAIL;
            }
            return null;
        }
    }


    public Type type;
    public Target target;
    public HashMap<String, Object> data;

    public SubjectEventBus(Type type, Target target) {
        this.type = type;
        this.target = target;
        data = new HashMap<>();
    }

    public SubjectEventBus setData(String key, Object value) {
        data.put(key, value);
        return this;
    }

    /**
     * A missing key and a stored null both read as "", so callers never get null. Any other value
     * comes back through its toString.
     */
    public String getData(String key) {
        if (!data.containsKey(key)) {
            return "";
        }
        if(data.get(key) == null){
            return "";
        }
        return data.get(key).toString();
    }



    /**
     * Each Target holds one distinct bit, so with a single stored target this is true only for the
     * same constant. For example, SUBJECT_EDIT (1) tested against TARGET_DETAIL (4) gives 1 & 4 =
     * 0, so the result is false.
     */
    public boolean containTarget(Target target) {
        return ((this.target.type & target.type) == target.type);
    }

    public enum Type {
        ALL_CHANGE, EDIT_MUSIC, ADD_SUBTITLE, EDIT_SUBTITLE, ADD_TEXT, EDIT_TEXT, EDIT_ENTRY
    }
}
