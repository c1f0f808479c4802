/*
 * Stores home-page notification records in the alarms_history SQLite table, keeping a separate set
 * for each local account. Every public method first asks getLocalUserUid() for the owner uid. When
 * that uid is null the method returns -1, 0 or an empty list, so rows are only read and written
 * under the current account's _acount_uid. AlarmDto objects are flattened into ContentValues on
 * insert and update, and findHistory reads them back column by column. A record is identified by
 * its alarm type (stored as decimal text) together with its dataId, and the pinned flag is stored
 * as "1" or SQL null.
 */
package com.braravex.y.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.braravex.y.logic.alarm.model.AlarmDto;
import com.eva.epc.common.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 通知消息记录表：用于保存首页通知消息记录
 */
public class AlarmsHistoryTable extends TableRoot
{
		@Override
		public String getTableName() {
			return TABLE_NAME;
		}

		private static final String TAG = AlarmsHistoryTable.class.getSimpleName();
	
		// 消息日期时间格式
		public final static String UPDATE_TIME_DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";
		// 表默认的更新日期时间的函数
		public static final String DEFAULT_UPDATE_TIME_FUNCTION = "(datetime('now', 'localtime'))";	// sqlite自动延考虑时区问题，否则now()时间将与系统时间不一致，导致查询不正常

	public static final String TABLE_NAME = "alarms_history";
	
	/**
	 * 首页置顶消息或取消置顶标识。null表示正常状态（即没有顶到页面最上方），
	 * 1 表示此消息已经设置了总是要置顶显示<br>
	 */
	public static final String COLUMN_IS$ALWAYS$TOP = "is_always_top";
	/** 主键id：自增id */
	private static final String COLUMN_KEY_ID = "_id";
	/** 数据所有者uid（当前，本地用户的账号ID） */
	private static final String COLUMN_KEY_ACOUNT$UID = "_acount_uid";
	
	/** 通知消息分类（通过该分类可区分通知消息由哪个业务模块发出）*/
	public final static String COLUMN_KEY_ALARM$TYPE = "alarmType";
	
	/** 通知消息id */
	public static final String COLUMN_KEY_DATA$ID = "dataId";
	/** 本条消息时间（收到消息时的手机时间，不准确）；或者消息事件（用户自己标定的时间） 
	 * 定义long型，因一个字段可以保存多种时间时，实现比较麻烦，尤其是排序方面*/
	public static final String COLUMN_DATE = "date";
	/** 未读消息数 */
	public static final String COLUMN_FLAG$NUM = "flag_num";
	/** 通知消息标题*/
	public static final String COLUMN_KEY_TITLE = "title";
	/** 通知消息具体内容*/
	public static final String COLUMN_ALARM$CONTENT = "alarm_content";
	/** 消息扩展字段1 */
	public static final String COLUMN_EXTRA$STRING1 = "extra_string1";
	/** 消息最近更新时间（此字段仅当需要时进行修改）*/
	private static final String COLUMN_KEY_UPDATE$TIME = "_update_time";

	/**
	 * alarmType, flag_num and is_always_top are TEXT, so numbers are stored as strings and matched
	 * as quoted text in the where clauses. date is INTEGER, so ordering by it is numeric.
	 */
	public static final String DB_CREATE = "CREATE TABLE "+TABLE_NAME+" ( "
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ COLUMN_KEY_ACOUNT$UID+" TEXT  ," // 数据所有者uid（本人系统账号UID）
			+ COLUMN_KEY_ALARM$TYPE+" TEXT,"
			+ COLUMN_KEY_DATA$ID+" TEXT  ,"
			+ COLUMN_KEY_TITLE+" TEXT,"
			+ COLUMN_ALARM$CONTENT+" TEXT,"
			+ COLUMN_DATE+" INTEGER,"
			+ COLUMN_FLAG$NUM+" TEXT,"
			+ COLUMN_EXTRA$STRING1+" TEXT,"
			+ COLUMN_IS$ALWAYS$TOP+" TEXT,"
			+ COLUMN_KEY_UPDATE$TIME+" TIMESTAMP default "+DEFAULT_UPDATE_TIME_FUNCTION+")";
	
