/*
 * Presents a bottom-anchored picker in which the user steps from province to city, and for one
 * mode on to district, and reports the chosen names and ids through CollBack. Each level's list
 * comes from a POST request. It uses GetRegionApi when type is "4" and GetRegion2Api otherwise.
 * The response replaces the matching cached list, points the shared adapter at it and sets
 * selectType. A list tap reads selectType to decide which cached list the position indexes,
 * records that entry's code, and then either requests the next level or fires the callback and
 * dismisses. Header rows switch back to an already loaded level without a new request.
 */
package com.valvotra.htjxuser.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.w.action.ToastAction;
import com.valvotra.htjxuser.w.api.GetRegion2Api;
import com.valvotra.htjxuser.w.api.GetRegionApi;
import com.valvotra.htjxuser.w.model.HttpData;
import com.valvotra.htjxuser.w.model.HttpDataArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The dialog is passed as the listener to each HttpCallback, and its own onSucceed and onFail show
 * toasts.
 */
public class AddressDialog extends Dialog implements ToastAction, View.OnClickListener, OnHttpListener<Object> {

    private Context context;
    RelativeLayout rlCity01, rlCity02, rlCity03;
    ListView listView;
    TextView tvCity01, tvCity02, tvCity03;
    View vCity01, vCity02, vCity03;
    CollBack back;
    private List<GetRegionApi.Bean> provinceList = new ArrayList<>();//省
    private List<GetRegionApi.Bean> cityList = new ArrayList<>();//市
    private List<GetRegionApi.Bean> districtList = new ArrayList<>();//县
    private String code1;
    private String code2;
    private String code3;
    /**
     * selectType changes only when a region response arrives or a header row is tapped, never at
     * the moment of a list tap.
     */
    private int selectType = 0; //0 省， 1 市 ， 2 县
    MyAdapter adapter;
    /**
     * Chooses the API and where the flow ends: "1", "3" and "4" finish at city level, and "2"
     * continues to district. Any other value loads cities but takes no action on a city tap.
     */
    String type;

