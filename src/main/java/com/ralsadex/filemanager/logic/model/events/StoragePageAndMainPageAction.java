/*
 * One event class for several kinds of message between the storage page and the main page. The int
 * type selects the kind from the constants 0 to 10. Each kind uses only some of the fields:
 * position, search text, app-bar flag, menu flag, folder-icon flag and scroll flag. Fields a
 * sender leaves alone keep Java defaults (false, 0 or null). A receiver should branch on type
 * first and read only the fields that belong to that kind.
 */
package com.ralsadex.filemanager.logic.model.events;

public class StoragePageAndMainPageAction extends BaseAction {

    /**
     * The codes run from 0 to 10 without gaps and are all distinct, so a switch on getType can
     * give each its own case.
     */
    public static final int MENU = 0;
    public static final int BACKPRESSED = 1;
    public static final int WHEN_MOVE_CHANGE_TEXT_AND_PICTURE = 2;
    public static final int WHEN_COPY_CHANGE_TEXT_AND_PICTURE = 3;
    public static final int CREATE_FOLDER = 4;
    public static final int SHOW_APP_BAR_OR_NOT = 5;
    public static final int SEARCH_FILE = 6;
    public static final int SEARCH_STATUS_CANCEL = 7;
    public static final int WHEN_SDCARD_CLICKED = 8;
    public static final int STORAGE_NOTIFY_MAIN_QUIT_SEARCH = 9;
    public static final int STORAGE_NOTIFY_MAIN_CAN_SCROLL = 10;
    String mEvent;
    /**
     * Starts as MENU (0), not unset. For example, new StoragePageAndMainPageAction(e) with no
     * setType call is read as a menu message by any receiver that switches on type.
     */
    int type = MENU;
    boolean isFullMenu;
    /**
     * Defaults to 0, which is indistinguishable from an explicit position 0.
     */
    int clickPosition;
    /**
     * Null unless setSearchText is called, so it is null for any type whose sender never fills it.
     */
    String mSearchText;
    boolean mIsShowAppBar;
    boolean mShouldShowNewFolderIcon;
    boolean mCanScroll;


    public StoragePageAndMainPageAction(String action) {
        mEvent = action;
    }

    public boolean isCanScroll() {
        return mCanScroll;
    }

    public void setCanScroll(boolean canScroll) {
        mCanScroll = canScroll;
    }

    public int getClickPosition() {
        return clickPosition;
    }

    public void setClickPosition(int clickPosition) {
        this.clickPosition = clickPosition;
    }

    public String getSearchText() {
        return mSearchText;
    }

    public void setSearchText(String searchText) {
        mSearchText = searchText;
    }

    public boolean isShowAppBar() {
        return mIsShowAppBar;
    }

    public void setShowAppBar(boolean showAppBar) {
        mIsShowAppBar = showAppBar;
    }

    /**
     * Returns the MENU constant, 0, the same value as the field; it reads no instance state.
     */
    public static int getMenu() {
        return MENU;
    }

    /**
     * Returns the BACKPRESSED constant, 1.
     */
    public static int getBackpressed() {
        return BACKPRESSED;
    }

    public int getType() {
        return type;
    }

    /**
     * Accepts any int; nothing restricts it to the 0 to 10 codes above.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getEvent() {
        return mEvent;
    }

    public void setEvent(String event) {
        mEvent = event;
    }

    public boolean isFullMenu() {
        return isFullMenu;
    }

    public void setFullMenu(boolean fullMenu) {
        isFullMenu = fullMenu;
    }

    public boolean isShouldShowNewFolderIcon() {
        return mShouldShowNewFolderIcon;
    }

    public void setShouldShowNewFolderIcon(boolean shouldShowNewFolderIcon) {
        mShouldShowNewFolderIcon = shouldShowNewFolderIcon;
    }
}
