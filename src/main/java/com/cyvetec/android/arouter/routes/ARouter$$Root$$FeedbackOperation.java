package com.cyvetec.android.arouter.routes;

import com.cyvetec.android.arouter.facade.template.IRouteGroup;
import com.cyvetec.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Group index of "user_feedback_operation".
 */
public class ARouter$$Root$$FeedbackOperation implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("user_feedback_operation", ARouter$$Group$$user_feedback_operation.class);
  }
}
