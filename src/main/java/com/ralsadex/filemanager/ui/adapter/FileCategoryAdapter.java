/*
 * Shows one row per file category, with the icon and name taken from static arrays indexed by
 * position and a file count beside them. The count first comes from a shared cache in
 * GlobalConstants. It is then refreshed by the model's asynchronous load, whose result replaces
 * the cache entry and is copied per card into mGatherSDCardInfos at that category's index. When
 * enough results have arrived, every gathered card gets capacity data and an
 * AllSDCardInfoPreparedAction is posted on the RxBus. clearResultCount resets that progress before
 * a new round of loading.
 */
package com.ralsadex.filemanager.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.logger.Logger;
import com.ralsadex.filemanager.R;
import com.ralsadex.filemanager.common.GlobalConstants;
import com.ralsadex.filemanager.data.bizz.FileCategoryDataManager;
import com.ralsadex.filemanager.data.bizz.RxBusHelper;
import com.ralsadex.filemanager.logic.model.OnModelLoadListener;
import com.ralsadex.filemanager.logic.model.events.AllSDCardInfoPreparedAction;
import com.ralsadex.filemanager.logic.model.filecategory.CategoryFile;
import com.ralsadex.filemanager.logic.model.filecategory.FileCategory;
import com.ralsadex.filemanager.logic.model.filecategory.FileCategoryModel;
import com.ralsadex.filemanager.logic.model.filecategory.SDCardInfo;
import com.ralsadex.filemanager.ui.view.widget.ProgressTextView;
import com.ralsadex.filemanager.utils.FileUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FileCategoryAdapter extends RecyclerView.Adapter {
    private List<CategoryFile> mCategoryFiles;
    private FileCategoryModel mFileCategoryModel;

    private int mResultCount = 0;
    /**
     * Evaluated once per adapter instance, so the number of gathered cards is fixed at
     * construction time.
     */
    private final int SDCARD_COUNTS = FileUtil.getSDCardInfos().size();
    private Random mRandom;
    private OnItemClickListener mOnItemClickListener;
    private LayoutInflater mInflater;

    /**
     * Holds one SDCardInfo per card, each with one CategoryFile slot per category, which
     * gatherSDCardInfos fills at the category's position.
     */
    private List<SDCardInfo> mGatherSDCardInfos;

    public FileCategoryAdapter(Context context, FileCategoryModel fileCategoryModel) {
        this.mFileCategoryModel = fileCategoryModel;
        mInflater = LayoutInflater.from(context);
        mCategoryFiles = new ArrayList<>();

        mGatherSDCardInfos = new ArrayList<>();
        for (int i = 0; i < SDCARD_COUNTS; i++) {
            SDCardInfo sdCardInfo = new SDCardInfo();
            List<CategoryFile> categoryFiles = new ArrayList<>();
            // Pre-filling one slot per category lets gatherSDCardInfos call get(position) for any
            // bound row without going out of range.
            for (int j = 0; j < FileCategoryDataManager.sFileCategorys.length; j++) {
                categoryFiles.add(j, new CategoryFile());
            }
            sdCardInfo.setCategoryFiles(categoryFiles);
            mGatherSDCardInfos.add(sdCardInfo);
        }

        mRandom = new Random();
    }


    /**
     * Returns the live list rather than a copy, so callers see the counts, sizes and paths as
     * later results fill them in.
     */
    public List<SDCardInfo> getGatherSDCardInfos() {
        return mGatherSDCardInfos;
    }

    public void setData(List<CategoryFile> categoryFiles) {
        mCategoryFiles.clear();
        mCategoryFiles.addAll(categoryFiles);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.list_item_category, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Logger.i("Category Page PageonBindViewHolder position = " + position);
        final ViewHolder viewHolder = (ViewHolder) holder;
        // The position indexes the static icon and name arrays directly, so both arrays need at
        // least getItemCount() entries.
        viewHolder.mImage.setImageResource(SDCardInfo.sCategoryFileImageResIds[position]);
        viewHolder.mName.setText(SDCardInfo.sCategoryFileNameResIds[position]);
        // The listener is read when the click happens, so a listener set after binding still
        // receives clicks. The position passed on is the one captured at bind time.
        viewHolder.mListItemCategoryRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });


        // The last category hides its count, and INVISIBLE keeps the view's space so the row
        // layout does not shift.
        if (position == SDCardInfo.sCategoryFileNameResIds.length - 1) {
            viewHolder.mCount.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.mCount.setVisibility(View.VISIBLE);
        }

        bindFileNum(position, viewHolder);
    }

    public void clearResultCount() {
        mResultCount = 0;
    }

    /**
     * Shows the cached total for the category if one exists, then always starts a fresh load.
     * Safebox is skipped and gets empty text with no load.
     */
    private void bindFileNum(final int position, final ViewHolder viewHolder) {
        final FileCategory sFileCategory = FileCategoryDataManager.sFileCategorys[position];
        if (sFileCategory == FileCategory.Safebox) {
            viewHolder.mCount.setText("");
        } else {
            // Show the cached count first, then refresh it with freshly loaded data
            if (GlobalConstants.getInstance().getFileNumsMap().containsKey(sFileCategory)) {
                Logger.i("Count Debug: Category" + sFileCategory + " 缓存命中");
                // Sums the first CategoryFile count of every cached card, e.g. cards holding 12
                // and 3 give 15.
                List<SDCardInfo> sdCardInfos = GlobalConstants.getInstance().getFileNumsMap().get(sFileCategory);
                CategoryFile categoryFile = new CategoryFile();
                for (SDCardInfo sdCardInfo : sdCardInfos) {
                    CategoryFile categoryFileTmp = sdCardInfo.getCategoryFiles().get(0);
                    Logger.i("Count Debug: Category" + sFileCategory + " 缓存: " + categoryFileTmp.getCounts());
                    if (categoryFileTmp != null) {
                        categoryFile.setCounts(categoryFile.getCounts() + categoryFileTmp.getCounts());
                    }
                }
                viewHolder.mCount.setAnimationText(categoryFile.getCounts(), GlobalConstants.getInstance().isUseAnim());
            }
            // The load runs even on a cache hit so the count is refreshed. The start, completion
            // and error callbacks are empty, so a failed load leaves the cached or previous text
            // in place.
            mFileCategoryModel.getDetailSDCardInfo(sFileCategory, new OnModelLoadListener<List<SDCardInfo>>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(List<SDCardInfo> sdCardInfos) {
                    // Results from positions 0, 4 and 6 do not advance the counter. The threshold
                    // of 4 is therefore reached only by four results from other positions, e.g. 1,
                    // 2, 3 and 5. The counter is bumped before the null check below.
                    if (position != 0 && position != 4 && position != 6) {
                        mResultCount++;
                    }
                    if (sdCardInfos != null) {
                        setDataWithAnimation(sdCardInfos, viewHolder, position, sFileCategory);
                    }
                }
            });

        }
    }

    /**
     * Caches the result, shows the summed count if the holder still shows this row, and then
     * merges the per-card data into the gathered list.
     */
    private void setDataWithAnimation(List<SDCardInfo> sdCardInfos, ViewHolder viewHolder, int position, FileCategory sFileCategory){
        // Stored before display so the next bind of this category starts from these numbers.
        GlobalConstants.getInstance().getFileNumsMap().put(sFileCategory, sdCardInfos);
        CategoryFile categoryFile = new CategoryFile();
        for (SDCardInfo sdCardInfo : sdCardInfos) {
            Logger.i("Count Debug: Category" + sFileCategory + " 实时加载的数据: " + sdCardInfo.getCategoryFiles().get(0).getCounts());
            categoryFile.setCounts(categoryFile.getCounts() + sdCardInfo.getCategoryFiles().get(0).getCounts());
        }

        // A recycled holder may already show another row by the time the load returns, so the
        // count is set only if its current adapter position still matches.
        if (viewHolder.getAdapterPosition() == position) {
            viewHolder.mCount.setAnimationText(categoryFile.getCounts(), GlobalConstants.getInstance().isUseAnim());
        }

        // Gathering runs whether or not the view was updated, so the card totals do not depend on
        // scrolling.
        gatherSDCardInfos(position, sdCardInfos);
    }

    private void gatherSDCardInfos(int position, List<SDCardInfo> sdCardInfos) {
        // Only the position 0 result also copies each card's path and removable flag.
        if (position == 0) {
            for (int i = 0; i < sdCardInfos.size() && i < mGatherSDCardInfos.size(); i++) {
                SDCardInfo sdCardInfo = sdCardInfos.get(i);
                SDCardInfo gatherSDCardInfo = mGatherSDCardInfos.get(i);
                gatherSDCardInfo.setPath(sdCardInfo.getPath());
                gatherSDCardInfo.setRemovable(sdCardInfo.isRemovable());
            }
        }
        SDCardInfo gatherSDCardInfo;
        List<CategoryFile> gatherCategoryFiles;
        CategoryFile gatherCategoryFile;
        SDCardInfo sdCardInfo;
        List<CategoryFile> categoryFiles;
        CategoryFile categoryFile;
        // Bounded by both list sizes, so a result with more or fewer cards than were counted at
        // construction never indexes out of range.
        for (int i = 0; i < sdCardInfos.size() && i < mGatherSDCardInfos.size(); i++) {
            gatherSDCardInfo = mGatherSDCardInfos.get(i);
            gatherCategoryFiles = gatherSDCardInfo.getCategoryFiles();
            gatherCategoryFile = gatherCategoryFiles.get(position);
            sdCardInfo = sdCardInfos.get(i);
            categoryFiles = sdCardInfo.getCategoryFiles();
            // Each load result carries its single category's data at index 0 of every card. That
            // data is copied into the slot at this category's position.
            categoryFile = categoryFiles.get(0);
            gatherCategoryFile.setCounts(categoryFile.getCounts());
            gatherCategoryFile.setSize(categoryFile.getSize());
            Logger.i("Category Page: gatherSDCardInfos  position" + position + " sdCardInfos =" + sdCardInfos + "mGatherSDCardInfos = " + mGatherSDCardInfos);
        }

        // Once enough categories have reported, compute the capacities and announce that all cards are ready
        if (mResultCount >= 4) {
            for (int i = 0; i < sdCardInfos.size() && i < mGatherSDCardInfos.size(); i++) {
                SDCardInfo sdCardInfo_tmp = mGatherSDCardInfos.get(i);
                FileUtil.getSDCardCapacityInfo(sdCardInfo_tmp);
                FileCategoryDataManager.getSDCardOtherCategoryCapacity(sdCardInfo_tmp);
            }

            AllSDCardInfoPreparedAction allSDCardInfoPreparedAction = new AllSDCardInfoPreparedAction();
            // Subscribers receive the event under this string tag, and the action itself carries
            // no fields set here. The data is meant to be read through getGatherSDCardInfos.
            RxBusHelper.get().post("action_all_sdcard_info_prepared", allSDCardInfoPreparedAction);
        }
    }

    @Override
    public int getItemCount() {
        // One row for every entry in sFileCategorys, independent of the list passed to setData.
        return FileCategoryDataManager.sFileCategorys.length;
    }

    public interface OnItemClickListener {
        /**
         * The second argument is the clicked row's position, which doubles as the category index.
         */
        void onItemClick(View v, int category);
    }

    /**
     * Views are bound in the constructor, so the fields are ready before onBindViewHolder first
     * uses the holder.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image)
        ImageView mImage;
        @BindView(R.id.name)
        TextView mName;
        @BindView(R.id.count)
        ProgressTextView mCount;
        @BindView(R.id.list_item_category_root)
        LinearLayout mListItemCategoryRoot;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
