/*
 * Defines reusable Google Analytics event parameter maps for user actions in the file manager, the
 * SafeBox, app management and junk cleaning. Each constant is built once by
 * HitBuilders.EventBuilder from a Chinese category label and an English action key, and the result
 * is a Map<String, String> of hit parameters of the kind a Tracker's send method accepts. The file
 * holds no logic or methods. Callers pick the constant that matches the action the user took, and
 * every caller shares the same map instance.
 */
package com.ralsadex.filemanager.data.bizz;

import com.google.android.gms.analytics.HitBuilders;

import java.util.Map;

/**
 * Fields of an interface are implicitly public static final. Because these maps are not
 * compile-time constants, the first read of any one of them initializes the interface, and that
 * builds all the maps at once. A new event therefore needs only one more field with its own
 * category and action, and nothing else has to be registered.
 */
public interface AnalyticsParams {
    //首页
    // 首页分类TAB
    Map<String, String> mTrackerHomeCategoryTab = new HitBuilders.EventBuilder()
            .setCategory("首页分类TAB").setAction("HomeCategoryTab").build();
    // 首页存储TAB
    Map<String, String> mTrackerHomeSorageTab = new HitBuilders.EventBuilder()
            .setCategory("首页存储TAB").setAction("HomeSorageTab").build();
    // 首页菜单更多
    Map<String, String> mTrackerHomeTabBarMore = new HitBuilders.EventBuilder()
            .setCategory("首页菜单更多").setAction("HomeTabBarMore").build();
    // 首页分类最近
    Map<String, String> mTrackerHomeCategoryRecent = new HitBuilders.EventBuilder()
            .setCategory("首页分类最近").setAction("HomeCategoryRecent").build();
    // 首页分类图片
    Map<String, String> mTrackerHomeCategoryImages = new HitBuilders.EventBuilder()
            .setCategory("首页分类图片").setAction("HomeCategoryImages").build();
    // 首页分类音乐
    Map<String, String> mTrackerHomeCategoryMusics = new HitBuilders.EventBuilder()
            .setCategory("首页分类音乐").setAction("HomeCategoryMusics").build();
    // 首页分类视频
    Map<String, String> mTrackerHomeCategoryVideos = new HitBuilders.EventBuilder()
            .setCategory("首页分类视频").setAction("HomeCategoryVideos").build();
    // 首页分类APP
    Map<String, String> mTrackerHomeCategoryApks = new HitBuilders.EventBuilder()
            .setCategory("首页分类APP").setAction("HomeCategoryApps").build();
    // 首页分类文档
    Map<String, String> mTrackerHomeCategoryDocuments = new HitBuilders.EventBuilder()
            .setCategory("首页分类文档").setAction("HomeCategoryDocuments").build();
    // 首页分类下载
    Map<String, String> mTrackerHomeHomeCategoryDownloads = new HitBuilders.EventBuilder()
            .setCategory("首页分类下载").setAction("HomeCategoryDownloads").build();
    // 首页分类SafeBox
    Map<String, String> mTrackerHomeCategorySafeBox = new HitBuilders.EventBuilder()
            .setCategory("首页分类SafeBox").setAction("HomeCategorySafeBox").build();
    // SafBox分类全部
    Map<String, String> mTrackerSafBoxCategoryAll = new HitBuilders.EventBuilder()
            .setCategory("SafBox分类全部").setAction("SafBoxCategoryAll").build();
    // SafBox分类文档
    Map<String, String> mTrackerSafBoxCategoryDocuments = new HitBuilders.EventBuilder()
            .setCategory("SafBox分类文档").setAction("SafBoxCategoryDocuments").build();
    // SafBox分类图片
    Map<String, String> mTrackerSafBoxCategoryImages = new HitBuilders.EventBuilder()
            .setCategory("SafBox分类图片").setAction("SafBoxCategoryImages").build();
    // SafBox分类视频
    Map<String, String> mTrackerSafBoxCategoryVideos = new HitBuilders.EventBuilder()
            .setCategory("SafBox分类视频").setAction("SafBoxCategoryVideos").build();
    // 存储进入文件导航页
    Map<String, String> mTrackerStorageNavigation = new HitBuilders.EventBuilder()
            .setCategory("存储导航").setAction("StorageNavigation").build();
    // 分类下拉最近
    Map<String, String> mTrackerCategoryDropRecent = new HitBuilders.EventBuilder()
            .setCategory("分类下拉最近").setAction("CategoryDropRecent").build();
    // 分类下拉图片
    Map<String, String> mTrackerCategoryDropImages = new HitBuilders.EventBuilder()
            .setCategory("分类下拉图片").setAction("CategoryDropImages").build();
    // 分类下拉音乐
    Map<String, String> mTrackerCategoryDropMusics = new HitBuilders.EventBuilder()
            .setCategory("分类下拉音乐").setAction("CategoryDropMusics").build();
    // 分类下拉视频
    Map<String, String> mTrackerCategoryDropVideos = new HitBuilders.EventBuilder()
            .setCategory("分类下拉视频").setAction("CategoryDropVideos").build();
    // 分类下拉APK
    Map<String, String> mTrackerCategoryDropApks = new HitBuilders.EventBuilder()
            .setCategory("分类下拉APK").setAction("CategoryDropApks").build();
    // 分类下拉文档
    Map<String, String> mTrackerCategoryDropDocuments = new HitBuilders.EventBuilder()
            .setCategory("分类下拉文档").setAction("CategoryDropDocuments").build();
    // 分类下拉下载
    Map<String, String> mTrackerCategoryDropDownloads = new HitBuilders.EventBuilder()
            .setCategory("分类下拉下载").setAction("CategoryDropDownloads").build();
    // 分类下拉SafeBox
    Map<String, String> mTrackerCategoryDropSafeBox = new HitBuilders.EventBuilder()
            .setCategory("分类下拉SafeBox").setAction("CategoryDropSafeBox").build();


