/*
 * Lists the logged-in user's orders fetched from the server and lets the user pay for unpaid
 * orders or review finished ones. initViews builds the list and starts the PayPal service, which
 * onDestroy stops. Every onResume refreshes the cart badge from the shop-car provider and launches
 * a new DataAsyncTask, whose result is pushed into MessagesListAdapter. The adapter shows a
 * no-orders layout in place of the list when it has no rows. Each row's pay and comment buttons
 * carry a reusable listener whose position is reset on every bind. A pay click stores the chosen
 * order in the static itemSO and opens the payment screen for a result, which onActivityResult
 * reports as a toast.
 */
package com.braravex.mall.logic.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.widget.AListAdapter2;
import com.android.widget.DataLoadableActivity;
import com.android.widget.DataLoadingAsyncTask;
import com.braravex.mall.CommonPaymentActivity;
import com.braravex.mall.IntentFactory;
import com.braravex.mall.MallGlobal;
import com.braravex.mall.ObjectFactory;
import com.braravex.mall.PayPalConfig;
import com.eva.framework.dto.DataFromClient;
import com.eva.framework.dto.DataFromServer;
import com.paypal.android.sdk.payments.PayPalService;
import com.x52im.mall.shop.dto.SO;
import com.x52im.mall.shop.dto.SODetail;
import com.valvotra.htjxuser.R;

import java.util.ArrayList;

public class OrderManageActivity extends DataLoadableActivity
{
	// 购物车按钮
	private Button shopCar = null;
	// 所有订单列购物台
	private ListView orderListView = null;
	// 列表中当没有订单时要显示的UI
	private ViewGroup layoutForNoOrders = null;
	// 购物车数量显示View
	private TextView shopCarCountView = null;
	// 列表orderListView的适配器对象
	private MessagesListAdapter orderListAdapter = null;
	// 返回按钮
	private View backBtn = null;
	// 当前购物车内商品的总数（所有SKU的数量、非种类数）
	private static int shopCarCount = 0;
	// 当前被点击的订单视图对象的数据对象 
	private static SO itemSO = null;
	
	/**
	 * 程序自行调用，以初始化View UI。
	 */
	@Override
	protected void initViews(Bundle savedInstanceState)
	{
		setContentView(R.layout.common_mall_shop_layout_order_manage);
		
		orderListView = (ListView)findViewById(R.id.common_mall_shop_layout_order_manage_good_listView);
		orderListAdapter = new MessagesListAdapter(this);
		orderListView.setAdapter(orderListAdapter);
		
		shopCar = (Button)findViewById(R.id.common_mall_shop_layout_order_manage_good_shopcar);
		shopCarCountView = (TextView) findViewById(R.id.common_mall_shop_layout_order_manage_good_shopcar_count);
		backBtn = findViewById(R.id.common_mall_shop_layout_order_manage_good_backBtn);
		// layoutForNoOrders has to be found here because the adapter's notifyDataSetChanged
		// switches it against orderListView.
		layoutForNoOrders = (ViewGroup) findViewById(R.id.common_mall_shop_layout_order_manage_good_listView_noOrdersLL);
		// 启动PayPal支付服务
		startService(PayPalConfig.getPayPalServiceIntent(this));
	}
	
