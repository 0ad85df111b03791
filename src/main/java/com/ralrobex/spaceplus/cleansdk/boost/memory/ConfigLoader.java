/*
 * Singleton that, on first use, loads a filter file from the app's database directory into a
 * FilterParser and answers integer lookups from its flexible and process sections. Each byte after
 * a 2-byte header is XORed with a fixed mask and bit-inverted before the result is parsed as UTF-8
 * text. Any failure is logged and leaves the parser as it was, so lookups can then fall back to 0.
 */
package com.ralrobex.spaceplus.cleansdk.boost.memory;

import com.ralrobex.spaceplus.cleansdk.util.FilterParser;
import com.ralrobex.spaceplus.cleansdk.util.IoUtils;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.base.BaseApplication;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ConfigLoader {
    private static ConfigLoader instance;

    private FilterParser parser = new FilterParser();

    private ConfigLoader() {
    	loadFilter();
    }

    public static synchronized ConfigLoader getInstance() {
        if (instance == null) {
            instance = new ConfigLoader();
        }
        return instance;
    }

    private void loadFilter() {

        InputStream rawFilterStream = null;
        InputStream fs = null;
        ByteArrayInputStream bais = null;
		try {
			fs = new FileInputStream(BaseApplication.getContext().getDatabasePath("junkprocess_en_1.0.2.filter"));
			// At the start of the stream available() is the file size, e.g. a 10-byte file yields
			// an 8-byte body; files of 2 bytes or fewer are not parsed.
			int len = fs.available() - 2;
			if(len > 0) {
				byte[] buffer = new byte[len];
				// skip the 2-byte header and decode the rest
				fs.skip(2);
				int read = fs.read(buffer);
				// Only a single complete read is decoded; a short read skips parsing altogether.
				if(read == len) {
					for(int i = 0; i < len; i ++) {
						int t = buffer[i];
						t ^= 0xffffff8f;
						t = ~t;
						buffer[i] = (byte)t;
					}
					rawFilterStream = bais = new ByteArrayInputStream(buffer);

					parser.load(new InputStreamReader(rawFilterStream, "utf-8"));
				}
			}
		} catch (Exception e) {
			NLog.printStackTrace(e);
		} finally {
			IoUtils.closeQuietly(fs);
			IoUtils.closeQuietly(bais);
		}
    }

	/**
	 * Null or non-numeric text makes parseInt throw, which turns into 0.
	 */
	private int parseIntOrZero(String s) {
		int value = 0;
		try {
			value = Integer.parseInt(s);
		} catch (Exception e) {
		}
		return value;
	}

	public int getFlexibleValue(String key) {
		synchronized (parser) {
			return parseIntOrZero(parser.getValue("flexible", key));
		}
	}
	
	public int getProcessValue(String key) {
		synchronized (parser) {
			return parseIntOrZero(parser.getValue("process", key));
		}
	}
}
