/*
 * Keeps one-to-one chat messages in the chat_msg SQLite table, keyed by owner account
 * (_acount_uid), peer uid (_uid) and each message's protocol fingerprint. Message objects are
 * inserted and then removed by peer, by fingerprint or by age, and a stored message is rewritten
 * in place when it is revoked. findHistory and deleteOldHistory split rows on the same 15-day
 * cutoff applied to _update_time. The two search methods form a two-step keyword search.
 * searchMessagesSummery counts matches per contact in this table and per group in groupchat_msg.
 * searchMessagesDetail then lists the matching messages of one chosen contact or group, using the
 * same chat type codes, 0 and 1.
 */
package com.braravex.y.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import com.braravex.y.logic.chat_root.model.Message;
import com.braravex.y.logic.search.model.MsgDetailContentDTO;
import com.braravex.y.logic.search.model.MsgSummaryContentDTO;
import com.braravex.y.utils.ToolKits;
import com.eva.epc.common.util.CommonUtils;
import com.x52im.rainbowchat.im.dto.RevokedMeta;
import com.valvotra.htjxuser.application.MyApplication;

import java.util.ArrayList;

/**
 * 一对一的消息记录表：用于保存用户自己与他人聊天的消息记录。
 */
public class ChatHistoryTable extends TableRoot
{
	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	private static final String TAG = ChatHistoryTable.class.getSimpleName();
	

	public static final String TABLE_NAME = "chat_msg";
	
	/** 主键id：自增id */
	private static final String COLUMN_KEY_ID = "_id";
	/** 数据所有者uid（当前，本地用户的账号ID） */
	private static final String COLUMN_KEY_ACOUNT$UID = "_acount_uid";
	/** 聊天内容所要关联到的用户uid */
	public static final String COLUMN_KEY_UID = "_uid";
	
	/** 聊天消息发送者uid*/
	public static final String COLUMN_KEY_SENDER_ID = "senderId";
	/** 消息发送者名称 */
	public static final String COLUMN_KEY_SENDER_DISPLAY_NAME = "senderDisplayName";
	/** 本条消息时间（收到消息时的手机时间，不准确）；或者消息事件（用户自己标定的时间） 
	 * 定义long型，因一个字段可以保存多种时间时，实现比较麻烦，尤其是排序方面*/
	public static final String COLUMN_KEY_DATE = "date";
	
	/** 聊天消息类别 */
	public final static String COLUMN_KEY_MSG$TYPE = "msgType";
	/** 预加密后的原文protocal指纹码 */
	public static final String COLUMN_FINGER$PRINT$OF$PROTOCAL = "finger_print_of_protocal";
	/** 聊天内容  */
	public static final String COLUMN_KEY_TEXT = "text";
	
	/** 消息最近更新时间（用于判断消息记录是否过期）*/
	public static final String COLUMN_KEY_UPDATE$TIME = "_update_time";

	/**
	 * _update_time is filled only by its default at insert time, and no method in this class
	 * writes it; updateForRevoke leaves it alone too. The 15-day window therefore counts from when
	 * the row was stored, not from the message date.
	 */
	public static final String DB_CREATE = "CREATE TABLE "+TABLE_NAME+" ( "
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ COLUMN_KEY_ACOUNT$UID+" TEXT  ," // 数据所有者uid（本人系统账号UID）
			+ COLUMN_KEY_UID+" TEXT  ,"	 // 聊天记录信息要关联到哪个用户
			+ COLUMN_KEY_SENDER_ID+" TEXT,"
			+ COLUMN_KEY_SENDER_DISPLAY_NAME+" TEXT,"
			+ COLUMN_KEY_DATE+" INTEGER,"
			+ COLUMN_KEY_MSG$TYPE+" TEXT,"
			+ COLUMN_FINGER$PRINT$OF$PROTOCAL+" TEXT,"
			+ COLUMN_KEY_TEXT+" TEXT,"
			+ COLUMN_KEY_UPDATE$TIME+" TIMESTAMP default (datetime('now', 'localtime')))";
	
	private static ChatHistoryTable instance = null;
	
	/**
	 * The instance is created lazily on the first call; later calls ignore ctx and return the same
	 * object.
	 */
	public static ChatHistoryTable getInstance(Context ctx)
	{
		if (instance == null)
			instance = new ChatHistoryTable(ctx);
		return instance;
	}
	
	private ChatHistoryTable(Context base)
	{
		super(base);
	}
	
