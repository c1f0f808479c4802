/*
 * Keeps each friend's chat messages in an in-memory observable list. The list is loaded from the
 * local SQLite chat history the first time that friend's list is requested, and every new message
 * is also written back to that table. putMessage is the entry point for new messages: it sets the
 * top-time flag against the current last message, appends the message, records it in the ghost map
 * when it has a fingerprint, then persists it. Fingerprint lookups and removals work on lists
 * already held in memory, and a removal reports a neighbour of the deleted message through
 * RemoveResult. The ghost map is shared state that friendReceivedMessage and sendToFriendFaild
 * empty again.
 */
package com.braravex.y.cache;

import android.content.Context;
import android.util.Log;

import com.android.ArrayListObservable;
import com.braravex.y.logic.chat_root.model.Message;
import com.braravex.y.sqlite.ChatHistoryTable;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.valvotra.htjxuser.application.MyApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 负责Message数据（即所有聊天消息）的缓存管理。
 */
public class MessagesProvider {

    private static final String TAG = MessagesProvider.class.getSimpleName();

    /** 所有人的消息列表（聊天记录）。结构为：<uid, messages> */
    protected ConcurrentHashMap<String, ArrayListObservable<Message>> allFriendsMessages = new ConcurrentHashMap<>();
    /** 已发出但尚未收到应答的消息（"ghost"列表）。结构为：<fingerPrint, message> */
    protected ConcurrentHashMap<String, Message> allFriendsMessagesGhostForNoReceived = new ConcurrentHashMap<>();

    /**
     * Order matters here: the top-time flag is set before add, so the new message is compared with
     * the previous last element and not with itself. A second message with the same fingerprint
     * replaces the first one in the ghost map.
     */
    public void putMessage(final Context ctx, final String friendUid, Message m) {
        // 加入到聊天列表中
        ArrayListObservable<Message> messages = getMessages(ctx, friendUid);
        if (messages != null) {
            Message previousM = null;
            // With no messages yet, previousM stays null, so setMessageShowTopTime always shows
            // the time on the first message of a conversation.
            int messageCount = messages.getDataList().size();
            if (messageCount > 0)
                previousM = messages.get(messageCount - 1);
            setMessageShowTopTime(m, previousM);

            messages.add(m);
        }

        /** 用于"回执消息"特征码检索用的：当此消息当成功发给了朋友、且本并不能立即肯定朋友是否成功收到或阅读了时
         * （只能在收到回执反馈时才知道），本消息就变幻成"ghost"消息，以方便在需要时进度比较处理，否则就当什么也没发生过 */
        if (m.getFingerPrintOfProtocal() != null) {
            allFriendsMessagesGhostForNoReceived.put(m.getFingerPrintOfProtocal(), m); //保存到“幽灵”列表中，以便以后进度比较检查和回收利用
            Log.w(TAG, "【QoS------------A0】fingerPrint=" + m.getFingerPrintOfProtocal() + "已发出，正在放入ghost列表中哦."+allFriendsMessagesGhostForNoReceived.size());
        }

        // store chat history for local sqlite
        saveHistory(ctx, friendUid, m);
    }

    /**
     * Loads lazily: on the first call for a uid, the history is read into a fresh list before that
     * list is stored. If two threads race, putIfAbsent keeps whichever list was stored first and
     * the final get returns that one, so callers share one instance even though each racing caller
     * may have read the database.
     */
    public ArrayListObservable<Message> getMessages(Context ctx, String friendUid) {
        if (allFriendsMessages.get(friendUid) == null) {
            ArrayListObservable<Message> sl = new ArrayListObservable<>();
            loadHistory(ctx, sl, friendUid);
            allFriendsMessages.putIfAbsent(friendUid, sl);
        }
        return allFriendsMessages.get(friendUid);
    }

    /**
     * 根据消息指纹戳来寻找对应对象。
     */
    public Message findMessageByFingerPrint(String friendUid, String fingerPrint) {
        // A null result from the X variant (null fingerprint, no list in memory or no match)
        // becomes null here.
        MessagesProvider.FindResult fResult = findMessageByFingerPrintX(friendUid, fingerPrint);
        return fResult != null ? fResult.getMessage() : null;
    }

    /**
     * 根据消息指纹戳来寻找索引位置（从0开始）。
     */
    public int findIndexByFingerPrint(String friendUid, String fingerPrint) {
        // Returns -1 when nothing matches, which the index-based removal below rejects as an
        // invalid index.
        FindResult fResult = findMessageByFingerPrintX(friendUid, fingerPrint);
        return fResult != null ? fResult.getIndex() : -1;
    }

