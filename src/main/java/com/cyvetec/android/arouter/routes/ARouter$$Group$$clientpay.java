package com.cyvetec.android.arouter.routes;

import com.cyvetec.android.arouter.facade.enums.RouteType;
import com.cyvetec.android.arouter.facade.model.RouteMeta;
import com.cyvetec.android.arouter.facade.template.IRouteGroup;
import com.cyvetec.client.library.pay.provider.impl.external.GrabKKbApiImpl;
import com.cyvetec.client.library.pay.provider.impl.external.IPayAbsExternalServiceImpl;
import com.cyvetec.client.library.pay.provider.impl.external.IPayApiExternalServiceImpl;
import com.cyvetec.client.library.pay.provider.impl.external.KKMemberServiceImpl;
import com.cyvetec.client.library.pay.provider.impl.internal.IPayAbsInnerServiceImpl;
import com.cyvetec.client.library.pay.provider.impl.internal.IPayApiInnerServiceImpl;

import java.util.Map;

/**
 * Routes of group "clientpay": the providers of module ClientPay.
 */
public class ARouter$$Group$$clientpay implements IRouteGroup {
  /**
   * Registers six providers, one per path; every path begins with "/clientpay/" to match the group
   * argument, and the six keys are distinct so none is replaced.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/clientpay/member_service", RouteMeta.build(RouteType.PROVIDER, KKMemberServiceImpl.class, "/clientpay/member_service", "clientpay", null, -1, Integer.MIN_VALUE));
    atlas.put("/clientpay/api_external", RouteMeta.build(RouteType.PROVIDER, IPayApiExternalServiceImpl.class, "/clientpay/api_external", "clientpay", null, -1, Integer.MIN_VALUE));
    atlas.put("/clientpay/abs_external", RouteMeta.build(RouteType.PROVIDER, IPayAbsExternalServiceImpl.class, "/clientpay/abs_external", "clientpay", null, -1, Integer.MIN_VALUE));
    // Only the abs_inner and api_inner routes resolve to classes from the internal package;
    // member_service and kkb_api, like the two external routes, resolve to the external package.
    atlas.put("/clientpay/abs_inner", RouteMeta.build(RouteType.PROVIDER, IPayAbsInnerServiceImpl.class, "/clientpay/abs_inner", "clientpay", null, -1, Integer.MIN_VALUE));
    atlas.put("/clientpay/api_inner", RouteMeta.build(RouteType.PROVIDER, IPayApiInnerServiceImpl.class, "/clientpay/api_inner", "clientpay", null, -1, Integer.MIN_VALUE));
    atlas.put("/clientpay/kkb_api", RouteMeta.build(RouteType.PROVIDER, GrabKKbApiImpl.class, "/clientpay/kkb_api", "clientpay", null, -1, Integer.MIN_VALUE));
  }
}
