package com.cyvetec.android.arouter.routes;

import com.cyvetec.android.arouter.facade.enums.RouteType;
import com.cyvetec.android.arouter.facade.model.RouteMeta;
import com.cyvetec.android.arouter.facade.template.IRouteGroup;
import com.cyvetec.net.codehandler.AccountCodeHandler;
import com.cyvetec.net.codehandler.DefaultCodeHandler;

import java.util.Map;

/**
 * Routes of group "net_code_handler": the global response code handlers (@GlobalCodeHandler), keyed by class name.
 */
public class ARouter$$Group$$net_code_handler implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Keys end in the simple class name as a string literal; renaming AccountCodeHandler or
    // DefaultCodeHandler leaves the key as it was until it is edited here.
    atlas.put("/net_code_handler/AccountCodeHandler", RouteMeta.build(RouteType.OTHER, AccountCodeHandler.class, "/net_code_handler/AccountCodeHandler", "net_code_handler", null, -1, Integer.MIN_VALUE));
    atlas.put("/net_code_handler/DefaultCodeHandler", RouteMeta.build(RouteType.OTHER, DefaultCodeHandler.class, "/net_code_handler/DefaultCodeHandler", "net_code_handler", null, -1, Integer.MIN_VALUE));
  }
}