	private static AlarmsHistoryTable instance = null;
	
	/**
	 * The instance is created lazily on the first call; later calls ignore ctx and return the same
	 * object.
	 */
	public static AlarmsHistoryTable getInstance(Context ctx)
	{
		if (instance == null)
			instance = new AlarmsHistoryTable(ctx);
		return instance;
	}
	
	private AlarmsHistoryTable(Context base)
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
		// The order of this column array sets the cursor indexes 0 to 7 that findHistory reads, so
		// the two must change together. The owner filter is always applied, and a non-null
		// condition is joined with " and ", which lets it carry an order by tail.
		return query(new String[] { COLUMN_KEY_ALARM$TYPE,
                 COLUMN_KEY_DATA$ID,
                 COLUMN_KEY_TITLE,
                 COLUMN_ALARM$CONTENT,
                 COLUMN_DATE,
                 COLUMN_FLAG$NUM,
                 COLUMN_EXTRA$STRING1,
                 COLUMN_IS$ALWAYS$TOP
							}
						, COLUMN_KEY_ACOUNT$UID+"='"+acountUidOfOwner+"'" + (condition==null?"":" and "+condition));
	}
	
	/**
	 * 查询消息记录（按消息时间升序排列）。
	 * 
	 * @param type 要查询的类别：{@link FindHistotyType}
	 * @return
	 * @see FindHistotyType
	 */
	public ArrayList<AlarmDto> findHistory(FindHistotyType type)
	{
		ArrayList<AlarmDto>  alarmsArray = new ArrayList<AlarmDto>();
	
		// 读取本地用户信息
		String localUid = getLocalUserUid();
		// With no local user nothing is queried and the empty list is returned.
		if (localUid == null)
			return alarmsArray;
		
		String condition;
		// A null type throws NullPointerException at the switch. Each enum value picks a null or
		// not-null test on is_always_top plus ascending date order, and "1=1" keeps the " and "
		// join valid when no filter is wanted.
		switch (type)
		{
			// 仅已经置顶了的alarms
			case OnlyAlwaysTopRecords:
				condition = " "+COLUMN_IS$ALWAYS$TOP+" is not null order by "+COLUMN_DATE+" asc";
				break;
			// 未置顶的alarms
			case OnlyNotAlwaysTopRecords:
				condition = " "+COLUMN_IS$ALWAYS$TOP+" is null order by "+COLUMN_DATE+" asc";
				break;
			// 取得所有记录
			case IncludeAll:
				condition = " 1=1 order by "+COLUMN_DATE+" asc";
				break;
			default:
				condition = "";
				break;
		}
		
		Cursor cursor = queryHistoryImpl(localUid, condition);
		cursor.moveToFirst();
		while(!cursor.isAfterLast()) 
		{	
			// Each row is converted inside its own try, so a bad row is logged and only that row
			// is dropped. moveToNext stays outside the try so the loop still advances.
			try
			{
				AlarmDto amd = new AlarmDto();
				// alarmType is stored as TEXT, so it is read as a string and turned back into an
				// int through CommonUtils, with 0 passed as the second argument.
				amd.setAlarmType(CommonUtils.getIntValue(cursor.getString(0), 0));
				amd.setDataId(cursor.getString(1));
				amd.setTitle(cursor.getString(2));
				amd.setAlarmContent(cursor.getString(3));
				amd.setDate(cursor.getLong(4));
				amd.setFlagNum(cursor.getString(5));
				String alarmExtra = cursor.getString(6);
				// 置顶标识:只要值等于1即认为此条消息已经被设置了置顶(否则认为是没有被
				// 设置置顶或现在被取消了置顶)
				amd.setAlwaysTop("1".equals(cursor.getString(7)));
				alarmsArray.add(amd);
				Log.i(TAG, amd.toString());
			}
			catch(Exception e)
			{
				Log.e(TAG, e.getMessage(), e);
			}
			cursor.moveToNext();
		}
		cursor.close();

		return alarmsArray;
	}

	public long insertHistory(AlarmDto amd)
	{
		// 读取本地用户信息
		String localUid = getLocalUserUid();
		if (localUid == null)
			return -1;
		
		// A null dto returns -1, the same as a missing user. is_always_top is not written, so a
		// new row starts unpinned (null), and _update_time takes the column default.
		return amd!=null?
				insertHistory(localUid
						, String.valueOf(amd.getAlarmType())
						, amd.getDataId(), amd.getTitle(), amd.getAlarmContent(), amd.getDate(), amd.getFlagNum()):-1;
	}
	
	private long insertHistory(String acountUidOfOwner, String alarmType
			, String dataId, String newtitle, String newmsgContent
			, long newdate, String newflagNum)
	{
		ContentValues initialValues = new ContentValues();
		initialValues.put(COLUMN_KEY_ACOUNT$UID, acountUidOfOwner);  // 数据所有者uid（本人系统账号UID）
		initialValues.put(COLUMN_KEY_ALARM$TYPE, alarmType);
		initialValues.put(COLUMN_KEY_DATA$ID, dataId);
		initialValues.put(COLUMN_KEY_TITLE, newtitle);
		initialValues.put(COLUMN_ALARM$CONTENT, newmsgContent);
		initialValues.put(COLUMN_DATE, newdate);
		initialValues.put(COLUMN_FLAG$NUM, newflagNum);
		
		return super.insert(TABLE_NAME, null, initialValues);
	}
	
	public long updateHistory(AlarmDto amd)
	{
		// 读取本地用户信息
		String localUid = getLocalUserUid();
		if (localUid == null)
			return -1;
		
		// The type and dataId select the row through constructUpdateCondition. A null dataId drops
		// that test, so every row of that type for the owner is updated.
		return amd!=null? 
		updateHistory(localUid, amd.getTitle(), amd.getAlarmContent()
				, amd.getDate(), amd.getFlagNum(), amd.isAlwaysTop()
				, String.valueOf(amd.getAlarmType()), amd.getDataId()) : -1;
	}
	
	private long updateHistory(String acountUidOfOwner
			, String newtitle, String newmsgContent
			, long newdate, String newflagNum
			, boolean newIsAlwaysTop// 置顶标识，只有存在的值(1即表式此条消息已经被设置了置顶)，才被真正保存到数据库（否则认为是没有被设置置顶或现在被取消了置顶）
			, String messageType
			, String dataId)
	{
		ContentValues args = new ContentValues();
		args.put(COLUMN_KEY_TITLE, newtitle);
		args.put(COLUMN_ALARM$CONTENT, newmsgContent);
		args.put(COLUMN_DATE, newdate);
		args.put(COLUMN_FLAG$NUM, newflagNum);
		args.put(COLUMN_IS$ALWAYS$TOP, newIsAlwaysTop?"1":null);  // 只有存在的值(1即表式此条消息已经被设置了置顶)，才被真正保存到数据库（否则认为是没有被设置置顶或现在被取消了置顶）
		// The time is formatted in local time with the same pattern the column default uses, so
		// rows updated here and rows that were only inserted compare consistently.
		String updateTime = new SimpleDateFormat(UPDATE_TIME_DATE_PATTERN).format(new Date());
		args.put(COLUMN_KEY_UPDATE$TIME, updateTime);
		
		return super.update(TABLE_NAME, args
				, constructUpdateCondition(acountUidOfOwner, messageType, dataId));
	}
	
	private String constructUpdateCondition(String acountUidOfOwner, String messageType, String dataId)
	{
		// Example: uid "u1", type "3", dataId "d9" gives _acount_uid='u1' and alarmType='3' and
		// dataId='d9'. A null type or dataId simply omits that test.
		String res = COLUMN_KEY_ACOUNT$UID+"='"+acountUidOfOwner+"'"
				+ (messageType == null ? "" :  " and "+COLUMN_KEY_ALARM$TYPE+"='"+messageType+"'")
				+ (dataId != null ? " and "+COLUMN_KEY_DATA$ID+"='"+dataId+"'" : "");
		return res;
	}
	
	public long updateAlwaysTop(AlarmDto amd)
	{
		// 读取本地用户信息
		String localUid = getLocalUserUid();
		if (localUid == null)
			return -1;
		
		// Unlike updateHistory, only the pin flag and the update time change; title, content, date
		// and unread count are left as stored.
		return amd!=null?updateAlwaysTop(localUid
				, amd.isAlwaysTop()?true:false, String.valueOf(amd.getAlarmType()), amd.getDataId()):-1;
	}
	
	private long updateAlwaysTop(String acountUidOfOwner
			, boolean newIsAlwaysTop// 置顶标识，只有存在的值(true即表式此条消息已经被设置了置顶)，才被真正保存到数据库（否则认为是没有被设置置顶或现在被取消了置顶）
			, String messageType
			, String dataId)
	{
		ContentValues args = new ContentValues();
		args.put(COLUMN_IS$ALWAYS$TOP, newIsAlwaysTop?"1":null);  // 只有存在的值(1即表式此条消息已经被设置了置顶)，才被真正保存到数据库（否则认为是没有被设置置顶或现在被取消了置顶）
		String updateTime = new SimpleDateFormat(UPDATE_TIME_DATE_PATTERN).format(new Date());
		args.put(COLUMN_KEY_UPDATE$TIME, updateTime);
		
		return super.update(TABLE_NAME, args
				, constructUpdateCondition(acountUidOfOwner, messageType, dataId));
	}
	
	/**
	 * 清空所有消息的未读标记数。<br>
	 * 本方法直接把所以消息的未读标记数置为0。
	 *
	 * @return
	 */
	public long clearAllUnread()
	{
		// 读取本地用户信息
		String localUid = getLocalUserUid();
		if (localUid == null)
			return -1;
		
		ContentValues args = new ContentValues();
		// No type or dataId is passed, so the condition matches every row the owner has.
		// _update_time is not touched here.
		args.put(COLUMN_FLAG$NUM,  "0");
		
		return super.update(TABLE_NAME, args
				, constructUpdateCondition(localUid, null, null));
	}
	
	/**
	 * 根据消息标识来删除一条记录。
	 *
	 * @param messageType 消息类别标识
	 * @param dataId      消息数据主键标识
	 * @return 0表示未能删除到记录、>0表示已经成功删除掉相应的消息记录
	 */
	public long deleteHistory(int messageType, String dataId)
	{
		String localUid = getLocalUserUid();
		if(localUid == null)
			return 0;  // 删除数据永远不可能返回-1，当返回0时表示未能成功删除数据
		
		// messageType is quoted to match the text that insertHistory writes through
		// String.valueOf; for example, 5 becomes alarmType='5'.
		String whereClause = AlarmsHistoryTable.COLUMN_KEY_ACOUNT$UID+"='"+localUid+"'"
						+" and "+AlarmsHistoryTable.COLUMN_KEY_ALARM$TYPE+"='"+messageType+"'"
						+" and "+AlarmsHistoryTable.COLUMN_KEY_DATA$ID+"='"+dataId+"'";
		
		return super.delete(AlarmsHistoryTable.TABLE_NAME, whereClause);
	}
	
	/**
	 * 首页通知消息alarms记录查询类型。
	 * <br><b>{@link #OnlyAlwaysTopRecords}</b>：只查已经置顶的记录；<br><br>
	 * <b>{@link #OnlyNotAlwaysTopRecords}</b>：只查未置顶的记录；<br><br>
	 * <b>{@link #IncludeAll}</b>：查询所有的记录<br>
	 */
	public enum FindHistotyType
	{
		OnlyAlwaysTopRecords, OnlyNotAlwaysTopRecords, IncludeAll
	};
}
