package com.cyvetec.android.arouter.routes;

import com.cyvetec.android.arouter.facade.enums.RouteType;
import com.cyvetec.android.arouter.facade.model.RouteMeta;
import com.cyvetec.android.arouter.facade.template.IProviderGroup;
import com.cyvetec.user.bookshelf.impl.IBookShelfImplServiceImpl;

import java.util.Map;

/**
 * The group "bookshelfimpl" differs from the "bookshelf" group used in the Cyvetec table, so the
 * two bookshelf services load separately.
 */
public class ARouter$$Providers$$LibraryBookShelf implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The key differs from IBookShelfService only by its suffix; mixing them up would hand out the
    // wrong implementation.
    providers.put("com.cyvetec.user.bookshelf.api.IBookShelfImplService", RouteMeta.build(RouteType.PROVIDER, IBookShelfImplServiceImpl.class, "/bookshelfimpl/implservice", "bookshelfimpl", null, -1, Integer.MIN_VALUE));
  }
}
