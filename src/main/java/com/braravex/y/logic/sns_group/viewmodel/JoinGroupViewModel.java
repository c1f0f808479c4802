/*
 * Runs the three server calls of the join-by-QR-code screen off the main thread. Each reply goes
 * out through its own LiveData: group info, the sharer's user info and the join submission. Each
 * call has an AtomicInteger guard that drops a new request while the previous task has not started
 * running. Replies are posted as raw DataFromServer objects, and parsing and success checks are
 * left to the observer.
 */
package com.braravex.y.logic.sns_group.viewmodel;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.braravex.y.network.http.HttpRestHelper;
import com.eva.framework.dto.DataFromServer;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.valvotra.htjxuser.application.MyApplication;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import net.x52im.mobileimsdk.android.utils.MBThreadPoolExecutor;

public class JoinGroupViewModel extends ViewModel {
    private static final String TAG = JoinGroupViewModel.class.getSimpleName();
    private MutableLiveData<DataFromServer> groupInfoLiveData = null;
    /**
     * Each counter is incremented when a task is queued and decremented as soon as that task
     * starts running, not when its request ends.
     */
    private final AtomicInteger loadingGroupInfoCount = new AtomicInteger(0);

    private MutableLiveData<DataFromServer> sharedByUserInfoLiveData = null;
    private final AtomicInteger loadingSharedByUserInfoCount = new AtomicInteger(0);

    private MutableLiveData<DataFromServer> joinGroupSubmitLiveData = null;
    private final AtomicInteger joinGroupSubmitCount = new AtomicInteger(0);

    public JoinGroupViewModel() {
        initLiveData();
    }

    private void initLiveData() {
        Log.i(TAG,"@@@@【" + TAG + "】initLiveData被调用了！");
        if(groupInfoLiveData == null) {
            groupInfoLiveData = new MutableLiveData<>();
        }
        if(sharedByUserInfoLiveData == null) {
            sharedByUserInfoLiveData = new MutableLiveData<>();
        }
        if(joinGroupSubmitLiveData == null) {
            joinGroupSubmitLiveData = new MutableLiveData<>();
        }
    }

    public void loadGroupInfo(final String gid) {
        Log.i(TAG,"@@@@【" + TAG + "】loadGroupInfo。。。。");

        // A repeat call while the previous task is still queued returns without posting anything,
        // so the observer receives only the one reply.
        if(loadingGroupInfoCount.get() > 0) {
            return;
        }

        loadingGroupInfoCount.incrementAndGet();
        MBThreadPoolExecutor.runInBackground(() -> {
            long startTime = System.currentTimeMillis();

            loadingGroupInfoCount.decrementAndGet();
            //向服务器请求群信息数据
            DataFromServer dataFromServer = HttpRestHelper.submitGetGroupInfoToServer(gid, null);

            if(groupInfoLiveData != null) {
                // The reply is posted whether or not the request succeeded, and the observer
                // judges it.
                groupInfoLiveData.postValue(dataFromServer);

                long endTime = System.currentTimeMillis() - startTime;
                Log.i(TAG, "@@@@【" + TAG + "】loadGroupInfo完成，耗时：" + endTime + "ms");
            }
        });
    }

    public void loadSharedByUserInfo(final String sharedByUid) {
        Log.i(TAG,"@@@@【" + TAG + "】loadSharedByUserInfo。。。。");

        if(loadingSharedByUserInfoCount.get() > 0) {
            return;
        }

        loadingSharedByUserInfoCount.incrementAndGet();
        MBThreadPoolExecutor.runInBackground(() -> {
            long startTime = System.currentTimeMillis();

            loadingSharedByUserInfoCount.decrementAndGet();
            //向服务器请求好友信息数据
            DataFromServer dataFromServer = HttpRestHelper.submitGetFriendInfoToServer(false, null, sharedByUid);

            if(sharedByUserInfoLiveData != null) {
                // Failed replies are posted as well. The activity then leaves the sharer's profile
                // unset and falls back to the uid as the nickname.
                sharedByUserInfoLiveData.postValue(dataFromServer);

                long endTime = System.currentTimeMillis() - startTime;
                Log.i(TAG, "@@@@【" + TAG + "】loadSharedByUserInfo完成，耗时：" + endTime + "ms");
            }
        });
    }

    public void submitJoinGroup(final String gid, String sharedByUid, String sharedByNickName) {
        Log.i(TAG,"@@@@【" + TAG + "】submitJoinGroup。。。。");

        if(joinGroupSubmitCount.get() > 0) {
            return;
        }

        joinGroupSubmitCount.incrementAndGet();
        MBThreadPoolExecutor.runInBackground(() -> {
            long startTime = System.currentTimeMillis();

            joinGroupSubmitCount.decrementAndGet();
            //================================== 获取本地用户信息
            final RosterElementEntity localUserInfo = MyApplication.getInstance2().getIMClientManager().getLocalUserInfo();
            // Without a local user nothing is sent. A default failure is posted instead, so the
            // screen still gets a reply and hides its progress.
            if(localUserInfo == null){
                if(joinGroupSubmitLiveData != null) {
                    joinGroupSubmitLiveData.postValue(DataFromServer.createDefaultFailed());
                }
                return;
            }
            // This builds one invitee row in the order gid, uid, nickname. A scanning user "u9"
            // with nickname "nick" joining group "g1" gives [[g1, u9, nick]].
            ArrayList<ArrayList> users = new ArrayList<>();
            //把要进群的用户添加到邀请列表中（即：如果是扫2维码进群，此时受邀人其实是也用户（扫码人）自已
            ArrayList<String> item = new ArrayList<>();
            item.add(gid);
            item.add(localUserInfo.getUser_uid());
            item.add(localUserInfo.getNickname());
            users.add(item);

            //向服务器发送邀请数据
            DataFromServer dataFromServer = HttpRestHelper.submitInviteToGroupToServer("1"
                    , sharedByUid
                    , sharedByNickName
                    , gid
                    , users);

            if(joinGroupSubmitLiveData != null) {
                joinGroupSubmitLiveData.postValue(dataFromServer);

                long endTime = System.currentTimeMillis() - startTime;
                Log.i(TAG, "@@@@【" + TAG + "】submitJoinGroup完成，耗时：" + endTime + "ms");
            }
        });
    }

    public MutableLiveData<DataFromServer> getGroupInfoLiveData() {
        return groupInfoLiveData;
    }

    public MutableLiveData<DataFromServer> getSharedByUserInfoLiveData() {
        return sharedByUserInfoLiveData;
    }

    public MutableLiveData<DataFromServer> getJoinGroupSubmitLiveData() {
        return joinGroupSubmitLiveData;
    }
}
