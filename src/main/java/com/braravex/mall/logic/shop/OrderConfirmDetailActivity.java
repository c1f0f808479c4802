/*
 * Shows one order's header and its line items, with a comment button on each item. initViews fills
 * the header from the SO that initDataFromIntent parsed out of the intent, and sums the item
 * quantities from that SO's own detail list. queryData asks the server for the details by order
 * id, and refreshToView puts the returned list into DetailListAdapter. Tapping an item's comment
 * button records its row index in current_position and opens the comment screen. onActivityResult
 * uses that same index to mark the item evaluated and redraw the list.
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
import com.braravex.mall.IntentFactory;
import com.braravex.mall.MallGlobal;
import com.braravex.mall.ObjectFactory;
import com.braravex.mall.Utility;
import com.eva.framework.dto.DataFromClient;
import com.eva.framework.dto.DataFromServer;
import com.x52im.mall.shop.dto.SO;
import com.x52im.mall.shop.dto.SODetail;
import com.valvotra.htjxuser.R;

import java.text.MessageFormat;
import java.util.ArrayList;

public class OrderConfirmDetailActivity extends DataLoadableActivity
{
	/*********************************  变量声明 *******************************/
	private SO so = null;
	/**
	 * Detail of the most recently tapped comment button; the comment screen is opened with it.
	 */
	private SODetail soDetail=null;
	private TextView orderNoView = null;
	private TextView orderCountView = null;
	private TextView orderStatusView = null;
	private TextView orderCurrencyView = null;
	private TextView totalView = null;
	private TextView addressView = null;
	private TextView consigneeView = null;
	private TextView orderTimeView = null;
	private TextView transferView = null;
	private ListView orderDetailListView = null;
	private DetailListAdapter detailListAdapter = null;
	/**
	 * Adapter index of the row whose comment button was tapped last; onActivityResult reads it
	 * after the comment screen returns, so it must still match that row in the adapter's list.
	 */
	private int current_position=0;
	
	/**
	 * Request code that lets onActivityResult tell a comment result apart from other results.
	 */
	public static final int REQUEST_COMMENT_RESULT_INFO=999;
	
	/*********************************  内部类声明 *****************************/
	/**
	 * 用于评论控件事件监听类
	 */
	private class  CommentOnClickListener implements View.OnClickListener
	{
		/**
		 * Row this listener acts on; getView resets it on every bind, because a recycled row view
		 * moves between list positions.
		 */
		int position=0;
		
		@Override
		public void onClick(View v)
		{
			// 记录被点击项的位置，以便评论返回后更新对应的明细
			current_position=position;
			// The detail is read from the adapter's list rather than from so.getSoDetails(), so it
			// is the entry the server loaded.
			soDetail=(SODetail)detailListAdapter.getItem(position);
			startActivityForResult(IntentFactory.createOrderComfirmCommentActivityIntent(OrderConfirmDetailActivity.this,soDetail), REQUEST_COMMENT_RESULT_INFO);
		}
		
		public void setPosition(int position)
		{ this.position = position; }
	};
	
	/**
	 * 订单明细表的适配器
	 */
	private class DetailListAdapter extends AListAdapter2<SODetail>
	{
		/** 当前选中项的索引 */
		protected int selectedListViewIndex=-1;

		public DetailListAdapter(Activity context)
		{
			super(context, R.layout.common_mall_shop_layout_order_confirm_detail_list_item);
		}
		
		@Override	
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			// 标识当前convertView是否为新创建的
			boolean newCV = (convertView == null);
			final SODetail ob = listData.get(position);
			      
			if(newCV)
			{			
				convertView =layoutInflater.inflate(itemResId, null);
			}
			
			TextView productName=(TextView)convertView.findViewById(R.id.common_mall_shop_order_confirm_comment_product_name);
			TextView currency=(TextView)convertView.findViewById(R.id.common_mall_shop_order_confirm_comment_good_currency);
			TextView price=(TextView)convertView.findViewById(R.id.common_mall_shop_order_confirm_comment_good_price);
			TextView count=(TextView)convertView.findViewById(R.id.common_mall_shop_order_confirm_comment_count);
			Button btn=(Button)convertView.findViewById(R.id.common_mall_shop_order_confirm_detail_to_comment);
			
			// Only a freshly inflated button gets a listener; a recycled view already carries its
			// listener in the button tag.
			if(newCV)
			  {
				// 注册监听器，以便把本实例也传进去(以获得position值)
				CommentOnClickListener coc=new CommentOnClickListener();
				btn.setOnClickListener(coc);
				//把建的监听器类存到Button中，以便后面能拿setPosition进行赋值
				btn.setTag(coc);
			  }

			productName.setText(ob.getDevice_id());
			// Every row shows the order-level currency from so, not a per-item value; the +""
			// turns the renderer's result into text for setText.
			currency.setText(ObjectFactory.createCurrencyTypeRenderer().getNameById(so.getOrder_currency())+"");
			price.setText(ob.getPurchase_price());
			// The quantity string becomes argument 0 of the localized count pattern.
			count.setText(MessageFormat.format($$(R.string.common_mall_shop_order_confirm_comment_count), ob.getPurchase_quantity()));
			// 订单状态为“3”且用户尚未对该商品进行评论时，才显示评论按钮
			if("3".equals(so.getOrder_status()) && !ob.isEvaludated())
			{ btn.setVisibility(View.VISIBLE); }
			else
			{ btn.setVisibility(View.GONE); }

	      // 设置listener中的position为当前ListView中的index（用于点击部件时区分被点中的界面及数据模型）
			CommentOnClickListener srcBtnCOCL=(CommentOnClickListener) btn.getTag();
			// This must run on every bind, not only on creation: a recycled view keeps the
			// previous row's listener, and without it the button would open the comment screen for
			// the wrong item.
			srcBtnCOCL.setPosition(position);
			
			return convertView;
		}

		public int getSelectedListViewIndex()
		{ return selectedListViewIndex; }

		public void setSelectedListViewIndex(int selectedListViewIndex)
		{ this.selectedListViewIndex = selectedListViewIndex; }

	}
	
	@Override
	protected void initDataFromIntent()
	{
		// initViews reads so without a null check, so this parse has to have produced an order by
		// then.
		so = IntentFactory.parseOrderComfirmDetailActivityIntent(getIntent());
	}
	
	@Override
	protected void initViews(Bundle savedInstanceState)
	{
		customeTitleBarResId =R.id.common_mall_shop_layout_order_confirm_detail_titleBar;
		setContentView(R.layout.common_mall_shop_layout_order_confirm_detail);
		
		orderNoView = (TextView) findViewById(R.id.common_mall_shop_layout_order_confirm_detail_order_id);
		orderCountView = (TextView) findViewById(R.id.common_mall_shop_layout_order_confirm_detail_sum);
		orderStatusView = (TextView) findViewById(R.id.common_mall_shop_layout_order_confirm_detail_status);
		orderCurrencyView = (TextView) findViewById(R.id.common_mall_shop_layout_order_confirm_detail_currency);
		totalView = (TextView) findViewById(R.id.common_mall_shop_layout_order_confirm_detail_total);
		addressView = (TextView) findViewById(R.id.common_mall_shop_order_confirm_detail_consignee_address);
		consigneeView = (TextView) findViewById(R.id.common_mall_shop_order_confirm_detail_consignee_name);
		orderTimeView = (TextView) findViewById(R.id.common_mall_shop_order_confirm_detail_create_time);
		transferView = (TextView) findViewById(R.id.common_mall_shop_order_confirm_detail_transfer_info);
		orderDetailListView = (ListView) findViewById(R.id.common_mall_shop_layout_order_confirm_detail_listview);
		
		detailListAdapter = new DetailListAdapter(this);
		orderDetailListView.setAdapter(detailListAdapter);
		
		// The list is sized while the adapter is still empty; refreshToView repeats this after the
		// data arrives, because the height is computed from the rows present at that moment.
		Utility.setListViewHeightBasedOnChildren(orderDetailListView);

		// 标题
		setTitle(R.string.common_mall_shop_order_confirm_detail_title);
		
		// 设置界面中的各部件值
		orderNoView.setText(so.getOrder_id());
		// Total units across all items, e.g. quantities "2" and "3" give 5, placed into the
		// localized sum pattern.
		orderCountView.setText(MessageFormat.format($$(R.string.common_mall_shop_order_confirm_detail_sum), getOrderDetailCount()));
		orderStatusView.setText(ObjectFactory.createSOStatusRenderer(this).getNameById(so.getOrder_status()) + "");
		orderCurrencyView.setText(ObjectFactory.createCurrencyTypeRenderer().getNameById(so.getOrder_currency()) + "");
		totalView.setText(so.getOrder_total());
		addressView.setText(so.getSoConsigneeInfo().getAddr_of_consignee());
		consigneeView.setText(so.getSoConsigneeInfo().getConsignee_name());
		orderTimeView.setText(so.getCreate_time());
		// Only transfer id "1" has a name here; any other id shows the fixed fallback text.
		transferView.setText(so.getTransfer_id().equals("1") ? "UPS" : "Unknow Transfer");
	}
	
	@Override
	protected void initListeners()
	{}
	
	@Override
	protected DataFromServer queryData(String... obPara)
	{
		// Requests this order's details, keyed by the order id; the processor, dispatch and action
		// numbers identify the request to the server.
		DataFromServer dfs = MallGlobal.getMallProviderInstance(this).getRobotimeMall().getAuthedService()
 							 .sendObjToServer(DataFromClient.n().setProcessorId(8002)
																.setJobDispatchId(1)
																.setActionId(22)
																.setNewData(this.so.getOrder_id()));
		return dfs;
	}
	
	@Override
	protected void refreshToView(Object dataToView)
	{
		/** 由于在此找不到ArrayList<SODetail>的类型，所以此处强制进行类型转换 */
		ArrayList<SODetail> detailList = (ArrayList<SODetail>)dataToView;
		// dataToView has to be an ArrayList of SODetail. Replacing the list and notifying redraws
		// the rows, and the height is then recomputed so the filled list is fully sized.
		detailListAdapter.setListData(detailList);
		detailListAdapter.notifyDataSetChanged();
		Utility.setListViewHeightBasedOnChildren(orderDetailListView);
	}

	/**
	 * 获取订单商品总数量
	 * @return
	 */
	private int getOrderDetailCount()
	{
		// The count comes from so's own detail list, not from the adapter, so the total is ready
		// before the server load. Each quantity must parse as an integer or parseInt throws
		// NumberFormatException. With no order the result is 0.
		int count = 0;
		if(so != null)
		{
			for(SODetail sod:so.getSoDetails())
			{
				count +=Integer.parseInt(sod.getPurchase_quantity());
			}
		}
		
		return count;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// 从评论界面返回
		if(requestCode==REQUEST_COMMENT_RESULT_INFO&&resultCode== Activity.RESULT_OK)
		{
			System.out.println("============BACK");

			// The index comes from the adapter's list and is applied to that same list, so the
			// adapter keeps showing the server-loaded details.
			((SODetail)detailListAdapter.getItem(current_position)).setIs_evaluate("1");
			// Redraws the rows so each button's visibility is decided again from the updated
			// detail; any result other than RESULT_OK leaves the item unchanged.
			detailListAdapter.notifyDataSetChanged();
			Toast.makeText(this,R.string.common_mall_shop_order_confirm_detail_comment_success, Toast.LENGTH_LONG).show();
		}
	}
}
