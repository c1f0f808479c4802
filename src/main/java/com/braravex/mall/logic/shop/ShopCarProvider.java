/*
 * Holds the shopping cart in memory as a list of SODetail lines. Lookup, merging in addToCar and
 * removal all find a line by device id together with colour id, so the same device in two colours
 * stays two lines. getGoodsInCar hands out the list itself, which lets callers such as the cart
 * screen's adapter edit lines in place. The amount and count totals are recomputed by scanning the
 * list on each call.
 */
package com.braravex.mall.logic.shop;

import android.app.Activity;

import com.braravex.mall.MallGlobal;
import com.eva.epc.common.util.CommonUtils;
import com.x52im.mall.shop.dto.Device;
import com.x52im.mall.shop.dto.SODetail;

import java.util.ArrayList;

/**
 * 购物车商品列表容器类.
 */
public class ShopCarProvider
{
	private static final String TAG = "ShopCarProvider";
	
	// 装载所有购物车订单数据项的数组
	private ArrayList<SODetail> goodsInCar = new ArrayList<SODetail>();
	
	/**
	 * 判定参数是否所选商品的ID方法.
	 * 
	 * @param idParam 所选商品的ID<code>id</code>
	 * @param colorIdParam 所选商品的颜色ID<code>color_id</code>
	 * @return 如果购物车中存在此id定义的商品项返回true，否则返回false
	 */
	public boolean contains(final String idParam, final String colorIdParam)
	{
		for(SODetail item : goodsInCar)
		{
			if(item.getDevice_id().equals(idParam) && item.getColor_id().equals(colorIdParam))
			{
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * 按商品ID和颜色ID查找购物车中的商品项.
	 * 
	 * @param idParam 所选商品的ID<code>id</code>
	 * @param colorIdParam 所选商品的颜色ID<code>color_id</code>
	 * @return 购物车中存在此<code>id</code>和<code>color_id</code>定义的商品项返回，否则返回null
	 */
	public SODetail getGoodInCar(final String idParam, final String colorIdParam)
	{
		for(SODetail item : goodsInCar)
		{
			if(item.getDevice_id().equals(idParam) && item.getColor_id().equals(colorIdParam))
			{
				return item;
			}
		}
		
		return null;
	}
	
	/**
	 * 获取本购物车中的商品数据列表的方法.
	 * 
	 * @return 本购物车订单数据列表
	 */
	public  ArrayList<SODetail> getGoodsInCar()
	{
		return this.goodsInCar;
	}
	
	/**
	 * 添加商品到购物车的方法.
	 * @param gActivity 调用此方法的Activity
	 * @param device_id 要添加商品的id<code>id</code>
	 * @param color_id 要添加商品的颜色id<code>color_id</code>
	 * @param color_desc 要添加商品的color_desc<code>color_desc</code>
	 * @param quantity 要添加此商品的数量
	 * @return 购物车中商品的最终数量
	 */
	public int addToCar(Activity gActivity, String device_id, String color_id, String color_desc, int quantity)
	{
		SODetail rm = getGoodInCar(device_id, color_id);		
		if(rm != null)
		{
			// An existing line is merged: a stored "2" plus a requested 3 becomes "5", and 5 is
			// returned; a non-numeric stored quantity makes parseInt throw.
			int qua = Integer.parseInt(rm.getPurchase_quantity());
			quantity+=qua;
			rm.setPurchase_quantity(String.valueOf(quantity));
		}
		else
		{
			Device deviceBean = MallGlobal.getMallProviderInstance(gActivity).getRobotimeMall().getGoodsProvider().getDeviceById(device_id);
			SODetail rms = new SODetail();
			rms.setDevice_id(device_id);
			rms.setColor_id(color_id);
			rms.setColor_desc(color_desc);
			rms.setPurchase_quantity(String.valueOf(quantity));
			// A new line takes its price from the device's sale price, and the value returned is
			// just the requested quantity.
			rms.setPurchase_price(deviceBean.getSale_price());
			goodsInCar.add(rms);
		}
		
		return quantity;
	}
	
	/**
	 * 从购物车中删除商品的方法.
	 * 删除后立即返回，不再继续遍历列表.
	 * 
	 * @param device_id 商品的id<code>id</code>
	 * @param color_id 商品的颜色id<code>color_id</code>
	 * @return 如果从购物车中删除了指定的商品项则返回<code>true</code>, 否则说明要删除的项不在，将返回<code>false</code>
	 */
	public boolean removeFromCar(String device_id, String color_id)
	{
		for (SODetail goodInCarBean : goodsInCar)
		{
			if (goodInCarBean.getDevice_id().equals(device_id) && goodInCarBean.getColor_id().equals(color_id))
			{
				// Returning right after the remove stops the for-each loop before it advances
				// again, which would otherwise fail with a ConcurrentModificationException; only
				// the first matching line is removed.
				goodsInCar.remove(goodInCarBean);
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * 返回本购物车中商品数据列表的元素数量方法.
	 * 
	 * @return 购物车中的商品数量
	 */
	public int size()
	{
		return goodsInCar.size();
	}
	
	/**
	 * 清除购物车所有商品数据的方法.
	 */
	public void clearCar()
	{
		this.goodsInCar.clear();
	}
	
	/**
	 * 本购物车中的所有商品的合计金额.
	 */
	public double getGoodsAmount()
	{
		double amount = 0;
		for(SODetail item : goodsInCar)
		{
			// The total adds up each line's stored purchase amount as parsed by CommonUtils;
			// quantity and price are not used here.
			amount += CommonUtils.getDoubleValue(item.getPurchase_amount());
		}
		
		return amount;
	}
	
	/**
	 * 本购物车中的所有商品的数量.
	 */
	public int getGoodsCount()
	{
		int count = 0;
		for(SODetail item : goodsInCar)
		{
			// Quantities are summed, not lines: lines with quantities 2 and 3 count as 5.
			count += CommonUtils.getIntValue(item.getPurchase_quantity());
		}
		
		return count;
	}
	
	/**
	 * 本购物车中的订单合计（当前固定返回0）.
	 */
	public int getOrdersCount()
	{
		return 0;
	}
}
