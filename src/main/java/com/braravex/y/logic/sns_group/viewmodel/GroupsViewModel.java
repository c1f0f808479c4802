/*
 * Feeds the global groups list to the UI through one LiveData, by two paths. loadGroupsData reads
 * the provider's list on a background thread and posts it. An observer attached to that global
 * list at construction posts null on each change. onCleared detaches the observer from whatever
 * getGroupsListData(null, false) returns at that point.
 */
package com.braravex.y.logic.sns_group.viewmodel;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.x52im.rainbowchat.http.logic.dto.GroupEntity;
import com.valvotra.htjxuser.application.MyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;
import java.util.concurrent.atomic.AtomicInteger;

import net.x52im.mobileimsdk.android.utils.MBThreadPoolExecutor;

public class GroupsViewModel extends ViewModel {
    private static final String TAG = GroupsViewModel.class.getSimpleName();
    private MutableLiveData<List<GroupEntity>> groupsLiveData = null;
    /**
     * This reference is kept so onCleared can detach the same instance that initLiveData attached.
     */
    private Observer groupDatasObserver = null;
    private final AtomicInteger loadingGroupsCount = new AtomicInteger(0);

    public GroupsViewModel(){
        initLiveData();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        Log.i(TAG,"@@@@2【GroupsViewModel】onCleared被调用了！");

        if(this.groupDatasObserver != null) {
            MyApplication.getInstance2().getIMClientManager().getGroupsProvider().getGroupsListData(null, false)
                    .removeObserver(this.groupDatasObserver);
        }
    }

    private void initLiveData() {
        Log.i(TAG,"@@@@2【GroupsViewModel】initLiveData被调用了！");

        if(groupsLiveData == null) {
            groupsLiveData = new MutableLiveData<>();
        }

        // 监听全局群数据变动事件的observer对象
        this.groupDatasObserver = (o, arg) -> {
            Log.i(TAG, "@@@@2【GroupsViewModel】全局数据模型中数据已发生改动，马上通过postValue通知ui层！");
            // Observers of groupsLiveData receive null for a change notification and an actual
            // list only from loadGroupsData.
            groupsLiveData.postValue(null);
        };
        MyApplication.getInstance2().getIMClientManager().getGroupsProvider().getGroupsListData(null, false)
                .addObserver(this.groupDatasObserver);
        Log.i(TAG, "@@@@2【GroupsViewModel】initLiveData中..getGroupsListData().addObserver(this.listDatasObserver)！");
    }

    public void loadGroupsData() {
        Log.i(TAG,"@@@@2【GroupsViewModel】loadGroupsData。。。。");
        // The counter is decremented as soon as the background task starts, so this check only
        // turns away calls made before the previous task begins running.
        if(loadingGroupsCount.get() > 0) {
            // 上次的数据还在加载中，这次刷新的要求将被拒绝
            return;
        }

        loadingGroupsCount.incrementAndGet();
        MBThreadPoolExecutor.runInBackground(() -> {
            long startTime = System.currentTimeMillis();

            loadingGroupsCount.decrementAndGet();
            // 取出全局数据模型中的原始数据列表
            ArrayList<GroupEntity> list = MyApplication.getInstance2().getIMClientManager().getGroupsProvider().getGroupsListData(null, false)
                    .getDataList();

            if(groupsLiveData != null) {
                // postValue delivers the list on the main thread. If several posts happen before
                // it runs, only the last value is delivered.
                groupsLiveData.postValue(list);

                long endTime = System.currentTimeMillis() - startTime;
                Log.i(TAG, "@@@@2【GroupsViewModel】loadGroupsData完成，耗时：" + endTime + "ms");
            }
        });
    }

    public MutableLiveData<List<GroupEntity>> getGroupsLiveData() {
        return groupsLiveData;
    }
}
