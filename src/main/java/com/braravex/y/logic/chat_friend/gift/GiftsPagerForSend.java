/*
 * Turns the gift pager into a sender: each page is a grid whose cells show a gift's name, image
 * and price, and tapping a cell asks for confirmation. On "yes" it runs SubmitSendGiftAsyncTask
 * from the local user to the parent friend and reacts to the server's answer. On success it shows
 * a toast, calls closeUIAfterSendIt, updates the score through the GiftsToolsUIWraper and sends
 * the gift message. On shortage or another error it updates the score and shows a dialog, and the
 * shortage dialog offers to open the recharge screen.
 */
package com.braravex.y.logic.chat_friend.gift;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.widget.SimpleGridView;
import com.android.widget.SimpleGridView.DefaultElementDTO;
import com.android.widget.SimpleGridView.DefaultListAdapter;
import com.android.widget.WidgetUtils;
import com.android.widget.WidgetUtils.ToastType;
import com.android.widget.alert.AlertDialog;
import com.braravex.mall.logic.score.RechargeActivity;
import com.braravex.y.logic.chat_friend.gift.model.Gift;
import com.braravex.y.logic.chat_friend.gift.model.GiftsMeta;
import com.braravex.y.logic.chat_friend.utils.MessageHelper;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.application.MyApplication;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * 一个封装好的礼物选择面板的实现（用于发送礼物）。
 */
public abstract class GiftsPagerForSend extends GiftsPagerForRoot
{
	/**
	 * This wrapper receives each score update through onScoreLoaded after a send finishes with
	 * success, shortage or another error.
	 */
	private GiftsToolsUIWraper giftsToolsUIWraper = null;
	
	public GiftsPagerForSend(final Activity context, String _parentFriendUID
			, GiftsToolsUIWraper giftsToolsUIWraper)
	{
		super(context, _parentFriendUID
				, R.layout.widget_simple_viewpager
				, R.id.widget_simple_viewpager_layoutBottom
				, R.id.widget_simple_viewpager_viewPager);
		
		this.giftsToolsUIWraper = giftsToolsUIWraper;
	}
	
	@Override
	protected SimpleGridView createGridViewObj(final Activity context, ArrayList<DefaultElementDTO> childListDatas)
	{
		// Overrides createListAdapter so that every cell is drawn by ListAdapterImpl, which fills
		// in the price view as well as the name and image.
		return new SimpleGridView(context
				, R.layout.chatting_gift_forsend_gridview
				, R.id.chatting_gift_forsend_gridview_id
				, R.layout.chatting_gift_forsend_gridview_item
				, R.id.chatting_gift_forsend_gridview_item_nameView
				, R.id.chatting_gift_forsend_gridview_item_imageView, childListDatas)
		{
			@Override
			protected DefaultListAdapter createListAdapter(
					Activity context
					, final int maingridviewitem_layout_res_id
					, final int maingridviewitem_text_view_id
					, final int maingridviewitem_image_view_id
					, ArrayList<DefaultElementDTO> listDatas)
			{
				DefaultListAdapter adapter = new ListAdapterImpl(context
						, maingridviewitem_layout_res_id, maingridviewitem_text_view_id, maingridviewitem_image_view_id);
				
				adapter.setListData(listDatas);
				return adapter;
			}
		};
	}
	
	/**
	 * Assumes every element's ident is a Gift, as set in getListDatas; any other ident type would
	 * fail at the cast in getView.
	 */
	private class ListAdapterImpl extends DefaultListAdapter
	{
		public ListAdapterImpl(Activity context, int maingridviewitem_layout_res_id, int maingridviewitem_text_view_id, int maingridviewitem_image_view_id)
		{
			super(context, maingridviewitem_layout_res_id, maingridviewitem_text_view_id, maingridviewitem_image_view_id);
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			boolean need_inflate = convertView == null;
			DefaultElementDTO holder = (DefaultElementDTO) listData.get(position);
			final Gift giftIdent = (Gift)holder.get__ident__();
            
            // A recycled view is reused as is. The name, image and price are rebound below on
            // every call, which overwrites whatever the view showed before.
            if (need_inflate)
            {
                convertView = layoutInflater.inflate(itemResId, null);
            }

            TextView nameView = (TextView) convertView.findViewById(maingridviewitem_text_view_id);
            ImageView imageView = (ImageView) convertView.findViewById(maingridviewitem_image_view_id);
            // The price view is looked up by a fixed id rather than a constructor argument, so the
            // item layout must contain that id.
            TextView priceView = (TextView) convertView.findViewById(R.id.chatting_gift_forsend_gridview_item_priceView);
            
            nameView.setText(giftIdent.getGift_name());
            GiftsMeta.showGiftDrawable(context, imageView, giftIdent.getRes_drawable_id());
            priceView.setText(String.valueOf(giftIdent.getPrice()));

			return convertView;
		}
	}
	
