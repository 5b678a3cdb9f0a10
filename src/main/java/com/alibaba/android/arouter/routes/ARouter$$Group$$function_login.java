/*
 * Registers one activity route in the route table passed in. The path "/function_login/login" maps
 * to the metadata for LoginMainActicity in the group "function_login".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.cynevan.help.share.shops.login.LoginMainActicity;

import java.util.Map;

public class ARouter$$Group$$function_login implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key repeats the path stored in the metadata, and a later put with the same key would
    // replace this entry.
    atlas.put("/function_login/login", RouteMeta.build(RouteType.ACTIVITY, LoginMainActicity.class, "/function_login/login", "function_login", null, -1, -2147483648));
  }
}
