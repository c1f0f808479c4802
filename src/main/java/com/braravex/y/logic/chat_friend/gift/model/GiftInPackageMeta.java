/*
 * Keeps the local user's gift package as a map from gift identifier to GiftInPackage with counts,
 * plus a loaded flag. loadDatas clears the map, queries the server for the current user's gifts
 * and waits for the result, then parses the JSON reply as rows of strings. receivedNewGift then
 * raises counts locally as gifts arrive, without contacting the server.
 */
package com.braravex.y.logic.chat_friend.gift.model;

import android.content.Context;
import android.util.Log;

import com.braravex.y.network.http.HttpRestHelper;
import com.eva.epc.common.util.CommonUtils;
import com.eva.epc.common.util.MapNoHash;
import com.eva.framework.dto.DataFromServer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.valvotra.htjxuser.application.MyApplication;

import java.util.Vector;

public class GiftInPackageMeta {
	private static transient final String TAG = GiftInPackageMeta.class.getSimpleName();

	// key = giftIdent
	private MapNoHash<String, GiftInPackage> giftsInPackageData = new MapNoHash<String, GiftInPackage>();
	private boolean hasLoaded = false;


	// ** 从服务端加载数据----------------------------------- begin
	public GiftInPackageMeta loadDatas(final Context context)
	{
		// Clearing first means a failed load leaves an empty map with hasLoaded false, rather than
		// stale entries.
		this.clearAll();

		DataFromServer gifsFromServer = queryGiftsInPackageData(context);
		if(gifsFromServer.isSuccess())
		{
			Gson gson = new Gson();
			// The reply is a JSON array of arrays, read by position as identifier, name, price,
			// drawable name and quantity. For example, ["g1","Rose","10","rose","3"] yields
			// quantity 3.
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
					String quantity = (String)v.get(4);

					GiftInPackage g = new GiftInPackage();
					g.setGift_ident(gift_ident);
					g.setGift_name(gift_name);
					g.setPrice(price);
					g.setRes_drawable_id(res_drawable_id);
					g.setQuantity(CommonUtils.getIntValue(quantity));

					// Rows with a null identifier are dropped because the map is keyed by it.
					if(gift_ident != null)
						giftsInPackageData.put(gift_ident, g);
				}

				// Set whenever the reply parses to a non-null array, even an empty one.
				this.hasLoaded = true;
			}
		}
		else
			Log.w(TAG, "礼品数据从服务端载入失败："+gifsFromServer.getReturnValue());

		return this;
	}

	private static DataFromServer queryGiftsInPackageData(Context context)
	{
		MyApplication app = MyApplication.getInstance(context);
		RosterElementEntity localUserInfo = app.getIMClientManager().getLocalUserInfo();
		// With no logged-in user no request is sent, and the unsuccessful result makes loadDatas
		// take its warning branch.
		if(localUserInfo == null)
		{
			return new DataFromServer().setSuccess(false);
		}

		String user_uid = localUserInfo.getUser_uid();
		return HttpRestHelper.queryUserGifsFromServer(user_uid);
	}
	// ** 从服务端加载数据----------------------------------- end


	public GiftInPackageMeta clearAll()
	{
		giftsInPackageData.clear();
		this.hasLoaded = false;
		return this;
	}

	public boolean isHasLoaded() {
		return hasLoaded;
	}

	public void receivedNewGift(Gift g)
	{
		if(g == null || g.getGift_ident() == null)
			return;

		// An existing entry is changed in place, so references already obtained from
		// getGiftInPackage or getGiftsInPackageData see the new count.
		GiftInPackage oldGip = this.getGiftInPackage(g.getGift_ident());
		if(oldGip == null)
		{
			// A first receipt copies the catalogue gift and sets 1. For example, receiving g1
			// twice gives quantity 2.
			GiftInPackage gip = GiftInPackage.cloneFromGift(g);
			gip.setQuantity(1);
			giftsInPackageData.put(g.getGift_ident(), gip);
		}
		else
		{
			oldGip.setQuantity(oldGip.getQuantity() + 1);
		}
	}

	public GiftInPackage getGiftInPackage(String gift_ident)
	{
		if(gift_ident != null)
		{
			return this.giftsInPackageData.get(gift_ident);
		}

		return null;
	}

	/**
	 * Returns the live map, so callers' changes affect this holder directly.
	 */
	public MapNoHash<String, GiftInPackage> getGiftsInPackageData() {
		return giftsInPackageData;
	}

}
