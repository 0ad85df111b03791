package com.ralrobex.spaceplus.cleansdk.base.utils.analytics.db;

/** The describer of the analytics table's columns. */
class AnalyticsDescriber<T> {
}