    // 图片所有TAB
    Map<String, String> mTrackerImagesAllTab = new HitBuilders.EventBuilder()
            .setCategory("图片所有TAB").setAction("ImagesAllTab").build();
    // 图片相册TAB
    Map<String, String> mTrackerImagesAlumTab = new HitBuilders.EventBuilder()
            .setCategory("图片相册TAB").setAction("ImagesAlumTab").build();
    // 更多菜单搜索
    Map<String, String> mTrackerMoreMenuSearch = new HitBuilders.EventBuilder()
            .setCategory("更多菜单搜索").setAction("MoreMenuSearch").build();
    // 更多菜单排序
    Map<String, String> mTrackerMoreMenuSort = new HitBuilders.EventBuilder()
            .setCategory("更多菜单排序").setAction("MoreMenuSort").build();
    // 更多菜单刷新
    Map<String, String> mTrackerMoreMenuRefresh = new HitBuilders.EventBuilder()
            .setCategory("更多菜单刷新").setAction("MoreMenuRefresh").build();
    // 更多菜单新建文件夹
    Map<String, String> mTrackerMoreMenuNewFolder = new HitBuilders.EventBuilder()
            .setCategory("更多菜单新建文件夹").setAction("MoreMenuNewFolder").build();
    // 更多菜单选择
    Map<String, String> mTrackerMoreMenuSelected = new HitBuilders.EventBuilder()
            .setCategory("更多菜单选择").setAction("MoreMenuSelected").build();
    // 首页单独SD卡菜单
    Map<String, String> mTrackerOneSDCardsMenu = new HitBuilders.EventBuilder()
            .setCategory("首页单独SD卡").setAction("OneSDCardsMenu").build();
    // 首页双SD卡内置信息
    Map<String, String> mTrackerStorageInternalMenu = new HitBuilders.EventBuilder()
            .setCategory("首页双SD卡内置信息").setAction("StorageInternalMenu").build();
    // 首页双SD卡外置信息
    Map<String, String> mTrackerStorageSDCardsMenu = new HitBuilders.EventBuilder()
            .setCategory("首页双SD卡外置信息").setAction("StorageSDCardsMenu").build();
    // 搜索返回动画
    Map<String, String> mTrackerSearchBackAnim = new HitBuilders.EventBuilder()
            .setCategory("搜索返回动画").setAction("SearchBackAnim").build();
    // 搜索删除文本
    Map<String, String> mTrackerSearchDeleteText = new HitBuilders.EventBuilder()
            .setCategory("搜索删除文本").setAction("SearchDeleteText").build();
    // 打开文件
    Map<String, String> mTrackerOpenFile = new HitBuilders.EventBuilder()
            .setCategory("打开文件").setAction("OpenFile").build();
    // 长按选择
    Map<String, String> mTrackerLongItemSelected = new HitBuilders.EventBuilder()
            .setCategory("长按选择").setAction("LongItemSelected").build();
    // 按文件名字排序
    Map<String, String> mTrackerSortByName = new HitBuilders.EventBuilder()
            .setCategory("按文件名字排序").setAction("SortByName").build();
    // 按文件大小排序
    Map<String, String> mTrackerSortBySize = new HitBuilders.EventBuilder()
            .setCategory("按文件大小排序").setAction("SortBySize").build();
    // 按文件类型排序
    Map<String, String> mTrackerSortByFileType = new HitBuilders.EventBuilder()
            .setCategory("按文件类型排序").setAction("SortByFileType").build();
    // 按文件修改时间排序
    Map<String, String> mTrackerSortByLastMotifiedDate = new HitBuilders.EventBuilder()
            .setCategory("按文件修改时间排序").setAction("SortByLastMotifiedDate").build();

