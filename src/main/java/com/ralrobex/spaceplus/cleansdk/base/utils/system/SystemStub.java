/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.ralrobex.spaceplus.cleansdk.base.utils.system;

class SystemStub {
}
