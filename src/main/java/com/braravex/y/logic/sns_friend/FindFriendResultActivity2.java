/*
 * Shows the result of a random friend search and lets the user open a found user's profile.
 * initDataFromIntent reads an online-status filter and a sex filter from the launching intent.
 * queryData sends both filters, with the local user's uid, to the server. refreshToView parses the
 * returned JSON string into friendInfoList and gives that list to the RecyclerView adapter. The
 * adapter fills each row and switches between the list and the empty-result panel. The title-bar
 * refresh button asks for confirmation and then calls loadData again.
 */
package com.braravex.y.logic.sns_friend;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.widget.ARecyclerViewAdapter;
import com.android.widget.DataLoadableActivity;
import com.android.widget.alert.AlertDialog;
import com.braravex.y.cache.ImageCacheLoader;
import com.braravex.y.network.http.HttpRestHelper;
import com.braravex.y.utils.IntentFactory;
import com.bumptech.glide.Glide;
import com.eva.epc.common.util.CommonUtils;
import com.eva.framework.dto.DataFromServer;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.application.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class FindFriendResultActivity2 extends DataLoadableActivity {
    private RecyclerView friendListView = null;

    private RecyclerViewLinearAdapter friendListViewAdapter = null;

    private LinearLayout llNoAlarms = null;

    /**
     * The click listener and the adapter both read this list. refreshToView replaces it with a new
     * list instead of changing it, so the adapter must be handed the new reference each time.
     */
    private ArrayList<RosterElementEntity> friendInfoList = new ArrayList<>();

    private Button btnRefresh = null;

    /**
     * Set in initDataFromIntent and sent to the server in queryData, so it must be read before any
     * query.
     */
    private String onlineStatusForInit;

    private String maleForInit;

    @Override
    protected void initDataFromIntent() {
        // The list is read by position: index 0 is the online-status filter and index 1 is the sex
        // filter. A list with fewer than two elements throws IndexOutOfBoundsException here.
        ArrayList<String> strList = IntentFactory.parseFriendInfoListIntent(getIntent());
        this.onlineStatusForInit = strList.get(0);
        this.maleForInit = strList.get(1);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        customeTitleBarResId = R.id.sns_friend_list_form_titleBar;
        setContentView(R.layout.sns_friend_result_list2);

        // 标题栏上的刷新按钮
        setTitle(R.string.sns_friend_list_form_title);
        // The title bar's right button is reused as the refresh button. Its text is cleared so
        // that only the refresh icon set as its background shows.
        btnRefresh = getCustomeTitleBar().getRightGeneralButton();
        btnRefresh.setVisibility(View.VISIBLE);
        btnRefresh.setText("");
        btnRefresh.setBackgroundResource(R.drawable.common_title_btn_refresh_t);


        // Looked up before the RecyclerView is set up, because the adapter's dataSetChanged
        // toggles this panel's visibility.
        llNoAlarms = findViewById(R.id.sns_friend_list_form_noAlarmsLL);

        friendListView = findViewById(R.id.sns_friend_list_form_listView);
        _initRecyclerView();

    }

    private void _initRecyclerView() {
        // 对同质（内容类型一样）的列表来说，显著提升性能
        friendListView.setHasFixedSize(true);
        // 创建列表项之间的分隔线
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.sns_find_friend_result_recyclerview_divider2));

        friendListView.addItemDecoration(divider);
        // 设置布局管理器
        friendListView.setLayoutManager(new LinearLayoutManager(this));

        // 创建适配器，并填充数据
        this.friendListViewAdapter = new FindFriendResultActivity2.RecyclerViewLinearAdapter(this, new ARecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes friendInfoList, the same list the adapter displays, so the
                // clicked row and the opened profile match.
                RosterElementEntity rme = friendInfoList.get(position);
                if (rme != null) {
                    // 进入好友显示界面
                    startActivity(IntentFactory.createFriendInfoIntent(FindFriendResultActivity2.this, rme));
                }
            }
        });
        // 设置适配器
        friendListView.setAdapter(this.friendListViewAdapter);
        // At this point the list is still the initial empty one, so the first refresh shows no
        // rows.
        this.friendListViewAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initListeners() {
        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only OK reloads the data. Cancel has no listener, so nothing is queried.
                new AlertDialog.Builder(FindFriendResultActivity2.this)
                        .setTitle($$(R.string.general_prompt))
                        .setMessage($$(R.string.find_result_refresh))
                        .setPositiveButton($$(R.string.general_ok),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        loadData();
                                    }
                                })
                        .setNegativeButton($$(R.string.general_cancel),
                                null)
                        .show();
            }
        });
    }

    @Override
    protected DataFromServer queryData(String... loadDataParameters) {
        // The filters are passed as sex first and online status second, the reverse of the order
        // in which they are read from the intent.
        return HttpRestHelper.submitGetRandomFindFriendsToServer(MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo().getUser_uid(),
                maleForInit, onlineStatusForInit);
    }

    @Override
    protected void refreshToView(Object jsonOfResultToView) {
        // A null result shows a no-result prompt and leaves the current list and rows unchanged.
        if (jsonOfResultToView == null) {
            new AlertDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.general_prompt))
                    .setMessage($$(R.string.fint_result_no_result))
                    .setPositiveButton($$(R.string.general_ok),
                            null)
                    .show();
        } else {
            ArrayList<RosterElementEntity> find_result = HttpRestHelper.parseGetRandomFindFriendsFromServer((String) jsonOfResultToView);
            // A null parse result becomes an empty list, so the adapter always receives a list and
            // shows the empty panel instead of old rows.
            if (find_result == null) {
                find_result = new ArrayList<>();
            }
            this.friendInfoList = find_result;

            // Needed because the adapter still holds the previous list reference from
            // createListData or an earlier call.
            this.friendListViewAdapter.setListData(friendInfoList);
            this.friendListViewAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 自定义用于显示好友列表数据的 RecyclerView 适配器.
     */
    private class RecyclerViewLinearAdapter extends ARecyclerViewAdapter<RosterElementEntity> {
        public RecyclerViewLinearAdapter(Activity context, ARecyclerViewAdapter.OnItemClickListener onItemClickListener) {
            super(context, R.layout.sns_friend_result_list_item2, onItemClickListener);
        }

        @Override
        protected List<RosterElementEntity> createListData() {
            // Supplies the activity's list as the adapter's initial data when the adapter is
            // built.
            return friendInfoList;
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerViewLinearAdapter.LinearViewHolder(layoutInflater.inflate(this.itemResId, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Calls the base implementation before this row's fields are filled in.
            super.onBindViewHolder(holder, position);
            RecyclerViewLinearAdapter.LinearViewHolder lholder = (RecyclerViewLinearAdapter.LinearViewHolder) holder;

            RosterElementEntity rme = listData.get(position);

            lholder.viewNikcName.setText(rme.getNickNameWithRemark());
            // If whatsUp is non-blank, it is shown in the uid text view and the uid label is
            // hidden. For example, an empty whatsUp with uid 400071 shows the label followed by
            // 400071.
            if (!CommonUtils.isStringEmpty(rme.getWhatsUp(), true)) {
                lholder.viewUserUidLabel.setVisibility(View.GONE);
                lholder.viewUserUid.setText(rme.getWhatsUp());
            } else {
                lholder.viewUserUidLabel.setVisibility(View.VISIBLE);
                lholder.viewUserUid.setText(rme.getUser_uid());
            }

            // 初始为默认头像
            lholder.viewAdavar.setImageResource(R.drawable.default_avatar_yuan_50_3x);

            // Each pair of flags is set from a single boolean, so exactly one of online/offline
            // and one of man/woman is visible.
            lholder.viewOnlineFlag.setVisibility(rme.isOnline() ? View.VISIBLE : View.GONE);
            lholder.viewOfflineFlag.setVisibility(rme.isOnline() ? View.GONE : View.VISIBLE);

            lholder.viewSexManFlag.setVisibility(rme.isMan() ? View.VISIBLE : View.GONE);
            lholder.viewSexWomanFlag.setVisibility(rme.isMan() ? View.GONE : View.VISIBLE);

            // Clearing Glide's pending request for this recycled view stops a previous row's
            // avatar from arriving late and replacing this row's image.
            Glide.with((Context) context).clear(lholder.viewAdavar);
            // 立即从服务端加载头像
            lholder.viewAdavar.setImageResource(R.drawable.default_avatar_yuan_50_3x);
            // The avatar is loaded at 25 dp only when a file name is present. Otherwise the
            // default avatar set just above stays.
            if (!CommonUtils.isStringEmpty(rme.getUserAvatarFileName(), true)) {
                ImageCacheLoader.loadAvatarImgWithGlide(context,
                        rme.getUser_uid(), rme.getUserAvatarFileName(),
                        lholder.viewAdavar, 25/*dp*/,
                        R.drawable.default_avatar_yuan_50_3x, false, false);
            }
        }

        @Override
        protected void dataSetChanged() {
            // A count of zero shows the no-result panel and hides the list. Any rows reverse this.
            if (this.getItemCount() <= 0) {
                llNoAlarms.setVisibility(View.VISIBLE);
                friendListView.setVisibility(View.GONE);
            } else {
                llNoAlarms.setVisibility(View.GONE);
                friendListView.setVisibility(View.VISIBLE);
            }
        }


        /**
         * Holds the row's views, looked up once when the row is inflated so that binding does not
         * search the layout again.
         */
        class LinearViewHolder extends RecyclerView.ViewHolder {

            private TextView viewNikcName = null;
            private TextView viewUserUid = null;
            private ImageView viewAdavar = null;
            private TextView viewUserUidLabel = null;
            private TextView viewSexManFlag = null;
            private TextView viewSexWomanFlag = null;
            private TextView viewOnlineFlag = null;
            private TextView viewOfflineFlag = null;

            public LinearViewHolder(View root) {
                super(root);
                viewNikcName = root.findViewById(R.id.sns_friend_list_form_item_nickname);
                viewUserUid = root.findViewById(R.id.sns_friend_list_form_item_uid);
                viewAdavar = root.findViewById(R.id.sns_friend_list_form_item_nickname_imageView);
                viewUserUidLabel = root.findViewById(R.id.sns_friend_list_form_item_uidLabel);
                viewSexManFlag = root.findViewById(R.id.sns_friend_list_form_item_sexManFlagView);
                viewSexWomanFlag = root.findViewById(R.id.sns_friend_list_form_item_sexWomanFlagView);

                viewOnlineFlag = root.findViewById(R.id.sns_friend_list_form_item_statusOnlineFlagView);
                viewOfflineFlag = root.findViewById(R.id.sns_friend_list_form_item_statusOfflineFlagView);
            }
        }
    }
}
