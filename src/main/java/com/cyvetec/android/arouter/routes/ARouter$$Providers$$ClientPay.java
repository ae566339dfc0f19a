package com.cyvetec.android.arouter.routes;

import com.cyvetec.android.arouter.facade.enums.RouteType;
import com.cyvetec.android.arouter.facade.model.RouteMeta;
import com.cyvetec.android.arouter.facade.template.IProviderGroup;
import com.cyvetec.client.library.pay.provider.impl.external.GrabKKbApiImpl;
import com.cyvetec.client.library.pay.provider.impl.external.IPayAbsExternalServiceImpl;
import com.cyvetec.client.library.pay.provider.impl.external.IPayApiExternalServiceImpl;
import com.cyvetec.client.library.pay.provider.impl.external.KKMemberServiceImpl;
import com.cyvetec.client.library.pay.provider.impl.internal.IPayAbsInnerServiceImpl;
import com.cyvetec.client.library.pay.provider.impl.internal.IPayApiInnerServiceImpl;

import java.util.Map;

/**
 * Provider index of module ClientPay: each service interface name with its implementation.
 */
public class ARouter$$Providers$$ClientPay implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.cyvetec.library.client.pay.api.provider.external.IKKMemberService", RouteMeta.build(RouteType.PROVIDER, KKMemberServiceImpl.class, "/clientpay/member_service", "clientpay", null, -1, Integer.MIN_VALUE));
    providers.put("com.cyvetec.library.client.pay.api.provider.external.IPayApiExternalService", RouteMeta.build(RouteType.PROVIDER, IPayApiExternalServiceImpl.class, "/clientpay/api_external", "clientpay", null, -1, Integer.MIN_VALUE));
    providers.put("com.cyvetec.library.client.pay.abs.provider.external.IPayAbsExternalService", RouteMeta.build(RouteType.PROVIDER, IPayAbsExternalServiceImpl.class, "/clientpay/abs_external", "clientpay", null, -1, Integer.MIN_VALUE));
    providers.put("com.cyvetec.library.client.pay.abs.provider.internal.IPayAbsInnerService", RouteMeta.build(RouteType.PROVIDER, IPayAbsInnerServiceImpl.class, "/clientpay/abs_inner", "clientpay", null, -1, Integer.MIN_VALUE));
    providers.put("com.cyvetec.library.client.pay.api.provider.internal.IPayApiInnerService", RouteMeta.build(RouteType.PROVIDER, IPayApiInnerServiceImpl.class, "/clientpay/api_inner", "clientpay", null, -1, Integer.MIN_VALUE));
    providers.put("com.cyvetec.library.client.pay.api.provider.external.PayKKBApi", RouteMeta.build(RouteType.PROVIDER, GrabKKbApiImpl.class, "/clientpay/kkb_api", "clientpay", null, -1, Integer.MIN_VALUE));
  }
}
