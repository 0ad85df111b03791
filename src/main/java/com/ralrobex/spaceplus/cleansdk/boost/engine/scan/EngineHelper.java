package com.ralrobex.spaceplus.cleansdk.boost.engine.scan;

/*package*/ class EngineHelper {
}
