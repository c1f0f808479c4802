/*
 * Maps every constant declared on MsgType to a dense index, found by reflecting over the
 * interface's declared fields in array order, and turns that index into a list item view type. The
 * map is filled once in the constructor and only read afterwards, and getInstance hands out one
 * lazily created shared instance. When the flag passed to getItemViewType is true, the index is
 * shifted by the number of types, so the two halves never overlap and getViewTypeCount returns
 * twice the count.
 */
package com.braravex.y.logic.chat_root;

import android.util.Log;

import com.x52im.rainbowchat.im.dto.MsgType;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * 聊天消息列表中各种消息类型项的管理器。
 * 实现细节：
 * 本管理器通过java反射技术，在构造时自动扫描聊天消息类型常量所在接口
 * {@link com.x52im.rainbowchat.im.dto.MsgType}，为每个消息类型常量分配一个索引值。<br><br>
 *
 * 底层实现思路：<br>
 * 1) 每个消息类型常量按其在接口中的声明顺序得到索引值0~个数-1;<br>
 * 2) 收、发两端的样式各占一份itemViewType，因此样式的总数 = 消息类型的个数 x 2，
 *    发出的消息的itemViewType为索引值加上消息类型的个数。<br><br>
 */
public class ChattingListItemTypeManager{
	private final static String TAG = ChattingListItemTypeManager.class.getSimpleName();

	/**
	 * Created on the first getInstance call; the constructor stays public, so other instances can
	 * also be built.
	 */
	private static ChattingListItemTypeManager instance = null;
	/**
	 * key为消息类型常量、value为该常量在MsgType接口中的索引
	 */
	private HashMap<Integer, Integer> fildsIndexForValue = new HashMap<Integer, Integer>();

	public static ChattingListItemTypeManager getInstance(){
		if(instance == null){
			instance = new ChattingListItemTypeManager();
		}

		return instance;
	}

	/**
	 * 构造方法。
	 */
	public ChattingListItemTypeManager(){
		try {
			// 注意：此类应为com.x52im.rainbowchat.im.dto.MsgType的实现类，否则下面反射读取常量值时将抛异常
			MsgTypeClass mtc = new MsgTypeClass();

			// 利用java反射，获取全部的消息类型，并逐个建立消息类型常量值与其索引的关系
			Field[] flds = MsgType.class.getDeclaredFields();
			// The index is the field's position in the reflected array, so three constants get 0,
			// 1 and 2.
			for (int i = 0; i < flds.length; i++) {
				Field f = flds[i];
				// Interface fields are static, so the object argument is ignored here; a duplicate
				// value overwrites the earlier entry, leaving the later index and a smaller map
				// size.
				int fieldVal = f.getInt(mtc);
				fildsIndexForValue.put(fieldVal, i);

				Log.i(TAG, "【聊天列表type管理器】>>>> 聊天消息类型常量名="+ f.getName() + ", 常量值=" + f.getInt(mtc)
						+", 索引值=" + i);
			}
		} catch (Exception e) {
			Log.e(TAG, "【聊天列表type管理器】【致命错误！】在自动计算聊天列表itemType和itemCount过程中发生错误，请检查您的 com.x52im.rainbowchat.im.dto.MsgType 接口中定义的常量值！", e);
		}
	}

	/**
	 * 获取列表当前条目的样式类型：对应消息类型的索引值，若为发出的消息则再加上消息类型的个数。
	 * 出错时返回0。
	 * @param type 消息类型常量
	 * @param isComMsg true表示发出的消息
	 * @return 样式类型
	 */
	public int getItemViewType(int type, boolean isComMsg){
		try {
			// With 3 types and a constant at index 1, true gives 1+3=4 and false gives 1; an
			// unknown type makes get return null, unboxing throws, and the catch falls through to
			// 0.
			return isComMsg?(fildsIndexForValue.get(type)+fildsIndexForValue.size()):fildsIndexForValue.get(type);
		} catch (Exception e) {
			Log.e(TAG, "【聊天列表type管理器】【致命错误！】getItemViewType()时发生错误，请检查您的 com.x52im.rainbowchat.im.dto.MsgType 接口中定义的常量值！", e);
		}
		return 0;
	}

	/**
	 * 获取item的不同样式数量（收、发两端各占一份，因此为消息类型个数的2倍）。
	 */
	public int getViewTypeCount(){
		// For 3 types this gives 6, covering view types 0 to 5.
		return fildsIndexForValue.size() *2;
	}

	/**
	 * MsgType消息类型接口的一个实现类，用于通过反射读取各消息类型常量的值。
	 */
	public class MsgTypeClass implements MsgType {

	}
}