    /**
     * 根据消息指纹戳来寻找对应的消息及其索引位置（从0开始）。
     */
    public FindResult findMessageByFingerPrintX(String friendUid, String fingerPrint) {
        // A null fingerprint yields null at once. The map is read directly rather than through
        // getMessages, so a friend whose history was never loaded has no list and nothing is
        // found.
        if (fingerPrint != null) {
            ArrayListObservable<Message> alo = allFriendsMessages.get(friendUid);
            if (alo != null && alo.getDataList().size() > 0) {
                for (int i = 0; i < alo.getDataList().size(); i++) {
                    Message m = alo.getDataList().get(i);
                    // Linear scan that returns the first match; for fingerprints [a, b, b],
                    // searching b gives index 1.
                    if (fingerPrint.equals(m.getFingerPrintOfProtocal())) {
                        return new FindResult(m, i);
                    }
                }
            }
        }

        return null;
    }

    /**
     * 删除消息.
     *
     * @param alsoWorkDB  设为true表示要顺便把本地聊天记录也按指定的fp把对应记录删除掉，否则不删除
     */
    public RemoveResult removeMessage(Context ctx, String friendUid, String fingerPrint, boolean alsoWorkDB) {
        // A fingerprint that is not found gives index -1, so the removal below fails and the
        // database row is left untouched.
        int index = findIndexByFingerPrint(friendUid, fingerPrint);
        RemoveResult removeResult = removeMessage(friendUid, index);

        // The database row is deleted only after the in-memory removal has succeeded.
        if (removeResult.isDeletedSucess()) {
            if (alsoWorkDB)// 同时连已删除的数据在本地聊天记录中的数据也一并删除
                deleteHistoryWithFp(ctx, fingerPrint);
        } else {
            Log.w(TAG, "removeMessage时，removeResult.isDeletedSucess()?" + removeResult.isDeletedSucess() + ".");
        }

        return removeResult;
    }

    /**
     * 删除消息。
     */
    public synchronized RemoveResult removeMessage(String friendUid, int index) {
        // deletedSucess starts false, so an invalid index, an empty or unloaded list, or a caught
        // exception all report failure.
        RemoveResult removeResult = new RemoveResult();

        try {
            if (index >= 0) {
                ArrayListObservable<Message> alo = allFriendsMessages.get(friendUid);
                int _messageCount = alo != null ? alo.getDataList().size() : 0;

                // The index must lie in 0..count-1 of a loaded, non-empty list.
                if (alo != null && _messageCount > 0 && index <= (_messageCount - 1)) {
                    // Only one neighbour is recorded: the previous message when the last one is
                    // removed, otherwise the following one. With 3 messages, index 2 records
                    // element 1 as previous, and index 0 records element 1 as behind. Both are
                    // read before the removal because indices shift afterwards.
                    boolean isLast = index == _messageCount - 1;

                    Message previousDeletedMessage = null;
                    Message behindDeletedMessage = null;
                    if (isLast) {
                        // 删除的是最后一条
                        previousDeletedMessage = (index - 1) >= 0 ? alo.get(index - 1) : null;
                    } else {
                        // 删除的不是最后一条
                        behindDeletedMessage = (index + 1) <= (_messageCount - 1) ? alo.get(index + 1) : null;
                    }

                    Message delM = alo.remove(index, true);
                    if (delM != null) {
                        // setBehindDeletedMessage returns void, so it has to be the last call in
                        // this chain.
                        removeResult.setDeletedSucess(true).setDeletedMessage(delM).setLast(isLast)
                                .setPreviousDeletedMessage(previousDeletedMessage).setBehindDeletedMessage(behindDeletedMessage);
                    }
                }
            } else {
                Log.w(TAG, "removeMessage时，无效的index=" + index + "，无法完成删除操作！");
            }
        } catch (Exception e) {
            // Exceptions are only logged; the caller sees a result with deletedSucess false.
            Log.w(TAG, e);
        }

        return removeResult;
    }

    /**
     * 删除某个好友的所有聊天消息.
     *
     * @param alsoWorkDB  设为true表示要顺便把该好友的本地聊天记录也删除掉，否则不删除
     * @param sendNotifyToObserves 设为true表示完成内存缓存数据的删除后就将数据变化的通知通知给观察者
     */
    public void removeMessages(Context ctx, String friendUid, boolean alsoWorkDB,
                               boolean sendNotifyToObserves) {
        // Only a list already in memory is cleared; a uid never loaded is skipped, but its
        // database rows are still deleted when alsoWorkDB is true.
        ArrayListObservable<Message> alo = allFriendsMessages.get(friendUid);
        if (alo != null)
            alo.clear(sendNotifyToObserves);
        if (alsoWorkDB)// 同时连已删除的数据在本地聊天记录中的数据也一并删除
            deleteHistory(ctx, friendUid);
    }

