/*
 * Unchecked tab image that never animates: when its type is animated it shows first_image_url,
 * otherwise image_url.
 */
package com.cyvetec.comic.rest.model.API.find.tab;

import com.cyvetec.library.base.proguard.IKeepWholeClass;

public class DarkImage extends AbstractTabImage implements IKeepWholeClass {

    @Override
    public boolean isDynamic() {
        return false;
    }

    @Override
    public String url() {
        return super.isDynamic() ? firstImage : image;
    }
}
