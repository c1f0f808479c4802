/*
 * Shows the items in the shopping cart and lets the user change quantities, remove one or all
 * items, and go on to order confirmation. DetailListAdapter takes its rows from the cart provider,
 * and each row looks up its device in the goods provider for picture, name, description and sex
 * label. The adapter's notifyDataSetChanged is the hub: every quantity change and every resume
 * goes through it. There it recomputes the total through listDataOnChanged, switches between the
 * empty and non-empty layouts and rebinds the delete-all button. The per-row plus, minus and
 * delete listeners are stored in button tags and receive the row position on every bind.
 */
package com.braravex.mall.logic.shop;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.widget.AListAdapter2;
import com.android.widget.Action;
import com.android.widget.DataLoadableActivity;
import com.android.widget.WidgetUtils;
import com.braravex.mall.IntentFactory;
import com.braravex.mall.MallGlobal;
import com.braravex.mall.ObjectFactory;
import com.braravex.mall.Utility;
import com.eva.epc.common.util.CommonUtils;
import com.eva.framework.dto.DataFromServer;
import com.x52im.mall.shop.dto.Device;
import com.x52im.mall.shop.dto.SODetail;
import com.valvotra.htjxuser.R;

import java.util.ArrayList;

/**
 * 购物车界面.
 */
public class ShopCarActivity extends DataLoadableActivity
{
	private static final String TAG = "ShopCarActivity";
	
	// 要显示所有购物订单的listView
	private ListView listView = null;
	// 列表使用的适配器对象
	private DetailListAdapter listAdapter;
	// 商品总金额的币种
	private TextView viewAmountCurrency = null;
	// 商品总金额
	private TextView viewAmount = null;
	// 结算按钮
	private Button btnSettlement = null;
	// 当购物车没有物品时要显示的Layout容器
	private ViewGroup layoutForNoGoods = null;
	// 当购物车中有物品时要显示的Layout容器
	private ViewGroup layoutForHasGoods = null;
	// 删除全部按钮
	private Button delBtn = null;
	// 返回商品搜索/显示界面的按钮
	private View backBtn = null;
	
	/**
	 * 程序自行调用，以初始化View UI。
	 */
	@Override
	protected void initViews(Bundle savedInstanceState)
	{
		setContentView(R.layout.common_mall_shop_layout_shop_car);
		
		delBtn = (Button)findViewById(R.id.common_mall_shopcar_delbtn);
		backBtn = findViewById(R.id.common_mall_shop_car_back);
		viewAmountCurrency = (TextView)findViewById(R.id.common_mall_layout_shopcar_amountCurrentcyView);
		viewAmount = (TextView)findViewById(R.id.common_mall_layout_shopcar_amountView);
		btnSettlement = (Button)findViewById(R.id.common_mall_layout_shopcar_settlementBtn);
		listView = (ListView)findViewById(R.id.common_mall_layout_shopcar_listView);
		layoutForNoGoods = (ViewGroup)findViewById(R.id.common_mall_shop_layout_shop_car_noGoodsLL);
		layoutForHasGoods = (ViewGroup)findViewById(R.id.common_mall_shop_layout_shop_car_goodsLL);
		
		// 新建购物订单明细列中
		listAdapter = new DetailListAdapter(this);
		// 给购物车商品分明细的listView设置上adapter
		listView.setAdapter(listAdapter);
		// 设置adapter后立即同步一次界面状态
		listAdapter.notifyDataSetChanged();
		// 本界面不需要在初始化代码中执行loadDataOnCreate()方法
		this.setLoadDataOnCreate(false);
		
		this.viewAmountCurrency.setText(Utility.DEFAULT_CURRENCY_TYPE_NAME);
		// The total is the cart provider's summed purchase amount; the adapter's
		// notifyDataSetChanged pushes the same value again after every change.
		this.listDataOnChanged(MallGlobal.getMallProviderInstance(this).getRobotimeMall().getShopCarProvider().getGoodsAmount());
	}
	
	/**
	 * 列表listData内容在发生更改时立即调用的方法.
	 */
	protected void listDataOnChanged(double newAmountValue)
	{
		// The raw double is shown, so a total of 12.5 appears as "12.5" and an empty cart as
		// "0.0".
		this.viewAmount.setText(String.valueOf(newAmountValue));
	}
	
