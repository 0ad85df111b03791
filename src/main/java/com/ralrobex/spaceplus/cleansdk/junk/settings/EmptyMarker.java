/*
 * Declares an empty class with no fields or methods.
 */
package com.ralrobex.spaceplus.cleansdk.junk.settings;

class EmptyMarker
{
}
