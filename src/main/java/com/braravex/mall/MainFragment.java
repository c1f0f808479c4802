/*
 * Mall home fragment that does two jobs: a background timer uploads locally stored recharge and
 * order records, and a goods list is shown with a picture gallery. initViews creates one helper
 * for each job, and onDestroyView cancels the timer and drops both helpers. On each run the timer
 * reads every row from DBAdapter and sends it through CommonDataAsync. A row is deleted only after
 * the server answers with success, so a failed row stays and is sent again on a later run. The
 * goods part first shows the goods provider's current roster, then refreshes it with
 * GoodsProvider.DataRefreshAsyncTask and redraws the list, gallery and dot indicator.
 */
package com.braravex.mall;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.widget.AListAdapter2;
import com.android.widget.AsyncBitmapLoader;
import com.android.widget.BaseFragment;
import com.braravex.mall.logic.score.DBAdapter;
import com.braravex.mall.logic.shop.GoodDetailActivity;
import com.braravex.mall.logic.shop.GoodsProvider;
import com.braravex.mall.logic.shop.IndicationDotList;
import com.eva.framework.dto.DataFromClient;
import com.eva.framework.dto.DataFromServer;
import com.x52im.mall.score.dto.TokenRechangeHistory;
import com.x52im.mall.shop.dto.Device;
import com.x52im.mall.shop.dto.Feature;
import com.x52im.mall.shop.dto.SO;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.application.MyApplication;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 商城主界面Fragment，用于MainActivity
 *
 */
@Deprecated
public class MainFragment extends BaseFragment
{
    private static final String TAG = "MainFragment";

    private DBAdapter mDBAdapter;

    // UI界面相关（积分部分）
    private ScoreOperationWrapper scoreOperationWrapper = null;

    // UI界面相关（快购部分）
    private ShopOperationWrapper shopOperationWrapper = null;

    @Override
    public void onDestroyView()
    {
        // A Timer keeps running its task until it is cancelled, so cancel here stops further
        // uploads once the view is gone. The null check skips the cancel when no wrapper was
        // created.
        if (scoreOperationWrapper != null)
            scoreOperationWrapper.timer.cancel();
        scoreOperationWrapper = null;
        shopOperationWrapper = null;
        super.onDestroyView();
    }

