/*
 * Stores group chat messages in SQLite, one row per message, keyed by owner account and group id.
 * Writers insert rows, and readers load a 15-day window of a group's history. Old rows are pruned
 * with the complementary condition, and revoked messages are rewritten in place by parent
 * fingerprint. Every where clause is built by string concatenation, with each value passed through
 * DatabaseUtils.sqlEscapeString, and the shared instance comes from getInstance.
 */
package com.braravex.y.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Log;

import com.braravex.y.logic.chat_root.model.Message;
import com.braravex.y.utils.ToolKits;
import com.eva.epc.common.util.CommonUtils;
import com.x52im.rainbowchat.im.dto.RevokedMeta;

import java.util.ArrayList;

/**
 * 群聊的消息记录表：用于保存用户自己所在群的聊天消息记录（列名与一对一的{@link ChatHistoryTable}一致，
 * 关联列为群id，另多存一个父指纹）。
 */
public class GroupChatHistoryTable extends TableRoot
{
	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	private static final String TAG = GroupChatHistoryTable.class.getSimpleName();

	public static final String TABLE_NAME = "groupchat_msg";

	/** 数据所有者uid（当前，本地用户的账号ID） */
	private static final String COLUMN_KEY_ACOUNT$UID = "_acount_uid";
	/** 聊天内容所属的群id */
	public static final String COLUMN_KEY_GID = "_gid";
	/** 聊天消息发送者uid*/
	public static final String COLUMN_KEY_SENDER_ID = "senderId";
	/** 消息发送者名称 */
	public static final String COLUMN_KEY_SENDER_DISPLAY_NAME = "senderDisplayName";
	/** 本条消息时间 */
	public static final String COLUMN_KEY_DATE = "date";
	/** 聊天消息类别 */
	public final static String COLUMN_KEY_MSG$TYPE = "msgType";
	/** 消息的协议指纹 */
	public static final String COLUMN_FINGER$PRINT$OF$PROTOCAL = "finger_print_of_protocal";
	/** 消息的父指纹（群消息的原始指纹，撤回时按它查找） */
	public static final String COLUMN_FINGER$PRINT$OF$PARENT = "finger_print_of_parent";
	/** 聊天内容  */
	public static final String COLUMN_KEY_TEXT = "text";
	/** 消息最近更新时间（用于判断消息记录是否过期）*/
	public static final String COLUMN_KEY_UPDATE$TIME = "_update_time";

	/**
	 * insertHistory never sets _update_time, so it holds the local time of insertion; the 15-day
	 * window tests this column, not date.
	 */
	public static final String DB_CREATE = "CREATE TABLE "+TABLE_NAME+" ( "
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ COLUMN_KEY_ACOUNT$UID+" TEXT  ,"
			+ COLUMN_KEY_GID+" TEXT  ,"
			+ COLUMN_KEY_SENDER_ID+" TEXT,"
			+ COLUMN_KEY_SENDER_DISPLAY_NAME+" TEXT,"
			+ COLUMN_KEY_DATE+" INTEGER,"
			+ COLUMN_KEY_MSG$TYPE+" TEXT,"
			+ COLUMN_FINGER$PRINT$OF$PROTOCAL+" TEXT,"
			+ COLUMN_FINGER$PRINT$OF$PARENT+" TEXT,"
			+ COLUMN_KEY_TEXT+" TEXT,"
			+ COLUMN_KEY_UPDATE$TIME+" TIMESTAMP default (datetime('now', 'localtime')))";

	private static GroupChatHistoryTable instance = null;

	/**
	 * Created on the first call using that call's Context; later calls return the same object and
	 * ignore their argument.
	 */
	public static GroupChatHistoryTable getInstance(Context ctx)
	{
		if (instance == null)
			instance = new GroupChatHistoryTable(ctx);
		return instance;
	}

	private GroupChatHistoryTable(Context base)
	{
		super(base);
	}

	/**
	 * 查询某群最近15天内的消息记录（按消息时间降序排列）。
	 */
	public ArrayList<Message> findHistory(String acountUidOfOwner, String gid)
	{
		ArrayList<Message> msgArray = new ArrayList<Message>();

		String date15daysBefore = ToolKits.getDate();
		// String.valueOf turns a null uid or gid into the text null, which then matches only rows
		// storing that literal. The ORDER BY rides at the end of the condition string handed to
		// query.
		String condition = COLUMN_KEY_ACOUNT$UID+"="+DatabaseUtils.sqlEscapeString(String.valueOf(acountUidOfOwner))
				+" and "+COLUMN_KEY_GID+"="+DatabaseUtils.sqlEscapeString(String.valueOf(gid))
				+" and "+COLUMN_KEY_UPDATE$TIME+">datetime('"+date15daysBefore+"','-15 day') "
				+" order by "+COLUMN_KEY_DATE+" desc";

		// The cursor indexes 0 to 6 below follow this projection order, so reordering it means
		// renumbering every getter call.
		Cursor cursor = query(new String[] { COLUMN_KEY_SENDER_ID,
						COLUMN_KEY_SENDER_DISPLAY_NAME,
						COLUMN_KEY_DATE,
						COLUMN_KEY_TEXT,
						COLUMN_FINGER$PRINT$OF$PROTOCAL,
						COLUMN_KEY_MSG$TYPE,
						COLUMN_FINGER$PRINT$OF$PARENT
				}, condition);
		cursor.moveToFirst();
		while(!cursor.isAfterLast())
		{
			Message cme = new Message();
			cme.setSenderId(cursor.getString(0));
			cme.setSenderDisplayName(cursor.getString(1));
			cme.setDate(cursor.getLong(2));
			cme.setText(cursor.getString(3));
			cme.setFingerPrintOfProtocal(cursor.getString(4));
			// msgType is stored as TEXT; a value that does not parse becomes -1.
			cme.setMsgType(CommonUtils.getIntValue(cursor.getString(5), -1));
			cme.setFingerPrintOfParent(cursor.getString(6));
			// Rows loaded from disk are marked delivered (1), with secondary status 0 and download
			// status 0, whatever they were when saved.
			cme.setSendStatus(1);
			cme.setSendStatusSecondary(0);
			cme.getDownloadStatus().setStatus(0);
			msgArray.add(cme);
			cursor.moveToNext();
		}
		cursor.close();

		return msgArray;
	}

