/*
 * Accepts a walked file when its path below basePath, converted to a cache key, fully matches the
 * regex. Example: base "/sd/a/", path "/sd/a/x" and name "y" are tested as the key of "x/y".
 */
package com.ralrobex.spaceplus.cleansdk.junk.scan;

import com.ralrobex.spaceplus.cleansdk.junk.engine.storage.FileNameAcceptor;
import com.ralrobex.spaceplus.cleansdk.util.CacheKeys;
import com.ralrobex.spaceplus.cleansdk.util.FileUtils;

import java.util.regex.Pattern;

/**
 * 扫描专用的文件过滤器。
 */
class PathPatternFilter implements FileNameAcceptor {
	final String basePath;
	final Pattern pattern;

	PathPatternFilter(String basePath, Pattern pattern) {
		this.basePath = basePath;
		this.pattern = pattern;
	}

	@Override
	public boolean accept(String path, String name, boolean directory) {
		path = FileUtils.appendSeparator(path) + name;
		path = path.substring(basePath.length());
		if (path != null) {
			path = CacheKeys.toKey(path);
			return pattern.matcher(path).matches();
		}
		return false;
	}

}
