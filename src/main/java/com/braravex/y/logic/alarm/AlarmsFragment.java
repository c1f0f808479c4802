package com.braravex.y.logic.alarm;

import com.braravex.y.IMClientManager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.widget.ARecyclerViewAdapter;
import com.android.widget.DataLoadableFragment;
import com.android.widget.WidgetUtils;
import com.android.widget.alert.AlertDialog;
import com.braravex.y.cache.AlarmsProvider;
import com.braravex.y.cache.ImageCacheLoader;
import com.braravex.y.logic.alarm.impl.AlarmsViewModel;
import com.braravex.y.logic.alarm.impl.BBSAlarmUIWrapper;
import com.braravex.y.logic.alarm.impl.NetConnectionFaildHintWrapper;
import com.braravex.y.logic.alarm.model.AlarmDto;
import com.braravex.y.logic.chat_root.face.EmojiUtil;
import com.braravex.y.network.http.async.QueryFriendInfo;
import com.braravex.y.utils.BroadcastToolKits;
import com.braravex.y.utils.IntentFactory;
import com.braravex.y.utils.PreferencesToolkits;
import com.braravex.y.utils.ToolKits;
import com.bumptech.glide.Glide;
import com.eva.epc.common.util.CommonUtils;
import com.noober.floatmenu.FloatMenu;
import com.noober.floatmenu.MenuItem;
import com.x52im.rainbowchat.http.logic.dto.GroupEntity;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.application.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近聊天即"信息"界面的功能实现主类。
 */
public class AlarmsFragment extends DataLoadableFragment {
    private static final String TAG = AlarmsFragment.class.getSimpleName();

    /**
     * 最近聊天消息列表的ViewModel，界面通过观察其中的LiveData来刷新UI。
     *
     * @see #_initLiveDataObserver()
     */
    private AlarmsViewModel viewModel4Alarms = null;

    private RecyclerView listView;
    private AlarmsListAdapter listAdapter;
    private final int
            CONTEXT_MENU_ID_DELETE$ALARMS_FOR_LIST_VIEW = 1
            , CONTEXT_MENU_ID_ALWAYSTOP$ALARMS_FOR_LIST_VIEW = 2
            , CONTEXT_MENU_ID_CANCEL$ALWAYSTOP$ALARMS_FOR_LIST_VIEW = 3
            , CONTEXT_MENU_ID_SETUP$HAS$READ_FOR_LIST_VIEW = 4
            , CONTEXT_MENU_ID_SETUP$UN$READ_FOR_LIST_VIEW = 5;
    private final Point floatMenuShowPoint_forListView = new Point();

    private LinearLayoutManager layoutManager = null;
    private LinearLayout llNoAlarms = null;
    /**
     * 即"网络连接失败"时友好UI提示组建实现类。
     */
    private NetConnectionFaildHintWrapper netConnectionFaildHintWrapper = null;

    //  临时的bbs提醒功能
    private BBSAlarmUIWrapper bbsAlarmUIWrapper = null;

    /**
     * 当前被长按的列表item的索引。
     * 注：弹出长按菜单后，会从此值确定其对应Data中的item值而获得业务数据进行相应处理。
     */
    private int currentLongPressedItemIndex = -1;

    /**
     * 好友备注更新的广播接收者，在{@link #onDestroyView()}中反注册。
     */
    private BroadcastReceiver friendRemarkChangedBR = null;

