/**
 * Stand-in for JsBridge's BridgeWebView (JsBridge is not served on Maven Central): a WebView with a working
 * two-way bridge between page JavaScript and Java handlers.
 *
 * Java side: registerHandler(name, handler) stores handlers in a map; setDefaultHandler takes messages that name no
 * registered handler; callHandler(name, data, callback) calls a handler the page registered.
 *
 * Page side: the view adds a @JavascriptInterface object "WebViewJavascriptBridgeNative" whose
 * send(handlerName, data, callbackId) runs the Java handler on the main thread; the answer goes back through
 * evaluateJavascript. On each finished page load (BridgeWebViewClient.onPageFinished) a small script defines
 * window.WebViewJavascriptBridge with callHandler(name, data, callback), send(data, callback),
 * registerHandler(name, fn(data, respond)) and init(defaultHandler), and fires the document event
 * "WebViewJavascriptBridgeReady".
 */
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    static final String NATIVE_NAME = "WebViewJavascriptBridgeNative";

    private static final String PAGE_SCRIPT = "(function(){"
            + "if(window.WebViewJavascriptBridge&&window.WebViewJavascriptBridge._native){return;}"
            + "var nat=window." + NATIVE_NAME + ",callbacks={},handlers={},seq=0;"
            + "var b={_native:true,_default:null,"
            + "init:function(h){b._default=h;},"
            + "registerHandler:function(n,f){handlers[n]=f;},"
            + "callHandler:function(n,d,cb){var id='';if(typeof cb==='function'){id='cb_'+(++seq)+'_'+Date.now();callbacks[id]=cb;}"
            + "if(d!=null&&typeof d!=='string'){d=JSON.stringify(d);}nat.send(n==null?'':String(n),d==null?null:d,id);},"
            + "send:function(d,cb){b.callHandler('',d,cb);},"
            + "_onResponse:function(id,d){var cb=callbacks[id];if(cb){delete callbacks[id];cb(d);}},"
            + "_onCall:function(n,d){var h=handlers[n]||b._default;if(!h){return null;}var r=null;h(d,function(x){r=x;});return r;}};"
            + "window.WebViewJavascriptBridge=b;"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady',false,false);e.bridge=b;"
            + "document.dispatchEvent(e);})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BridgeHandler defaultHandler;

    public BridgeWebView(Context context) {
        super(context);
        setUp();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUp();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void setUp() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new NativeSide(), NATIVE_NAME);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handlerName != null) {
            if (handler == null) {
                handlers.remove(handlerName);
            } else {
                handlers.put(handlerName, handler);
            }
        }
    }

    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    /** Calls the page's handler registered under handlerName (or its init default); its answer reaches callback. */
    public void callHandler(String handlerName, String data, final CallBackFunction callback) {
        final String script = "window.WebViewJavascriptBridge?window.WebViewJavascriptBridge._onCall("
                + JSONObject.quote(handlerName == null ? "" : handlerName) + ","
                + (data == null ? "null" : JSONObject.quote(data)) + "):null";
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        if (callback != null) {
                            callback.onCallBack(decodeJsValue(value));
                        }
                    }
                });
            }
        });
    }

    /** Installs window.WebViewJavascriptBridge in the current page; a page that has it already keeps it. */
    void injectBridge() {
        evaluateJavascript(PAGE_SCRIPT, null);
    }

    /** evaluateJavascript hands back the result JSON-encoded: a JS string becomes its text, null stays null. */
    static String decodeJsValue(String value) {
        if (value == null || "null".equals(value) || "undefined".equals(value)) {
            return null;
        }
        try {
            Object decoded = new JSONTokener(value).nextValue();
            return decoded == JSONObject.NULL ? null : String.valueOf(decoded);
        } catch (JSONException e) {
            return value;
        }
    }

    private void dispatch(String handlerName, String data, final String callbackId) {
        BridgeHandler handler = handlerName == null || handlerName.isEmpty() ? null : handlers.get(handlerName);
        if (handler == null) {
            handler = defaultHandler;
        }
        CallBackFunction respond = new CallBackFunction() {
            @Override
            public void onCallBack(String answer) {
                if (callbackId == null || callbackId.isEmpty()) {
                    return;
                }
                final String script = "window.WebViewJavascriptBridge&&window.WebViewJavascriptBridge._onResponse("
                        + JSONObject.quote(callbackId) + "," + (answer == null ? "null" : JSONObject.quote(answer)) + ");";
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        evaluateJavascript(script, null);
                    }
                });
            }
        };
        if (handler != null) {
            handler.handler(data, respond);
        } else {
            respond.onCallBack(null);
        }
    }

    /** The object the page script talks to; its calls arrive on a binder thread and are moved to the main thread. */
    private class NativeSide {
        @JavascriptInterface
        public void send(final String handlerName, final String data, final String callbackId) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(handlerName, data, callbackId);
                }
            });
        }
    }
}