	/**
	 * 程序自行调用，以初始化本界面上的各UI的Listener.
	 */
	@Override
	protected void initListeners()
	{
		// 进入到购物车界面
		shopCar.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Cart changes made on that screen show up here on return, because onResume
				// re-reads the cart count.
				startActivity(IntentFactory.createShopCarActivityIntent(OrderManageActivity.this));			
			}
		});
		
		// 返回到上个界面
		backBtn.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				OrderManageActivity.this.finish();			
			}
		});
	}
	
	/**
	 * 进入到本界面的时候将自动触发本方法.
	 */
	@Override
	protected void onResume()
	{
		// The count is the sum of quantities across cart lines, not the number of lines: two lines
		// with quantities 2 and 3 give 5.
		shopCarCount = MallGlobal.getMallProviderInstance(this).getRobotimeMall().getShopCarProvider().getGoodsCount();
		
		// A zero count hides the badge instead of showing 0.
		if(shopCarCount == 0)
		{
			shopCarCountView.setVisibility(View.GONE);		
		}
		else
		{
			shopCarCountView.setVisibility(View.VISIBLE);	
			// Appending an empty string turns the int into text; passing the int itself to setText
			// would be read as a string resource id.
			shopCarCountView.setText(shopCarCount+"");	
		}
		
		// 从服务器加载数据（发起异步军物）
		DataAsyncTask task = new DataAsyncTask ();
		// 发起异步任务（开始执行doInBackground）
		task.execute();	
	
		// A new DataAsyncTask is built on every resume, so coming back from the payment, cart or
		// detail screen reloads the order list.
		super.onResume();
	}
	
	/**
	 * 本界面被释放时调用.
	 */
	public void onDestroy() 
	{
        //Stop service when done
        stopService(new Intent(this, PayPalService.class));
        // Stopping the PayPal service here pairs with the startService call in initViews.
        super.onDestroy();
    }
	
	/**
	 * 支付完成后的回调方法.
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		{
			// Only the result code decides which toast appears; requestCode and data are not read,
			// so any activity started for a result from this screen ends in one of these two
			// messages.
			if (resultCode == Activity.RESULT_OK) 
			{
				Toast.makeText(this, R.string.common_mall_shop_order_confirm_result_pay_success, Toast.LENGTH_LONG).show();
			} 
			else
			{
				Toast.makeText(this, R.string.common_mall_shop_order_confirm_result_pay_faliure, Toast.LENGTH_LONG).show();
			}
		}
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
		return null;
	}
	
	/**
	 * 本方法是{@link #queryData(String...)}方法在执行完成后要自动调用的方法.
	 * 方法传入的对象是{@link #queryData(String...)}的返回值对象.
	 * 尤其注意的是：更新UI时请用{@link #runOnUiThread(java.lang.Runnable)}方法来实现.
	 */
	@Override
	protected void refreshToView(Object dataToView)
	{
	}
	
	/**
	 * 加载本界面数据的异步类继承自{@link DataLoadingAsyncTask}，帮助开发者更方便的自己处理异步线程中的服务器请求而不影响UI效果.
	 * 
	 * @see DataLoadingAsyncTask
	 */
	protected class DataAsyncTask extends DataLoadingAsyncTask<String, Integer, DataFromServer>
	{
		/**
		 * 构造方法.
		 */
		public DataAsyncTask()
		{
			// 正在加载数据时等待条中要显示的提示文字
			super(OrderManageActivity.this, OrderManageActivity.this.$$(R.string.common_mall_main_entrance_loading_data));	
		}
		
		/**
		 * 后台数据加载代码。 <b>注意，本方法在运行时是在后台线程中执行的，因此请不要在本类里使用界面元素对象，避免造成线程安全问题！</b>
		 */
		@Override
		protected DataFromServer doInBackground(String... params)
		{
			// 1 上传到服务器的数据对象
			DataFromClient dataFromClient = DataFromClient.n().setProcessorId(8002)
				.setJobDispatchId(1).setActionId(8)
				.setNewData(MallGlobal.getMallProviderInstance(OrderManageActivity.this).getRobotimeMall().getLoginedUserUid());

			// 2 调用服务器加载订单数据
			DataFromServer dfs = MallGlobal.getMallProviderInstance(
					OrderManageActivity.this).getRobotimeMall().getAuthedService().sendObjToServer(dataFromClient);

			// The request carries processor id 8002, job dispatch id 1 and action id 8, with the
			// logged-in user's uid as its new data; the server reply is returned unchanged.
			return dfs;
		}

		/**
		 * 在UI线程中执行的数据显示代码.
		 */
		@Override
		protected void onPostExecuteImpl(Object dataForShow)
		{
			// 1 转换成真实的数据对象
			ArrayList<SO> data = (ArrayList<SO>)dataForShow;
			// 2 将这些数据转入到listView的限配器中加载到视图中去
			orderListAdapter.setListData(data);
			// The argument is treated as the order list itself, so setListData swaps in the new
			// rows and the overridden notifyDataSetChanged below redraws them and toggles the
			// no-orders layout.
			orderListAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 显示出用户所有订单记录的 listView 的列表适配器.
	 * 
	 * @see AListAdapter2
	 */
	private class MessagesListAdapter extends AListAdapter2<SO> 
	{
		/**
		 * The only intended constructor.
		 * 
		 * @param context context for retrieving resources, etc.
		 */
		public MessagesListAdapter(Activity context)
		{
			super(context, R.layout.common_mall_shop_layout_order_manage_good_list_item);
		}

		/**
		 * 以下创建合适的把单行数据转成UI的代码.
		 * 
		 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
		 */
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			// A null convertView marks a freshly inflated row; a recycled view already carries the
			// listeners attached on its first bind.
			boolean isFirstInit = (convertView == null);

			// 本行的数据bean对象
			SO so  = listData.get(position);
		
			View v = null;
			if (isFirstInit)
			{				
				v = layoutInflater.inflate(itemResId, null);

			}
			else
			{
				v = convertView;
			}
			
			// 单位订单的订单UI操作手柄句柄
			TextView numTxt = (TextView)v.findViewById(R.id.common_mall_shop_layout_order_manage_good_item_order_no);
			TextView orderIdTxt = (TextView)v.findViewById(R.id.common_mall_shop_layout_order_manage_good_item_order_id);
			TextView orderDateTxt = (TextView)v.findViewById(R.id.common_mall_shop_layout_order_manage_good_item_order_date);
			TextView goodCurrencyTxt = (TextView)v.findViewById(R.id.common_mall_shop_layout_order_manage_good_item_goodPriceCurrency);
			TextView goodTotalAmountTxt = (TextView)v.findViewById(R.id.common_mall_shop_layout_order_manage_good_item_goodPrice);
			TextView orderStatusTxt = (TextView)v.findViewById(R.id.common_mall_shop_layout_order_manage_good_item_status);
			Button payBtn = (Button)v.findViewById(R.id.common_mall_shop_layout_order_manage_good_item_goPayBtn);
			Button commentBtn = (Button)v.findViewById(R.id.common_mall_shop_layout_order_manage_good_item_goCommentBtn);
			
			// New listeners are built on every call but attached only to a fresh row; for a
			// recycled row they are dropped and the ones kept in the button tags are reused.
			PayOnClickListener payListener = new PayOnClickListener();
			CommentOnClickListener commentListener = new CommentOnClickListener();
			
			if(isFirstInit)
			{
				// 为各个按钮绑定监听器
				payBtn.setOnClickListener(payListener);
				payBtn.setTag(payListener);
				
				commentBtn.setOnClickListener(commentListener);
				commentBtn.setTag(commentListener);
			}
			
			// Rows are numbered from 1, so position 0 shows "1.".
			numTxt.setText((position + 1) + ".");
			orderIdTxt.setText(so.getOrder_id());
			orderDateTxt.setText(so.getCreate_time());
			// A currency code of "0" shows "$" and any other value shows "￥"; a null code would
			// throw here, since equals is called on it.
			String currencyTemp = so.getOrder_currency().equals("0") ? "$" : "￥";
			goodCurrencyTxt.setText(currencyTemp);
			goodTotalAmountTxt.setText(so.getOrder_total());			
			
			//当订单处于未付款状态（"0"）时，显示按钮"去付款"
			if("0".equals( so.getOrder_status())){
				payBtn.setVisibility(View.VISIBLE);					
			}else{
				payBtn.setVisibility(View.GONE);
			}
			
			//订单状态为"3"且尚有商品未评价时，显示"去评价"按钮
			if("3".equals( so.getOrder_status()) && !isAllEvaluated(so))
			{
				// With status "3" the button appears only while at least one detail line is
				// unreviewed; an order with no detail lines counts as fully reviewed and gets no
				// button.
				commentBtn.setVisibility(View.VISIBLE);					
			}else
			{
				commentBtn.setVisibility(View.GONE);
			}
			
			// The renderer from ObjectFactory maps the status id to a display name, and
			// String.valueOf turns a null name into the text "null" rather than failing.
			orderStatusTxt.setText(String.valueOf(ObjectFactory.createSOStatusRenderer(OrderManageActivity.this).
			getNameById(so.getOrder_status())));
			
			// 设置/更新按钮上的当前位置
			((PayOnClickListener) payBtn.getTag()).setPosition(position);
			((CommentOnClickListener) commentBtn.getTag()).setPosition(position);
			
			// The tag listeners received this row's position just above, so a recycled row's
			// buttons act on the order now shown, not the one it was first bound to.
			return v;
		}
		
		/**
		 * 数据变化后，根据是否有订单切换空列表提示与列表的显示.
		 */
		@Override
		public void notifyDataSetChanged()
		{
			super.notifyDataSetChanged();
			
			// With no rows the list is hidden and the no-orders layout shown; with any rows the
			// opposite.
			if(getCount() <= 0)
			{
				layoutForNoOrders.setVisibility(View.VISIBLE);
				orderListView.setVisibility(View.GONE);
			}
			else
			{
				layoutForNoOrders.setVisibility(View.GONE);
				orderListView.setVisibility(View.VISIBLE);				
			}
		}
		
		/**
		 * 点击“去付款”按钮执行的方法
		 */
		private class PayOnClickListener implements View.OnClickListener
		{
			// 本按钮所处在 ListView 位置.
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
				// The order is read from the current list at click time and kept in the static
				// itemSO; request code 0 brings the payment result back to onActivityResult.
				itemSO = listData.get(position);
				startActivityForResult(IntentFactory.createPaymentActivityIntent(OrderManageActivity.this, 
						itemSO, null, CommonPaymentActivity.PAYPAL_PAYMENT_DEVICE), 0);
			}
		}
		
		/**
		 * 点击“去评价”按钮执行的方法
		 */
		private class CommentOnClickListener implements View.OnClickListener
		{
			// 本按钮所处在 ListView 位置.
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
				// This listener reads the row through getItem and opens the order detail screen
				// without waiting for a result.
				itemSO = (SO) getItem(position);
				startActivity(IntentFactory.createOrderComfirmDetailActivityIntent(OrderManageActivity.this,itemSO));
			}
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
		 *判断是否所以商品都已经评价了
		 */
		 private boolean isAllEvaluated(SO soParam)
		 {
			// 如果所有商品都评价过了，那么此订单就 不需要 显示"评价"按钮了
			for (SODetail detailBean : soParam.getSoDetails())
			{
				if (!detailBean.isEvaludated())
				{
					return false;
				}
			}

			// The loop returns false at the first unreviewed detail, so reaching here means every
			// detail is reviewed, or that there were none.
			return true;
		 }
	}
}
