/*
 * Holds the gift catalogue as a map from gift identifier to Gift, plus a loaded flag. loadDatas
 * fills the map from a server query whose JSON reply is parsed as rows of strings. Static helpers
 * turn a drawable resource name into an Android resource id through HelloR and show it in an
 * ImageView. They fall back to a default image when loading runs out of memory.
 */
package com.braravex.y.logic.chat_friend.gift.model;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.android.HelloR;
import com.braravex.y.logic.chat_friend.gift.GiftsPagerForSend;
import com.braravex.y.network.http.HttpRestHelper;
import com.eva.epc.common.util.MapNoHash;
import com.eva.framework.dto.DataFromServer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvotra.htjxuser.R;

import java.util.Vector;

public class GiftsMeta {
	private static transient final String TAG = GiftsMeta.class.getSimpleName();

	// key = gift_ident
	private MapNoHash<String, Gift> giftsData = new MapNoHash<String, Gift>();
	private boolean hasLoaded = false;


	// ** 从服务端加载数据----------------------------------- begin
	public GiftsMeta loadDatas()
	{
		// Clearing first means a failed reload leaves the catalogue empty and hasLoaded false.
		this.clearAll();

		DataFromServer gifsFromServer = queryGiftsData();
		if(gifsFromServer.isSuccess())
		{
			Gson gson = new Gson();
			// Rows are read by position as identifier, name, price, drawable name and dialogue.
			// The fifth column differs from package rows, where it is the quantity.
			Vector<Vector> vector = gson.fromJson((String)gifsFromServer.getReturnValue()
					, new TypeToken<Vector<Vector>>(){}.getType());
			if(vector != null)
			{
				for(Vector v : vector)
				{
					String gift_ident = (String)v.get(0);
					String gift_name = (String)v.get(1);
					String price = (String)v.get(2);
					String res_drawable_id = (String)v.get(3);
					String res_dialogue = (String)v.get(4);

					Gift g = new Gift();
					g.setGift_ident(gift_ident);
					g.setGift_name(gift_name);
					g.setPrice(price);
					g.setRes_drawable_id(res_drawable_id);
					g.setRes_dialogue(res_dialogue);

					// Rows with a null identifier are skipped, since the identifier is the map
					// key.
					if(gift_ident != null)
						giftsData.put(gift_ident, g);
				}

				// Set for any non-null parsed array, including an empty one.
				this.hasLoaded = true;
			}
		}
		else
			Log.w(TAG, "礼品数据从服务端载入失败："+gifsFromServer.getReturnValue());

		return this;
	}

	private static DataFromServer queryGiftsData()
	{
		return HttpRestHelper.queryGifsFromServer();
	}
	// ** 从服务端加载数据----------------------------------- end


	public void clearAll()
	{
		giftsData.clear();
		this.hasLoaded = false;
	}

	public boolean isHasLoaded() {
		return hasLoaded;
	}

	public Gift getGift(String gift_ident)
	{
		if(gift_ident != null)
		{
			return this.giftsData.get(gift_ident);
		}

		return null;
	}

	public MapNoHash<String, Gift> getGiftsData() {
		return giftsData;
	}

	public static int getGiftDrawableId(String res_drawable_id_str)
	{
		try
		{
			// This initial value is overwritten by drawable()'s result. -1 comes back only through
			// the catch when the lookup throws.
			int _idResDrawable = -1;

			HelloR hr = new HelloR();
			// Names are resolved against the app's R class package, so res_drawable_id must name a
			// drawable resource there.
			hr.setDefaultRClassPath(R.class.getPackage().getName());
			_idResDrawable = hr.drawable(res_drawable_id_str);

			return _idResDrawable;
		}
		catch (Exception e)
		{
			return -1;
		}
	}

	public static void showGiftDrawable(Context context, ImageView viewImage, String res_drawable_id_str)
	{
		try
		{
			// An unresolved name gives -1, which makes getDrawable throw. The generic catch below
			// only logs it, leaving the view's previous image.
			viewImage.setImageDrawable(context.getResources().getDrawable(getGiftDrawableId(res_drawable_id_str)));
		}
		catch (OutOfMemoryError e)
		{
			// Only running out of memory swaps in the default gift image.
			viewImage.setImageDrawable(context.getResources().getDrawable(R.drawable.gifts_1_default));
		}
		catch (Exception e)
		{
			// Logged under GiftsPagerForSend's simple name, not this class's TAG.
			Log.w(GiftsPagerForSend.class.getSimpleName(), e);
		}
	}
}
