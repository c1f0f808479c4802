/*
 * Runs keyword searches over a list of searchable contents on one serial background thread and
 * hands each non-empty result to the UI through LiveData on the main thread. doSearch records the
 * keyword and a sequence number, then posts a task that queries each content in turn. Every result
 * posted back is applied only if its sequence still matches the latest search, so results from an
 * overtaken search never reach observers. A null value is posted when no content returned data,
 * and the keyword is cleared afterwards only by the newest search; onCleared stops the thread.
 */
package com.braravex.y.logic.search.impl;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.braravex.y.logic.search.content.SearchableContent;
import com.braravex.y.logic.search.model.SearchCompleteData;
import com.eva.epc.common.util.CommonUtils;

import java.util.List;

public class DataSourceViewModel extends ViewModel {
    private static final String TAG = DataSourceViewModel.class.getSimpleName();

    // 将查询结果气泡给UI界面；
    private MutableLiveData<SearchCompleteData> resultLiveData = null;

    // 此变量存储查询关键字，若此值不为null，则说明有查询任务正在执行；
    private volatile String keyword = null;
    // 每次发起查询时递增（仅在主线程读写），用于丢弃旧查询已排队的结果
    private int searchSeq = 0;

    // 后台线程的消息处理器
    private Handler backgroundHandler = null;
    // 主线程的消息处理器
    private Handler mainHandler = new Handler();
    // 串行的后台线程
    private HandlerThread serialThread = null;

    public DataSourceViewModel() {
        resultLiveData = new MutableLiveData<>();
        if (backgroundHandler == null) {
            // 创建一个串行的后台线程
            serialThread = new HandlerThread("search");
            serialThread.start();
            backgroundHandler = new Handler(serialThread.getLooper());
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        Log.i(TAG, "@@@@【搜索功能-DataSourceViewModel】onCleared被调用了！");
        if(serialThread != null){
            // quit() discards search tasks still waiting in the queue; a task already running
            // continues to the end of its loop.
            serialThread.quit();
        }
    }

    public void doSearch(String k, List<SearchableContent> searchableContents){
        if(CommonUtils.isStringEmpty(k)){
            Log.w(TAG, "无效的搜索关键字，k=null !");
            return;
        }
        // The keyword stays set until the search's final main-thread post, so repeating the same
        // keyword while it runs is ignored, but the same keyword runs again once that search has
        // finished.
        if(this.keyword != null && this.keyword.equals(k)){
            Log.w(TAG, "重复的关键字搜索，本次搜索任务被忽略（k=" + k + "） !");
            return;
        }
        this.keyword = k;
        // Example: search A gets seq 1, then search B starts before A finishes and gets seq 2; A's
        // posts still queued compare 1 against 2 and do nothing.
        final int seq = ++searchSeq;
        backgroundHandler.post(()->{
            boolean hasData = false;
            for(SearchableContent content : searchableContents){
                // Contents are queried one after another on the background thread, in list order,
                // each with its own show-all setting.
                List searchedResult = content.doSearch(k, content.isShowAllResult());
                // A result is posted only while k is still the current keyword. Once a newer
                // doSearch replaces the keyword, the remaining results of this search are dropped,
                // and posts already queued are ignored on the main thread.
                if(k.equals(this.keyword)) {
                    if(searchedResult != null && searchedResult.size() > 0) {
                        hasData = true;
                        mainHandler.post(()->{
                            if(seq == searchSeq) {
                                this.resultLiveData.setValue(new SearchCompleteData(content, searchedResult));
                            }
                        });
                    }
                }
            }

            if(k.equals(this.keyword) && !hasData){
                mainHandler.post(()->{
                    if(seq == searchSeq) {
                        // A null value tells observers that no content matched the keyword.
                        this.resultLiveData.setValue(null);
                    }
                });
            }
            // 只有当前任务仍是最新的查询时才清除关键字，避免把后续排队的查询一并作废
            mainHandler.post(()->{
                if(seq == searchSeq) {
                    this.keyword = null;
                }
            });
        });
    }

    public MutableLiveData<SearchCompleteData> getResultLiveData(){
        return resultLiveData;
    }
}
