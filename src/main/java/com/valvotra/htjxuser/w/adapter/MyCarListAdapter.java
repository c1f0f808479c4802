/*
 * Lists the user's cars with brand logo, brand name and model, plus buttons to make a car the
 * default, edit it or delete it. The default button is registered as a child click, so it is
 * handled by whoever listens for item child clicks. Delete asks for confirmation and then hands
 * the car id and row position to the MyCarOnclick callback. Edit opens AddCarActivity for the car.
 */
package com.valvotra.htjxuser.w.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.shape.view.ShapeTextView;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.GlideUtils;
import com.valvotra.htjxuser.activity.AddCarActivity;
import com.valvotra.htjxuser.w.api.UserCarListApi;

public class MyCarListAdapter extends BaseQuickAdapter<UserCarListApi.Bean, BaseViewHolder> {
    public MyCarListAdapter() {
        super(R.layout.item_macar);
    }

    /**
     * Stays null until setMyCarOnclick is called, and a confirmed delete does nothing while it is
     * null.
     */
    public MyCarOnclick myCarOnclick;

    @Override
    protected void convert(BaseViewHolder helper, UserCarListApi.Bean item) {
        // Sends taps on tv_default to the adapter's item child click listener instead of handling
        // them here.
        helper.addOnClickListener(R.id.tv_default);
        ShapeTextView tv_default = helper.getView(R.id.tv_default);
        // Only an isDefault value of "1" counts as default; any other value gets the
        // set-as-default style. Both branches set text, colour and fill, so a recycled row never
        // keeps another car's look.
        helper.setVisible(R.id.tv_default_show, item.getIsDefault().equals("1") ? true : false);
        if (item.getIsDefault().equals("1")) {
            tv_default.setTextColor(mContext.getResources().getColor(R.color.home_blue));
            tv_default.getShapeDrawableBuilder()
                    .setSolidColor(mContext.getResources().getColor(R.color.color_E0EAFF))
                    .intoBackground();
            tv_default.setText("已设为默认");
        } else {
            tv_default.setText("设为默认");
            tv_default.setTextColor(mContext.getResources().getColor(R.color.white));
            tv_default.getShapeDrawableBuilder()
                    .setSolidColor(mContext.getResources().getColor(R.color.home_blue))
                    .intoBackground();
        }
        TextView tv_delete = helper.getView(R.id.tv_delete);
        ImageView iv_brand_logo = helper.getView(R.id.iv_brand_logo);
        GlideUtils.loadImageNetNoUrl(mContext, item.getBrandLogo(), iv_brand_logo);
        helper.setText(R.id.tv_brand_name, item.getBrandName());
        helper.setText(R.id.tv_car_near, item.getCarModelName());

        TextView tv_update = helper.getView(R.id.tv_update);
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(mContext)
                        .setTitle("提示")
                        .setMessage("确定要删除车辆？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (myCarOnclick != null) {
                                    // The position is read when the user confirms, not when the
                                    // row was bound.
                                    myCarOnclick.onMyCarOnClick(item.getId(), helper.getAdapterPosition());
                                }

                            }
                        })
                        .setNegativeButton("取消", null).show();
            }
        });
        tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the car id and brand logo as the "id" and "logo" extras.
                Intent intent = new Intent(mContext, AddCarActivity.class);
                intent.putExtra("id", item.getId());
                intent.putExtra("logo", item.getBrandLogo());
                mContext.startActivity(intent);
            }
        });
    }


    /**
     * i is the row's adapter position at the moment the delete was confirmed.
     */
    public interface MyCarOnclick {
        void onMyCarOnClick(String carId, int i);
    }

    public void setMyCarOnclick(MyCarOnclick myCarOnclick) {
        this.myCarOnclick = myCarOnclick;
    }
}
