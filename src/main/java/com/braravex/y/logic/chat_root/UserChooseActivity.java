/*
 * Lets the user pick one friend from the in-memory roster and returns it to the caller as a
 * ContactMeta under the extra key "selected_user". initDataFromIntent reads the mode, chat type
 * and target id, initViews builds the list and sets single selection for mode 0, queryData copies
 * roster entries into UserEntity objects, skipping the chat target in friend or guest chats, and
 * refreshToView hands that list to the adapter. Row taps change the selected flags and rebind the
 * list, and the adapter's dataSetChanged hook keeps the empty-state view and the OK button in
 * step. initViews reads the parsed mode, so the intent must be parsed before it runs.
 */
package com.braravex.y.logic.chat_root;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.ArrayListObservable;
import com.android.widget.ARecyclerViewAdapter;
import com.android.widget.DataLoadableActivity;
import com.android.widget.WidgetUtils;
import com.braravex.y.Const;
import com.braravex.y.cache.ImageCacheLoader;
import com.braravex.y.logic.chat_root.model.ContactMeta;
import com.braravex.y.logic.sns_group.GroupMemberActivity;
import com.braravex.y.network.http.async.QueryFriendInfo;
import com.braravex.y.utils.IntentFactory;
import com.bumptech.glide.Glide;
import com.eva.epc.common.util.CommonUtils;
import com.eva.framework.dto.DataFromServer;
import com.google.gson.Gson;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.application.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class UserChooseActivity extends DataLoadableActivity {
    private final static String TAG = UserChooseActivity.class.getSimpleName();

    /**
     * The only mode value this class acts on; with any other value the title, button visibility,
     * query and OK click all do nothing extra.
     */
    public final static int USED_FOR_SEND_CONTACT_MESSAGE = 0;

    private ViewGroup addGroupLL = null;
    private Button btnOK = null;

    /**
     * Backing list for the adapter, returned by createListData and replaced wholesale in
     * refreshToView.
     */
    private ArrayList<UserEntity> staticListData = new ArrayList<>();

    private RecyclerView groupListView;
    private RecyclerViewLinearAdapter groupListAdapter;

    /**
     * Stays -1 until initDataFromIntent stores the value from the intent.
     */
    private int usedForForInit = -1;
    private String chatTypeForInit = null;
    private String toIdForInit = null;

    /**
     * Read on every bind to show or hide each row's checkbox.
     */
    private boolean showCheckBox = true;
    /**
     * When true, a row tap clears every other selection before selecting the tapped row.
     */
    private boolean singleSelection = false;

    public class UserEntity extends RosterElementEntity{
        /**
         * Marked transient so Gson skips it when copying roster data, which keeps the copy free of
         * any selection state.
         */
        private transient boolean selected = false;

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    @Override
    protected void initDataFromIntent() {
        ArrayList<?> datas = IntentFactory.parseUserChooseActivityIntent(getIntent());
        // 从intent中取出程序关键变量
        usedForForInit = (Integer)datas.get(0);
        chatTypeForInit = (String)datas.get(1);
        toIdForInit = (String)datas.get(2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinding on return keeps checkboxes and the OK button consistent with the current
        // selected flags.
        groupListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Set before the title bar is fetched below, so getCustomeTitleBar resolves the right
        // view.
        this.customeTitleBarResId = R.id.user_choose_list_view_titleBar;
        setContentView(R.layout.user_choose_list);

        addGroupLL = (ViewGroup)findViewById(R.id.user_choose_list_view_addGroupLL);
        btnOK = getCustomeTitleBar().getRightGeneralButton();
        GroupMemberActivity.setTextButtonStyleForTitle(this, btnOK);
        // The button starts disabled and is only enabled once a selection exists.
        _setOkButtonEnable(false);

        groupListView = (RecyclerView)findViewById(R.id.user_choose_list_listView);
        _initRecyclerView();



        if(usedForForInit == USED_FOR_SEND_CONTACT_MESSAGE)
        {
            setTitle("选择好友");
            btnOK.setVisibility(View.VISIBLE);
            showCheckBox = true;
            // 发送名片时，只允许选择一个好友
            singleSelection = true;
        }
    }

    private void _initRecyclerView()
    {
        groupListView.setHasFixedSize(true);
        // RecyclerView加入分割线
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.user_choose_recycleview_divider));

        groupListView.addItemDecoration(itemDecoration);
        groupListView.setLayoutManager(new LinearLayoutManager(this));

        // No item click listener is passed; row clicks are wired per row in onBindViewHolder
        // instead.
        groupListAdapter = new RecyclerViewLinearAdapter(this, null);
        groupListView.setAdapter(groupListAdapter);
        groupListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initListeners()
    {
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(usedForForInit == USED_FOR_SEND_CONTACT_MESSAGE) {
                    // 拿到被选中的好友
                    UserEntity tempUe = getSingleSelectedUser();
                    if(tempUe != null) {
                        Log.i(TAG, "【好友选择】选择完成，uid=" + tempUe.getUser_uid() + ", uname=" + tempUe.getNickname());
                        // 构造ContactMeta
                        ContactMeta contactUser = new ContactMeta(tempUe.getUser_uid(), tempUe.getNickname());
                        // 构造返回值给调用界面
                        Intent data = new Intent();
                        data.putExtra("selected_user", contactUser);
                        // The ContactMeta keeps only the uid and nickname of the chosen entry.
                        setResult(RESULT_OK, data);
                        // 返回调用界面
                        finish();
                    }
                    else
                        WidgetUtils.showWithDialog(UserChooseActivity.this, $$(R.string.general_prompt), "选择结果是空的！");
                }
            }
        });

    }

    /**
     * Linear scan in list order; returns null when no entry is selected or the list is empty.
     */
    private UserEntity getSingleSelectedUser()
    {
        UserEntity ue = null;
        for(UserEntity u : groupListAdapter.getListData())
        {
            if(u.isSelected())
            {
                ue = u ;
                break;
            }
        }
        return ue;
    }

    private ArrayList<UserEntity> getSelectedItems()
    {
        // Keeps the list order of the selected entries; an empty list means none are selected.
        ArrayList<UserEntity> selectedArr = new ArrayList<UserEntity>();
        for(UserEntity g : groupListAdapter.getListData())
        {
            if(g.isSelected())
                selectedArr.add(g);
        }
        return selectedArr;
    }

    /**
     * Recounted from scratch on every data change, so the cost grows with the list size.
     */
    public int getSelectedCount()
    {
        int count = 0;
        for(UserEntity g : groupListAdapter.getListData())
        {
            if(g.isSelected())
                count++;
        }
        return count;
    }

    private void _resetOkButton()
    {
        // Disabling also restores the plain label, dropping any count shown earlier.
        GroupMemberActivity.setTextButtonEnableForTitle(this, btnOK, false);
        btnOK.setText("确定");
    }

    private void _setOkButtonEnable(boolean enable)
    {
        if(enable)
            GroupMemberActivity.setTextButtonEnableForTitle(this, btnOK, true);
        else
            _resetOkButton();
    }

    // 根据已选中的数量刷新“确定”按钮的可用状态和文字
    private void setOkButtonForSelected(int count)
    {
        // In mode 0 with one selection the label is the plain text; in another mode with 3
        // selections it reads with "(3)"; zero disables the button and resets the label.
        if(count > 0)
        {
            _setOkButtonEnable(true);

            if(usedForForInit == USED_FOR_SEND_CONTACT_MESSAGE)
                btnOK.setText("确定");
            else
                btnOK.setText("确定(" + count + ")" );
        }
        else
        {
            _setOkButtonEnable(false);
        }
    }

    private class RecyclerViewLinearAdapter extends ARecyclerViewAdapter<UserEntity>{

        private ContentOnClickListener contentOnClickListener = new ContentOnClickListener();
        private HeadIconOnClickListener headIconOnClickListener = new HeadIconOnClickListener();

        public RecyclerViewLinearAdapter(Activity context, OnItemClickListener onItemClickListener) {
            super(context, R.layout.user_choose_list_item, onItemClickListener);
        }

        @Override
        protected List<UserEntity> createListData() {
            // Returns whatever list the field holds at this moment; later lists reach the adapter
            // through setListData in refreshToView.
            return staticListData;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            return new LinearViewHolder(layoutInflater.inflate(itemResId, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // The base binding runs before the row-specific setup below.
            super.onBindViewHolder(holder, position);

            LinearViewHolder viewHolder = (LinearViewHolder)holder;

            // Get the data model based on position
            final UserEntity rowData = listData.get(position);

            if(showCheckBox)
                viewHolder.cbSelect.setVisibility(View.VISIBLE);
            else
                viewHolder.cbSelect.setVisibility(View.GONE);

            viewHolder.viewName.setText(rowData.getNickname());
            viewHolder.viewId.setText("ID：" + rowData.getUser_uid());
            viewHolder.cbSelect.setChecked(rowData.isSelected());

            //独立部分 S：头像显示
            Glide.with((Context) context).clear(viewHolder.viewAvatar);
            viewHolder.viewAvatar.setImageResource(R.drawable.default_avatar_yuan_50_3x);
            // 如果该用户有设置头像
            if(!CommonUtils.isStringEmpty(rowData.getUserAvatarFileName(), true))
            {
                ImageCacheLoader.loadAvatarImgWithGlide(
                        context,
                        rowData.getUser_uid(),
                        rowData.getUserAvatarFileName(),
                        viewHolder.viewAvatar,
                        25,
                        R.drawable.default_avatar_yuan_50_3x,
                        false,
                        false);
            }
            //独立部分 E：头像显示

            // 对条目中的视图事件的处理，设置监听器
            viewHolder.layoutOfGotochat.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Both listeners are shared by all rows, so the tapped row's entity is stored
                    // just before onClick runs.
                    contentOnClickListener.setContentData(rowData);
                    contentOnClickListener.onClick(view);
                }
            });
            // 设置头像的点击事件（实现了点其头像就进入“查看该用户资料”的界面）
            viewHolder.viewAvatar.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    headIconOnClickListener.setContentData(rowData);
                    headIconOnClickListener.onClick(view);
                }
            });
        }

        @Override
        protected void dataSetChanged()
        {
            // 显示“列表为空”的提示
            if(getItemCount() > 0)
            {
                addGroupLL.setVisibility(View.GONE);
                groupListView.setVisibility(View.VISIBLE);
            }
            else
            {
                addGroupLL.setVisibility(View.VISIBLE);
                groupListView.setVisibility(View.GONE);
            }

            // Keeps the OK button's state and label in step with the selection after each data
            // change.
            setOkButtonForSelected(getSelectedCount());
        }

        private void deSelectedAll()
        {
            for(UserEntity e : getListData())
                e.setSelected(false);
        }

        /**
         * 用户的头像点击事件实现类（实现了点其头像就进入“查看该用户资料”的界面）。
         *
         */
        private class HeadIconOnClickListener implements View.OnClickListener {
            private UserEntity contentData = null;

            public void setContentData(UserEntity contentData) {
                this.contentData = contentData;
            }

            @Override
            public void onClick(View view) {
                // Opens the profile screen only when the entity and its uid are both non-null.
                if(contentData != null && contentData.getUser_uid() != null)
                    QueryFriendInfo.gotoWatchUserInfo(self(), contentData.getUser_uid(), null);
            }
        }

        /**
         * 对item中的视图事件的处理的实现类。
         *
         */
        private class ContentOnClickListener implements View.OnClickListener {
            private UserEntity contentData = null;

            public void setContentData(UserEntity contentData) {
                this.contentData = contentData;
            }

            @Override
            public void onClick(View view) {
                if(contentData != null) {
                    // In multi selection a tap toggles the row; in single selection a tap on an
                    // already selected row keeps it selected.
                    if (singleSelection == false)
                        this.contentData.setSelected(!this.contentData.isSelected());
                    else {
                        deSelectedAll();
                        this.contentData.setSelected(true);
                    }
                    // Rebinds all rows so each checkbox shows the new flags.
                    notifyDataSetChanged();
                }
            }
        }

        /**
         * item布局项中视图引用的列表项实现类。
         *
         */
        class LinearViewHolder extends RecyclerView.ViewHolder
        {
            private ViewGroup layoutOfGotochat = null;  // 主layout
            private TextView viewName = null;
            private TextView viewId = null;
            private CheckBox cbSelect = null;

            // 头像
            private ImageView viewAvatar = null;

            public LinearViewHolder(View itemView) {
                super(itemView);
                layoutOfGotochat = (ViewGroup) itemView.findViewById(R.id.user_choose_list_item_contentLL);
                viewName = (TextView) itemView.findViewById(R.id.user_choose_list_item_nameView);
                viewId = (TextView) itemView.findViewById(R.id.user_choose_list_item_idView);
                cbSelect = (CheckBox) itemView.findViewById(R.id.user_choose_list_item_selectCb);
                viewAvatar = (ImageView) itemView.findViewById(R.id.user_choose_list_item_imageView);
            }
        }
    }

    @Override
    protected DataFromServer queryData(String... args)
    {
        // In any mode other than USED_FOR_SEND_CONTACT_MESSAGE this empty result is returned
        // unchanged.
        DataFromServer dfs = new DataFromServer();


        // 进入该页面后的显示列表数据查询
        if(usedForForInit == USED_FOR_SEND_CONTACT_MESSAGE)
        {
            dfs.setSuccess(true);

            ArrayList<UserEntity> al = new ArrayList<>();

            // 获得内存好友缓存源数据
            ArrayListObservable<RosterElementEntity> ree = MyApplication.getInstance(this)
                    .getIMClientManager().getFriendsListProvider().getRosterData(this, false);
            // A null or empty roster yields an empty list that is still returned as a success.
            if(ree != null && ree.getDataList().size() > 0)
            {

                for(RosterElementEntity r : ree.getDataList())
                {
                    // The exclusion applies only to friend or guest chats; for example, with a
                    // target id of "100", a roster entry with uid "100" is skipped.
                    if(chatTypeForInit.equals(Const.CHAT_TYPE_FREIDN$CHAT) || chatTypeForInit.equals(Const.CHAT_TYPE_GUEST$CHAT))
                    {
                        // 单聊时，名片的接收者本人不出现在可选列表中
                        if(toIdForInit != null && toIdForInit.equals(r.getUser_uid()))
                            continue;
                    }

                    UserEntity ue = constructFromRosterElement(r);
                    if(ue != null)
                        al.add(ue);
                }
            }

            dfs.setReturnValue(al);
        }

        return dfs;
    }

    @Override
    protected void refreshToView(Object dataToView)
    {
        // 用于UI适配器渲染的数据来源list
        if(usedForForInit == USED_FOR_SEND_CONTACT_MESSAGE)
            staticListData = (dataToView == null) ? new ArrayList<>() :  (ArrayList<UserEntity>) dataToView;

        groupListAdapter.setListData(staticListData);
        groupListAdapter.notifyDataSetChanged();
    }

    /**
     * 把RosterElementEntity转成自己的实体。
     *
     * @param ree 好友实体
     * @return 对应的UserEntity对象（默认未选中），如果ree为null则返回null
     */
    private UserEntity constructFromRosterElement(RosterElementEntity ree)
    {
        if(ree != null)
        {
            // The Gson round trip copies the roster fields into a new UserEntity, leaving the
            // source entry untouched.
            Gson gson = new Gson();
            String jsonStr = gson.toJson(ree);
            UserEntity ue = gson.fromJson(jsonStr, UserEntity.class);
            // Set explicitly because the transient flag is not part of the JSON copy.
            ue.setSelected(false);
            return ue;
        }
        return null;
    }


}