    /**
     * 页面 UI 初始化
     */
    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container)
    {
        View rootView = inflater.inflate(R.layout.common_mall_main_fragment, container, false);
        // Constructing the wrapper starts the upload timer right away.
        scoreOperationWrapper = new ScoreOperationWrapper();

        // The shop wrapper looks up its widgets in rootView, so it must be built after inflation.
        shopOperationWrapper = new ShopOperationWrapper(rootView);

        return rootView;
    }

    /**
     * 积分功能交互实现类：定时把本地暂存的充值/消费记录提交到服务端
     *
     */
    private class ScoreOperationWrapper
    {
        // UI界面相关
        private Button btnGoToChongZhi = null;

        /**
         * Owned by this wrapper and cancelled from onDestroyView. A Timer runs its tasks on its
         * own background thread, not on the UI thread.
         */
        private Timer timer = null;

        public ScoreOperationWrapper()
        {
            timer = new Timer();

            // Runs with a 5000 ms delay and a 30 * 1000 = 30000 ms fixed-delay period. The first
            // run comes 5 s after construction, and later runs follow roughly every 30 s.
            timer.schedule(new TimerTask()
            {
                public void run()
                {
                    // A new adapter is opened on each run and closed in the finally block, so no
                    // database handle is held between runs.
                    DBAdapter mDBAdapter = new DBAdapter(MyApplication.getInstance2());
                    mDBAdapter.open();
                    Cursor cursor = null;
                    try
                    {
                        cursor = mDBAdapter.getAll();
                        // moveToFirst and moveToNext move the cursor by hand while the loop counts
                        // up to getCount, so each row is visited once. With zero rows the loop
                        // body never runs.
                        cursor.moveToFirst();
                        for (int i = 0; i < cursor.getCount(); i++)
                        {
                            String key_id = cursor.getString(cursor.getColumnIndex("key_id"));
                            String content = cursor.getString(cursor.getColumnIndex("content"));
                            String cls_name = cursor.getString(cursor.getColumnIndex("cls_name"));
                            // Each row starts its own CommonDataAsync task, which is given the
                            // row's key_id, content and cls_name.
                            new CommonDataAsync(a())
                            {
                                /**
                                 * 传递到后台的参数
                                 *
                                 * @param param
                                 *            记录的JSON内容
                                 * @param clsName
                                 *            记录对应的类名
                                 */
                                @Override
                                protected DataFromClient forDoInBackground(String param, String clsName)
                                {
                                    // 充值
                                    if (clsName.equals(TokenRechangeHistory.class.getCanonicalName()))
                                    {
                                        // The stored class name chooses the DTO type. A row is
                                        // only sent when its cls_name matches one of these two
                                        // canonical names exactly. Its JSON content is then parsed
                                        // into that type and sent as new data.
                                        return DataFromClient.n().setProcessorId(8001).setJobDispatchId(1).setActionId(0).setNewData(JSON.parseObject(param, TokenRechangeHistory.class));
                                    }
                                    // 消费
                                    else if (clsName.equals(SO.class.getCanonicalName()))
                                    {
                                        return DataFromClient.n().setProcessorId(8002).setJobDispatchId(1).setActionId(1).setNewData(JSON.parseObject(param, SO.class));
                                    }

                                    // Any other class name produces no request object.
                                    return null;
                                }

                                @Override
                                protected void forOnPostExecute(DataFromServer jo, String keyId)
                                {
                                    Log.v("TAG", "定时器服务端返回数据:");
                                    // A null response, or one that is not a success, leaves the
                                    // row in the table, so the next timer run sends it again.
                                    if (jo != null)
                                    {
                                        if (jo.isSuccess())
                                        {
                                            // Opens its own adapter because the timer's adapter is
                                            // closed in the finally block when the loop ends.
                                            DBAdapter mDBAdapter = new DBAdapter(MyApplication.getInstance2());
                                            mDBAdapter.open();
                                            System.out.println("=======打开");
                                            // Removes only the row whose key came with this task.
                                            // The remaining count is then printed, and the cursor
                                            // and adapter are closed.
                                            mDBAdapter.delete(keyId);
                                            Cursor remaining = mDBAdapter.getAll();
                                            System.out.println("======剩余 count : " + remaining.getCount());
                                            remaining.close();
                                            mDBAdapter.close();
                                            System.out.println("=======关闭");
                                        }
                                    }
                                }
                            }.execute(key_id, content, cls_name);
                            cursor.moveToNext();
                        }
                    }
                    catch (Exception e)
                    {
                        // An exception ends the loop for this run only. The timer keeps its
                        // schedule, and the finally block still closes the cursor and adapter.
                        Log.w(TAG, e);
                    }
                    finally
                    {
                        // The cursor stays null if getAll threw, hence the check before closing.
                        if (cursor != null)
                            cursor.close();
                        mDBAdapter.close();
                    }
                }
            }, 5000L, 30 * 1000L);
        }
    }

    /**
     * 快购功能交互实现类
     *
     */
    private class ShopOperationWrapper
    {
        // UI界面相关
        private LinearLayout layoutInfiniteProgessBar = null;
        private ListView gridview = null;
        private DefaultListAdapter listAdapter = null;
        /**
         * Roster snapshot taken once in initViews. getFeatures and
         * DefaultListAdapter.createListData read this snapshot, while refreshDatasToUI gives the
         * list adapter the provider's current roster.
         */
        private ArrayList<Device> staticListData = null;

        private ArrayList<Feature> features = null;
        private Gallery galeryPics = null;
        /**
         * Kept in step with the gallery: its count is the number of features and its index is the
         * selected picture.
         */
        private IndicationDotList mDotList = null;
        private PicsGalleryAdapter galleryAdapter = null;

        private View parentView = null;

        public ShopOperationWrapper(View parentView)
        {
            this.parentView = parentView;

            // Order matters. initListeners attaches to gridview and galeryPics, and initDatas
            // fills listAdapter, galleryAdapter and mDotList, all of which initViews must create
            // first.
            initViews();
            initListeners();
            initDatas();
        }

        /**
         * 页面 UI 初始化
         */
        private void initViews()
        {
            layoutInfiniteProgessBar = (LinearLayout) this.parentView
                    .findViewById(R.id.common_mall_main_layout_entrance_device_goodslist_infinite_progress_ll);

            gridview = (ListView) this.parentView.findViewById(R.id.common_mall_main_layout_entrance_device_devicesGridView);

            // Loaded only while still null, so the snapshot is taken once per wrapper.
            if (staticListData == null)
                staticListData = MallGlobal.getMallProviderInstance(c()).getRobotimeMall().getGoodsProvider()
                        .getRosterData();

            listAdapter = new DefaultListAdapter(a());
            gridview.setAdapter(listAdapter);

            galeryPics = (Gallery) this.parentView.findViewById(R.id.common_mall_main_layout_entrance_header_picsGalery);
            galleryAdapter = new PicsGalleryAdapter(a());
            galeryPics.setAdapter(galleryAdapter);
            
            mDotList = (IndicationDotList) this.parentView.findViewById(R.id.common_mall_main_layout_entrance_header_index_indication);
        }

        /**
         * 页面数据初始化
         */
        private void initDatas()
        {
            Log.d("XXXXXXXXXXXXXX", "initDatas,isHasInit?" + MallGlobal.getMallProviderInstance(c())
                    .getRobotimeMall().getGoodsProvider().isHasInit());
            // Shows what the provider already holds before the network refresh, so the screen is
            // filled while loading.
            refreshDatasToUI();
            // The refresh task shows and hides the loading bar through the two hooks below and
            // redraws the screen through _dataLoadSucess.
            new GoodsProvider.DataRefreshAsyncTask(a(), MallGlobal.getMallProviderInstance(c())
                    .getRobotimeMall().getGoodsProvider())
            {
                @Override
                protected void _showProgessBar()
                {
                    ShopOperationWrapper.this.showProgessBar();
                }

                @Override
                protected void _hideProgessBar()
                {
                    ShopOperationWrapper.this.hideProgessBar();
                }

                @Override
                protected void _dataLoadSucess()
                {
                    // 刷新设备列表
                    ShopOperationWrapper.this.refreshDatasToUI();
                }
            }.execute();
        }

        private void initListeners()
        {
            gridview.setOnItemClickListener(new DefaultItemClickListener());

            // 当前焦点改变，dot改变
            galeryPics.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id)
                {
                    // The gallery position is used directly as the dot index. This works because
                    // the gallery items and the dot count both come from the same features list.
                    mDotList.setIndex(pos);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent)
                {
                }
            });
            galeryPics.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> partent, View view, int pos, long id)
                {
                }
            });
        }

        /**
         * 显示 Loading 提示
         */
        private void showProgessBar()
        {
            layoutInfiniteProgessBar.setVisibility(View.VISIBLE);
        }

        /**
         * 隐藏 Loading 提示
         */
        private void hideProgessBar()
        {
            layoutInfiniteProgessBar.setVisibility(View.GONE);
        }

        private void refreshDatasToUI()
        {
            // The list gets the provider's current roster, which can differ from staticListData
            // after a refresh.
            listAdapter.setListData(MallGlobal.getMallProviderInstance(c()).getRobotimeMall().getGoodsProvider()
                    .getRosterData());

            // Features still come from staticListData. For example, 5 devices of which 2 have a
            // feature give 2 gallery pictures and a dot count of 2.
            features = getFeatures();
            galleryAdapter.setListData(features);
            mDotList.setCount(features.size());
            listAdapter.notifyDataSetChanged();
            galleryAdapter.notifyDataSetChanged();

            // 设备 GridView 需要的手动初始化
            Utility.setListViewHeightBasedOnChildren(gridview);
        }

        private ArrayList<Feature> getFeatures()
        {
            ArrayList<Feature> features = new ArrayList<Feature>();
            // Devices without a feature are skipped, so the result can be shorter than the roster
            // or empty.
            for (Device device : this.staticListData)
            {
                if (device.getFeature() != null)
                    features.add(device.getFeature());
            }
            return features;
        }

        /**
         * 列表项点击事件监听器
         */
        private class DefaultItemClickListener implements AdapterView.OnItemClickListener
        {
            @Override
            public void onItemClick(AdapterView<?> adapterViewWhereTheClickHappened, View view, int index, long id)
            {
                // The clicked Device is passed as the detail screen's initial goods data.
                Device data = (Device) adapterViewWhereTheClickHappened.getItemAtPosition(index);
                startActivity(IntentFactory.createGoodDetailActivityIntent(a(), data));

            }
        }

        /**
         * 商品图片轮播适配器
         *
         */
        private class PicsGalleryAdapter extends AListAdapter2<Feature>
        {
            private AsyncBitmapLoader asyncLoader = null;
            /**
             * Starts at -1 until a value is set through the setter.
             */
            private int selectedListViewIndex = -1;

            public PicsGalleryAdapter(Activity context)
            {
                super(context, R.layout.common_mall_main_fragment_pic_item);
                // Downloaded pictures are cached under the mall's picture cache path, which
                // getGoodPicsCachedDirPath may return as null.
                asyncLoader = new AsyncBitmapLoader(MallGlobal.getMallProviderInstance(context).getRobotimeMall()
                        .getGoodPicsCachedDirPath());
            }

            @Override
            public View getView(int index, View cView, ViewGroup parent)
            {
                // A recycled row is reused when one is given; a new row is inflated only when
                // cView is null.
                boolean createdConvertView = (cView == null);

                try
                {
                    Feature data = listData.get(index);

                    if (createdConvertView)
                        cView = layoutInflater.inflate(itemResId, null);

                    ImageView goodPicImageView = ((ImageView) cView
                            .findViewById(R.id.common_mall_main_layout_entrance_pic_item_imageView));

                    // The URL is the goods picture root followed by the feature's pic_path. A null
                    // return gets the placeholder below. The callback later sets the loaded bitmap
                    // on the same ImageView and notifies the adapter so the gallery redraws.
                    Bitmap picBitmap = asyncLoader.loadBitmap(
                            goodPicImageView,
                            MallGlobal.getMallProviderInstance(getContext()).getRobotimeMall().GOODS_PIC_HTTP_ROOT_URL()
                                    + data.getPic_path(), new AsyncBitmapLoader.ImageCallBack()
                            {
                                @Override
                                public void imageLoad(ImageView imageView, Bitmap bitmap)
                                {
                                    imageView.setImageBitmap(bitmap);
                                    notifyDataSetChanged();
                                }
                            });

                    // 用从网上下载的商品图片填充之
                    if (picBitmap == null)
                    {
                        // 默认先填充占位图
                        goodPicImageView.setImageResource(R.drawable.common_mall_default_pic);
                    }
                    else
                    {
                        goodPicImageView.setImageBitmap(picBitmap);
                    }

                }
                catch (OutOfMemoryError oom)
                {
                    Log.w(GoodDetailActivity.class.getSimpleName(), "商品图片显示内存不足,建议退出程序并重新进入.", oom);
                    Toast.makeText(
                            getContext(),
                            "Product pictures show enough memory, it is recommended to exit the program and re-enter.",
                            Toast.LENGTH_SHORT).show();
                }

                return cView;
            }

            /**
             * @return the selectedListViewIndex
             */
            public int getSelectedListViewIndex()
            {
                return selectedListViewIndex;
            }

            /**
             * @param selectedListViewIndex
             *            the selectedListViewIndex to set
             */
            public void setSelectedListViewIndex(int selectedListViewIndex)
            {
                this.selectedListViewIndex = selectedListViewIndex;
            }
        }

        /**
         * 设备列表适配器
         *
         */
        private class DefaultListAdapter extends AListAdapter2<Device>
        {
            /**
             * Starts at -1 until a value is set through the setter.
             */
            private int selectedListViewIndex = -1;

            public DefaultListAdapter(Activity context)
            {
                super(context, R.layout.common_mall_main_fragment_gridview_item);
            }

            @Override
            protected ArrayList<Device> createListData()
            {
                return staticListData;
            }

            @Override
            public View getView(int index, View cView, ViewGroup parent)
            {
                boolean createdConvertView = (cView == null);

                Device data = listData.get(index);

                if (createdConvertView)
                    cView = layoutInflater.inflate(itemResId, null);

                TextView tv = ((TextView) cView
                        .findViewById(R.id.common_mall_main_layout_entrance_gridview_item_textView));
                ImageView iv = ((ImageView) cView
                        .findViewById(R.id.common_mall_main_layout_entrance_gridview_item_imageView));
                TextView goodDescView = ((TextView) cView
                        .findViewById(R.id.common_mall_shop_layout_shopcar_good_item_goodDescView));
                TextView goodPriceTypeView = ((TextView) cView
                        .findViewById(R.id.common_mall_shop_layout_shopcar_good_item_priceCurrencyView));
                TextView goodPriceView = ((TextView) cView
                        .findViewById(R.id.common_mall_shop_layout_shopcar_good_item_goodPriceView));

                // Name, description and sale price come from the Device. The icon is a default
                // chosen from the short name, not a downloaded picture, and the currency label is
                // a fixed Utility constant.
                tv.setText(data.getDevice_short_name());
                iv.setImageResource(Utility.getDefaultGoodPreviewIconRes(data.getDevice_short_name()));
                goodDescView.setText(data.getDevice_desc());
                goodPriceTypeView.setText(Utility.DEFAULT_CURRENCY_TYPE_NAME);
                goodPriceView.setText(data.getSale_price());

                return cView;
            }

            /**
             * @return the selectedListViewIndex
             */
            public int getSelectedListViewIndex()
            {
                return selectedListViewIndex;
            }

            /**
             * @param selectedListViewIndex
             *            the selectedListViewIndex to set
             */
            public void setSelectedListViewIndex(int selectedListViewIndex)
            {
                this.selectedListViewIndex = selectedListViewIndex;
            }
        }
    }
}
