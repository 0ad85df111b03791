/*
 * Empty supertype with no state; ImageAlumSelectedAction and MenuClickedAction do not extend it.
 */
package com.ralsadex.filemanager.logic.model.events;

public class BaseAction {
    public BaseAction() {
    }
}
