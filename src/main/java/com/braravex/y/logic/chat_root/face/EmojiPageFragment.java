/*
 * Builds the paged emoji panel. It loads the face list into a static field, pads it to a whole
 * number of 27-entry pages, then creates one GridView and one indicator RadioButton per page and
 * gives the grids to a ViewPager. initWidget reads datas.size(), so initData must have filled
 * datas first. Taps on a grid are mapped back to a global index and reported to the
 * FaceOnOperationListener, either as a backspace or as a chosen emoji. Page changes check the
 * matching indicator dot. EmojiGridAdapter also reads the static datas through getDisplayCount.
 */
package com.braravex.y.logic.chat_root.face;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.widget.AFragment;
import com.android.widget.WidgetUtils;
import com.braravex.y.logic.chat_root.model.FaceEntity;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.application.MyApplication;

import java.util.List;

/**
 * 表情分页面板
 */
public class EmojiPageFragment extends AFragment {

    public static final int EMOJI_ROWS = 4;
    public static final int EMOJI_COLUMNS = 7;
    /**
     * 4 × 7 = 28 cells, minus one kept for the delete button, leaves 27 emoji per page.
     */
    public static final int ITEM_PAGE_COUNT = EMOJI_ROWS * EMOJI_COLUMNS - 1;

    private FaceBoardView.FaceOnOperationListener listener;

    private GridView[] allPageViews;
    private RadioButton[] pointViews;
    /**
     * Static, so every instance and EmojiGridAdapter share the last list loaded; after initData it
     * includes the padding entries.
     */
    private static List<FaceEntity> datas;

    private LinearLayout pagePointLayout;
    private ViewPager mPagerFace;
    private Activity aty;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        this.aty = this.getActivity();

