/*
 * Declares no fields or methods, so it holds no state and adds no behavior.
 */
package com.ralrobex.spaceplus.cleansdk.junk.engine.task;

class EmptyHolder {
}
