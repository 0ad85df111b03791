package com.ralrobex.spaceplus.cleansdk.base.utils.analytics;

/** A row of the analytics table: a stored event waiting for upload. */
public class AnalyticsRecord {
}
