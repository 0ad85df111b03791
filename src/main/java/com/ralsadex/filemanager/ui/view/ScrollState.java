/*
 * Scroll direction, or STOP when there is no movement.
 */
package com.ralsadex.filemanager.ui.view;

public enum ScrollState {
    STOP, UP, DOWN
}