        return inflater.inflate(R.layout.chatting_face_emojipage_fragment, null);
    }

    @Override
    protected void initData() {
        super.initData();

        datas = MyApplication.getInstance2().getIMClientManager().getFaceDataProvider().getFaceDatas();
        // Pads in place, so afterwards datas.size() is a multiple of 27 and the page maths in
        // initWidget divides evenly. The padding is added to the same list object that
        // getFaceDatas() returned.
        addEmptyDatas();
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);

        mPagerFace = parentView.findViewById(R.id.frag_pager_face);
        pagePointLayout = parentView.findViewById(R.id.frag_point);

        final DisplayMetrics dm = parentView.getContext().getResources().getDisplayMetrics();
        final int screenHeight = dm.heightPixels;
        final int screenWidth = dm.widthPixels;
        // 单元格边长最大 120 像素
        final int faceItemWidth = Math.min(120, screenWidth / EMOJI_COLUMNS);
        // Four rows of cells plus 15 px for the top padding set below; with 120 px cells this is 4
        // × 120 + 15 = 495 px.
        final int faceHeight = EMOJI_ROWS*faceItemWidth + 15;
        System.out.println("表情页面尺寸(像素), 手机屏幕=" + screenHeight + "*" + screenWidth + ", 表情页面高度=" + faceHeight);

        LinearLayout.LayoutParams facelp = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT, faceHeight
		);
        mPagerFace.setLayoutParams(facelp);

        mPagerFace.setPadding(0,15,0,0);
        int count = datas.size();
        // Ceiling division; because datas was padded the remainder is 0, so for example 81 entries
        // give exactly 3 pages.
        int pageSize = count / ITEM_PAGE_COUNT + (count % ITEM_PAGE_COUNT == 0 ? 0 : 1);

        allPageViews = new GridView[pageSize];
        pointViews = new RadioButton[pageSize];

        for (int p = 0; p < pageSize; p++) {
            int startIndex = p * ITEM_PAGE_COUNT;
            int endIndex = startIndex + ITEM_PAGE_COUNT;
            final List<FaceEntity> itemDatas;
            if (p == pageSize - 1) {
                // subList gives views backed by datas rather than copies, so each page's list
                // includes any padding entries at its end.
                itemDatas = datas.subList(startIndex, count);
            } else {
                itemDatas = datas.subList(startIndex, endIndex);
            }
            GridView gView = new GridView(aty);
            // The page number is stored as the tag so the click listener can recover it from
            // parent and rebuild the global index.
            gView.setTag(p);

            EmojiGridAdapter gridAdapter = new EmojiGridAdapter(gView.getContext(), itemDatas, startIndex);
            // 四行七列
            gView.setNumColumns(EMOJI_COLUMNS);
            gView.setHorizontalSpacing(1);
            gView.setVerticalSpacing(1);
            gView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gView.setCacheColorHint(0);
            gView.setPadding(2, 0, 2, 0);
            gView.setBackgroundResource(android.R.color.transparent);
            gView.setSelector(android.R.color.transparent);
            gView.setVerticalScrollBarEnabled(false);
            gView.setGravity(Gravity.CENTER);
            gView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            gView.setAdapter(gridAdapter);
            gView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    final int p = Integer.parseInt(parent.getTag().toString());
                    int index = p * ITEM_PAGE_COUNT + position;
                    int maxDisplay = getDisplayCount();
                    // Cell 27 on any page, or the cell at the padded total, is the delete button,
                    // matching the branch in EmojiGridAdapter.getView.
                    if (position == ITEM_PAGE_COUNT || index == maxDisplay) {
                        if (listener != null) {
                            listener.selectedBackSpaceInIEmoji();
                        }
                    } else if (index < maxDisplay) {
                        FaceEntity emoji = itemDatas.get(position);
                        // Entries with an empty description report nothing, and neither do taps
                        // while no listener is set.
                        if (!TextUtils.isEmpty(emoji.getDesc()) && listener != null) {
                            listener.selectedIEmoji(emoji);
                        }
                    }
                }
            });
            allPageViews[p] = gView;

            RadioButton pointRB = new RadioButton(aty);
            pointRB.setBackgroundResource(R.drawable.selector_chat_face_pager_indicator);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                WidgetUtils.dip2px(aty, 5),
                WidgetUtils.dip2px(aty, 5)
            );
            // Dots are 5 dp square, and every dot after the first gets a 6 dp left margin to space
            // out the row.
            if(p != 0) {
                params.leftMargin = WidgetUtils.dip2px(aty, 6);
            }
            pagePointLayout.addView(pointRB, params);

            if (p == 0) {
                // The pager starts on the first page, so its dot starts checked.
                pointRB.setChecked(true);
            }
            pointViews[p] = pointRB;
        }
        FacePagerAdapter pgradapter = new FacePagerAdapter(allPageViews);
        mPagerFace.setAdapter(pgradapter);
        mPagerFace.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Page index and dot index match because both arrays are filled in the same loop.
                pointViews[position].setChecked(true);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

        });
    }

    public void setOnOperationListener(FaceBoardView.FaceOnOperationListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the padded size, not the count of real emoji, and needs initData to have set datas
     * first.
     */
    public static int getDisplayCount() {
        return datas.size();
    }

    private static void addEmptyDatas() {
        // Example: 60 entries leave 60 % 27 = 6, so 27 − 6 = 21 blank entries are added, giving
        // 81. A size already divisible by 27, including 0, adds nothing, so repeated calls change
        // nothing.
        int residue = datas.size() % EmojiPageFragment.ITEM_PAGE_COUNT;
        if (residue != 0) {
            residue = datas.size() - datas.size() / EmojiPageFragment.ITEM_PAGE_COUNT * EmojiPageFragment.ITEM_PAGE_COUNT;
            residue = EmojiPageFragment.ITEM_PAGE_COUNT - residue;
            for (int i = 0; i < residue; i++) {
                datas.add(new FaceEntity("", "", null));
            }
        }
    }

    /**
     * Serves the prebuilt grids as pages, and each grid object also serves as its own page key.
     */
    public static class FacePagerAdapter extends PagerAdapter {

        private final GridView[] gridViewList;

        public FacePagerAdapter(GridView[] gv) {
            this.gridViewList = gv;
        }

        @Override
        public int getCount() {
            return gridViewList.length;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        /**
         * Only detaches the grid from the pager; the array keeps it, so the same view is added
         * again when the page returns.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(gridViewList[position]);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(gridViewList[position]);
            // The view itself is returned as the key, which is why isViewFromObject can compare by
            // identity.
            return gridViewList[position];
        }

        // 判断是否由对象生成界面
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return (arg0 == arg1);
        }
    }
}