	public long insertHistory(String acountUidOfOwner, String gid, Message cme)
	{
		// A null message returns -1 without touching the database.
		if(cme == null)
			return -1;

		ContentValues initialValues = new ContentValues();
		initialValues.put(COLUMN_KEY_ACOUNT$UID, acountUidOfOwner);
		initialValues.put(COLUMN_KEY_GID, gid);
		initialValues.put(COLUMN_KEY_SENDER_ID, cme.getSenderId());
		initialValues.put(COLUMN_KEY_SENDER_DISPLAY_NAME, cme.getSenderDisplayName());
		initialValues.put(COLUMN_KEY_DATE, cme.getDate());
		initialValues.put(COLUMN_KEY_TEXT, cme.getText());
		// msgType is written as its decimal string to match the TEXT column that findHistory
		// parses back.
		initialValues.put(COLUMN_KEY_MSG$TYPE, String.valueOf(cme.getMsgType()));
		initialValues.put(COLUMN_FINGER$PRINT$OF$PROTOCAL, cme.getFingerPrintOfProtocal());
		initialValues.put(COLUMN_FINGER$PRINT$OF$PARENT, cme.getFingerPrintOfParent());

		return super.insert(TABLE_NAME, null, initialValues);
	}

	/**
	 * 删除某群15天前的旧消息记录。
	 */
	public long deleteOldHistory(String acountUidOfOwner, String gid)
	{
		String date15daysBefore = ToolKits.getDate();
		// Uses <= where findHistory uses >, against the same base date, so each row of the group
		// is either shown by findHistory or removed here, never both.
		String condition = COLUMN_KEY_ACOUNT$UID+"="+DatabaseUtils.sqlEscapeString(String.valueOf(acountUidOfOwner))
				+" and "+COLUMN_KEY_GID+"="+DatabaseUtils.sqlEscapeString(String.valueOf(gid))
				+" and "+COLUMN_KEY_UPDATE$TIME +"<=datetime('"+date15daysBefore+"','-15 day')";
		return super.delete(TABLE_NAME, condition);
	}

	/**
	 * 删除某群的所有消息记录。
	 */
	public long deleteHistory(String acountUidOfOwner, String gid)
	{
		String whereClause = COLUMN_KEY_ACOUNT$UID+"="+DatabaseUtils.sqlEscapeString(String.valueOf(acountUidOfOwner))
				+" and "+COLUMN_KEY_GID+"="+DatabaseUtils.sqlEscapeString(String.valueOf(gid));
		return super.delete(TABLE_NAME, whereClause);
	}

	/**
	 * 根据（协议）指纹码删除一条消息记录。
	 */
	public long deleteHistoryWithFp(String acountUidOfOwner, String fpForMessage)
	{
		// Matches the protocol fingerprint for this owner across all groups and deletes every
		// matching row.
		String whereClause = COLUMN_KEY_ACOUNT$UID+"="+DatabaseUtils.sqlEscapeString(String.valueOf(acountUidOfOwner))
				+" and "+COLUMN_FINGER$PRINT$OF$PROTOCAL+"="+DatabaseUtils.sqlEscapeString(String.valueOf(fpForMessage));
		return super.delete(TABLE_NAME, whereClause);
	}

	/**
	 * 把父指纹为<b>fpForMessage</b>的已存储群消息更新为已撤回的数据格式。
	 *
	 * @return >0表示更新成功，0表示没有匹配的记录
	 */
	public long updateForRevoke(String acountUidOfOwner, String fpForMessage, RevokedMeta textObj)
	{
		ContentValues args = new ContentValues();
		// The message type becomes 91 and the text is replaced by the revoke metadata as JSON;
		// other columns keep their values.
		args.put(COLUMN_KEY_MSG$TYPE, String.valueOf(91));
		args.put(COLUMN_KEY_TEXT, RevokedMeta.toJSON(textObj));

		// Matched by parent fingerprint, not protocol fingerprint, so every stored row sharing
		// that parent is rewritten and counted in the result.
		String whereClause = COLUMN_KEY_ACOUNT$UID+"="+DatabaseUtils.sqlEscapeString(String.valueOf(acountUidOfOwner))
				+" and "+COLUMN_FINGER$PRINT$OF$PARENT+"="+DatabaseUtils.sqlEscapeString(String.valueOf(fpForMessage));
		Log.i(TAG, "【消息撤回】updateForRevoke时where="+whereClause);

		return super.update(TABLE_NAME, args, whereClause);
	}
}
