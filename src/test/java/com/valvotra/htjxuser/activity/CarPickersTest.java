/*
 * Robolectric tests of the brand, series and model picker chains used by the quick valuation,
 * add-car and my-cars screens. Each test taps one brand, one series and one model, and checks
 * where the chosen model ends up. In the family-2 chain the caller shows the model and all three
 * pickers finish, with no result relayed by the test. From add car, the Wang chain returns the
 * model through activity results, which the test hands back one screen at a time. From my cars,
 * the same chain instead starts add car with the model in the intent.
 */
package com.valvotra.htjxuser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.braravex.y.Screens;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.TestScreens;
import com.valvotra.htjxuser.TestServers;
import com.valvotra.htjxuser.fragment.CarScreens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The brand pickers of the other callers: family 2 (CarFastActivity) and the Wang family (add car, my cars). */
@RunWith(RobolectricTestRunner.class)
public class CarPickersTest {

    @BeforeClass
    public static void servers() throws Exception {
        TestServers.shop();
    }

    /**
     * Waits for at least this many rows, since the list fills only after the server answers; exact
     * counts are asserted separately.
     */
    private static void waitForRows(ListView list, int atLeast) throws InterruptedException {
        assertTrue(Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= atLeast));
    }

    @Test
    public void familyTwoHandsTheModelToTheQuickValuation() throws Exception {
        // Robolectric runs no services, so the IM binder is handed over before any screen that
        // binds it is built.
        TestScreens.bindServices();
        CarFastActivity fast = Robolectric.buildActivity(CarFastActivity.class).setup().get();
        fast.findViewById(R.id.tv_car).performClick();
        // Idling the main looper lets the click's activity start be recorded before
        // Screens.started reads it.
        shadowOf(Looper.getMainLooper()).idle();
        SelectBrand2Activity brands = Screens.open(SelectBrand2Activity.class, Screens.started(fast));
        ListView brandList = brands.findViewById(R.id.choose_brandLV);
        waitForRows(brandList, 9);
        CarScreens.tapRow(brandList, "丰田");
        SelectSeries2Activity series = Screens.open(SelectSeries2Activity.class, Screens.started(brands));
        ListView seriesList = series.findViewById(R.id.select_modelLV);
        waitForRows(seriesList, 3);
        // The seeded brand has exactly three series, and the chosen series below has exactly one
        // model.
        assertEquals(3, seriesList.getAdapter().getCount());
        CarScreens.tapRow(seriesList, "RAV4荣放");
        SelectModel2Activity models = Screens.open(SelectModel2Activity.class, Screens.started(series));
        ListView modelList = models.findViewById(R.id.select_seriesLV);
        waitForRows(modelList, 1);
        assertEquals(1, modelList.getAdapter().getCount());
        CarScreens.tapRow(modelList, "2023款 2.0L CVT 两驱风尚版");
        // All three pickers finish and the model shows on tv_car of the quick valuation, though
        // the test delivered no result.
        assertTrue(models.isFinishing() && series.isFinishing() && brands.isFinishing());
        assertEquals("2023款 2.0L CVT 两驱风尚版", ((TextView) fast.findViewById(R.id.tv_car)).getText().toString());
    }

    @Test
    public void theWangPickerReturnsTheModelToAddCar() throws Exception {
        // The Wang chain is driven with a logged-in user.
        LoginActivityTest.logIn(LoginActivityTest.PHONE);
        TestScreens.bindServices();
        AddCarActivity addCar = Robolectric.buildActivity(AddCarActivity.class).setup().get();
        addCar.findViewById(R.id.tv_car).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent toBrands = Screens.started(addCar);
        WangSelectBrandActivity brands = Screens.open(WangSelectBrandActivity.class, toBrands);
        ListView brandList = brands.findViewById(R.id.choose_brandLV);
        waitForRows(brandList, 9);
        CarScreens.tapRow(brandList, "奥迪");
        Intent toSeries = Screens.started(brands);
        WangSelectSeriesActivity series = Screens.open(WangSelectSeriesActivity.class, toSeries);
        ListView seriesList = series.findViewById(R.id.select_modelLV);
        waitForRows(seriesList, 2);
        CarScreens.tapRow(seriesList, "奥迪A4L");
        Intent toModels = Screens.started(series);
        WangSelectModelActivity models = Screens.open(WangSelectModelActivity.class, toModels);
        ListView modelList = models.findViewById(R.id.select_seriesLV);
        waitForRows(modelList, 2);
        CarScreens.tapRow(modelList, "2020款 45 TFSI 臻选动感型");
        // each screen hands the choice back to the one that opened it
        shadowOf(series).receiveResult(toModels, shadowOf(models).getResultCode(), shadowOf(models).getResultIntent());
        shadowOf(brands).receiveResult(toSeries, shadowOf(series).getResultCode(), shadowOf(series).getResultIntent());
        shadowOf(addCar).receiveResult(toBrands, shadowOf(brands).getResultCode(), shadowOf(brands).getResultIntent());
        assertTrue(models.isFinishing() && series.isFinishing() && brands.isFinishing());
        assertEquals("2020款 45 TFSI 臻选动感型", ((TextView) addCar.findViewById(R.id.tv_car)).getText().toString());
        // Add car shows both the model and the brand it came back with.
        assertEquals("奥迪", ((TextView) addCar.findViewById(R.id.tv_brand_name)).getText().toString());
    }

    @Test
    public void fromMyCarsTheWangPickerGoesOnToAddCar() throws Exception {
        LoginActivityTest.logIn(LoginActivityTest.PHONE);
        TestScreens.bindServices();
        MyCarListActivity myCars = Robolectric.buildActivity(MyCarListActivity.class).setup().get();
        myCars.findViewById(R.id.btn_yes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WangSelectBrandActivity brands = Screens.open(WangSelectBrandActivity.class, Screens.started(myCars));
        ListView brandList = brands.findViewById(R.id.choose_brandLV);
        waitForRows(brandList, 9);
        CarScreens.tapRow(brandList, "日产");
        WangSelectSeriesActivity series = Screens.open(WangSelectSeriesActivity.class, Screens.started(brands));
        ListView seriesList = series.findViewById(R.id.select_modelLV);
        waitForRows(seriesList, 1);
        CarScreens.tapRow(seriesList, "轩逸");
        WangSelectModelActivity models = Screens.open(WangSelectModelActivity.class, Screens.started(series));
        ListView modelList = models.findViewById(R.id.select_seriesLV);
        waitForRows(modelList, 1);
        CarScreens.tapRow(modelList, "2020款 1.6L XL CVT 悦享版");
        // Picked from my cars, the model screen starts add car with the model id and brand name as
        // string extras, instead of returning a result.
        Intent toAddCar = Screens.started(models);
        assertEquals("811", toAddCar.getStringExtra("carModelId"));
        assertEquals("日产", toAddCar.getStringExtra("brandName"));
        AddCarActivity addCar = Screens.open(AddCarActivity.class, toAddCar);
        assertEquals("2020款 1.6L XL CVT 悦享版", ((TextView) addCar.findViewById(R.id.tv_car)).getText().toString());
    }
}