	@Override
	protected void fireAction(final Gift gift)
	{
		// Nothing is sent until the user confirms. The prompt fills the gift's price into the hint
		// text with MessageFormat.
		new AlertDialog.Builder(parentActivity)
			.setTitle(R.string.general_prompt)
			.setMessage(MessageFormat.format(parentActivity.getString(R.string.chatting_gift_before_send_hint)
					, gift.getPrice()))
			.setPositiveButton(R.string.general_yes
					, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// If no local user info is present, only a warning toast is shown and no
					// request is made.
					RosterElementEntity localInfo = MyApplication.getInstance(parentActivity).getIMClientManager().getLocalUserInfo();
					if(localInfo != null)
					{
						// The sender is the local user's uid and the receiver is the friend UID
						// given at construction.
						new GiftsProvider.SubmitSendGiftAsyncTask(parentActivity, localInfo.getUser_uid(), GiftsPagerForSend.this.parentFriendUID, gift.getGift_ident())
						{
							@Override
							protected void onPostExecute_scoreNotEnough(int _currentScore)
							{
								refreshScore(_currentScore);
								
								new AlertDialog.Builder(parentActivity)
									.setTitle(R.string.general_prompt)
									.setMessage(parentActivity.getString(R.string.chatting_gift_send_for_score_not_enough))
									.setPositiveButton(R.string.general_yes
											, new DialogInterface.OnClickListener()
											{
												@Override
												public void onClick(DialogInterface dialog, int which)
												{
													// The recharge screen is opened with request code
													// 1003, which is the code the activity sees in
													// onActivityResult.
													parentActivity.startActivityForResult(new Intent(
															parentActivity, RechargeActivity.class)
														, 1003);
												}
											})
									.setNegativeButton(parentActivity.getString(R.string.general_no), null)
									.show();
							}

							@Override
							protected void onPostExecute_otherError(int _currentScore)
							{
								// The score returned by the server is shown even when sending
								// fails, so the displayed value stays in step with the server.
								refreshScore(_currentScore);
								
								new AlertDialog.Builder(parentActivity)
								.setTitle(R.string.general_prompt)
								.setMessage(MessageFormat.format(parentActivity.getString(R.string.chatting_gift_send_for_faild), gift.getGift_name()))
								.setPositiveButton(R.string.general_got_it, null)
								.show();
							}

							@Override
							protected void onPostExecute_sucess(int _currentScore)
							{
								WidgetUtils.showToast(parentActivity, MessageFormat.format(parentActivity.getString(
										R.string.chatting_gift_after_send_hint), gift.getGift_name()), ToastType.OK);
								
								// Order on success: close the picker first, then show the server's
								// score, then send the gift message asynchronously.
								closeUIAfterSendIt();
								
								refreshScore(_currentScore);
								
								MessageHelper.sendGift$For$SendMessageAsync(parentActivity, parentFriendUID,
										gift.getGift_ident(), new Observer()
										{
											@Override
											public void update(Observable observable, Object data)
											{
												// 现在剩余的分数跟发送的礼物需要的分数相减
												int currentScore = GiftsProvider.getIntance().getCurrentScore();
												// When the message send completes, the displayed
												// score is recomputed from the provider's cached
												// score minus the price. For example, a cached 100
												// and a price of 30 show 70, replacing the value
												// just set from the server.
												giftsToolsUIWraper.onScoreLoaded(currentScore - gift.getPrice());
												
												// 通知界面礼物已发送完毕
												faceSendOver(gift);
											}
										});
							}

							// Helper shared by all three result hooks to push a score to the
							// wrapper.
							private void refreshScore(int _currentScore)
							{
								giftsToolsUIWraper.onScoreLoaded(_currentScore);
							}
						}.execute();
					}
					else
					{
						WidgetUtils.showToast(parentActivity
								, parentActivity.getString(R.string.chatting_gift_send_for_faild2)
								, ToastType.WARN);
					}
				}
			}).setNegativeButton(parentActivity.getString(R.string.general_no), null).show();
	}
	
	/**
	 * 当界面点击礼物发送按钮后触发此方法，该方法通知礼物控件执行后续UI收起动作，
	 * 该方法的实现由子类完成。
	 */
	protected abstract void closeUIAfterSendIt();
}