    public AlarmsFragment() {
        super();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 只有当isVisibleToUser为true时才刷新数据
        if (this.listAdapter != null && isVisibleToUser) {
            Log.i(TAG, "@@@@ AA-setUserVisibleHint已被调用，马上开始 loadAlarmsData... " + System.currentTimeMillis());
            viewModel4Alarms.loadAlarmsData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        viewModel4Alarms.loadAlarmsData();
        if (this.bbsAlarmUIWrapper != null) {
            this.bbsAlarmUIWrapper.onParentResume();
        }

        Log.i(TAG, "Alarms-AlarmsGragment中：" + " onResume()被调用了！！！！！");
    }

    @Override
    public void onCreateAfter() {
        // 以宿主Activity为作用域获取viewModel
        viewModel4Alarms = new ViewModelProvider(getActivity()).get(AlarmsViewModel.class);
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container) {
        View v = super.initViews(inflater, container);

        this.llNoAlarms = v.findViewById(R.id.main_alarms_list_noAlarmsLL);

        _initListView(v);

        _initExtraDatas();
        _initOtherUI(v);
        _initBroadCastReciever();

        _initLiveDataObserver();

        return v;
    }

    /**
     * 初始化对viewModel中各LiveData的观察。
     */
    private void _initLiveDataObserver() {
        Log.i(TAG, "@@@@3【AlarmsViewModel】AlarmsFragment中的_initLiveDataObserver，被调用了？？？？？？");

        viewModel4Alarms.getAlarmsLiveData().observe(getViewLifecycleOwner(), (newData) -> {
            this.showContent();
            this.listAdapter.notifyDataSetChanged();

            Log.i(TAG, "@@@ XX位置AlarmsFragment中的viewModel4Alarms.getAlarmsLiveData()观察者被通知了，viewModel4Alarms.hash=" + viewModel4Alarms.hashCode());
        });


        viewModel4Alarms.getNetConnectionChangeLiveData().observe(getViewLifecycleOwner(), (changed) -> {
            //  在viewModel持有的数据发生变化时，此方法将被调用
            if (this.netConnectionFaildHintWrapper != null) {
                this.netConnectionFaildHintWrapper.refreshUI();
            }
            Log.i(TAG, "@@@@3【AlarmsViewModel】AlarmsFragment中的getNetConnectionChangeLiveData.observe，被调用了？？？？？？");
        });

        // 临时bbs的alarm支持
        viewModel4Alarms.getBbsAlarmLiveData().observe(getViewLifecycleOwner(), (bbsAlarmEntity) -> {
            if (bbsAlarmEntity != null) {
                this.bbsAlarmUIWrapper.refreshData(bbsAlarmEntity);
            }
            Log.i(TAG, "@@@@3【AlarmsViewModel】AlarmsFragment中的getBbsAlarmLiveData.observe，被调用了？？？？？？");
        });
    }
    /**
     * 列表的初始化.
     */
    private void _initListView(View v) {
        listView = (RecyclerView) v.findViewById(R.id.main_alarms_list_listView);

        listView.setHasFixedSize(true);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(c(), DividerItemDecoration.VERTICAL);
        Drawable d = ContextCompat.getDrawable(c(), R.drawable.main_alarms_listview_divider);
        itemDecoration.setDrawable(d);
        listView.addItemDecoration(itemDecoration);
        layoutManager = new LinearLayoutManager(c());
        listView.setLayoutManager(layoutManager);

        this.listAdapter = new AlarmsListAdapter(this.a(), createOnItemClickListener(), creteOnLongClickListener());
        listView.setAdapter(listAdapter);
    }

    private void _initOtherUI(View v) {
        this.netConnectionFaildHintWrapper = new NetConnectionFaildHintWrapper(
                this
                , v);

        // 临时bbs消息支持
        this.bbsAlarmUIWrapper = new BBSAlarmUIWrapper(this, v);
    }

    protected void _initExtraDatas() {
        viewModel4Alarms.loadAlarmsDataOnce();
    }

    /**
     * 注册好友备注更新广播的接收者。
     */
    protected void _initBroadCastReciever() {
        this.friendRemarkChangedBR = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String friendUid = intent.getStringExtra("friend_uid");
                String friendNicknameWithRemark = intent.getStringExtra("friend_nickname_with_remark");

                Log.i(TAG, "【好友备注更新】收到 (friendUid=" + friendUid
                        + "，friendNicknameWithRemark=" + friendNicknameWithRemark + ") 已修改完成的广播通知！");

                // 4：好友聊天
                int index = imc().getAlarmsProvider().getAlarmIndex(4, friendUid);
                if (index != -1) {
                    // 刷新此item
                    listAdapter.notifyItemChanged(index);
                    Log.i(TAG, "【好友备注更新】当前列表item ui显示刷新成功！");
                }
            }
        };
        BroadcastToolKits.friendRemarkChanged_REGISTER(c(), friendRemarkChangedBR);
    }

    @Override
    public void onDestroyView() {
        // 取消注册广播
        BroadcastToolKits.friendRemarkChanged_UNREGISTER(this.c(), this.friendRemarkChangedBR);

        Log.i(TAG, "Alarms-AlarmsGragment中：" + " onDestroyView()被调用了！！！！！");

        super.onDestroyView();
    }

    /**
     * 方法dispatchTouchEvent触发于onTouchEvent事件之前
     * 所以这里纪录手势按下时在屏幕中的X、Y值 将方便长按后弹出菜单正好定位于手指触击的位置
     * <p>
     * {@inheritDoc}
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            floatMenuShowPoint_forListView.x = (int) ev.getRawX();
            floatMenuShowPoint_forListView.y = (int) ev.getRawY();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 列表item长按时的监听器：弹出浮动菜单.
     *
     * @see #floatMenuShowPoint_forListView 浮动菜单的显示位置
     * @see #fireContextMenuItemSelected_forListView(MenuItem)
     */
    private ARecyclerViewAdapter.OnLongClickListener creteOnLongClickListener() {
        return (int position) -> {
            if (!listAdapter.checkIndexValid(position)) {
                return true;
            }

            currentLongPressedItemIndex = position;
            AlarmDto item = listAdapter.getListData().get(currentLongPressedItemIndex);

            // 待弹出用的菜单列表
            ArrayList<MenuItem> listMenuItems = new ArrayList<MenuItem>();
            // 添加该列表弹出用菜单项目
            addContextMenuItems_forListView(listMenuItems, item);

            // 显示出弹出菜单
            FloatMenu floatMenu = new FloatMenu(a(), 130);
            floatMenu.items(listMenuItems);
            floatMenu.setOnItemClickListener((View view, int index) -> {
                MenuItem i = listMenuItems.get(index);
                if (i != null) {
                    this.fireContextMenuItemSelected_forListView(i);
                }
            });
            floatMenu.show(floatMenuShowPoint_forListView);

            // 返回true表示长按事件已被消费
            return true;
        };
    }

    /**
     * 列表item点击时的监听器.
     */
    private ARecyclerViewAdapter.OnItemClickListener createOnItemClickListener() {
        return (int position) -> {
            AlarmDto item = listAdapter.getItem(position);
            if (item == null) {
                return;
            }

            // 加好友请求
            if (item.getAlarmType() == 1) {
                startActivity(IntentFactory.createVerificationRemindersActivityIntent(a()));
            }
            // 陌生人聊天
            else if (item.getAlarmType() == 8) {
                String dataId = item.getDataId();
                String title = item.getTitle();

                boolean isUserAlreadyInRoster = imc().getFriendsListProvider().isUserInRoster2(dataId);
                if (isUserAlreadyInRoster) {
                    new AlertDialog.Builder(
                            c())
                            .setTitle($$(R.string.general_prompt))
                            .setMessage(
                                    "\"" + title + "\"已经是你的好友了，将自动删除遗留的陌生人聊天信息后进入好友聊天界面。")
                            .setPositiveButton($$(R.string.general_got_it), (_dialog, which) -> {
                                        imc().getAlarmsProvider().removeAlarm(c(), position, true);
                                        gotoSingleChattingActivity(a(), dataId, title, null);
                                    }
                            )
                            .show();
                } else {
                    gotoSingleChattingActivity(a(), dataId, title, null);
                }
            }
            // 好友聊天
            else if (item.getAlarmType() == 4) {
                String dataId = item.getDataId();
                String title = item.getTitle();
                gotoSingleChattingActivity(a(), dataId, title, null);
            }
            // 加好友被拒
            else if (item.getAlarmType() == 2) {
                QueryFriendInfo.gotoWatchUserInfo(a(), item.getDataId(), null);
            }
            // 群聊
            else if (item.getAlarmType() == 9) {
                String dataId = item.getDataId();
                String title = item.getTitle();

                Log.i(TAG, "从首页点击进入群聊：gid=" + dataId + ", gname=" + title);

                if (dataId != null && title != null) {
                    startActivity(IntentFactory.createGroupChatIntent(a(), dataId, title));
                }
            }
            // 帮助
            else if (item.getAlarmType() == 6) {
                startActivity(IntentFactory.createHelpActivityIntent(a(), 0, true));
            }
            // 问答
            else if (item.getAlarmType() == 7) {
                String url = ToolKits.isChinese_SimplifiedChinese() ?
                        IMClientManager.getHttpServerRootURL() + "clause/qna_cn.html" : IMClientManager.getHttpServerRootURL() + "clause/qna.html";
                startActivity(IntentFactory.createCommonWebActivity2Intent(a()
                        , url
                        , $$(R.string.main_alarms_list_view_qna_title), true));
            } else {
                WidgetUtils.showToast(a(), "无效的会话类型！");
            }
        };
    }

    /**
     * 列表长按弹出菜单的初始化方法。
     * <p>
     * 本方法专门为alarms实现。
     *
     * @param listMenuItems 用于显示在列表item长按时弹出的菜单列表。
     * @param currentRowData 当前被长按的列表item数据（即alarms model）。
     */
    protected void addContextMenuItems_forListView(ArrayList<MenuItem> listMenuItems, AlarmDto currentRowData) {
        if (listMenuItems == null) {
            return;
        }

        //----------------------------------------群聊、好友聊天、陌生人聊天才有置顶和已读/未读功能
        if (currentRowData.getAlarmType() == 9 // 群聊
                || currentRowData.getAlarmType() == 4 // 好友聊天
                || currentRowData.getAlarmType() == 8 // 陌生人聊天
        ) {
            //------------------------------------------------------------置顶功能
            if (currentRowData.isAlwaysTop()) {
                MenuItem item1 = new MenuItem().setItem("取消置顶")
                        .setItemResId(R.drawable.main_alarms_menu_item_uptop_ico)
                        .setItemActionId(CONTEXT_MENU_ID_CANCEL$ALWAYSTOP$ALARMS_FOR_LIST_VIEW);
                listMenuItems.add(item1);
            } else {
                MenuItem item1 = new MenuItem().setItem("置顶聊天")
                        .setItemResId(R.drawable.main_alarms_menu_item_top_ico)
                        .setItemActionId(CONTEXT_MENU_ID_ALWAYSTOP$ALARMS_FOR_LIST_VIEW);
                listMenuItems.add(item1);
            }
            //------------------------------------------------------------已读|未读功能
            int flagNum = CommonUtils.getIntValue(currentRowData.getFlagNum(), 0);
            if (flagNum > 0) {
                MenuItem item1 = new MenuItem().setItem("设为已读")
                        .setItemResId(R.drawable.main_alarms_menu_item_read_ico)
                        .setItemActionId(CONTEXT_MENU_ID_SETUP$HAS$READ_FOR_LIST_VIEW);
                listMenuItems.add(item1);
            } else {
                MenuItem item4 = new MenuItem().setItem("设为未读")
                        .setItemResId(R.drawable.main_alarms_menu_item_unread_ico)
                        .setItemActionId(CONTEXT_MENU_ID_SETUP$UN$READ_FOR_LIST_VIEW);
                listMenuItems.add(item4);
            }
        }

        //------------------------------------------------------------删除功能（所有会话都有此功能）
        MenuItem item3 = new MenuItem().setItem($$(R.string.general_delete))
                // 表示该子菜单项前的小图标
                .setItemResId(R.drawable.main_alarms_menu_item_del_ico)
                // 此菜单项被单击时在fireContextMenuItemSelected_forListView()中用于识别的值
                .setItemActionId(CONTEXT_MENU_ID_DELETE$ALARMS_FOR_LIST_VIEW);
        listMenuItems.add(item3);
    }

    /**
     * 长按列表item后弹出菜单的菜单项点击事件处理。
     * <p>
     * <b>重要提醒：本方法专门为alarms实现.</b>
     *
     * @param itemAtomString 当前被点击的菜单项。
     */
    protected void fireContextMenuItemSelected_forListView(MenuItem itemAtomString) {
        // 当前被长按的item对应的数据
        AlarmsProvider provider = imc().getAlarmsProvider();
        AlarmDto item = provider.getAlarmsData().getDataList().get(currentLongPressedItemIndex);

        switch (itemAtomString.getItemActionId()) {
            case CONTEXT_MENU_ID_DELETE$ALARMS_FOR_LIST_VIEW:
                // 系统默认会话不允许删除
                if (item != null && AlarmsProvider.isSystemDefineAlarm(item.getAlarmType())) {
                    WidgetUtils.showToast(c(), $$(R.string.main_alarms_list_view_cant_delete_systemdefine)
                            , WidgetUtils.ToastType.INFO);
                    break;
                }

                new AlertDialog.Builder(c())
                        .setTitle($$(R.string.general_are_u_sure))
                        .setMessage($$(R.string.main_alarms_list_view_delete_item_hint))
                        .setPositiveButton($$(R.string.general_ok), (dialog, id) -> {
                            // 删除当前item对应的数据
                            int index = provider.getAlarmIndex(item.getAlarmType(), item.getDataId());
                            if (index != -1) {
                                imc().getAlarmsProvider().removeAlarm(c(), index, true);
                            }
                        })
                        .setNegativeButton($$(R.string.general_cancel), null)
                        .show();
                break;
            case CONTEXT_MENU_ID_ALWAYSTOP$ALARMS_FOR_LIST_VIEW:
                this.imc().getAlarmsProvider().setAlwaysTop(c(), true, item);
                listAdapter.notifyItemChanged(currentLongPressedItemIndex);
                break;
            case CONTEXT_MENU_ID_CANCEL$ALWAYSTOP$ALARMS_FOR_LIST_VIEW:
                this.imc().getAlarmsProvider().setAlwaysTop(c(), false, item);
                listAdapter.notifyItemChanged(currentLongPressedItemIndex);
                break;
            case CONTEXT_MENU_ID_SETUP$HAS$READ_FOR_LIST_VIEW:
                this.imc().getAlarmsProvider().setupReadOrUnread(c(), item, true);
                // 通知观察者刷新列表
                viewModel4Alarms.getAlarmsLiveData().postValue(null);
                break;
            case CONTEXT_MENU_ID_SETUP$UN$READ_FOR_LIST_VIEW:
                this.imc().getAlarmsProvider().setupReadOrUnread(c(), item, false);
                // 通知观察者刷新列表
                viewModel4Alarms.getAlarmsLiveData().postValue(null);
                break;
        }
    }

    /**
     * 打开单聊界面：对方是好友时进入好友聊天界面，否则进入陌生人聊天界面.
     *
     * @param context
     * @param dataId 对方的uid，为null时什么也不做
     * @param title 对方的昵称（陌生人聊天时使用）
     * @param highlightOnceMsgFingerprint 进入后需要高亮显示一次的消息指纹，可为null
     */
    public static void gotoSingleChattingActivity(Context context, String dataId, String title, String highlightOnceMsgFingerprint) {
        if (dataId != null) {
            Intent intent;
            boolean isUserInFdList = MyApplication.getInstance2().getIMClientManager().getFriendsListProvider().isUserInRoster2(dataId);
            if (isUserInFdList) {
                // 进入好友聊天界面
                intent = IntentFactory.createChatIntent(context, dataId);
            } else {
                // 进入陌生人聊天界面
                intent = IntentFactory.createTempChatIntent(context, dataId, title);
            }
            // 需要高亮显示一次的消息指纹
            intent.putExtra("__highlight_msg_fp__", highlightOnceMsgFingerprint);
            context.startActivity(intent);
        }
    }

    /**
     * 打开群聊天.
     *
     * @param context
     * @param ge      此参可以为null，为null时会根据gid从群组数据中查找群信息。
     */
    public static void gotoGroupChattingActivity(Context context, String gid, GroupEntity ge, String highlightOnceMsgFingerprint) {
        // 此参可以为null，为null时根据gid查找
        if (ge == null) {
            ge = MyApplication.getInstance2().getIMClientManager().getGroupsProvider().getGroupInfoByGid(gid);
        }

        if (ge != null) {
            String gName = ge.getG_name();
            if (gid != null && gName != null) {
                Intent intent = IntentFactory.createGroupChatIntent(context, gid, gName);
                intent.putExtra("__highlight_msg_fp__", highlightOnceMsgFingerprint);
                context.startActivity(intent);
            }
        }
    }

    @Override
    protected int contentLayout() {
        return R.layout.main_alarms_fragment;
    }

    /**
     * 最近消息列表对应的adapter数据适配类.
     *
     * @see AlarmsFragment.LinearViewHolder
     */
    private class AlarmsListAdapter extends ARecyclerViewAdapter<AlarmDto> {

        // 构造函数
        public AlarmsListAdapter(Activity context,
                                 ARecyclerViewAdapter.OnItemClickListener itemClickListener,
                                 ARecyclerViewAdapter.OnLongClickListener longClickListener) {
            super(context, R.layout.main_alarms_fragment_list_item, itemClickListener, longClickListener);
        }

        @Override
        protected List<AlarmDto> createListData() {
            return AlarmsFragment.this.imc().getAlarmsProvider().getAlarmsData().getDataList();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View parentView = layoutInflater.inflate(itemResId, parent, false);
            return new LinearViewHolder(parentView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            LinearViewHolder holderData = (LinearViewHolder) holder;
            AlarmDto map = listData.get(position);

            // 该会话是否被设置了消息免打扰
            boolean silent = isSilent(map.getAlarmType(), map.getDataId());
            // 是否有未读消息
            boolean hasUnread = !(CommonUtils.isStringEmpty(map.getFlagNum(), true)
                    || CommonUtils.getIntValue(map.getFlagNum(), 0) <= 0);

            // 更新当前项title(title永远存的是显示要用的名称，所以这里直接显示即可)
            holderData.viewTitle.setText(map.getTitle());
            holderData.viewDate.setText(map.getDateHuman());

            String alarmContent = map.getAlarmContent();

            // 将内容中的表情字符替换为图片
            if (!CommonUtils.isStringEmpty(alarmContent, true)) {
                int size = (int) (holderData.viewMsgContent.getTextSize() * 1.2);
                SpannableString ss = EmojiUtil.replaceEmoticons(context, alarmContent, size, size, 0);
                holderData.viewMsgContent.setText(ss);
            } else {
                holderData.viewMsgContent.setText(alarmContent == null ? "" : alarmContent);
            }

            // 未读标识：免打扰时显示小红点和消息数前缀，否则显示数字角标
            if (!hasUnread) {
                holderData.viewFlagNum.setVisibility(View.GONE);
                holderData.viewFlagDot.setVisibility(View.GONE);
                holderData.viewMsgPrefix.setVisibility(View.GONE);
                holderData.viewMsgPrefix.setText("");
            } else {
                if (silent) {
                    holderData.viewFlagNum.setVisibility(View.GONE);
                    // 小红点
                    holderData.viewFlagDot.setVisibility(View.VISIBLE);
                    // 消息未读提示放在消息content前面
                    holderData.viewMsgPrefix.setVisibility(View.VISIBLE);
                    holderData.viewMsgPrefix.setText("[" + map.getFlagNum() + "条消息]");
                } else {
                    holderData.viewFlagNum.setVisibility(View.VISIBLE);
                    holderData.viewFlagDot.setVisibility(View.GONE);
                    holderData.viewMsgPrefix.setVisibility(View.GONE);
                    holderData.viewMsgPrefix.setText("");
                }
                // 未读角标值
                holderData.viewFlagNum.setText(map.getFlagNum());
            }

            // 是否显示置顶小图标
            holderData.viewIsAlwaysTop.setVisibility(map.isAlwaysTop() ? View.VISIBLE : View.GONE);
            // 默认先隐藏掉标题左边的flag
            holderData.viewTitleLeftFlag.setVisibility(View.GONE);
            // 显示出被用户设置为会话消息免打扰的信息
            holderData.viewSilentIcon.setVisibility(silent ? View.VISIBLE : View.GONE);

            // 清除 holder.viewIcon 上之前的图片加载请求
            Glide.with((Context) context).clear(holderData.viewIcon);
            // 加好友被拒
            if (map.getAlarmType() == 2) {
                holderData.viewIcon.setImageResource(R.drawable.main_alarms_sns_addfriendreject2r_message_icon);
            }
            // 好友消息
            else if (map.getAlarmType() == 4) {
                // 单聊默认图标
                holderData.viewIcon.setImageResource(R.drawable.main_alarms_chat_message_icon);
                // 用好友的头像替换默认头像
                String avatarFileNameByMap = null;
                // 好友uid
                String dataId = map.getDataId();
                if (dataId != null) {
                    RosterElementEntity ree = AlarmsFragment.this.imc().getFriendsListProvider().getFriendInfoByUid2(dataId);
                    if (ree != null) {
                        // 头像文件名
                        avatarFileNameByMap = ree.getUserAvatarFileName();
                        // 好友昵称（含备注）
                        holderData.viewTitle.setText(ree.getNickNameWithRemark());
                    }

                    boolean isLocalFile = CommonUtils.isStringEmpty(avatarFileNameByMap, true);
                    ImageCacheLoader.loadAvatarImgWithGlide(getContext(), dataId, avatarFileNameByMap, holderData.viewIcon,
                            7, R.drawable.main_alarms_chat_message_icon, isLocalFile, false);
                }
            }
            // 陌生人
            else if (map.getAlarmType() == 8) {
                String dataId = map.getDataId();
                if (!ToolKits.isSystemAdmin(dataId)) {
                    holderData.viewTitleLeftFlag.setVisibility(View.VISIBLE);
                    holderData.viewTitleLeftFlag.setText(AlarmsFragment.this.$$(R.string.main_alarms_list_view_item_title_flag_guest));
                    holderData.viewTitleLeftFlag.setBackgroundResource(R.drawable.main_alarms_item_flag_guest_bg_ico);
                }

                // 陌生人默认头像
                holderData.viewIcon.setImageResource(R.drawable.main_alarms_tenpchat_message_icon);
                if (dataId != null) {
                    String avatarFileNameByMap = map.getExtraString1();
                    ImageCacheLoader.loadAvatarImgWithGlide(getContext(), dataId, avatarFileNameByMap, holderData.viewIcon,
                            7, R.drawable.main_alarms_tenpchat_message_icon, true, false);
                }
            }
            // 群聊
            else if (map.getAlarmType() == 9) {
                // 本地默认图标
                String dataId = map.getDataId();
                holderData.viewIcon.setImageResource(R.drawable.groupchat_groups_icon_default);
                if (dataId != null) {
                    ImageCacheLoader.loadGroupImgWithGlide(Glide.with(getContext()), dataId
                            , holderData.viewIcon, 7, false, -1);
                }
            }
            // 加好友请求
            else if (map.getAlarmType() == 1) {
                holderData.viewIcon.setImageResource(R.drawable.main_alarms_sns_addfriendrequest_message_icon);
            }
            // 帮助
            else if (map.getAlarmType() == 6) {
                holderData.viewIcon.setImageResource(R.drawable.main_alarms_sns_undefine_icon);
            }
            // 问答
            else if (map.getAlarmType() == 7) {
                holderData.viewIcon.setImageResource(R.drawable.main_alarms_sns_undefine_icon);
            }
            // 只剩下系统通知了
            else {
                holderData.viewIcon.setImageResource(R.drawable.main_alarms_system_message_icon);
            }
        }

        /**
         * 判断指定会话是否被用户设置了消息免打扰（即关闭了消息提示音）.
         * <p>
         * 只有好友聊天、陌生人聊天和群聊支持此功能，其它类型会话均返回false。
         */
        private boolean isSilent(int alarmType, String chatKey) {
            if (!CommonUtils.isStringEmpty(chatKey)) {

                // 好友聊天、陌生人聊天、群聊
                if (alarmType == 4
                        || alarmType == 8
                        || alarmType == 9
                ) {
                    return !PreferencesToolkits.isChatMsgToneOpen(AlarmsFragment.this.c(), chatKey);
                }
                else {
                    return false;
                }
            } else {
                return false;
            }
        }

        @Override
        protected void dataSetChanged() {
            boolean hasData = getListData().size() > 0;

            llNoAlarms.setVisibility(hasData ? View.GONE : View.VISIBLE);
            listView.setVisibility(hasData ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 聊天消息列表项布局的ViewHolder（views缓存器）。
     * <p>
     * 说明：ViewHolder模式可避免每次绑定数据时都执行一次findViewById()方法。
     *
     * @see AlarmsListAdapter
     * @see AlarmsListAdapter#onBindViewHolder(RecyclerView.ViewHolder, int)
     */
    private class LinearViewHolder extends RecyclerView.ViewHolder {
        TextView viewTitle = null;  // 标题
        TextView viewMsgPrefix = null;  // 消息前缀（比如"[40条消息]"）
        TextView viewMsgContent = null;  // 消息内容
        TextView viewDate = null;    // 时间
        TextView viewFlagNum = null; // 未读数
        TextView viewFlagDot = null; // 未读消息的小红点（免打扰时代替viewFlagNum显示）
        ImageView viewIcon = null;  // 消息分类icon
        ImageView viewSilentIcon = null; // 标识该会话是否被用户设置了消息免打扰
        ImageView viewIsAlwaysTop = null;  // 置顶小图标
        TextView viewTitleLeftFlag = null;  // title栏左边的flag文本，用于显示"陌生人"等

        public LinearViewHolder(View itemView) {
            super(itemView);
            viewTitle = (TextView) itemView.findViewById(R.id.main_alarms_list_item_titleView);
            viewMsgPrefix = (TextView) itemView.findViewById(R.id.main_alarms_list_item_msgPrefixView);
            viewMsgContent = (TextView) itemView.findViewById(R.id.main_alarms_list_item_msgView);
            viewDate = (TextView) itemView.findViewById(R.id.main_alarms_list_item_dateView);
            viewFlagNum = (TextView) itemView.findViewById(R.id.main_alarms_list_item_flagNumView);
            viewFlagDot = (TextView) itemView.findViewById(R.id.main_alarms_list_item_flagDotView);
            viewIcon = (ImageView) itemView.findViewById(R.id.main_alarms_list_item_iconView);
            viewSilentIcon = (ImageView) itemView.findViewById(R.id.main_alarms_list_item_silentIconView);
            viewIsAlwaysTop = (ImageView) itemView.findViewById(R.id.main_alarms_list_item_alwayTopIconView);
            viewTitleLeftFlag = (TextView) itemView.findViewById(R.id.main_alarms_list_item_titleLeftFlagView);
        }
    }
}
