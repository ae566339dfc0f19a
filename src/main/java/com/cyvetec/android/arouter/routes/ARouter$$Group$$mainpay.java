package com.cyvetec.android.arouter.routes;

import com.cyvetec.android.arouter.facade.enums.RouteType;
import com.cyvetec.android.arouter.facade.model.RouteMeta;
import com.cyvetec.android.arouter.facade.template.IRouteGroup;
import com.cyvetec.pay.main.IPayAbsOtherForAbroadServiceImpl;

import java.util.Map;

/**
 * Routes of group "mainpay": the providers that ARouter$$Providers$$Cyvetec lists under it.
 */
public class ARouter$$Group$$mainpay implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key is the long snake-case name "/mainpay/abs_other_for_abroad_service_impl"; the path
    // argument repeats it character for character and must keep doing so.
    atlas.put("/mainpay/abs_other_for_abroad_service_impl", RouteMeta.build(RouteType.PROVIDER, IPayAbsOtherForAbroadServiceImpl.class, "/mainpay/abs_other_for_abroad_service_impl", "mainpay", null, -1, Integer.MIN_VALUE));
  }
}
