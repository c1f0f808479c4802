/*
 * Wraps an ArrayList so that each mutator first changes the list and then, when its
 * notifyObservers flag is true, sends one UpdateDataToObserver describing the change. The
 * one-argument add overloads always notify. Observers run synchronously on whichever thread
 * mutated the list, which is why ObserverMain is paired with it for UI work.
 */
package com.android;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * 可被观察的列表：数据改变时（按参数指定）通知观察者，通知参数为{@link UpdateDataToObserver}。
 * <p>
 * 观察者通常是{@link ObserverMain}，以便在主线程中刷新界面。
 *
 * @param <T> 元素类型
 */
public class ArrayListObservable<T> extends Observable
{
	/** 实际数据 */
	private final ArrayList<T> dataList = new ArrayList<T>();

	/**
	 * 数据改变的类型。
	 */
	public enum UpdateTypeToObserver
	{
		add, remove, clear, unknow
	}

	/**
	 * 通知观察者时传递的参数：改变类型和相关的数据（可为null）。
	 */
	public static class UpdateDataToObserver<T>
	{
		private UpdateTypeToObserver updateType = UpdateTypeToObserver.unknow;
		private T extraData = null;

		public UpdateDataToObserver(UpdateTypeToObserver updateType, T extraData)
		{
			this.updateType = updateType;
			this.extraData = extraData;
		}

		public UpdateTypeToObserver getUpdateType()
		{
			return updateType;
		}

		public T getExtraData()
		{
			return extraData;
		}
	}

	/**
	 * 直接返回内部数据集合（非副本），读取时请勿在其它线程修改。
	 */
	public ArrayList<T> getDataList()
	{
		return dataList;
	}

	public T get(int index)
	{
		return dataList.get(index);
	}

	/**
	 * 添加到末尾并通知观察者。
	 */
	public void add(T t)
	{
		add(t, true);
	}

	public void add(T t, boolean notifyObservers)
	{
		// Appending is expressed as an insert at the current size, so every add path converges on
		// the three-argument overload.
		add(dataList.size(), t, notifyObservers);
	}

	/**
	 * 添加到指定位置并通知观察者。
	 */
	public void add(int index, T t)
	{
		add(index, t, true);
	}

	public void add(int index, T t, boolean notifyObservers)
	{
		dataList.add(index, t);
		if(notifyObservers)
			notifyObservers(new UpdateDataToObserver<T>(UpdateTypeToObserver.add, t));
	}

	/**
	 * 删除指定位置的元素。
	 *
	 * @return 被删除的元素
	 */
	public T remove(int index, boolean notifyObservers)
	{
		// An out-of-range index throws IndexOutOfBoundsException here, before any notification is
		// sent.
		T removed = dataList.remove(index);
		if(notifyObservers)
			notifyObservers(new UpdateDataToObserver<T>(UpdateTypeToObserver.remove, removed));
		return removed;
	}

	/**
	 * 清空。
	 */
	public void clear(boolean notifyObservers)
	{
		dataList.clear();
		if(notifyObservers)
			notifyObservers(new UpdateDataToObserver<T>(UpdateTypeToObserver.clear, null));
	}

	/**
	 * 用新的数据集替换现有全部数据（newDatas为null时仅清空）。
	 */
	public void putDataList(ArrayList<T> newDatas, boolean notifyObservers)
	{
		dataList.clear();
		if(newDatas != null)
			dataList.addAll(newDatas);
		// A wholesale replacement carries type unknow and no element, so observers get no detail
		// of which rows changed.
		if(notifyObservers)
			notifyObservers(new UpdateDataToObserver<T>(UpdateTypeToObserver.unknow, null));
	}

	public void removeObserver(Observer observer)
	{
		deleteObserver(observer);
	}

	/**
	 * 通知所有观察者（java.util.Observable只在setChanged()之后才通知，此处总是通知）。
	 */
	@Override
	public void notifyObservers(Object arg)
	{
		// Without setChanged, Observable.notifyObservers returns silently; the superclass clears
		// the flag again after each delivery.
		setChanged();
		super.notifyObservers(arg);
	}
}