    // 选择文件单选
    Map<String, String> mTrackerSelectedFileOne = new HitBuilders.EventBuilder()
            .setCategory("选择文件单选").setAction("SelectedFileOne").build();
    // 选择文件全选反选
    Map<String, String> mTrackerSelectedFileAll = new HitBuilders.EventBuilder()
            .setCategory("选择文件全选反选").setAction("SelectedFileAll").build();
    // 选中状态关闭
    Map<String, String> mTrackerSelectedStatusClose = new HitBuilders.EventBuilder()
            .setCategory("选中状态关闭").setAction("SelectedStatusClose").build();

    // 文件操作菜单移动
    Map<String, String> mTrackerFileOPerationMenuMove = new HitBuilders.EventBuilder()
            .setCategory("文件操作菜单移动").setAction("FileOPerationMenuMove").build();
    // 文件操作菜单复制
    Map<String, String> mTrackerFileOPerationMenuCopy = new HitBuilders.EventBuilder()
            .setCategory("文件操作菜单复制").setAction("FileOPerationMenuCopy").build();
    // 文件操作菜单删除
    Map<String, String> mTrackerFileOPerationMenuDelete = new HitBuilders.EventBuilder()
            .setCategory("文件操作菜单删除").setAction("FileOPerationMenuDelete").build();
    // 文件操作菜单更多
    Map<String, String> mTrackerFileOPerationMenuMore = new HitBuilders.EventBuilder()
            .setCategory("文件操作菜单更多").setAction("FileOPerationMenuMore").build();
    // 文件操作菜单重命名
    Map<String, String> mTrackerFileOPerationMenuRename = new HitBuilders.EventBuilder()
            .setCategory("文件操作菜单重命名").setAction("FileOPerationMenuRename").build();
    // 文件操作菜单详情
    Map<String, String> mTrackerFileOPerationMenuDetail = new HitBuilders.EventBuilder()
            .setCategory("文件操作菜单详情").setAction("FileOPerationMenuDetail").build();
    // 文件操作菜单加密
    Map<String, String> mTrackerFileOPerationMenuEncrypt = new HitBuilders.EventBuilder()
            .setCategory("文件操作菜单加密").setAction("FileOPerationMenuEncrypt").build();
    // 文件操作菜单分享
    Map<String, String> mTrackerFileOPerationMenuShare = new HitBuilders.EventBuilder()
            .setCategory("文件操作菜单分享").setAction("FileOPerationMenuShare").build();

    // APP操作打开
    Map<String, String> mTrackerAppsOPerationMenuOpen = new HitBuilders.EventBuilder()
            .setCategory("APP操作打开").setAction("AppsOPerationOpen").build();
    // APP操作卸载
    Map<String, String> mTrackerAppsOPerationMenuUninstall = new HitBuilders.EventBuilder()
            .setCategory("APP操作卸载").setAction("AppsOPerationMenuUninstall").build();
    // APP操作分享
    Map<String, String> mTrackerAppsOPerationMenuShare = new HitBuilders.EventBuilder()
            .setCategory("APP操作分享").setAction("AppsOPerationMenuShare").build();
    // APP操详情
    Map<String, String> mTrackerAppsOPerationMenuDetail = new HitBuilders.EventBuilder()
            .setCategory("APP操详情").setAction("AppsOPerationMenuDetail").build();

