package com.cyvetec.android.arouter.routes;

import com.cyvetec.android.arouter.facade.enums.RouteType;
import com.cyvetec.android.arouter.facade.model.RouteMeta;
import com.cyvetec.android.arouter.facade.template.IRouteGroup;
import com.cyvetec.feedback.networkcheck.NetworkCheckOperation;

import java.util.Map;

/**
 * Routes of group "user_feedback_operation": the feedback operations (@FeedbackOperation), keyed by
 * operation name.
 */
public class ARouter$$Group$$user_feedback_operation implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The last segment "network_check" is the operation name from the class comment, not the class
    // name NetworkCheckOperation, so renaming the class leaves it unchanged.
    atlas.put("/user_feedback_operation/network_check", RouteMeta.build(RouteType.OTHER, NetworkCheckOperation.class, "/user_feedback_operation/network_check", "user_feedback_operation", null, -1, Integer.MIN_VALUE));
  }
}