    /**
     * Every setter except setBehindDeletedMessage returns this, so a result can be built in one
     * chain.
     */
    public static class RemoveResult {
        private boolean deletedSucess = false;
        private Message deletedMessage = null;
        private Message previousDeletedMessage = null;
        private boolean last = false;

        private Message behindDeletedMessage = null;

        public boolean isDeletedSucess() {
            return deletedSucess;
        }

        public RemoveResult setDeletedSucess(boolean deletedSucess) {
            this.deletedSucess = deletedSucess;
            return this;
        }

        public Message getDeletedMessage() {
            return deletedMessage;
        }

        public RemoveResult setDeletedMessage(Message deletedMessage) {
            this.deletedMessage = deletedMessage;
            return this;
        }

        public Message getPreviousDeletedMessage() {
            return previousDeletedMessage;
        }

        public RemoveResult setPreviousDeletedMessage(Message previousDeletedMessage) {
            this.previousDeletedMessage = previousDeletedMessage;
            return this;
        }

        public Message getBehindDeletedMessage() {
            return behindDeletedMessage;
        }

        public void setBehindDeletedMessage(Message m) {
            this.behindDeletedMessage = m;
        }

        public boolean isLast() {
            return last;
        }

        public RemoveResult setLast(boolean last) {
            this.last = last;
            return this;
        }
    }

    /**
     * 强制通知所有的观察者。可用于当logout时、外界需要重新加载时。
     */
    public void notifyAllObserver() {
        // The key-set iterator of ConcurrentHashMap is weakly consistent, so no
        // ConcurrentModificationException is thrown, and lists added during the loop may or may
        // not be notified. Each list present gets an update of type unknow with null data.
        Iterator<String> it = allFriendsMessages.keySet().iterator();
        while (it.hasNext()) {
            String friendUid = it.next();
            ArrayListObservable<Message> alo = allFriendsMessages.get(friendUid);
            if (alo != null)
                alo.notifyObservers(new ArrayListObservable.UpdateDataToObserver<>(ArrayListObservable.UpdateTypeToObserver.unknow, null));
        }
    }

    /**
     * 提供给外界一个可直接设置消息对象showTopTime属性值的入口 。
     * <p>
     * 外界直接调用（设置）它， 有助于加快判断该消息在UI界面是否也要显示上顶部时间时的运算速度。<br>
     *
     * @param theMessage      需要设置某属性值的目标消息对象引用
     * @param previousMessage 之前的一个消息对象引用，用于更快的运算目标消息对象的该属性值
     */
    public static void setMessageShowTopTime(Message theMessage, Message previousMessage) {
        //** 本身为null时明显不需要处理
        if (theMessage == null)
            return;

        // With no previous message, the time is always shown.
        if (previousMessage == null) {
            theMessage.setShowTopTime(true);
            return;
        }

        // Dates are in milliseconds, and the flag is only ever set to true here, never cleared. A
        // previous date of 0 and this date of 121000 differ by more than 120000, so the time is
        // shown; a gap of exactly 120000 does not show it.
        if (theMessage.getDate() - previousMessage.getDate() > 120 * 1000L)           // 大于两分钟的两条消息之间添加一个显示时间的项
            theMessage.setShowTopTime(true);
    }

    /**
     * 保存聊天消息到本地数据库上.
     */
    protected void saveHistory(Context ctx, String friendUid, Message m) {
        // Without a local user there is no owner uid for the row, so nothing is saved.
        RosterElementEntity user = MyApplication.getInstance(ctx).getIMClientManager().getLocalUserInfo();
        if (user == null) {
            return;
        }

        ChatHistoryTable chats = null;
        try {
            chats = ChatHistoryTable.getInstance(ctx);
            chats.open();
            chats.insertHistory(user.getUser_uid(), friendUid, m);
        } catch (Exception e) {
            Log.w(TAG, e);
        } finally {
            // close runs in finally even when the insert throws; any exception from close itself
            // is ignored.
            try {
                if (chats != null)
                    chats.close();
            } catch (Exception eee) {
            }
        }
    }

