/*
 * Holds the string keys that tag event objects, so senders and receivers agree on which event an
 * object carries. Each constant is a compile-time String, so Java copies its value into every
 * class that uses it. Changing a value therefore needs those classes to be recompiled. Each value
 * is distinct, so comparing with equals tells any two events apart. Not every value starts with
 * "action_", and CATEGORY_FILE_SELECTED_OPERATION's value ends in "file_selected", so a search
 * must use the literal, not a prefix or the constant name.
 */
package com.ralsadex.filemanager.logic.model.events;

public class ActionEvent {

    /**
     * These three values lack the "action_" prefix the others mostly use, so a prefix test such as
     * startsWith("action_") would not match them.
     */
    public static final String ALL_SDCARD_INFO_PREPARED = "action_all_sdcard_info_prepared";
    public static final String APPS_SIZE_NOTIFY_ACTION = "apps_size_notify_action";
    public static final String ANALYZE_END_NOTIFY_ACTION = "analyze_end_notify_action";

    //filefragment相关action
    public static final String MENU_IN_STORAGE_CLICKED = "action_menu_in_storage_clicked";
    public static final String SDCARD_CLICKED = "action_sdcard_clicked";
    public static final String MENU_IN_CATEGORY_CLICKED = "action_menu_in_category_clicked";
    //cagetoryItem 相关action
    public static final String CATEGORY_ALUM_OPERATION = "action_category_alum_operation";
    public static final String CATEGORY_ALUM_SELECT = "action_category_alum_select";
    public static final String CATEGORY_IMAGES_SELECT = "action_category_images_select";
    public static final String CATEGORY_ALUM_SORT = "action_category_alum_sort";
    public static final String CATEGORY_IMAGES_SORT = "action_category_images_sort";
    public static final String CATEGORY_ALUM_REFRESH = "action_category_alum_refresh";
    public static final String CATEGORY_IMAGES_REFRESH = "action_category_images_refresh";
    public static final String CATEGORY_ALUM_IMAGES_OPERATION = "action_category_alum_images_operation";
    public static final String CATEGORY_IMAGES_OPERATION = "action_category_images_operation";
    //分类搜索的数据改变 action
    public static final String CATEGORY_SEARCH_DATA_CHANGE = "action_category_search_data_change";
    //分类列表的数据改变的action
    public static final String CATEGORY_DATA_CHANGE = "action_category_data_change";

    //在fileOperationAdapter中 的全选按钮的操作
    public static final String FILE_OPERATION_FILE_ALL_SELECTED_OR_NOT = "action_file_operation_file_all_selected_or_not";
    //在fileOperationAdapter中，操作完毕之后，清空所有的已选择的文件
    public static final String FILE_OPERATION_CANCEL_SELECT_FILE = "action_file_operation_cancel_select_file";
    //在fileOperationAdatper中，已选文件的个数在变化
    public static final String FILE_OPERATION_FILE_SELECTED_COUNTS_CHANGED = "action_file_operation_file_selected_counts_changed";
    //在fileOperationAdapter中，是完成和全选的状态是显示，还是往返回键退出
    public static final String FILE_OPERATION_SELECT_STATUS = "action_file_operation_select_status";
    //在fileOperationAdapter中，用户按返回键退出选择界面
    public static final String FILE_OPERATION_FRAGMENT_QUIT_SELECT_STATUS = "action_file_operation_fragment_quit_select_status";
    //在fileOperationAdapter中点击了完成按钮
    public static final String FILE_OPERATION_REMOVE_ALL = "action_file_operation_remove_all";
    //在fileoperationAdapter中点击了全部添加按钮
    public static final String FILE_OPERATION_ADD_ALL = "action_file_operation_add_all";
    //文件选中状态下，actionbar的变化
    public static final String CATEGORY_FILE_SELECTED_OPERATION = "action_category_file_selected";

    /**
     * These three share the "action_bar_state_" prefix; they are separate keys, so a receiver
     * matches each one on its own.
     */
    public static final String ACTIONBAR_STATE_HIDE = "action_bar_state_hide";
    public static final String ACTIONBAR_STATE_SHOW = "action_bar_state_show";
    public static final String ACTIONBAR_STATE_CHANGE = "action_bar_state_change";
    /**
     * These keys name a sending page and a receiving page; the direction matters, because each
     * direction has its own distinct value.
     */
    public static final String MAINPAGE_NOTIFY_STORAGEPAGE = "action_mainpage_notify_storagepage";
    public static final String STORAGEPAGE_NOTIFY_MAINPAGE = "action_storagepage_notify_mainpage";
    public static final String STORAGEPAGE_NOTIFY_MAINPAGE_CHANGE_MENU = "action_storagepage_notify_mainpage_change_menu";
    /**
     * The value has a double underscore before "operation", which any code that builds or types
     * the key by hand must reproduce exactly.
     */
    public static final String STORAGE_PAGE_NOTIFY_OTHER__OPERATION = "action_storage_page_notify_other__operation";
    public static final String OTHER_PAGE_NOTIFY_STORAGE_OPERATION = "action_other_page_notify_storage_operation";
    //扫描文件通知页面更新数据
    public static final String SCAN_FILE_NOTIFY_PAGE = "action_scan_file_notify_page";
    //文件操作结束，给所有的storagepage的fragment准备发通知，去启动页面，刷新数据
    public static final String FILE_OPERATION_SUCCESS_NOTIFY = "action_file_operation_success_notify";

    /**
     * Like the SAFEBOX_* keys below, this value starts with "safe_box_" rather than "action_", yet
     * it stays a separate key from SAFEBOX_ALL_OPERATE_ACTION.
     */
    public static final String SAFE_BOX_ACTION = "safe_box_action";

    //相册item 的子项的相关操作
    public static final String CATEGORY_ADD_OPERATION = "action_category_add_operation";
    /**
     * Sits with CATEGORY_ADD_OPERATION; add, remove and cancel each get their own key rather than
     * one key plus a flag.
     */
    public static final String CATEGORY_REMOVE_OPERATION = "action_category_remove_operation";
    public static final String CATEGORY_CANCEL_OPERATION = "action_category_cancel_operation";

    /**
     * The safe-box operation keys all end in "_action", and each differs from the others by its
     * middle word.
     */
    public static final String SAFEBOX_ALL_OPERATE_ACTION = "safe_box_all_action";
    public static final String SAFEBOX_SELECTED_ACTION = "safe_box_selected_action";
    public static final String SAFEBOX_REFRESH_ACTION = "safe_box_refresh_action";
    public static final String SAFEBOX_SORT_ACTION = "safe_box_sort_action";
    public static final String SAFEBOX_IMAGES_OPERATE_ACTION = "safe_box_images_action";
    public static final String SAFEBOX_VIDEOS_OPERATE_ACTION = "safe_box_videos_action";
    public static final String SAFEBOX_DOCS_OPERATE_ACTION = "safe_box_docs_action";
}