	/** 
	 * @param acountUidOfOwner 账户uid
	 * @param condition 要附加的查询条件，不含“where”三个字母
	 * @return
	 */
	private Cursor queryHistoryImpl(String acountUidOfOwner, String condition)
	{
		// The order of this column array sets the cursor indexes 0 to 5 read by findHistory. The
		// owner filter is always present, and a non-null condition is appended after " and ".
		return query(new String[] { COLUMN_KEY_SENDER_ID,
								COLUMN_KEY_SENDER_DISPLAY_NAME, 
								COLUMN_KEY_DATE, 
								COLUMN_KEY_TEXT,
								COLUMN_FINGER$PRINT$OF$PROTOCAL,
								COLUMN_KEY_MSG$TYPE
							}
						, COLUMN_KEY_ACOUNT$UID+"='"+acountUidOfOwner+"'" + (condition==null?"":" and "+condition));
	}
	
	/**
	 * 查询最近15天内的消息记录（按消息时间降序排列）。
	 * 
	 * @param localUid 哪个本地用户用于关联聊天记录
	 * @param friend_relateduid 聊天记录信息关联的用户uid
	 * @return
	 */
	public ArrayList<Message> findHistory(String localUid, String friend_relateduid)
	{
		ArrayList<Message>  msgArray = new ArrayList<Message>();
		
		// 以本地当前时间为基准，由sqlite计算15天前的时间日期
		String date15daysBefore = ToolKits.getDate();// 得到当前时间，格式，yyyy-MM-dd HH:mm:ss 
		// If the current time is T, SQLite computes datetime(T,'-15 day') as the cutoff, and only
		// rows stored after it are returned. The results are ordered by the message's own date
		// column, newest first.
		String condition = COLUMN_KEY_UID+"='"+friend_relateduid+"'"
				+" and "+COLUMN_KEY_UPDATE$TIME+">datetime('"+date15daysBefore+"','-15 day') "
				+" order by "+COLUMN_KEY_DATE+" desc";// 按消息时间降序
		
		
		Cursor cursor = queryHistoryImpl(localUid, condition);
		cursor.moveToFirst();
		while(!cursor.isAfterLast()) 
		{	
			Message cme = new Message();
			cme.setSenderId(cursor.getString(0));
			cme.setSenderDisplayName(cursor.getString(1));
			cme.setDate(cursor.getLong(2));
			cme.setText(cursor.getString(3));
			cme.setFingerPrintOfProtocal(cursor.getString(4));
			// msgType is stored as TEXT, so it is converted back to an int, with -1 passed as the
			// second argument.
			cme.setMsgType(CommonUtils.getIntValue(cursor.getString(5), -1));
			// The table keeps no send or download state, so every loaded message is given these
			// fixed values.
			cme.setSendStatus(1);
			cme.setSendStatusSecondary(0);// 与此消息有关的状态数据设置为默认值0
			cme.getDownloadStatus().setStatus(0);// 与此消息有关的下载状态数据设置为默认值0
			msgArray.add(cme);
			cursor.moveToNext();
		}
		cursor.close();

		return msgArray;
	}
	
	public long insertHistory(String acountUidOfOwner, String uid, Message cme)
	{
		//!! 字符串传空串和传null的效果在数据库中并没有区别
		if(cme != null && (cme.getText() == null || (cme.getText() instanceof String)))
		{
			return insertHistory(acountUidOfOwner, uid, cme.getSenderId(), cme.getSenderDisplayName(), cme.getDate(), cme.getText()
					, String.valueOf(cme.getMsgType()), cme.getFingerPrintOfProtocal());
		}
		else
		{
			// A null message also ends here and returns -1 without touching the table.
			Log.w(ChatHistoryTable.class.getSimpleName(), "未知的text类型："+(cme == null ? null : cme.getText()));
			return -1;
		}
	}
	
	private long insertHistory(String acountUidOfOwner, String uid, String senderId, String senderDisplayName, long date, String text, String msgType, String fingerPrintOfProtocal)
	{
		ContentValues initialValues = new ContentValues();
		initialValues.put(COLUMN_KEY_ACOUNT$UID, acountUidOfOwner);  // 数据所有者uid（本人系统账号UID）
		initialValues.put(COLUMN_KEY_UID, uid);
		initialValues.put(COLUMN_KEY_SENDER_ID, senderId);
		initialValues.put(COLUMN_KEY_SENDER_DISPLAY_NAME, senderDisplayName);
		initialValues.put(COLUMN_KEY_DATE, date);
		initialValues.put(COLUMN_KEY_TEXT, text);
		initialValues.put(COLUMN_KEY_MSG$TYPE, msgType);
		initialValues.put(COLUMN_FINGER$PRINT$OF$PROTOCAL, fingerPrintOfProtocal);
		
		return super.insert(TABLE_NAME, null, initialValues);
	}
	
