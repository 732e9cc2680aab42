// Stand-in for jsevaluator's JsCallback: receives the evaluated result as text.
package com.evgenii.jsevaluator.interfaces;

public interface JsCallback {
    void onResult(String value);
}
