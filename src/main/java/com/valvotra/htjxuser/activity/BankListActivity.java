/*
 * Lists the user's payout bank cards and lets the user add or delete cards. initData wires the
 * adapter and its click handlers, then shows loading and fetches the list. An empty list shows an
 * empty state, and a failed fetch shows an error state with retry. Tapping the row just past the
 * last card opens AddBankActivity through intentActivityResultLauncher, which refetches the list
 * on RESULT_OK. A long press on a card asks for confirmation, and bankDel removes that row once
 * the server accepts.
 */
package com.valvotra.htjxuser.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.adapter.BankListAdapter;
import com.valvotra.htjxuser.w.action.StatusAction;
import com.valvotra.htjxuser.w.api.BankDelApi;
import com.valvotra.htjxuser.w.api.PayoutsBankGetListApi;
import com.valvotra.htjxuser.w.app.AppActivity;
import com.valvotra.htjxuser.w.model.HttpData;
import com.valvotra.htjxuser.w.model.HttpDataArray;
import com.valvotra.htjxuser.w.widget.StatusLayout;

import okhttp3.Call;

public final class BankListActivity extends AppActivity implements StatusAction {
    RecyclerView recycler_bank;
    BankListAdapter bankListAdapter;

    @Override
    protected void initView() {
        recycler_bank = findViewById(R.id.recycler_bank);
        // getStatusLayout depends on this assignment, so status changes work only after initView
        // has run.
        mStatusLayout = findViewById(R.id.hl_status_hint);
    }

    private StatusLayout mStatusLayout;
    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bank_list;
    }

    @Override
    protected void initData() {
        setTitle(getString(R.string.bank_list_title));
        bankListAdapter = new BankListAdapter(0);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recycler_bank.setLayoutManager(mLayoutManager);
        recycler_bank.setAdapter(bankListAdapter);
        // Item animations are off, so removals and list replacements redraw without animation.
        recycler_bank.setItemAnimator(null);
        //header view
        LayoutInflater.from(getActivity()).inflate(R.layout.item_bank_list_header, recycler_bank, false);//用来获取布局

        bankListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A position equal to the data size is the row after the last card, not a card, so
                // tapping it opens the add screen.
                if(position == bankListAdapter.getData().size()){
                    Intent intent = new Intent(getContext(), AddBankActivity.class);
                    intentActivityResultLauncher.launch(intent);
                }
            }
        });

        bankListAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // That same extra row has no card to delete, so the long press does nothing there.
                if(position == bankListAdapter.getData().size()){
                    return false;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("提示");//设置标题
                builder.setMessage("确认删除银行卡?");//提示的消息
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The position captured at the long press is used both to look up the card
                        // id and, after a successful delete, to remove the row.
                        bankDel(bankListAdapter.getData().get(position).getId(),position);
                    }
                });
                builder.setNegativeButton("取消", null);//直接关闭弹出框
//创建AlertDialog对象
                AlertDialog dialog = builder.create();
//显示
                dialog.show();
                return false;
            }
        });

        showLoading();
        getPayoutsBankGetListApi();
    }

    /**
     * Registered as a field initializer so it exists before the activity starts, as
     * registerForActivityResult requires. A cancelled add leaves the list as it is.
     */
    ActivityResultLauncher<Intent> intentActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            //处理返回结果的代码逻辑
            if (result.getResultCode() == RESULT_OK) {
                getPayoutsBankGetListApi();
            }
        }

    });

    /**
     * 删除银行卡
     */
    public void bankDel(String id , int pos) {
        EasyHttp.post(this)
                .api(new BankDelApi().setId(id))
                .request(new HttpCallback<HttpData<BankDelApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<BankDelApi.Bean> data) {
                        // The row is removed locally only after the server confirms, without
                        // refetching the list.
                        bankListAdapter.remove(pos);
                        toast("删除成功");
                    }
                });
    }

    public void getPayoutsBankGetListApi() {
        EasyHttp.get(this)
                .api(new PayoutsBankGetListApi())
                .request(new HttpCallback<HttpDataArray<PayoutsBankGetListApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpDataArray<PayoutsBankGetListApi.Bean> data) {
                        // Zero cards shows the bank-specific empty message, otherwise the complete
                        // state; in both cases the adapter receives the new list.
                        if(data.getData().size() == 0) {
                            showEmptyString(R.string.status_layout_no_data_bank);
                        } else {
                            showComplete();
                        }

                        bankListAdapter.setNewData( data.getData());
                    }

                    @Override
                    public void onFail(Exception e) {
                        // The error state's retry calls reload.
                        post(() -> showError(listener -> {
                            reload();
                        }));
                    }

                    @Override
                    public void onEnd(Call call) {
                    }

                    @Override
                    public void onStart(Call call) {
                    }
                });
    }

    /**
     * Shows loading again before refetching, in the same order initData uses.
     */
    private void reload() {
        showLoading();
        getPayoutsBankGetListApi();
    }
}