	/**
	 * 删除15天前的旧消息记录。
	 */
	public long deleteOldHistory(String acountUidOfOwner, String uid)
	{
		String date15daysBefore = ToolKits.getDate();// 得到当前时间，格式，yyyy-MM-dd HH:mm:ss 
		// This delete uses <= against the same kind of cutoff that findHistory tests with >, so at
		// any one moment a row is either still shown or deletable, never both. Each call is
		// limited to a single peer.
		String condition = COLUMN_KEY_ACOUNT$UID+"='"+acountUidOfOwner+"'"
				+" and "+COLUMN_KEY_UID+"='"+uid+"'"
				+" and "+COLUMN_KEY_UPDATE$TIME +"<=datetime('"+date15daysBefore+"','-15 day')";
		return super.delete(TABLE_NAME, condition);
	}
	
	/**
	 * 根据消息关联的好友uid删除与其相关的所有消息记录。
	 * 
	 * @param srcUid
	 * @return 0表示未能删除到记录、>0表示已经成功删除掉相应的消息记录
	 */
	public long deleteHistory(String acountUidOfOwner, String srcUid)
	{
		// Every stored message with that peer is removed for the owner, regardless of age.
		String whereClause = COLUMN_KEY_ACOUNT$UID+"='"+acountUidOfOwner+"'"
				+" and "+COLUMN_KEY_UID+"='"+srcUid+"'";
		return super.delete(TABLE_NAME, whereClause);
	}
	
	/**
	 * 根据指纹码删除一条消息记录。
	 *
	 * @param fpForMessage
	 * @return 0表示未能删除到记录、>0表示已经成功删除掉相应的消息记录
	 */
	public long deleteHistoryWithFp(String acountUidOfOwner, String fpForMessage)
	{
		// sqlEscapeString wraps each value in single quotes and doubles any quotes inside it.
		// String.valueOf turns a null argument into the text null, which then matches only the
		// literal 'null'.
		String whereClause = COLUMN_KEY_ACOUNT$UID+"="+DatabaseUtils.sqlEscapeString(String.valueOf(acountUidOfOwner))
				+" and "+COLUMN_FINGER$PRINT$OF$PROTOCAL+"="+DatabaseUtils.sqlEscapeString(String.valueOf(fpForMessage));
		return super.delete(TABLE_NAME, whereClause);
	}
	
	
	/**
	 * 更新指纹码为<b>fpForMessage</b>的已存储消息为已撤回数据格式的内容。
	 * 
	 * @param acountUidOfOwner
	 * @param fpForMessage
	 * @param textObj 撤回动作的数据实体对象
	 * @return >0表示更新成功，否则表示更新失败（0表示所提交的更新动作匹配的条件没有数据）
	 */
	public long updateForRevoke(String acountUidOfOwner, String fpForMessage, RevokedMeta textObj)
	{
		ContentValues args = new ContentValues();
		// The row keeps its date, sender and fingerprint, so the revoked entry stays in its place
		// in findHistory results. Because both search methods require msgType=0, the entry drops
		// out of keyword search.
		args.put(COLUMN_KEY_MSG$TYPE,  String.valueOf(91));// 此表中消息为【撤回】类型
		args.put(COLUMN_KEY_TEXT,  RevokedMeta.toJSON(textObj));// 替换掉原来的聊天消息文本

		String fpCondition = COLUMN_FINGER$PRINT$OF$PROTOCAL+"="+DatabaseUtils.sqlEscapeString(String.valueOf(fpForMessage));

		String whereClause = COLUMN_KEY_ACOUNT$UID+"="+DatabaseUtils.sqlEscapeString(String.valueOf(acountUidOfOwner))
						+" and "+fpCondition;
		Log.i(TAG, "【消息撤回】updateForRevoke时where="+whereClause);

		return super.update(TABLE_NAME, args, whereClause);
	}
	
