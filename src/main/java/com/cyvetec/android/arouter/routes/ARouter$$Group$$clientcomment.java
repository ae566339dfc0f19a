package com.cyvetec.android.arouter.routes;

import com.cyvetec.android.arouter.facade.enums.RouteType;
import com.cyvetec.android.arouter.facade.model.RouteMeta;
import com.cyvetec.android.arouter.facade.template.IRouteGroup;
import com.cyvetec.client.library.comment.impl.IKKCommentApiExternalServiceImpl;

import java.util.Map;

/**
 * Routes of group "clientcomment": the providers of module ClientComment.
 */
public class ARouter$$Group$$clientcomment implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Mirrors the entry in ARouter$$Providers$$ClientComment: same class, path and group, so both
    // must be edited together.
    atlas.put("/clientcomment/api_external", RouteMeta.build(RouteType.PROVIDER, IKKCommentApiExternalServiceImpl.class, "/clientcomment/api_external", "clientcomment", null, -1, Integer.MIN_VALUE));
  }
}