    /**
     * 从本地数据库中获取所有聊天消息.
     *
     * @param messageArray 读取到的聊天消息将放入此集合
     * @param friendUid    目标聊天对象的uid
     */
    protected void loadHistory(final Context ctx, final ArrayListObservable<Message> messageArray, final String friendUid) {
        // A null target list returns before the database is opened.
        if (messageArray == null)
            return;

        RosterElementEntity user = MyApplication.getInstance(ctx).getIMClientManager().getLocalUserInfo();
        if (user == null) {
            return;
        }

        ChatHistoryTable chats = null;
        try {
            chats = ChatHistoryTable.getInstance(ctx);
            // Expired rows are deleted before reading, so they never reach the cache.
            chats.open();

            // delete history that out of limit time
            long afRow = chats.deleteOldHistory(user.getUser_uid(), friendUid);
            Log.i(TAG, "删除与uid:" + friendUid + "的超出存储期限的老聊天消息完成，影响的行数为：" + afRow);

            ArrayList<Message> oldHistory = chats.findHistory(user.getUser_uid(), friendUid);
            if (oldHistory != null && oldHistory.size() > 0) {
                // The loop treats oldHistory as newest first: element i+1 is the older neighbour
                // of element i, and the last, oldest element has no predecessor, so its time is
                // always shown.
                for (int i = oldHistory.size() - 1; i >= 0; i--) {
                    Message m = null;
                    if (i == oldHistory.size() - 1) {
                        m = null;
                    } else {
                        m = oldHistory.get(i + 1);
                    }
                    setMessageShowTopTime(oldHistory.get(i), m);
                }

                // Inserting each element at index 0 reverses the order to oldest first: [C, B, A]
                // becomes [C], then [B, C], then [A, B, C].
                for (Message m : oldHistory)
                    messageArray.add(0, m, false);

                Log.i(TAG, "与uid:" + friendUid + "本地历史记录读取完成，读取的行数为：" + oldHistory.size());
            } else {
                Log.i(TAG, "与uid:" + friendUid + "本地历史记录读取完成，但没有数据记录.");
            }
        } catch (Exception e) {
            Log.w(TAG, e);
        } finally {
            try {
                if (chats != null)
                    chats.close();
            } catch (Exception eee) {
            }
        }
    }

    /**
     * 从本地数据库中删除聊天消息.
     *
     * @param friendUid 要同时删除的指定用户的id
     */
    protected void deleteHistory(Context ctx, String friendUid) {
        // Rows are selected by both the local user uid and the friend uid, so both must be
        // present.
        RosterElementEntity user = MyApplication.getInstance(ctx).getIMClientManager().getLocalUserInfo();
        if (user == null || friendUid == null) {
            return;
        }

        ChatHistoryTable chats = null;
        try {
            chats = ChatHistoryTable.getInstance(ctx);
            chats.open();
            chats.deleteHistory(user.getUser_uid(), friendUid);
        } catch (Exception e) {
            Log.w(TAG, e);
        } finally {
            try {
                if (chats != null)
                    chats.close();
            } catch (Exception eee) {
            }
        }
    }

    /**
     * Rows are selected only by the local user uid and the fingerprint; no friend uid is passed.
     */
    protected void deleteHistoryWithFp(Context ctx, String fpForMessage) {
        RosterElementEntity user = MyApplication.getInstance(ctx).getIMClientManager().getLocalUserInfo();
        if (user == null || fpForMessage == null) {
            return;
        }

        ChatHistoryTable chats = null;
        try {
            chats = ChatHistoryTable.getInstance(ctx);
            chats.open();
            chats.deleteHistoryWithFp(user.getUser_uid(), fpForMessage);
        } catch (Exception e) {
            Log.w(TAG, e);
        } finally {
            try {
                if (chats != null)
                    chats.close();
            } catch (Exception eee) {
            }
        }
    }

    /**
     * 好友收到了消息通知。
     */
    public void friendReceivedMessage(String fingerPrint) {
        // Removing a fingerprint that is absent changes nothing, and the log runs only when an
        // entry was actually removed.
        if (fingerPrint != null) {
            Object ghostM = allFriendsMessagesGhostForNoReceived.remove(fingerPrint);
            if (ghostM != null) {
                Log.w(TAG, "【QoS------------R1】fingerPrint=" + fingerPrint + "已收到应答，已从ghost中删除！"+allFriendsMessagesGhostForNoReceived.size());
            }
        }
    }

    /**
     * Returns the live map, not a copy, so changes made by callers change this provider's ghost
     * state.
     */
    public ConcurrentHashMap<String, Message> getAllFriendsMessagesGhostForNoReceived() {
        return allFriendsMessagesGhostForNoReceived;
    }

    /**
     * Same removal as friendReceivedMessage, but the log line is written even when no entry
     * matched.
     */
    public void sendToFriendFaild(String fingerPrint) {
        if (fingerPrint != null) {
            allFriendsMessagesGhostForNoReceived.remove(fingerPrint);
            Log.w(TAG, "【QoS------------R2】fingerPrint=" + fingerPrint + "未收到应答且超时了，已从ghost中删除！"+allFriendsMessagesGhostForNoReceived.size());
        }
    }

    /**
     * 根据消息指纹戳得到的查找结果包装对象。
     */
    public static class FindResult {
        /**
         * These defaults are always overwritten by the only constructor.
         */
        private Message message = null;
        private int index = -1;

        public FindResult(Message m, int index) {
            this.message = m;
            this.index = index;
        }

        public Message getMessage() {
            return message;
        }

        public void setMessage(Message message) {
            this.message = message;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }

}
