// Stand-in for jsevaluator's JsEvaluator: hands the script to Rhino (interpreted mode) and calls
// back on the main thread with the result as text, or "error" when the script fails.
package com.evgenii.jsevaluator;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evgenii.jsevaluator.interfaces.JsCallback;

public class JsEvaluator {
    public JsEvaluator(Context context) {
    }

    public void evaluate(String script, final JsCallback callback) {
        String value;
        org.mozilla.javascript.Context cx = org.mozilla.javascript.Context.enter();
        try {
            cx.setOptimizationLevel(-1);
            Object result = cx.evaluateString(cx.initSafeStandardObjects(), script, "script", 1, null);
            value = org.mozilla.javascript.Context.toString(result);
        } catch (RuntimeException e) {
            value = "error";
        } finally {
            org.mozilla.javascript.Context.exit();
        }
        final String answer = value;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(answer);
            }
        });
    }
}