	/**
	 * 搜索里使用的第一个基本查询方法：按单聊和群聊汇总查询包含关键字的消息。
	 *
	 * @param keyword 搜索关键字
	 * @param limit 当前未使用
	 * @return
	 */
	public ArrayList<MsgSummaryContentDTO> searchMessagesSummery(String keyword, int limit)
	{
		ArrayList<MsgSummaryContentDTO> contentsArray = new ArrayList<>();

		// The owner uid comes from the application's IM client rather than from a parameter, so
		// the search always runs for the signed-in user.
		String localUid = MyApplication.getInstance2().getIMClientManager().getLocalUserInfo().getUser_uid();
		if(!CommonUtils.isStringEmpty(keyword, true) && localUid != null)
		{
			// 转义单引号，避免关键字破坏SQL语句
			String escapedKeyword = keyword.replace("'", "''");

			String[] columns = new String[]{"chatType"// 聊天类型（用于标识聊天消息记录是属于哪种chat_type的）
										,"cnt"    // 搜索结果个数
										,"dataId" // 聊天消息所关联的uid或groupId
										,"date"   // 聊天消息的发送时间
										,"text"   // 消息文本内容
										,"fp"};   // 执行消息查看动作时用到的消息数据指纹码

			// Each arm keeps only text messages (msgType=0) containing the keyword, groups them by
			// peer uid or group id, and counts them. chatType 0 marks chat_msg groups and 1 marks
			// groupchat_msg groups, the same codes that searchMessagesDetail accepts. date, text
			// and fp are not aggregated, so SQLite takes them from one row of each group.
			String union_table = "(" +
					"\t\tSELECT 0 as chatType, count("+ChatHistoryTable.COLUMN_KEY_UID+") AS cnt, "+ChatHistoryTable.COLUMN_KEY_UID+" as dataId, "+ChatHistoryTable.COLUMN_KEY_DATE+", "+ChatHistoryTable.COLUMN_KEY_TEXT+", "+ChatHistoryTable.COLUMN_FINGER$PRINT$OF$PROTOCAL+
					" as fp" +
					"\t\tFROM "+ChatHistoryTable.TABLE_NAME+" " +
					"\t\tWHERE _acount_uid='"+localUid+"' AND "+ChatHistoryTable.COLUMN_KEY_MSG$TYPE+"=0 AND "+ChatHistoryTable.COLUMN_KEY_TEXT+" like '%"+escapedKeyword+"%' " +
					"\t\tGROUP BY "+ChatHistoryTable.COLUMN_KEY_UID+" " +
					"\t\tUNION all " +
					"\t\tSELECT 1 as chatType, count(_gid) AS cnt, _gid as dataId, date, text, finger_print_of_protocal" +
					" as fp" +
					"\t\tFROM groupchat_msg " +
					"\t\tWHERE _acount_uid='"+localUid+"' AND msgType=0 AND text like '%"+escapedKeyword+"%' " +
					"\t\tGROUP BY _gid " +
					")";

			// This string is only written to the log; the cursor below is built from the same
			// table, columns and order.
			String sql = SQLiteQueryBuilder.buildQueryString(
					false,
					union_table,
					columns,
					null,
					null,
					null,
					"date DESC",
					null);
			Log.i(TAG, "本次searchAllMessagesSummery()方法内组织完成的SQL=" + sql);

			// The parenthesised union is passed as the table name, so it lands after FROM as a
			// subquery, and the outer "date DESC" order then spans both chat types. The limit
			// argument is not used anywhere in this method.
			Cursor cursor = db.getDb(false).query(union_table
					, columns,
					null,
					null,
					null, null
					, "date DESC"
			);


			cursor.moveToFirst();
			while(!cursor.isAfterLast())
			{
				// Cursor indexes follow the columns array: 0 chatType, 1 cnt, 2 dataId, 3 date, 4
				// text, 5 fp.
				MsgSummaryContentDTO cp = new MsgSummaryContentDTO();
				cp.setChatType(cursor.getInt(0));

				cp.setResultCount(cursor.getInt(1));
				cp.setDataId(cursor.getString(2));
				cp.setDate(cursor.getLong(3));
				cp.setText(cursor.getString(4));
				cp.setFp(cursor.getString(5));

				Log.w(TAG, "** cp.toString()="+cp);

				contentsArray.add(cp);
				cursor.moveToNext();
			}
			cursor.close();

		}
		else
		{
			Log.w(TAG, "searchAllMessagesSummery()时，无效的参数：keyword="+keyword+", localUid="+localUid);
		}

		return contentsArray;
	}

