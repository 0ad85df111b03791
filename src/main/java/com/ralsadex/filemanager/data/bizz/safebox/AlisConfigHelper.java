/*
 * Keeps the list of alias entries (a safe-box file id paired with an alias name) in one shared
 * static cache, loaded on first use from two stores: a JSON string in preferences and a JSON file
 * in the safe-box root. Each public lookup or change calls initItems first, so the cache is filled
 * before it is read. Changes rewrite both stores with the whole list. Read and write failures on
 * the file are printed or turned into an empty string, not thrown.
 */
package com.ralsadex.filemanager.data.bizz.safebox;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralsadex.filemanager.BaseApplication;
import com.ralsadex.filemanager.data.bizz.PreferHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 别名配置，同时保存在偏好设置和保险箱根目录下的文件中
 */
public class AlisConfigHelper {

    /**
     * Serves both as the preference key and as the name of the file under the safe-box root.
     */
    private static final String ALISCONFIG = ".alis_config";
    /**
     * addItem is the only method here that adds to this list, and it rejects an item whose
     * non-empty safe id is already present. The copy-on-write list lets the for-each scans run
     * while other calls add or remove.
     */
    private static CopyOnWriteArrayList<AlisItem> sItems = new CopyOnWriteArrayList<>();
    private static Gson sGosn = new Gson();

    /**
     * An entry whose safe id is already cached is not added or saved, so a new alias for an
     * existing id is dropped here.
     */
    public static void saveItemConfig(AlisItem item){
        initItems();
        if(AlisConfigHelper.addItem(item)){
            saveAlisConfigToFile();
        }
    }

    /**
     * Writes the full list to both stores; FileOutputStream truncates the file first.
     */
    public static void saveAlisConfigToFile() {
        String json = sGosn.toJson(sItems);
        PreferHelper.getInstance().setPrefString(BaseApplication.getApplication(), ALISCONFIG, json);
        writeSDFile(getAbsolutePath(), json);
    }

    /**
     * Linear scan that returns the first entry with this id, or null.
     */
    public static AlisItem getItemConfig(String safeId) {
        initItems();
        for (AlisItem item : sItems) {
            if (item != null && item.getSafe_id().equals(safeId)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Matches are collected before removeAll so the cache is not changed during the scan. The
     * removed entries are returned, as an empty list when nothing matched.
     */
    public static ArrayList<AlisItem> removeItemConfig(String safeId){
        initItems();
        ArrayList<AlisItem> tmp = new ArrayList<>();
        for(AlisItem item : sItems){
            if (item != null && item.getSafe_id().equals(safeId)) {
                tmp.add(item);
            }
        }
        // Nothing is written when no entry matched.
        if(tmp != null && !tmp.isEmpty()){
            sItems.removeAll(tmp);
            saveAlisConfigToFile();
        }
        return tmp;
    }

    /**
     * Same scan as getItemConfig, matched on the alias name instead of the id.
     */
    public static AlisItem getItemConfigByAlis(String alis){
        initItems();
        for (AlisItem item : sItems) {
            if (item != null && item.getAlis_name().equals(alis)) {
                return item;
            }
        }
        return null;
    }

    public static ArrayList<AlisItem>  getAllConfig(){
        return readAllConfig();
    }

    /**
     * The two stores are concatenated without removing repeats. For example, preferences [A,B] and
     * file [B,C] give [A,B,B,C], and initItems keeps A, B and C.
     */
    private static ArrayList<AlisItem> readAllConfig() {
        String json = PreferHelper.getInstance().getPrefString(BaseApplication.getApplication(), ALISCONFIG, "");
        String jsonExt = readSDFile(getAbsolutePath());
        ArrayList<AlisItem> result = new ArrayList<>();
        addToResult(json, result);
        addToResult(jsonExt, result);
        return result;
    }

    /**
     * An empty string adds nothing. This covers a missing preference and an unreadable file, since
     * readSDFile returns "" on failure.
     */
    private static void addToResult(String json, ArrayList<AlisItem> result) {
        if(!TextUtils.isEmpty(json)){
            ArrayList<AlisItem> tmpList = sGosn.fromJson(json, new TypeToken<ArrayList<AlisItem>>() {}.getType());
            if(tmpList != null){
                result.addAll(tmpList);
            }
        }
    }

    @NonNull
    private static String getAbsolutePath() {
        return new File(ZipHelper.getInstace().getSafeBoxRootDir(), ALISCONFIG).getAbsolutePath();
    }

    /**
     * Loads only while the cache is empty, so entries added later are not reloaded from the
     * stores.
     */
    public static void initItems() {
        if(sItems.isEmpty()){
            ArrayList<AlisItem> items = AlisConfigHelper.getAllConfig();
            for(AlisItem item : items){
                addItem(item);
            }
        }
    }

    /**
     * Returns true only when the item was appended; contains relies on AlisItem.equals.
     */
    public static boolean addItem(AlisItem item) {
        if(sItems.contains(item)){
            return false;
        }else{
            sItems.add(item);
        }
        return true;
    }

    /**
     * Any exception, such as a missing file, gives "", which callers treat as no entries. Bytes
     * are decoded with the platform default charset.
     */
    private static String readSDFile(String fileName) {
        FileInputStream fis = null;
        try {
            File file = new File(fileName);
            fis = new FileInputStream(file);
            int length = fis.available();
            byte[] buffer = new byte[length];
            fis.read(buffer);
            return new String(buffer);
        } catch (Exception e) {
            return "";
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    private static void writeSDFile(String fileName, String write_str) {
        FileOutputStream fos = null;
        try {
            File file = new File(fileName);
            fos = new FileOutputStream(file);
            byte[] bytes = write_str.getBytes();
            fos.write(bytes);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