	/**
	 * 程序自行调用，以初始化本界面上的各UI的Listener.
	 */
	@Override
	protected void initListeners()
	{		
		// “去结算”按钮监听器
		btnSettlement.setOnClickListener(new View.OnClickListener()
		{	
			@Override
			public void onClick(View arg0)
			{
				startActivity(IntentFactory.createOrderComfirmActivityIntent(ShopCarActivity.this));
			}
		});
		
		// 返回本购物订单明细的上级界面的监听器
		backBtn.setOnClickListener(new View.OnClickListener()
		{	
			@Override
			public void onClick(View arg0)
			{
				finish();
			}
		});

	}
	
	/**
	 * 进入到本界面的时候将自动触发本方法.
	 */
	@Override
	protected void onResume()
	{
		// Coming back from another screen re-notifies the adapter, so the rows, the total and the
		// empty-cart layout reflect the cart as it is now.
		super.onResume();
		
		// 更新列表内容
		listAdapter.notifyDataSetChanged();
		
	}
	
	
	/**
	 * 一般是向服务器请求数据，本界面不使用。
	 * 
	 * @param params 本方法需要的参数（不限数量、个数、类型）
	 * @return 本方法的调用结果
	 */
	@Override
	protected DataFromServer queryData(String... params)
	{
		// 本类中不要调用此方法
		return null;
	}

	/**
	 * 本方法是{@link #queryData(String...)}方法在执行完成后要自动调用的方法.
	 * 方法传入的对象是{@link #queryData(String...)}的返回值对象.
	 * 尤其注意的是：更新UI时请用{@link #runOnUiThread(java.lang.Runnable)}方法来实现.
	 */
	@Override
	protected void refreshToView(Object dateToView)
	{
		// 本类中不要调用此方法
		return;
	}
	
	/**
	 * 显示购物车内商品列表的 listView 的列表适配器.
	 * 
	 * @see AListAdapter2
	 */
	private class DetailListAdapter extends AListAdapter2<SODetail> 
	{
		/**
		 * The only intended constructor.
		 * 
		 * @param context context for retrieving resources, etc.
		 */
		public DetailListAdapter(Activity context)
		{
			super(context, R.layout.common_mall_shop_layout_shop_car_list_item);
		}
		
		/**
		 * 列表数据直接使用购物车中的商品列表.
		 */
		@Override
		protected ArrayList<SODetail> createListData()
		{
			// This hands the adapter the provider's own list field, not a copy, so edits made
			// through these SODetail objects change the cart itself.
			ArrayList<SODetail> al = MallGlobal.getMallProviderInstance(context).getRobotimeMall().getShopCarProvider().getGoodsInCar();
			return al;
		}

		/**
		 * 以下创建合适的把单行数据转成UI的代码.
		 * 
		 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
		 */
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			// A null convertView marks a fresh row; listeners are attached only then, so recycled
			// rows keep the ones from their first bind.
			boolean isFirstInit = (convertView == null);

			// 本行的数据bean对象
			SODetail detailBean  = listData.get(position);
			
			View v = null;
			if (isFirstInit)
			{				
				v = layoutInflater.inflate(itemResId, null);
			}
			else
			{
				v = convertView;
			}
			
			// 单位商品明细的订单UI操作手柄句柄
			ImageView pic = (ImageView)v.findViewById(R.id.common_mall_shop_layout_shopcar_good_item_goodPicView);
			TextView name = (TextView)v.findViewById(R.id.common_mall_shop_layout_shopcar_good_item_goodNameView);
			TextView desc = (TextView)v.findViewById(R.id.common_mall_shop_layout_shopcar_good_item_goodDescView);
			EditText editNumber = (EditText)v.findViewById(R.id.common_mall_shop_layout_shopcar_good_item_quantityEdit);
			TextView priceCurrency = (TextView)v.findViewById(R.id.common_mall_shop_layout_shopcar_good_item_priceCurrencyView);
			TextView price = (TextView)v.findViewById(R.id.common_mall_shop_layout_shopcar_good_item_priceView);
			TextView amountCurrency = (TextView)v.findViewById(R.id.common_mall_shop_layout_shopcar_good_item_amountCurrencyView);
			TextView amount = (TextView)v.findViewById(R.id.common_mall_shop_layout_shopcar_good_item_amountView);
			TextView colorDesc = (TextView)v.findViewById(R.id.common_mall_shop_layout_shopcar_good_item_colorDescView);
			View add = (View)v.findViewById(R.id.common_mall_shop_layout_shopcar_good_item_quantityPlusBtn);
			View minus = (View)v.findViewById(R.id.common_mall_shop_layout_shopcar_good_item_quantityReduceBtn);
			Button delBtn = (Button)v.findViewById(R.id.common_mall_shop_layout_shopcar_good_item_delBtn);
			TextView forSexTV = (TextView)v.findViewById(R.id.common_mall_shop_layout_shopcar_good_item_forSexView);
			
