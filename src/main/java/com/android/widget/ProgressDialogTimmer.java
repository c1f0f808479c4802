package com.android.widget;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.braravex.y.logic.main.loginimpl.OnLoginIMServerDialogProgress;

import java.util.Observer;

/**
 * An example progress-bar for timming.
 *
 * <pre>
 * final String WAITING_MSG = "wait message here";
 *
 * final ProgressDialogTimmer dialog = new ProgressDialogTimmer(ActivityForCallback.this, WAITING_MSG, 3000);
 * dialog.setObsrver(new Observer() {
 *     public void update(Observable observable, Object data) {
 *       //do something
 *     }
 * });
 * dialog.showProgressDialogForPairing(true);
 * </pre>
 *
 *<p>
 * @see AProgressDialog
 *
 */
public class ProgressDialogTimmer {
  private static final String TAG =  OnLoginIMServerDialogProgress.class.getSimpleName();
  
  protected int delay = 6000;
  protected String content = null;
  
  private Handler handler = null;
  private Runnable runnable = null;
  private Observer obserer = null;
  
  
  private AProgressDialog progressDialogForPairing = null;
  protected Activity parentActivity = null;
  
  /**
   * Ctor
   * 
   * @param parentActivity
   * @param contentStringId
   * @param delay millisecond to dismiss
   */
  public ProgressDialogTimmer(Activity parentActivity, int contentStringId, int delay) {
    this(parentActivity, parentActivity.getString(contentStringId), delay);
  }
  
  /**
   * Ctor.
   * 
   * @param parentActivity
   * @param content
   * @param delay in millisecond(s) to dismiss
   */
  public ProgressDialogTimmer(Activity parentActivity, String content, int delay) {
    this.parentActivity = parentActivity;
    this.content = content;
    this.delay = delay;
    
    init();
  }
  
  /**
   * Builds the dialog and the delayed callback once. Both are dropped again by tryClearForWeak.
   */
  protected void init() {
	    // Without an activity there is no dialog; show and hide then only run the timer.
	    if( null != parentActivity ) {
	        progressDialogForPairing = new AProgressDialog(parentActivity, content);
	        progressDialogForPairing.setTitle(null);
	        progressDialogForPairing.setCanceledOnTouchOutside(false);
	        progressDialogForPairing.setOnKeyListener((dialog, keyCode, event) -> {
            // The repeat count is 0 on both the down and the up event, so this can run twice. The
            // second run finds parentActivity null and skips the dismiss.
            if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
                backPressed();
            }
          // Returning false leaves the dialog's own back-key handling in place.
          return false;
         });
	    }
	    
	    this.handler = new Handler();
	    this.runnable = () -> {
        // The observer is read when the timer fires, so one set after show still gets called, with
        // null for both arguments.
        if (null != obserer) obserer.update(null, null);
      };
  }
  
  public void showProgressDialogForPairing( boolean show ){
        if (show) {
          try {
            // The timer is posted even when the activity is finishing. If show throws, the timer
            // is never posted.
            if( null != parentActivity && !parentActivity.isFinishing() ) progressDialogForPairing.show();
            handler.postDelayed(runnable, delay);
          } catch (WindowManager.BadTokenException e) {
            Log.e(TAG, e.getMessage(), e);
          }
        }
        else {
          if( null != handler ) handler.removeCallbacks( runnable );
          // Cleared before dismissing so a pending callback cannot reach the observer.
          obserer = null;
          if( null != parentActivity && !parentActivity.isFinishing() ) progressDialogForPairing.dismiss();
          // After hiding, parentActivity is null, so a later show(true) never displays the dialog
          // again.
          tryClearForWeak();
        }
  }
  
  protected void tryClearForWeak(){
    if (null != obserer) this.obserer = null;
    if (null != this.handler) {handler.removeCallbacks(runnable);}
    if (null != progressDialogForPairing) progressDialogForPairing = null;
    if (null != parentActivity) {parentActivity = null;}
    
  }
  
  protected void backPressed() {
    showProgressDialogForPairing(false);
  }
  
  /**
   * @return the obsrver
   */
  public Observer getObsrver() {
    return obserer;
  }

  /**
   * @param obsrver the obsrver to set
   */
  public void setObsrver(Observer obsrver) {
    this.obserer = obsrver;
  }
  
  public boolean isShowing(){
    // The null check covers the state after tryClearForWeak.
    return null!=progressDialogForPairing && progressDialogForPairing.isShowing();
  }
}
