/*
 * Tab image for the selected state. It is drawn taller, using the 31dp dimension instead of the
 * base 24dp, and it always shows image_url, whether animated or not.
 */
package com.cyvetec.comic.rest.model.API.find.tab;

import com.cyvetec.library.base.proguard.IKeepWholeClass;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.client.model.comment.R;

public class CheckedImage extends AbstractTabImage implements IKeepWholeClass {
    private static final int HEIGHT = UIUtil.getDimensionPixelSizeById(R.dimen.dimens_31dp);

    @Override
    public int displayHeight() {
        return HEIGHT;
    }

    @Override
    public String url() {
        return image;
    }
}