			// Each plus and minus listener captures this row view's quantity EditText. Because
			// listeners are attached only on first inflation, the captured EditText is always the
			// one inside the reused view. Instances built for a recycled row are dropped.
			ChangeQuantityClickListener pLuslistener = new ChangeQuantityClickListener(editNumber, 1);
			ChangeQuantityClickListener minuslistener = new ChangeQuantityClickListener(editNumber, -1);
			DeleteOnClickListener delListener = new DeleteOnClickListener();
			
			if(isFirstInit)
			{
				// 为各个按钮绑定监听器
				add.setOnClickListener(pLuslistener);
				add.setTag(pLuslistener);
				minus.setOnClickListener(minuslistener);
				minus.setTag(minuslistener);
				delBtn.setOnClickListener(delListener);
				delBtn.setTag(delListener);
			}
			
			// 本行商品的bean对象
			Device deviceBean = MallGlobal.getMallProviderInstance(context).getRobotimeMall().getGoodsProvider().getDeviceById(detailBean.getDevice_id()) ;
	
			// The device must be found by the detail's device id; a null lookup result would throw
			// on these calls.
			pic.setImageResource(Utility.getDefaultGoodPreviewIconRes(deviceBean.getDevice_short_name()));
			name.setText(deviceBean.getDevice_short_name());
			desc.setText(deviceBean.getDevice_desc());

			// The quantity is kept as a string in SODetail, so it goes straight into the EditText,
			// which the quantity listeners later read back as the base for their change.
			editNumber.setText(detailBean.getPurchase_quantity());
			priceCurrency.setText(Utility.DEFAULT_CURRENCY_TYPE_NAME);
			price.setText(detailBean.getPurchase_price());
			amountCurrency.setText(Utility.DEFAULT_CURRENCY_TYPE_NAME);
			amount.setText(detailBean.getPurchase_amount());
			colorDesc.setText(detailBean.getColor_desc());
			// String.valueOf shows a missing sex name as "null" instead of failing.
			forSexTV.setText(String.valueOf(ObjectFactory.createForSexRenderer(ShopCarActivity.this).getNameById(deviceBean.getFor_sex())));
			
			// 设置/更新按钮上的当前位置
			((ChangeQuantityClickListener) minus.getTag()).setPosition(position);
			((ChangeQuantityClickListener) add.getTag()).setPosition(position);
			((DeleteOnClickListener) delBtn.getTag()).setPosition(position);
			
			// The three tag listeners got this row's position just above, so a recycled row acts
			// on the item now shown.
			return v;
		}
		
		public int getSelectedListViewIndex()
		{
			return selectedListViewIndex;
		}
		
		/**
		 * Starts at -1 and changes only through setSelectedListViewIndex.
		 */
		protected int selectedListViewIndex = -1;

		public void setSelectedListViewIndex(int selectedListViewIndex)
		{
			this.selectedListViewIndex = selectedListViewIndex;
		}
		
