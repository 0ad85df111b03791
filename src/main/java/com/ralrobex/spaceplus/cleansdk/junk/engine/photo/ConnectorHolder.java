/*
 * Holds a single mutable ServiceConnector reference, null until assigned.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.photo;

class ConnectorHolder {

    ServiceConnector connector;
}
