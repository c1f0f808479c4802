/*
 * Renders each credit-configuration group as a titled row that holds a four-column grid of its
 * files, using a new FileChildAdapter built on every bind. A tap on a grid cell with a URL opens a
 * video in an external player or an image in PhotoViewActivity. A cell without a URL is an
 * add-file slot; tapping it reports the row position and the cell's type code to the selectFile
 * callback, but only while the adapter type is "1". The child delete button removes cells from the
 * nested grid, and the notice icon shows the group name in a dialog.
 */
package com.valvotra.htjxuser.w.adapter;

import com.valvotra.htjxuser.w.other.AppConfig;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.bean.CreditConfigBean;
import com.valvotra.htjxuser.bean.ImageBean;
import com.valvotra.htjxuser.photoview.PhotoViewActivity;

import java.util.ArrayList;

public class NewFileAdapter extends BaseQuickAdapter<CreditConfigBean.DataBean, BaseViewHolder> {
    /**
     * How many grid cell views each nested RecyclerView keeps cached off screen, passed to
     * setItemViewCacheSize.
     */
    public static final int RECYCLER_IN = 50;
    public selectFile selectFile;
    /**
     * Starts as "1", so add-file taps are reported unless setType changes it. The child adapter
     * gets a copy of the value at bind time, while the click handler reads this field at the
     * moment of the tap.
     */
    private String type = "1";
    public NewFileAdapter() {
        super(R.layout.item_file);
    }

    public void setSelectFile(NewFileAdapter.selectFile selectFile) {
        this.selectFile = selectFile;
    }

    /**
     * Called when an add-file cell without a URL is tapped, with the row's current adapter
     * position and that cell's type code.
     */
    public interface selectFile {
        void setOnSelectFile(int position,String type);
    }

    /**
     * 1 选择器进来的 2，查看文件进来的
     * @param type
     */
    public void setType(String type){
        this.type=type;
    }
    @Override
    protected void convert(BaseViewHolder helper, CreditConfigBean.DataBean item) {
        TextView tv_title = (TextView) helper.getView(R.id.tv_title);
        TextView tv_num = (TextView) helper.getView(R.id.tv_num);
        TextView tv_red = (TextView) helper.getView(R.id.tv_red);
        RecyclerView recycler_view = (RecyclerView) helper.getView(R.id.recycler_view);
        ImageView iv_notice=(ImageView) helper.getView(R.id.iv_notice);
        tv_title.setText(item.getName());
        tv_num.setText("  (" + item.getAmount() + ")");
        // The count text is filled in, but the view stays hidden for every row.
        tv_num.setVisibility(View.GONE);

        recycler_view.setLayoutManager(new GridLayoutManager(mContext, 4));
        recycler_view.setItemViewCacheSize(RECYCLER_IN);
        // A new child adapter on each bind means a recycled row keeps no cells or listeners from
        // the row it showed before; the constructor takes the row position at bind time.
        final FileChildAdapter fileChildAdapter = new FileChildAdapter(helper.getAdapterPosition());
        fileChildAdapter.setType(type);
        recycler_view.setAdapter(fileChildAdapter);
        fileChildAdapter.setNewData(item.getDateList());//原始数据
        fileChildAdapter.setOnItemClickListener(new OnItemClickListener() {


            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ImageBean.DataBean fileChildBean = fileChildAdapter.getData().get(position);
                //判断是否有图片
                if (fileChildBean.getUrl() != null) {
                    //有图片

                    //判断视频
                    if (fileChildBean.getUrl().contains(".mp4")) {
                        Uri uri = Uri.parse(AppConfig.fileHost("https://oss-files.example/")+fileChildBean.getUrl());
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(uri, "video/*");
                        mContext.startActivity(intent);
                    }
                    //判断图片
                    else if ( fileChildBean.getUrl().contains(".png") | fileChildBean.getUrl().contains(".jpg")) {
                        // Only URLs that contain .png or .jpg open the image viewer; a URL
                        // matching neither the video nor the image test does nothing.
                        ArrayList<String> picList = new ArrayList<>();
                        picList.add(AppConfig.fileHost("https://oss-files.example/")+fileChildBean.getUrl());
                        Intent intent = new Intent(mContext, PhotoViewActivity.class);
                        intent.putExtra("piclist", picList);
                        intent.putExtra("current", position);
                        mContext.startActivity(intent);
                    }
                }
                //没有图片，是选择器的图标
                else {
                    // Add-file slots have no URL, and their type code tells the listener which
                    // kind of file to add. The row position is read at tap time, so it follows any
                    // moves made since binding.
                    String code=fileChildBean.getType();
                    if(type.equals("1")) {
                        if (selectFile != null) {
                            selectFile.setOnSelectFile(helper.getAdapterPosition(),code);
                        }
                    }
                }
            }
        });

        //点击删除
        fileChildAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_delete:
                        // Removes the cell from the nested grid only; neither the parent row nor
                        // the selectFile listener is told.
                        fileChildAdapter.remove(position);
                        break;
                }
            }
        });
        iv_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Shows the full group name with one button, which only dismisses the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext );
                builder.setMessage(item.getName());
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                builder.create().show();
            }
        });
        // Required marker: 1 shows it and 2 hides it. Any other value leaves whatever visibility
        // the recycled view already had.
        if(item.getMustPass()==1){
            tv_red.setVisibility(View.VISIBLE);
        }else if(item.getMustPass()==2){
            tv_red.setVisibility(View.GONE);
        }
    }
}
