package com.cyvetec.android.arouter.routes;

import com.cyvetec.android.arouter.facade.enums.RouteType;
import com.cyvetec.android.arouter.facade.model.RouteMeta;
import com.cyvetec.android.arouter.facade.template.IRouteGroup;
import com.cyvetec.user.bookshelf.impl.IBookShelfImplServiceImpl;

import java.util.Map;

/**
 * Routes of group "bookshelfimpl": the providers that ARouter$$Providers$$LibraryBookShelf lists under it.
 */
public class ARouter$$Group$$bookshelfimpl implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Paths are plain string literals: renaming IBookShelfImplServiceImpl updates the class
    // literal but leaves the path "/bookshelfimpl/implservice" unchanged.
    atlas.put("/bookshelfimpl/implservice", RouteMeta.build(RouteType.PROVIDER, IBookShelfImplServiceImpl.class, "/bookshelfimpl/implservice", "bookshelfimpl", null, -1, Integer.MIN_VALUE));
  }
}