	/**
	 * 查询与指定用户（或群）的聊天中包含关键字的消息（按时间降序，最多100条）。
	 *
	 * @param searchResultChatType 0表示单聊、1表示群聊
	 * @param uidOrGid 单聊对方的uid或群id
	 * @param keyword 搜索关键字
	 * @return
	 */
	public ArrayList<MsgDetailContentDTO> searchMessagesDetail(int searchResultChatType, String uidOrGid, String keyword)
	{
		ArrayList<MsgDetailContentDTO> contentsArray = new ArrayList<>();

		String localUid = MyApplication.getInstance2().getIMClientManager().getLocalUserInfo().getUser_uid();
		if(!CommonUtils.isStringEmpty(keyword, true) && localUid != null)
		{
			// 转义单引号，避免关键字破坏SQL语句
			String escapedKeyword = keyword.replace("'", "''");

			// The branch for the chat type fills in columns, table and selection. groupBy stays
			// null, so each matching message comes back as its own row.
			String[] columns = null;
			String table = null, groupBy = null, selection = null;

			// 搜索的是消息记录类型
			// * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
			if(searchResultChatType == 0)
			{
				table = ChatHistoryTable.TABLE_NAME;

				columns = new String[]{ChatHistoryTable.COLUMN_KEY_UID// 聊天信息关联的uid（因为当前用于详细内容搜索所用方法是二级查询中关于“单个人或群”的消息内容）
						, ChatHistoryTable.COLUMN_KEY_SENDER_ID // 消息发送者id
						, ChatHistoryTable.COLUMN_KEY_SENDER_DISPLAY_NAME // 消息发送者名称
						, ChatHistoryTable.COLUMN_KEY_DATE // 消息时间
						, ChatHistoryTable.COLUMN_KEY_TEXT // 消息文本内容
						, ChatHistoryTable.COLUMN_FINGER$PRINT$OF$PROTOCAL    //指纹码
				};

				selection = ChatHistoryTable.COLUMN_KEY_ACOUNT$UID+"='"+localUid+"'"
						+" and "+ChatHistoryTable.COLUMN_KEY_UID+"='"+uidOrGid+"'"
						+" AND "+ChatHistoryTable.COLUMN_KEY_MSG$TYPE+"=0 AND "+ChatHistoryTable.COLUMN_KEY_TEXT+" like '%"+escapedKeyword+"%'";
			}
			// 搜索的是群消息记录类型
			// * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
			else if(searchResultChatType == 1)
			{
				// Group messages are read from groupchat_msg, whose column names are written out
				// literally here; they are named as in chat_msg, except that _gid takes the place
				// of _uid.
				table = "groupchat_msg";

				columns = new String[]{ "_gid"// 聊天信息关联的groupId（因为当前用于详细内容搜索所用方法是二级查询中关于“单个人或群”的消息内容）
						, "senderId" // 消息发送者id
						, "senderDisplayName" // 消息发送者名称
						, "date"  // 消息时间
						, "text" // 消息文本内容
						, "finger_print_of_protocal"    //指纹码
				};

				selection = "_acount_uid='"+localUid+"'"
						+" and _gid='"+uidOrGid+"'"
						+" AND msgType=0 AND text like '%"+escapedKeyword+"%'";
			}
			// 其它搜索类型
			// * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
			else
			{
				// Any chat type other than 0 or 1 returns the empty list before a query is made.
				Log.w(TAG, "searchSomeoneMessages()时，无效的searchResultChatType="+searchResultChatType);
				return contentsArray;
			}



			String sql = SQLiteQueryBuilder.buildQueryString(
					false,
					table,
					columns,
					selection,
					groupBy,
					null,
					"date DESC",  // 按时间降序排列
					"100");       // 搜索结果个数可以多点
			Log.i(TAG, "searchSomeoneMessages()方法内组织完成的SQL=" + sql);

			// At most 100 matching messages are returned, newest first. The cursor indexes follow
			// the columns array chosen above, so index 0 holds the peer uid or the group id.
			Cursor cursor = db.getDb(false).query(table
					, columns,
					selection,
					null,
					groupBy, null
					, "date DESC"
					, "100");


			cursor.moveToFirst();
			while(!cursor.isAfterLast())
			{
				MsgDetailContentDTO cp = new MsgDetailContentDTO();
				cp.setChatType(searchResultChatType);
				// Every row is a single message, so its count is fixed at 1, and the chat type
				// echoes the argument the caller passed in.
				cp.setResultCount(1);

				cp.setDataId(cursor.getString(0));
				cp.setSenderId(cursor.getString(1));
				cp.setSenderDisplayName(cursor.getString(2));
				cp.setDate(cursor.getLong(3));
				cp.setText(cursor.getString(4));
				cp.setFp(cursor.getString(5));

				Log.w(TAG, "** cp.toString()="+cp);

				contentsArray.add(cp);
				cursor.moveToNext();
			}
			cursor.close();

		}
		else
		{
			Log.w(TAG, "searchSomeoneMessages()时，无效的参数：keyword="+keyword+", uidOrGid="+uidOrGid+", localUid="+localUid);
		}

		return contentsArray;
	}
}
