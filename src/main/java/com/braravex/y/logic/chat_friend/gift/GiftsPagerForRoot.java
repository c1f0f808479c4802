/*
 * Builds a paged gift picker by turning each gift in a GiftsMeta into one grid element, cutting
 * the elements into pages of eight, and giving those pages plus one indicator per page to the base
 * pager's putDatas. Subclasses supply the grid widget for each page through createGridViewObj, and
 * decide what a tap does through fireAction. Every element carries an action from createAction
 * that passes its Gift to fireAction. The activity and friend UID stored at construction are for
 * those subclass hooks.
 */
package com.braravex.y.logic.chat_friend.gift;

import android.app.Activity;
import android.view.View;

import com.android.widget.SimpleGridView;
import com.android.widget.SimpleGridView.DefaultElementDTO;
import com.android.widget.SimpleGridView.DefaultItemAction;
import com.android.widget.SimpleViewPager;
import com.braravex.y.logic.chat_friend.gift.model.Gift;
import com.braravex.y.logic.chat_friend.gift.model.GiftsMeta;
import com.eva.epc.common.util.CommonUtils;
import com.eva.epc.common.util.MapNoHash;
import com.valvotra.htjxuser.R;

import java.util.ArrayList;

/**
 * 一个封装好的礼物选择面板的实现。
 */
public abstract class GiftsPagerForRoot extends SimpleViewPager
{
	protected String parentFriendUID = null;
	protected Activity parentActivity = null;
	
	public GiftsPagerForRoot(final Activity context, String _parentFriendUID
			, int main_layout_res_id, int indicator_parent_res_id, int pager_res_id)
	{
		super(context, main_layout_res_id, indicator_parent_res_id, pager_res_id);
		
		this.parentActivity = context;
		this.parentFriendUID = _parentFriendUID;
	}
	
	public void refreshUI(final Activity context, GiftsMeta scenceMeta)
	{
		ArrayList<DefaultElementDTO> listDatas = getListDatas(context, scenceMeta);
		// The same page size is used for slicing the views and for counting indicators, so both
		// lists are built from one item count and one page size.
		int num_per_page = 8;
		
		putDatas(getViews(context, listDatas, num_per_page), 
				getPagerIndicators(context, listDatas.size(), num_per_page));
	}
	
	/**
	 * Starts a new chunk at every index that is a multiple of num_per_page and flushes the
	 * previous chunk at that point. For 19 items and 8 per page, index 8 flushes the first 8,
	 * index 16 flushes the next 8, and index 18 flushes the last 3. An empty list yields no views.
	 */
	protected ArrayList<View> getViews(final Activity context
			, ArrayList<DefaultElementDTO> listDatas, int num_per_page)
	{
		ArrayList<View> list = new ArrayList<View>();
		
		ArrayList<DefaultElementDTO> child_listDatas = null;
		for(int i = 0; i < listDatas.size(); i++)
		{
			if(i % num_per_page == 0)
			{
				if(child_listDatas != null)
					list.add(createGridViewObj(context, child_listDatas));
				
				child_listDatas = new ArrayList<DefaultElementDTO>();
			}
			
			child_listDatas.add(listDatas.get(i));
			
			// Flushing otherwise happens only when the next chunk starts, so without this check
			// the final chunk would never be added.
			if (i == (listDatas.size() - 1))
				list.add(createGridViewObj(context, child_listDatas));
		}
		
		return list;
	}
	
	protected abstract SimpleGridView createGridViewObj(final Activity context
			, ArrayList<DefaultElementDTO> childListDatas);
	
	/**
	 * Creates one indicator per page. Each indicator swaps between the selected and unselected
	 * drawables when its selection state changes.
	 */
	protected ArrayList<PaggerIndicator> getPagerIndicators(final Activity context, int allFaceCount, int num_per_page)
	{
		ArrayList<PaggerIndicator> list = new ArrayList<PaggerIndicator>();
		
		int likePageNum = CommonUtils.getLikePageNum(allFaceCount, num_per_page);
		
		PaggerIndicator pi = null;
		for(int i = 0; i < likePageNum; i++)
		{
			pi = new DefaultPaggerIndicatorImageView(context)
			{
				@Override
				public void setIndicatorSelected(boolean selected)
				{
					if(selected)
						this.setImageResource(R.drawable.chatting_morefunc_pager_indicator_selected_icon);
					else
						this.setImageResource(R.drawable.chatting_morefunc_pager_indicator_unselected_icon);
				}
			};
			
			list.add(pi);
		}
		
		return list;
	}
	
	/**
	 * Elements follow the order of giftsData.keys(), and the image slot of each element is left
	 * null.
	 */
	protected ArrayList<DefaultElementDTO> getListDatas(final Activity context, GiftsMeta scenceMeta)
	{
		ArrayList<DefaultElementDTO> list = new ArrayList<DefaultElementDTO>();
		
		MapNoHash<String, Gift> giftsData = scenceMeta.getGiftsData();
		
		Gift gift;
		for(String giftIdent : giftsData.keys())
		{
			gift = giftsData.get(giftIdent);
			
			// The Gift itself becomes the element's ident, which lets the tap action and the send
			// adapter cast it back to Gift.
			DefaultElementDTO ade = new DefaultElementDTO(
					createAction(context, gift)
					, gift.getGift_name()
					, null);
			
			list.add(ade);
		}
		
		return list;
	}
	
	protected DefaultItemAction createAction(final Activity context, Object indentId)
	{
		return new DefaultItemAction(indentId)
		{
			@Override
			public void actionPerformed(Object obj)
			{
				// Objects that are not a Gift are dropped silently, so fireAction only ever
				// receives a Gift.
				if(obj != null && (obj instanceof Gift))
				{
					Gift gift = (Gift)obj;
					
					GiftsPagerForRoot.this.fireAction(gift);
				}
			}
		};
	}
	
	/**
	 * Empty hook. GiftsPagerForSend calls it once the gift message has been sent, and subclasses
	 * may override it.
	 */
	protected void faceSendOver(Gift faceIdentId)
	{
	}
	
	/** 
	 * 当界面点击某个礼物后将触发此方法，该方法的实现由子类完成。
	 * 
	 * @param gift 被点击的礼物
	 */
	protected abstract void fireAction(Gift gift);
}
