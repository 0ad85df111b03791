package com.ralsadex.filemanager.ui.delegate;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ralsadex.filemanager.R;
import com.ralsadex.filemanager.common.Constants;
import com.ralsadex.filemanager.logic.model.filecategory.SDCardInfo;
import com.ralsadex.filemanager.ui.adapter.FileCategoryAdapter;
import com.ralsadex.filemanager.ui.view.widget.CapacityBar;
import com.ralsadex.filemanager.ui.view.widget.RingView;
import com.ralsadex.filemanager.utils.ToolsUtil;

import java.util.List;

/**
 * The category tab: the capacity of each volume (a ring of the used part and a bar of the
 * images, music, videos, documents and other files) above the grid of the categories.
 */
public class FileCategoryDelegate extends AppDelegate {

    /** The categories that the capacity bar shows, in the order of its colours, then "other". */
    private static final int[] CAPACITY_CATEGORIES = {Constants.IMAGE_POSITION, Constants.MUSIC_POSITION,
            Constants.VIDEO_POSITION, Constants.DOCUMENT_POSITION};

    @BindView(R.id.rv_category)
    RecyclerView mRvCategory;
    @BindView(R.id.ll_capacity)
    LinearLayout mLlCapacity;

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_file_category;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mRvCategory.setLayoutManager(new GridLayoutManager(getActivity(), 4));
    }

    public void setAdapter(FileCategoryAdapter adapter) {
        mRvCategory.setAdapter(adapter);
    }

    /** One row a volume: its name, used and total size, the ring and the bar. */
    public void showCapacity(List<SDCardInfo> sdCardInfos) {
        mLlCapacity.removeAllViews();
        for (SDCardInfo info : sdCardInfos) {
            View row = LayoutInflater.from(getActivity()).inflate(R.layout.item_capacity_volume, mLlCapacity, false);
            long total = info.getTotalSize();
            ((TextView) row.findViewById(R.id.tv_volume_name)).setText(info.isRemovable()
                    ? R.string.sdcard_type_sdcard : R.string.sdcard_type_internal);
            ((TextView) row.findViewById(R.id.tv_volume_capacity)).setText(getActivity().getString(R.string.capacity_used,
                    ToolsUtil.convertStorage(info.getUsedSize()), ToolsUtil.convertStorage(total)));
            CapacityBar bar = (CapacityBar) row.findViewById(R.id.capacity_bar);
            bar.setFullValue(total);
            float[] fractions = new float[CAPACITY_CATEGORIES.length + 1];
            for (int i = 0; i <= CAPACITY_CATEGORIES.length; i++) {
                long size = i < CAPACITY_CATEGORIES.length
                        ? info.getCategoryFiles().get(CAPACITY_CATEGORIES[i]).getSize() : info.getOtherSize();
                bar.setCategoryValue(i, size);
                fractions[i] = total == 0 ? 0 : (float) size / total;
            }
            bar.start(true);
            ((RingView) row.findViewById(R.id.ring_view)).setPercent(
                    total == 0 ? 0 : 100f * info.getUsedSize() / total, fractions);
            mLlCapacity.addView(row);
        }
    }
}