		/**
		 * 数据变化后，刷新总金额并根据是否有商品切换界面显示.
		 */
		@Override
		public void notifyDataSetChanged()
		{
			// Every change to the rows passes through here, and the total is recomputed from the
			// whole cart rather than adjusted by the changed line.
			super.notifyDataSetChanged();
			
			// 单独的总金额改变方法
			listDataOnChanged(MallGlobal.getMallProviderInstance(context).getRobotimeMall().getShopCarProvider().getGoodsAmount());
			
			// Zero rows show the empty-cart layout and hide the delete-all button; delBtn here is
			// the activity's field, not the per-row delete button of the same name in getView.
			if(getCount() <= 0)
			{
				layoutForNoGoods.setVisibility(View.VISIBLE);
				layoutForHasGoods.setVisibility(View.GONE);
				delBtn.setVisibility(View.GONE);
			}
			else
			{
				delBtn.setVisibility(View.VISIBLE);
				layoutForNoGoods.setVisibility(View.GONE);
				layoutForHasGoods.setVisibility(View.VISIBLE);		
				
				// 视图界面中列表上方的删除全部主按钮
				delBtn.setOnClickListener(new View.OnClickListener()
				{									
					@Override
					public void onClick(View arg0)
					{
						// The delete-all listener is replaced on each notification while the cart
						// has items, and nothing is removed until the user confirms.
						WidgetUtils.areYouSure(layoutInflater.getContext(), 
								$$(R.string.common_mall_shop_shop_car_sure_delete_all), new Action()
						{												
							@Override
							public void actionPerformed(Object o)
							{
								// Removing from the last index down keeps the remaining indices
								// valid: with three rows it removes 2, then 1, then 0, whereas
								// counting up would skip rows as later items shift left.
								for(int loc = listData.size()-1; loc >-1 ; loc--)
									removeItem(loc);
							}
						});
					}
				});
			}
		}
		
		/**
		 * Shared by all quantity listeners of this adapter; each click copies its own position
		 * here before indexing listData with it.
		 */
		private int loction;
		
		/**
		 * 点击加号/减号按钮执行的方法
		 */
		private class ChangeQuantityClickListener implements View.OnClickListener
		{
			// 当前按钮所处在 ListView 中的什么位置.
			private int position = 0;
			// 要在里值上变化多少（加的负的整数值）
			private int changeSl = 0;
			//　主视图中用来显示商品订单详细数量的句柄
			private EditText editNumber;

			/**
			 * 构造方法.
			 * 
			 * @param editNumParam 主视图中用来显示商品订单详细数量的句柄
			 * @param changeSlParam 要在里值上变化多少（加的负的整数值）
			 */
			public ChangeQuantityClickListener(EditText editNumParam, int changeSlParam)
			{
				changeSl = changeSlParam;
				editNumber = editNumParam;
			}
			
			/**
			 * 设置点击时的position.
			 * 
			 * @param pos 要设置的position值
			 */
			public void setPosition(int pos)
			{
				position = pos;
			}

			@Override
			public void onClick(View view)
			{
				loction = position;
					// The base is the current text of this row's EditText, not the stored
					// quantity: text 2 with the plus button gives 3, which is written back as "3".
					int rs = CommonUtils.getIntValue(editNumber.getText().toString());
				rs += changeSl;
				// Only results above zero are stored; pressing minus at 1 gives 0, so the quantity
				// stays 1 and an error toast is shown.
				if (rs > 0)
				{
					listData.get(loction).setPurchase_quantity(rs+"");
					// Notifying the adapter redraws the rows from the stored quantities and
					// refreshes the total amount.
					notifyDataSetChanged();
				}
				else
				{
					WidgetUtils.showToast(layoutInflater.getContext(), $$(R.string.common_mall_shop_shop_car_good_list_count_validate), WidgetUtils.ToastType.ERROR);
				}
			}
		}
		
		/**
		 * 点击删除按钮执行的方法
		 */
		private class DeleteOnClickListener implements View.OnClickListener
		{
			// 当前按钮所处在 ListView 中的什么位置.
			int position = 0;

			/**
			 * 设置position点击事件.
			 * 
			 * @param pos 要被设置的position值 
			 */
			public void setPosition(int pos)
			{
				position = pos;
			}
			
			/**
			 * 本按钮的actionPerformed方法.
			 */
			@Override
			public void onClick(View v)
			{
				// Removal waits for the user's confirmation and then uses the position this
				// listener holds when the action runs.
				WidgetUtils.areYouSure(layoutInflater.getContext(), 
						$$(R.string.common_mall_shop_shop_car_sure_delete), new Action()
				{
					
					@Override
					public void actionPerformed(Object o)
					{
						removeItem(position);
					}
				});

			}
		}
	}
	
}
