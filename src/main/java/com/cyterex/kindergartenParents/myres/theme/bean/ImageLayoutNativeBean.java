/*
 * Pairs an image path with a selection flag that starts false.
 */
package com.cyterex.kindergartenParents.myres.theme.bean;

public class ImageLayoutNativeBean {
    public String path;
    public boolean isSelect = false;

    public ImageLayoutNativeBean(String path) {
        this.path = path;
    }
}