    // SafeBox操作解密
    Map<String, String> mTrackerSafeBoxOPerationMenuDecrypt = new HitBuilders.EventBuilder()
            .setCategory("SafeBox操作解密").setAction("SafeBoxOPerationMenuDecrypt").build();
    // SafeBox操作删除
    Map<String, String> mTrackerSafeBoxOPerationMenuDelete = new HitBuilders.EventBuilder()
            .setCategory("SafeBox操作删除").setAction("SafeBoxOPerationMenuDelete").build();
    // SafeBox操作分享
    Map<String, String> mTrackerSafeBoxOPerationMenuShare = new HitBuilders.EventBuilder()
            .setCategory("SafeBox操作分享").setAction("SafeBoxOPerationMenuShare").build();
    // SafeBox操作详情
    Map<String, String> mTrackerSafeBoxOPerationMenuDetail = new HitBuilders.EventBuilder()
            .setCategory("SafeBox操作详情").setAction("SafeBoxOPerationMenuDetail").build();
    // 文件操作移动
    Map<String, String> mTrackerFileOPerationMove = new HitBuilders.EventBuilder()
            .setCategory("文件操作移动").setAction("FileOPerationMove").build();
    // 文件操作复制
    Map<String, String> mTrackerFileOPerationCopy = new HitBuilders.EventBuilder()
            .setCategory("文件操作复制").setAction("FileOPerationCopy").build();
    // 文件操作取消
    Map<String, String> mTrackerFileOPerationCancel = new HitBuilders.EventBuilder()
            .setCategory("文件操作取消").setAction("FileOPerationCancel").build();
    // SafeBox输入手势密码创建
    Map<String, String> mTrackerSafeBoxLockPatternCreate = new HitBuilders.EventBuilder()
            .setCategory("SafeBox输入手势密码创建").setAction("SafeBoxLockPatternSuccess").build();
    // SafeBox输入手势密码
    Map<String, String> mTrackerSafeBoxLockPatternInput = new HitBuilders.EventBuilder()
            .setCategory("SafeBox输入手势密码").setAction("SafeBoxLockPatternSuccess").build();
    // SafeBox输入手势密码成功
    Map<String, String> mTrackerSafeBoxLockPatternSuccess = new HitBuilders.EventBuilder()
            .setCategory("SafeBox输入手势密码成功").setAction("SafeBoxLockPatternSuccess").build();
    // SafeBox输入手势密码失败
    Map<String, String> mTrackerSafeBoxLockPatternFail = new HitBuilders.EventBuilder()
            .setCategory("SafeBox输入手势密码失败").setAction("SafeBoxLockPatternFail").build();
    // 垃圾及大文件扫描
    Map<String, String> mTrackerJunkCleanAnalyze = new HitBuilders.EventBuilder()
            .setCategory("垃圾及大文件扫描").setAction("JunkCleanAnalyze").build();
    // 垃圾及大文件扫描取消
    Map<String, String> mTrackerJunkCleanAnalyzeCancel = new HitBuilders.EventBuilder()
            .setCategory("垃圾及大文件扫描取消").setAction("JunkCleanAnalyzeCancel").build();
    // 垃圾及大文件扫描隐藏
    Map<String, String> mTrackerJunkCleanAnalyzeHide = new HitBuilders.EventBuilder()
            .setCategory("垃圾及大文件扫描隐藏").setAction("JunkCleanAnalyzeHide").build();

    // 垃圾清理
    Map<String, String> mTrackerJunkClean = new HitBuilders.EventBuilder()
            .setCategory("垃圾清理").setAction("JunkClean").build();

    // 切换图片菜单
    Map<String, String> mTrackerJunkCleanEndProtectNow = new HitBuilders.EventBuilder()
            .setCategory("切换图片菜单").setAction("JunkCleanEndProtectNow").build();


}
