package com.valvotra.htjxuser.w.activity;

import android.content.Intent;

import com.borax.lib.utils.Utils;
import com.valvotra.htjxuser.activity.AddAddressActivity;
import com.valvotra.htjxuser.activity.LoginActivity;
import com.valvotra.htjxuser.aop.LoginPage;
import com.valvotra.htjxuser.aop.LoginPageAspect;
import com.valvotra.htjxuser.application.MyApplication;
import com.valvotra.htjxuser.w.pop.CommodityAddressPopup;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Forwards address-popup callbacks to the activity. Opening the address page goes through a login
 * check first.
 */
class AddressPopupListener implements CommodityAddressPopup.OnclickAddressPosition {
    /**
     * Built once by the static initializer, before any instance can call OpenPageAddress.
     */
    private static JoinPoint.StaticPart openPageAddressJoinPoint=null;
    final CommodityIntegralDetailActivity activity;

    static {
        initJoinPoints();
    }

    AddressPopupListener(final CommodityIntegralDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void TopAddressOnclick() {

    }

    @Override
    public void addressOnclick() {
        // Order: disable, position, show loading, then reload the goods detail.
        activity.initNotEnabled(false, true);
        activity.positionAddress();
        activity.showLoading();
        activity.getGoodsSpuDetailApi();
    }

    @Override
    public void OpenPosition() {
        // The callback name is passed as a tag to the permission request.
        activity.XXPermissionsPosition("OpenPosition");
    }

    @Override
    public void OpenPagePosition() {
        activity.XXPermissionsPosition("OpenPagePosition");
    }

    @Override
    @LoginPage
    public void OpenPageAddress() {
        // Builds the join point and hands it, with the LoginPage annotation, to the login check
        // instead of opening the page directly.
        try {
            JoinPoint joinPoint = Factory.makeJP(openPageAddressJoinPoint, this, this);
            LoginPageAspect aspectOf = LoginPageAspect.aspectOf();
            ProceedingJoinPoint linkClosureAndJoinPoint = (ProceedingJoinPoint) joinPoint;
            // The annotation is looked up by reflection on the first call only and cached in a
            // static field.
            Annotation annotation = loginPageAnnotation;
            if (annotation == null) {
                annotation = AddressPopupListener.class.getDeclaredMethod("OpenPageAddress", new Class[0]).getAnnotation(LoginPage.class);
                loginPageAnnotation = annotation;
            }
            loginCheckAdvice(this, joinPoint, aspectOf, linkClosureAndJoinPoint, (LoginPage) annotation);
        } catch (Throwable throwable) {
            // Whatever is thrown escapes unchanged and unwrapped.
            throw sneakyThrow(throwable);
        }
    }
    private static Annotation loginPageAnnotation;
    private static void initJoinPoints() {
        Factory factory = new Factory("CommodityIntegralDetailActivity.java", AddressPopupListener.class);
        openPageAddressJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "OpenPageAddress", "com.valvotra.htjxuser.w.activity.CommodityIntegralDetailActivity$19", "", "", "", "void"), 1884);
    }
    // Opens the login page instead of the address page when the user is not logged in
    private static final void loginCheckAdvice(AddressPopupListener addressPopupListener, JoinPoint joinPoint, LoginPageAspect loginPageAspect, ProceedingJoinPoint linkClosureAndJoinPoint, LoginPage loginPage) {
        MyApplication appContext = MyApplication.getAppContext();
        // If there is no application context, the page opens without checking the login flag.
        if (appContext == null || Utils.getSharedPreferencesBoolean(appContext, "is_login")) {
            openAddressPage(addressPopupListener, linkClosureAndJoinPoint);
        } else {
            LoginActivity.start(appContext);
        }
    }
    private static final void openAddressPage(AddressPopupListener addressPopupListener, JoinPoint joinPoint){
        Intent intent = new Intent(addressPopupListener.activity.getContext(), AddAddressActivity.class);
        // The result returns through the activity's launcher.
        addressPopupListener.activity.intentActivityResultLauncher.launch(intent);
    }
    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
