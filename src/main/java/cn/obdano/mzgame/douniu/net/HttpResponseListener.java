/*
 * Callback that each HttpRequest send method invokes after connecting, passing the request and its
 * handler.
 */
package cn.obdano.mzgame.douniu.net;

import android.os.Handler;

public abstract interface HttpResponseListener {
    public abstract void onResponse(HttpRequest request, Handler handler);
}