    /**
     * Full width, content height, pinned to the bottom, with zero decor padding so the layout
     * reaches the screen edges.
     */
    public AddressDialog(Context context, String type, int themeResId, CollBack back) {
        super(context, themeResId);
        this.context = context;
        this.back = back;
        this.type = type;
        Window window = getWindow();
        window.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_tm));
        window.getDecorView().setPadding(0, 0, 0, 0);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_select);
        initView();

        // The first request passes parent -1, but it is never sent because level 0 skips
        // setParentId. A null type throws NullPointerException here.
        if (type.equals("4")) {
            getCity(0, -1);
        } else {
            getData(0, -1);
        }

    }

    private void initView() {
        findViewById(R.id.rl_background).setOnClickListener(this);
        listView = findViewById(R.id.listView);
        adapter = new MyAdapter(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // At province level, the province id becomes code1, the city header resets to a
                // placeholder and the district header hides. Cities are then requested with the
                // regionId or the id parsed as int; a non-numeric value throws
                // NumberFormatException.
                if (selectType == 0) {
                    code1 = provinceList.get(position).getId();
                    tvCity01.setText(provinceList.get(position).getName());
                    vCity01.setVisibility(View.GONE);
                    rlCity02.setVisibility(View.VISIBLE);
                    rlCity03.setVisibility(View.GONE);
                    tvCity02.setText("请选择");
                    vCity02.setVisibility(View.VISIBLE);
                    if (type.equals("4")) {
                        // For "4", the next request uses getRegionId while code1 keeps getId, so
                        // the two can differ.
                        getCity(1, Integer.parseInt(provinceList.get(position).getRegionId()));
                    } else {
                        getData(1, Integer.parseInt(provinceList.get(position).getId()));
                    }

                } else if (selectType == 1) {
                    code2 = cityList.get(position).getId();
                    tvCity02.setText(cityList.get(position).getName());
                    vCity02.setVisibility(View.GONE);
                    if (type.equals("1")) {
                        // Example for "1": picking "A" and then "B" returns "AB" with no
                        // separator, plus code1, code2 and an empty area.
                        back.resultData(tvCity01.getText().toString() + tvCity02.getText().toString(), code1, code2, "");
                        dismiss();
                    } else if (type.equals("2")) {//继续选择县区
                        rlCity03.setVisibility(View.VISIBLE);
                        tvCity03.setText("请选择");
                        vCity03.setVisibility(View.VISIBLE);
                        getData(2, Integer.parseInt(cityList.get(position).getId()));
                    }else if (type.equals("3"))
                    {
                        // code2 is overwritten with the city's getReczoneno value, and the address
                        // is the city name alone.
                        code2 = cityList.get(position).getReczoneno();
                        back.resultData(tvCity02.getText().toString(), code1, code2, "");
                        dismiss();
                    }
                    else if (type.equals("4"))
                    {//city
                        // Names are joined with a slash, e.g. "A/B".
                        back.resultData(tvCity01.getText().toString()+"/"+tvCity02.getText().toString(), code1, code2, "");
                        dismiss();
                    }
                } else {
                    code3 = districtList.get(position).getId();
                    tvCity03.setText(districtList.get(position).getName());
                    // The three names are concatenated without separators, and all three codes are
                    // returned.
                    back.resultData(tvCity01.getText().toString() + tvCity02.getText().toString() + tvCity03.getText().toString(), code1, code2, code3);
                    dismiss();
                }
            }
        });

        rlCity01 = (RelativeLayout) findViewById(R.id.rl_city01);
        rlCity02 = (RelativeLayout) findViewById(R.id.rl_city02);
        rlCity03 = (RelativeLayout) findViewById(R.id.rl_city03);
        rlCity01.setOnClickListener(this);
        rlCity02.setOnClickListener(this);
        rlCity03.setOnClickListener(this);

        tvCity01 = (TextView) findViewById(R.id.tv_city01);
        tvCity02 = (TextView) findViewById(R.id.tv_city02);
        tvCity03 = (TextView) findViewById(R.id.tv_city03);
        vCity01 = (View) findViewById(R.id.view_city01);
        vCity02 = (View) findViewById(R.id.view_city02);
        vCity03 = (View) findViewById(R.id.view_city03);

    }

    @Override
    public void onClick(View v) {
        // A header tap shows that level's cached list and moves the underline. A level that has
        // never loaded shows empty, because each list starts as an empty ArrayList.
        switch (v.getId()) {
            case R.id.rl_city01:
                selectType = 0;
                adapter.setData(provinceList);
                adapter.notifyDataSetChanged();
                vCity01.setVisibility(View.VISIBLE);
                vCity02.setVisibility(View.GONE);
                vCity03.setVisibility(View.GONE);
                break;
            case R.id.rl_city02:
                selectType = 1;
                adapter.setData(cityList);
                adapter.notifyDataSetChanged();
                vCity01.setVisibility(View.GONE);
                vCity02.setVisibility(View.VISIBLE);
                vCity03.setVisibility(View.GONE);
                break;
            case R.id.rl_city03:
                selectType = 2;
                adapter.setData(districtList);
                adapter.notifyDataSetChanged();
                vCity01.setVisibility(View.GONE);
                vCity02.setVisibility(View.GONE);
                vCity03.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_background:
                dismiss();
                break;
        }

    }


    /**
     * The final type is captured by the callback, so the response always switches the view to the
     * level that was requested, even if another header was tapped in the meantime. The context is
     * cast to LifecycleOwner, so any other context throws ClassCastException.
     */
    private void getData(final int type, int parentId) {
        GetRegion2Api getRegionApi = new GetRegion2Api();
        if (type != 0) {
            getRegionApi.setParentId(parentId + "");
        }
        EasyHttp.post((LifecycleOwner) context).api(getRegionApi).request(new HttpCallback<HttpDataArray<GetRegionApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpDataArray<GetRegionApi.Bean> result) {
                // Any type other than 1 or 2 is handled as the province level.
                if (type == 1 ) {
                    selectType = 1;
                    cityList = result.getData();
                    adapter.setData(cityList);
                } else if (type == 2 ) {
                    selectType = 2;
                    districtList = result.getData();
                    adapter.setData(districtList);
                } else {
                    selectType = 0;
                    provinceList = result.getData();
                    adapter.setData(provinceList);
                }
                adapter.notifyDataSetChanged();
            }
        });

    }

      /*通过 GetRegionApi 获取地区列表*/
    private void getCity(final int type, int parentId) {
        // Used only when type is "4"; its response handling is identical to getData's, so the tap
        // handler treats both sources alike.
        GetRegionApi getRegionApi = new GetRegionApi();
        if (type != 0) {
            getRegionApi.setParentId(parentId + "");
        }
        EasyHttp.post((LifecycleOwner) context).api(getRegionApi).request(new HttpCallback<HttpDataArray<GetRegionApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpDataArray<GetRegionApi.Bean> result) {
                if (type == 1 ) {
                    selectType = 1;
                    cityList = result.getData();
                    adapter.setData(cityList);
                } else if (type == 2 ) {
                    selectType = 2;
                    districtList = result.getData();
                    adapter.setData(districtList);
                } else {
                    selectType = 0;
                    provinceList = result.getData();
                    adapter.setData(provinceList);
                }
                adapter.notifyDataSetChanged();
            }
        });

    }



    @Override
    public void onSucceed(Object result) {
        // Only an HttpData result produces a toast, showing its message; other result types are
        // ignored.
        if (result instanceof HttpData) {
            toast(((HttpData<?>) result).getMessage());
        }
    }

    @Override
    public void onFail(Exception e) {
        // No retry is made, so the current list stays as it was.
        toast(e.getMessage());
    }

    /**
     * setData stores the given list itself, not a copy, so the adapter and the dialog share it.
     * Callers must call notifyDataSetChanged afterwards for the ListView to redraw.
     */
    class MyAdapter extends BaseAdapter {
        List<GetRegionApi.Bean> list = new ArrayList<>();
        Context context;

        public MyAdapter(Context context) {
            this.context = context;
        }

        public void setData(List<GetRegionApi.Bean> result) {
            this.list = result;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the region bean; item clicks index the dialog's
            // lists directly instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder viewHolder;
            // A row is inflated only when no recycled view is given. Reused rows carry their
            // ViewHolder in the tag, so only the name text is reset for each position.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = view = LayoutInflater.from(context).inflate(R.layout.address_item, null);
                viewHolder.name = (TextView) view.findViewById(R.id.tv_name);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.name.setText(list.get(position).getName());
            return view;
        }

        class ViewHolder {
            TextView name;
        }
    }

    public interface CollBack {
        /**
         * area is "" whenever the flow ends at city level.
         */
        public void resultData(String address, String prvince, String city, String area);

    }

}
