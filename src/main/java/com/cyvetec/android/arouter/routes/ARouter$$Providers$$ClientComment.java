package com.cyvetec.android.arouter.routes;

import com.cyvetec.android.arouter.facade.enums.RouteType;
import com.cyvetec.android.arouter.facade.model.RouteMeta;
import com.cyvetec.android.arouter.facade.template.IProviderGroup;
import com.cyvetec.client.library.comment.impl.IKKCommentApiExternalServiceImpl;

import java.util.Map;

/**
 * Provider index of module ClientComment: each service interface name with its implementation.
 */
public class ARouter$$Providers$$ClientComment implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The key is the interface's full name as an unchecked string, and the path matches the route
    // in ARouter$$Group$$clientcomment; both must track their sources.
    providers.put("com.cyvetec.library.client.comment.api.provider.external.IKKCommentApiExternalService", RouteMeta.build(RouteType.PROVIDER, IKKCommentApiExternalServiceImpl.class, "/clientcomment/api_external", "clientcomment", null, -1, Integer.MIN_VALUE));
  }
}
