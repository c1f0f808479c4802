/*
 * Lets the user narrow a car listing by body type, gearbox, seats, fuel, drive and three range
 * sliders (age, mileage, displacement), showing a live match count and then handing the chosen
 * filters back. initView reads the listing's base criteria from intent extras and wires every grid
 * and slider so that each change updates one filter field and then calls getData. getData posts a
 * first-page search carrying all filter fields and writes the server's total row count into
 * tvCount. Pressing the look button packs the same filter fields into a JSON object, posts it on
 * the default EventBus as a ScreenEvent and closes the screen.
 */
package com.valvotra.htjxuser.activity;

import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.valvotra.htjxuser.EventBus.MessageEvent;
import com.valvotra.htjxuser.EventBus.ScreenEvent;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.adapter.MallCarModelAdapter;
import com.valvotra.htjxuser.adapter.MallFilterAdapter;
import com.valvotra.htjxuser.bean.CarBean;
import com.valvotra.htjxuser.view.DoubleSlideSeekBar;
import com.valvotra.htjxuser.w.api.ShoppingCarBuyCarApi;
import com.valvotra.htjxuser.w.app.AppActivity;
import com.valvotra.htjxuser.w.model.HttpData;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ScreenActivity extends AppActivity {

    @BindView(R.id.mall_filter_consumeTV)
    TextView consumeText;
    @BindView(R.id.mall_filter_mileageTV)
    TextView mileageText;
    @BindView(R.id.mall_filter_ageTV)
    TextView ageText;
    @BindView(R.id.mall_filter_age)
    DoubleSlideSeekBar doubleSlideAge;
    @BindView(R.id.mall_filter_mileage)
    DoubleSlideSeekBar doubleSlideMileage;
    @BindView(R.id.mall_filter_consume)
    DoubleSlideSeekBar doubleSlideConsume;
    @BindView(R.id.mall_filter_bottom)
    RelativeLayout mallFilterBottom;
    @BindView(R.id.mall_filter_count)
    TextView tvCount;
    @BindView(R.id.mall_filter_modelGV)
    GridView modelGV;
    @BindView(R.id.mall_filter_boxGV)
    GridView boxGV;
    @BindView(R.id.mall_filter_numberGV)
    GridView numberGV;
    @BindView(R.id.mall_filter_typeGV)
    GridView typeGV;
    @BindView(R.id.mall_filter_typeQD)
    GridView typeQD;
    @BindView(R.id.btn_look)
    Button btnLook;

    /**
     * Labels for the body-type grid; carModelIV lists one drawable per label in the same order,
     * and both arrays go to the adapter together, so they should be kept the same length.
     */
    private String[] carModel = {"两厢轿车", "三厢轿车", "跑车", "SUV", "MPV", "面包车", "皮卡"};
    private int[] carModelIV = {R.drawable.icon_two, R.drawable.icon_three, R.drawable.icon_paoche, R.drawable.icon_suv,R.drawable.icon_mpv,R.drawable.icon_mianbao,R.drawable.icon_pika};
    /**
     * Each grid sends its clicked label text unchanged as the filter value, so editing any of
     * these strings changes what the request carries.
     */
    private String[] carBox = {"手动", "自动"};
    private String[] numberSeats = {"2座", "4座", "5座", "6座", "7座以上"};
    private String[] fuelType = {"汽油", "柴油", "电动", "油电组合", "其他"};
    private String[] driveType = {"两驱", "四驱",};

    private String[] modelContent = {"小型轿车"};
    private String[] boxContent = {"手动",};
    private String[] numberContent = {"2座",};
    private String[] typeContent = {"汽油",};
    private String[] driveContent = {"两驱"};

    private MallCarModelAdapter modelAdapter;
    private MallFilterAdapter boxAdapter;
    private MallFilterAdapter numberAdapter;
    private MallFilterAdapter typeAdapter;
    private MallFilterAdapter driveAdapter;
    private int count = 0;
    private int caeType = 1;
    private int carSort = 1;
    private int lowPraice = 0;
    private int highPraice = 0;

    private String brandid = "";
    private String brandId;
    private String seriesId;

    //所选筛选项
    private String leve = "";
    private String gearBox = "";
    private String ranliao = "";
    private String qudong = "";

    /**
     * Range bounds written by the sliders as strings. An open end of a slider writes an empty
     * string, and empty is also the starting value, so the first getData call sends no bounds at
     * all.
     */
    private String farHigh = "";
    private String farLow = "";
    private String mileage;
    private String consume;
    private String age;

    private String buyTimeHigh = "";
    private String buyTimeLow = "";
    private String pailiangHigh = "";
    private String pailiangLow = "";
    private String placeNum = "";

    /**
     * Base listing criteria copied from the intent in initView and passed unchanged into every
     * count request; an extra that the caller did not supply stays null.
     */
    private String type;
    private String sortType;
    private String maxPrice;
    private String minPrice;

    @Override
    public void initView() {
        // Binding has to come first, because getData below writes into tvCount, which is null
        // until bound.
        ButterKnife.bind(this);
        setTitle("车辆详细参数");

        type = getIntent().getStringExtra("type");
        sortType = getIntent().getStringExtra("sortType");
        maxPrice = getIntent().getStringExtra("maxPrice");
        minPrice = getIntent().getStringExtra("minPrice");
        brandId = getIntent().getStringExtra("brandId");
        seriesId = getIntent().getStringExtra("seriesId");

        // Fetches the count once before any selection, so the unfiltered total shows as soon as
        // the screen opens.
        getData();
        modelAdapter = new MallCarModelAdapter(getContext(), carModel, carModelIV);
        modelGV.setAdapter(modelAdapter);

        // Each grid click stores the chosen label, moves the adapter's highlight to that position
        // and refetches the count; the four grids that follow repeat this pattern, each with its
        // own filter field.
        modelGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                modelContent[0] = carModel[position];
                modelAdapter.setPosition(position);
                modelAdapter.notifyDataSetChanged();
                modelAdapter.notifyDataSetInvalidated();

                leve = carModel[position];
                getData();
            }
        });

        boxAdapter = new MallFilterAdapter(getContext(), carBox);
        boxGV.setAdapter(boxAdapter);

        boxGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                boxContent[0] = carBox[position];
                boxAdapter.setPosition(position);
                boxAdapter.notifyDataSetChanged();
                boxAdapter.notifyDataSetInvalidated();
                gearBox = carBox[position];
                getData();
            }
        });

        numberAdapter = new MallFilterAdapter(getContext(), numberSeats);
        numberGV.setAdapter(numberAdapter);

        numberGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                numberContent[0] = numberSeats[position];
                numberAdapter.setPosition(position);
                numberAdapter.notifyDataSetChanged();
                numberAdapter.notifyDataSetInvalidated();

                placeNum = numberSeats[position];
                getData();

            }
        });

        typeAdapter = new MallFilterAdapter(getContext(), fuelType);
        typeGV.setAdapter(typeAdapter);
        typeGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                typeContent[0] = fuelType[position];
                typeAdapter.setPosition(position);
                typeAdapter.notifyDataSetChanged();
                typeAdapter.notifyDataSetInvalidated();

                ranliao = fuelType[position];
                getData();
            }
        });

        driveAdapter = new MallFilterAdapter(getContext(), driveType);
        typeQD.setAdapter(driveAdapter);

        for (int i = 0; i < driveType.length; i++) {}

        typeQD.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                driveContent[0] = driveType[position];
                driveAdapter.setPosition(position);
                driveAdapter.notifyDataSetChanged();
                driveAdapter.notifyDataSetInvalidated();

                qudong = driveType[position];
                getData();

            }
        });

        // The slider reports its left thumb as big and its right thumb as low. For age, a right
        // end at 10 means no upper limit and a left end at 0 means no lower limit. For example,
        // big=3 and low=10 give minCarAge "3", an empty maxCarAge and the label 3年以上, while big=2
        // and low=6 give "2" and "6" with 2-6年.
        doubleSlideAge.setOnRangeListener(new DoubleSlideSeekBar.onRangeListener() {
            @Override
            public void onRange(float big, float low) {
                if (big > 0 && low == 10) {
                    // The int cast drops any fraction, so a thumb value of 2.7 is sent as "2".
                    buyTimeLow = String.valueOf((int) big);
                    buyTimeHigh = "";
                    age = "车龄要求（单位：年）<font color = \"#999999\">" + String.format("%.0f", big) + "年以上</font>";
                    ageText.setText(Html.fromHtml(age));
                } else if (big > 0 && low < 10) {
                    buyTimeLow = String.valueOf((int) big);
                    buyTimeHigh = String.valueOf((int) low);
                    age = "车龄要求（单位：年）<font color = \"#999999\">" + String.format("%.0f", big) + "-" + String.format("%.0f", low) + "年</font>";
                    ageText.setText(Html.fromHtml(age));
                } else if (big == 0 && low < 10) {
                    buyTimeLow = "";
                    buyTimeHigh = String.valueOf((int) low);
                    age = "车龄要求（单位：年）<font color = \"#999999\">" + String.format("%.0f", low) + "年以下</font>";
                    ageText.setText(Html.fromHtml(age));
                } else if (big == 0 && low == 10) {
                    buyTimeLow = "";
                    buyTimeHigh = "";
                    age = "车龄要求（单位：年）<font color = \"#999999\">不限年龄</font>";
                    ageText.setText(Html.fromHtml(age));
                }
                // The count refreshes after every slider report, even when no branch matched and
                // the fields kept their earlier values.
                getData();
            }
        });

        // Uses the same scheme as the age slider, with 15 as the open right end, in units of ten
        // thousand km. For example, big=0 and low=8 send maxMileage "8" with no minimum and show
        // 8万公里以下.
        doubleSlideMileage.setOnRangeListener(new DoubleSlideSeekBar.onRangeListener() {
            @Override
            public void onRange(float big, float low) {
                if (big == 0 && low == 15) {
                    farLow = "";
                    farHigh = "";
                    mileage = "行驶里程（单位：万公里）<font color = \"#999999\">不限行驶里程</font>";
                    mileageText.setText(Html.fromHtml(mileage));
                } else if (big > 0 && low == 15) {
                    farLow = String.valueOf((int) big);
                    farHigh = "";
                    mileage = "行驶里程（单位：万公里）<font color = \"#999999\">" + String.format("%.0f", big) + "万公里以上</font>";
                    mileageText.setText(Html.fromHtml(mileage));
                } else if (big == 0 && low < 15) {
                    farLow = "";
                    farHigh = String.valueOf((int) low);
                    mileage = "行驶里程（单位：万公里）<font color = \"#999999\">" + String.format("%.0f", low) + "万公里以下</font>";
                    mileageText.setText(Html.fromHtml(mileage));
                } else if (big > 0 && low < 15) {
                    farLow = String.valueOf((int) big);
                    farHigh = String.valueOf((int) low);
                    mileage = "行驶里程（单位：万公里）<font color = \"#999999\">" + String.format("%.0f", big) + "-" + String.format("%.0f", low) + "万公里" + "</font>";
                    mileageText.setText(Html.fromHtml(mileage));
                }
                getData();
            }
        });

        doubleSlideConsume.setOnRangeListener(new DoubleSlideSeekBar.onRangeListener() {
            @Override
            public void onRange(float big, float low) {
                // The label and the request values both keep one decimal. big=1.5 with low=5
                // shows "1.5升以上" and sends minDisplacement "1.5". The value 5 on the
                // right means no upper limit.
                DecimalFormat df = new DecimalFormat("0.0");
                if (big == 0 && low == 5) {
                    pailiangLow = "";
                    pailiangHigh = "";
                    consume = "排量（单位：升）<font color = \"#999999\">不限排量</font>";
                    consumeText.setText(Html.fromHtml(consume));
                } else if (big > 0 && low == 5) {
                    pailiangLow = df.format(big);
                    pailiangHigh = "";
                    consume = "排量（单位：升）<font color = \"#999999\">" + df.format(big) + "升以上</font>";
                    consumeText.setText(Html.fromHtml(consume));
                } else if (big == 0 && low < 5) {
                    pailiangLow = "";
                    pailiangHigh = df.format(low);
                    consume = "排量（单位：升）<font color = \"#999999\">" + df.format(low) + "升以下</font>";
                    consumeText.setText(Html.fromHtml(consume));
                } else if (big > 0 && low < 5) {
                    pailiangLow = df.format(big);
                    pailiangHigh = df.format(low);
                    consume = "排量（单位：升）<font color = \"#999999\">" + df.format(big) + "-" + df.format(low) + "升" + "</font>";
                    consumeText.setText(Html.fromHtml(consume));

                }
                getData();
            }
        });

        // keep the parent from stealing the slider's drag gestures
        doubleSlideAge.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // Returning false leaves the event unconsumed, so the slider's own touch handling
                // still moves its thumbs.
                return false;
            }
        });

        doubleSlideMileage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        doubleSlideConsume.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }

    /**
     * Requests page 1 with size 10, but only the total row count in the reply is used. The filter
     * keys built here must match the ones built in onClick, so that the count matches the filters
     * that the button hands on.
     */
    private void getData() {
        ShoppingCarBuyCarApi api = new ShoppingCarBuyCarApi();
        api.setPageNo("1");
        api.setPageSize("10");
        api.setSaleType(type);
        api.setSortType(sortType);
        api.setMaxPrice(maxPrice);
        api.setMinPrice(minPrice);
        api.setBrandId(brandId);
        api.setSeriesId(seriesId);
        // With literal keys and String values, put does not expect to throw, so the catch only
        // logs.
        JSONObject object = new JSONObject();
        try {
            object.put("model", leve);
            object.put("transmission", gearBox);
            object.put("maxCarAge", buyTimeHigh);
            object.put("minCarAge", buyTimeLow);
            object.put("maxMileage", farHigh);
            object.put("minMileage", farLow);
            object.put("maxDisplacement", pailiangHigh);
            object.put("minDisplacement", pailiangLow);
            object.put("seating", placeNum);
            object.put("fuelType", ranliao);
            // The key is spelled DriveType with a capital D, exactly as in onClick; the two key
            // lists must stay identical.
            object.put("DriveType", qudong);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        api.setScreen(object);

        EasyHttp.post(this)
                .api(api)
                .request(new HttpCallback<HttpData<CarBean>>(this) {

                    @Override
                    public void onSucceed(HttpData<CarBean> data) {
                        // Only getTotalRows is read from the reply, and it is shown as plain text.
                        CarBean carBean = data.getData();
                        tvCount.setText(carBean.getTotalRows() + "");
                    }
                });
    }

    @Override
    protected void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_screen;
    }

    @OnClick({R.id.btn_look})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_look:
                // Rebuilds the same filter JSON as getData, key for key, so the event carries
                // exactly the filters the displayed count was computed with.
                JSONObject object = new JSONObject();
                try {
                    object.put("model", leve);
                    object.put("transmission", gearBox);
                    object.put("maxCarAge", buyTimeHigh);
                    object.put("minCarAge", buyTimeLow);
                    object.put("maxMileage", farHigh);
                    object.put("minMileage", farLow);
                    object.put("maxDisplacement", pailiangHigh);
                    object.put("minDisplacement", pailiangLow);
                    object.put("seating", placeNum);
                    object.put("fuelType", ranliao);
                    object.put("DriveType", qudong);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                ScreenEvent screenEvent = new ScreenEvent();
                screenEvent.event = MessageEvent.SCREEN;
                screenEvent.string = object;
                // Posting happens before finish, so the filters reach whichever subscriber handles
                // MessageEvent.SCREEN; the screen then closes without setting an activity result.
                EventBus.getDefault().post(screenEvent);
                finish();
                break;
        }
    }
}
