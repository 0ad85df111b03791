/*
 * Turns route entries and package items into ContentValues rows and bulk-inserts them through the
 * route and package database managers. saveRoutes writes one row per entry into the route query
 * table and, for entries with a name description, a second row into the language table;
 * savePackages writes one row per package. List fields are joined into one string by ListJoiner
 * and left out when null or empty. Each save stamps all its rows with one shared time and returns
 * true.
 */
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

public class RuleDbWriter {
  public boolean saveRoutes(Collection<FileEntry> entries) {
    ContentValues[] rows = new ContentValues[entries.size()];
    ArrayList<ContentValues> langValues = new ArrayList(entries.size());
    long time = System.currentTimeMillis();
    int i = 0;
    for (Iterator<FileEntry> iterator = entries.iterator(); iterator.hasNext(); ) {
      FileEntry fileEntry = iterator.next();
      // settings is cast to RouteSettings; an entry whose settings is another type throws
      // ClassCastException, and because inserts happen after the loop, nothing from the call is
      // written.
      String route = ((RouteSettings)fileEntry.settings).route;
      ContentValues values = new ContentValues();
      values.put("route", route);
      values.put("routeid", Integer.valueOf(fileEntry.info.routeId));
      values.put("resulttype", Integer.valueOf(fileEntry.info.resultType));
      values.put("cleartype", Integer.valueOf(fileEntry.info.clearType));
      values.put("filetype", Integer.valueOf(fileEntry.info.fileType));
      values.put("media_clean_type", Integer.valueOf(fileEntry.info.mediaCleanType));
      values.put("debug", Integer.valueOf(fileEntry.info.debug));
      values.put("time", Long.valueOf(time));
      if ((fileEntry.info.routes != null) && (!fileEntry.info.routes.isEmpty()))
        values.put("routes", ListJoiner.join(fileEntry.info.routes));
      // subRoutes and postfix come from the RouteSettings, while the other columns come from info.
      ArrayList<String> subRoutes = ((RouteSettings)fileEntry.settings).subRoutes;
      if ((subRoutes != null) && (!subRoutes.isEmpty()))
        values.put("subroutes", ListJoiner.join(subRoutes));
      if ((fileEntry.info.packages != null) && (!fileEntry.info.packages.isEmpty()))
        values.put("packages", ListJoiner.join(fileEntry.info.packages));
      if ((fileEntry.info.regPackages != null) && (!fileEntry.info.regPackages.isEmpty()))
        values.put("regpackages", ListJoiner.join(fileEntry.info.regPackages));
      values.put("cleartime", Integer.valueOf(fileEntry.info.clearTime));
      String postfix = ((RouteSettings)fileEntry.settings).postfix;
      // Unlike the list columns, postfix is always put, with a null postfix stored as an empty
      // string.
      if (postfix == null)
        postfix = "";
      values.put("postfix", postfix);
      rows[i] = values;
      i++;
      // A language row is built only when langDesc exists and nameDesc is non-empty; alertdesc and
      // desc are optional and are not put when null.
      if ((fileEntry.info.langDesc != null) && (!TextUtils.isEmpty(fileEntry.info.langDesc.nameDesc))) {
        ContentValues langValue = new ContentValues();
        // Here routeid is put as a String, while the main route row puts it as an Integer.
        langValue.put("routeid", String.valueOf(fileEntry.info.routeId));
        langValue.put("lan", fileEntry.language);
        langValue.put("namedesc", fileEntry.info.langDesc.nameDesc);
        if (fileEntry.info.langDesc.alertDesc != null)
          langValue.put("alertdesc", fileEntry.info.langDesc.alertDesc);
        if (fileEntry.info.langDesc.desc != null)
          langValue.put("desc", fileEntry.info.langDesc.desc);

        langValues.add(langValue);
      }
    }

    // Skips all inserts when there are no route rows and no language rows; otherwise the main
    // table is written before the language table.
    if ((rows.length != 0) || (!langValues.isEmpty())) {
      if (rows.length != 0)
        RouteDbManager.getInstance().insertAll("routeinquery", null, rows);
      if (!langValues.isEmpty()) {
        // rows is reused to carry the language rows once the main insert is done.
        rows = langValues.toArray(new ContentValues[langValues.size()]);
        RouteDbManager.getInstance().insertAll("dirlanginquery", null, rows);
      }
    }
    return true;
  }

  public boolean savePackages(Collection<PackageItem> packages) {
    ContentValues[] rows = new ContentValues[packages.size()];
    long time = System.currentTimeMillis();
    int i = 0;
    Iterator<PackageItem> iterator = packages.iterator();
    while (iterator.hasNext()) {
      PackageItem packageItem = iterator.next();
      // Same cast rule as saveRoutes: settings must be a PackageSettings or the whole save throws
      // before any insert.
      String packageName = ((PackageSettings)packageItem.settings).packageName;
      ContentValues values = new ContentValues();
      values.put("packageid", Integer.valueOf(packageItem.info.packageId));
      values.put("package", packageName);
      values.put("time", Long.valueOf(time));
      String routes = null;
      // With references present but none of type 0, extractRouteNames yields an empty list, and
      // whether routes is put then depends on ListJoiner returning non-null for it.
      if ((packageItem.info.routes != null) && (!packageItem.info.routes.isEmpty()))
        routes = ListJoiner.join(extractRouteNames(packageItem.info.routes));
      if (routes != null)
        values.put("routes", routes);
      rows[i] = values;
      i++;
    }
    if (rows.length != 0)
      PackageDbManager.getInstance().insertAll("packageinquery", null, rows);
    return true;
  }

  /**
   * Returns the route strings of references whose type is 0, in iteration order; returns null for
   * a null or empty input and an empty list when no reference has type 0.
   */
  Collection<String> extractRouteNames(Collection<RouteRef> refs) {
    Collection<String> names = null;
    if ((refs != null) && (!refs.isEmpty())) {
      names = new ArrayList<String>(refs.size());
      Iterator<RouteRef> iterator = refs.iterator();
      while (iterator.hasNext()) {
        RouteRef routeRef = iterator.next();
        if (routeRef.type == 0)
          names.add(routeRef.route);
      }
    }
    return names;
  }
}
