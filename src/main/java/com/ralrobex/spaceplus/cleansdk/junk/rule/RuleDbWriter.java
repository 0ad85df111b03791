package com.ralrobex.spaceplus.cleansdk.junk.rule;

import android.content.ContentValues;
import android.text.TextUtils;

import com.ralrobex.spaceplus.cleansdk.base.db.pkg.PackageDbManager;
import com.ralrobex.spaceplus.cleansdk.base.db.route.RouteDbManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import space.meter.FileEntry;
import space.meter.PackageItem;
import space.meter.RouteRef;
import space.meter.model.data.route.PackageSettings;
import space.meter.model.data.route.RouteSettings;
import space.meter.util.text.ListJoiner;

/**
 * Writes cloud query results as rows into the route and package tables.
 */
public class RuleDbWriter {
  public boolean saveRoutes(Collection<FileEntry> paramCollection) {
    // One route row per entry, so the array is sized to the collection. Language rows are optional
    // and collected separately.
    ContentValues[] arrayOfContentValues = new ContentValues[paramCollection.size()];
    ArrayList<ContentValues> tmpList = new ArrayList(paramCollection.size());
    // Every row written by one call shares this time value.
    long l = System.currentTimeMillis();
    int i = 0;
    for (Iterator<FileEntry> iterator = paramCollection.iterator(); iterator.hasNext(); ) {
      FileEntry fileEntry = (FileEntry)iterator.next();
      // settings must be a RouteSettings, or the cast throws.
      String tempStr = ((RouteSettings)fileEntry.settings).route;
      ContentValues tmpValue = new ContentValues();
      tmpValue.put("route", tempStr);
      tmpValue.put("routeid", Integer.valueOf(fileEntry.info.routeId));
      tmpValue.put("resulttype", Integer.valueOf(fileEntry.info.resultType));
      tmpValue.put("cleartype", Integer.valueOf(fileEntry.info.clearType));
      tmpValue.put("filetype", Integer.valueOf(fileEntry.info.fileType));
      tmpValue.put("media_clean_type", Integer.valueOf(fileEntry.info.mediaCleanType));
      tmpValue.put("debug", Integer.valueOf(fileEntry.info.debug));
      tmpValue.put("time", Long.valueOf(l));
      // List columns are set only for non-empty lists, joined by ListJoiner. Null or empty lists
      // leave the column unset.
      if ((fileEntry.info.routes != null) && (!fileEntry.info.routes.isEmpty()))
        tmpValue.put("routes", ListJoiner.join(fileEntry.info.routes));
      ArrayList<String> subRoutes = ((RouteSettings)fileEntry.settings).subRoutes;
      if ((subRoutes != null) && (!subRoutes.isEmpty()))
        tmpValue.put("subroutes", ListJoiner.join(subRoutes));
      if ((fileEntry.info.packages != null) && (!fileEntry.info.packages.isEmpty()))
        tmpValue.put("packages", ListJoiner.join(fileEntry.info.packages));
      if ((fileEntry.info.regPackages != null) && (!fileEntry.info.regPackages.isEmpty()))
        tmpValue.put("regpackages", ListJoiner.join(fileEntry.info.regPackages));
      tmpValue.put("cleartime", Integer.valueOf(fileEntry.info.clearTime));
      String postfix = ((RouteSettings)fileEntry.settings).postfix;
      // postfix is always written, as an empty string when absent.
      if (postfix == null)
        postfix = "";
      tmpValue.put("postfix", postfix);
      arrayOfContentValues[i] = tmpValue;
      i++;
      // A language row is written only when a name description exists. Here routeid goes in as a
      // string, while the route row stores it as an integer.
      if ((fileEntry.info.langDesc != null) && (!TextUtils.isEmpty(fileEntry.info.langDesc.nameDesc))) {
        ContentValues langValue = new ContentValues();
        langValue.put("routeid", String.valueOf(fileEntry.info.routeId));
        langValue.put("lan", fileEntry.language);
        langValue.put("namedesc", fileEntry.info.langDesc.nameDesc);
        if (fileEntry.info.langDesc.alertDesc != null)
          langValue.put("alertdesc", fileEntry.info.langDesc.alertDesc);
        if (fileEntry.info.langDesc.desc != null)
          langValue.put("desc", fileEntry.info.langDesc.desc);

        tmpList.add(langValue);
      }
    }

    // Each table is written only when it has rows. An empty collection writes nothing.
    if ((arrayOfContentValues.length != 0) || (!tmpList.isEmpty())) {
      if (arrayOfContentValues.length != 0)
        RouteDbManager.getInstance().insertAll("routeinquery", null, arrayOfContentValues);
      if (!tmpList.isEmpty()) {
        arrayOfContentValues = (ContentValues[]) tmpList.toArray(new ContentValues[tmpList.size()]);
        RouteDbManager.getInstance().insertAll("dirlanginquery", null, arrayOfContentValues);
      }
    }
    // Returns true in every case, and insert outcomes are not checked.
    return true;
  }

  public boolean savePackages(Collection<PackageItem> packages) {
    // One package row per item, all sharing the same time value.
    ContentValues[] arrayOfContentValues = new ContentValues[packages.size()];
    long l = System.currentTimeMillis();
    int i = 0;
    Iterator<PackageItem> iterator = packages.iterator();
    while (iterator.hasNext()) {
      PackageItem packageItem = (PackageItem)iterator.next();
      String tmpStr = ((PackageSettings)packageItem.settings).packageName;
      ContentValues tmpValue = new ContentValues();
      tmpValue.put("packageid", Integer.valueOf(packageItem.info.packageId));
      tmpValue.put("package", tmpStr);
      tmpValue.put("time", Long.valueOf(l));
      String routes = null;
      // Only refs of type 0 are joined. If none qualify, an empty collection goes to the joiner.
      if ((packageItem.info.routes != null) && (!packageItem.info.routes.isEmpty()))
        routes = ListJoiner.join(extractRouteNames(packageItem.info.routes));
      if (routes != null)
        tmpValue.put("routes", routes);
      arrayOfContentValues[i] = tmpValue;
      i++;
    }
    if (arrayOfContentValues.length != 0)
      PackageDbManager.getInstance().insertAll("packageinquery", null, arrayOfContentValues);
    return true;
  }

  /**
   * Returns null for null or empty input. Otherwise returns the route strings of type-0 refs in
   * iteration order.
   */
  Collection<String> extractRouteNames(Collection<RouteRef> paramCollection) {
    Object localObject = null;
    if ((paramCollection != null) && (!paramCollection.isEmpty())) {
      localObject = new ArrayList<String>(paramCollection.size());
      Iterator<RouteRef> iterator = paramCollection.iterator();
      while (iterator.hasNext()) {
        RouteRef routeRef = (RouteRef)iterator.next();
        if (routeRef.type == 0)
          ((Collection) localObject).add(routeRef.route);
      }
    }
    return (Collection<String>) localObject;
  }
}
