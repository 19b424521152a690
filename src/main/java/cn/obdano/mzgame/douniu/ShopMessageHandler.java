/*
 * Runs on the shop activity's thread and turns what the background tasks post into UI changes. A
 * prop list in JSON fills TextHolderPool and refreshes the adapter, a score string is shown as
 * gold, and a purchase status code becomes a dialog. Messages 4 and 5 close the loading dialog and
 * report a network failure or a failed purchase.
 */
package cn.obdano.mzgame.douniu;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import cn.obdano.mzgame.douniu.common.ExceptionLogger;
import cn.obdano.mzgame.douniu.common.TextHolder;
import cn.obdano.mzgame.douniu.common.TextHolderPool;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ShopMessageHandler extends Handler {

    final ShopActivity activity;

    ShopMessageHandler(final ShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Parses the prop list reply. Each element must be an object holding PropID, Name,
            // Note, Price, KindID and Icon. If any element or key is missing, a JSONException
            // stops the loop and only the holders added so far stay in the pool.
            case 1:
                try {
                    // The progress bar is hidden first, so it disappears even when the reply is
                    // empty or fails to parse.
                    this.activity.progressBar.setVisibility(View.GONE);
                    final String jsonStr = (String) msg.obj;
                    // A null reply or a lone "[" is skipped. The pool and the list are then left
                    // unchanged.
                    if (jsonStr != null && !jsonStr.equals("[")) {
                        JSONArray jsonArr = new JSONArray(jsonStr);
                        int arrayLength = jsonArr.length();
                        for (int i = 0; i < arrayLength; i++) {
                            JSONObject jsonObj = (JSONObject) jsonArr.get(i);
                            String id = jsonObj.getString("PropID");
                            String name = jsonObj.getString("Name");
                            String description = jsonObj.getString("Note");
                            String price = jsonObj.getString("Price");
                            String cardId = jsonObj.getString("KindID");
                            String url = jsonObj.getString("Icon");
                            final TextHolder holder = new TextHolder();
                            holder.setPropId(id);
                            holder.setName(name);
                            holder.setDescription(description);
                            holder.setPrice(price);
                            holder.setCardId(cardId);
                            holder.setImageUrl(url);
                            // Holders are appended to the pool and the pool is never cleared here,
                            // so a second reply adds its props after the rows already there.
                            TextHolderPool.addHolder(holder);
                        }
                        this.activity.adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    Log.i("PROPERROR", "这是错误的");
                    ExceptionLogger.logException(e);
                }
                break;
            case 2:
                final String infoStr = (String) msg.obj;
                // The raw string is passed straight to ShopActivity.showGold.
                ShopActivity.showGold(this.activity, infoStr);
                break;
            // 购买情况
            case 3:
                if (this.activity.loadingDialog != null) {
                    this.activity.loadingDialog.dismiss();
                }
                // The status arrives as a numeric string in msg.obj. For example, "-5" gives
                // status -5.
                final int status = Integer.valueOf((String) msg.obj);
                // A status that none of the cases below match leaves the text empty, and the
                // dialog then shows an empty message.
                String text = "";
                switch (status) {
                    // 服务器异常
                    case -999:
                        text = "服务器出现异常！";
                        break;
                    case -6:
                        text = "该链接已经失效！";
                        break;
                    // 购买失败（余额不足）
                    case -5:
                        text = "购买失败，拇指币余额不足，是否立即充值？";
                        break;
                    // 不存在该用户
                    case -4:
                        text = "该用户不存在！";
                        break;
                    // 不存在该道具
                    case -3:
                        text = "该道具不存在！";
                        break;
                    // 参数不正确
                    case -2:
                        text = "请求的参数不正确！";
                        break;
                    // 未登录
                    case -1:
                        text = "帐号未登录！";
                        break;
                    // 购买成功
                    case 1:
                        text = "购买成功！";
                        break;
                }
                // Only -5 (not enough coins) shows an OK/Cancel dialog, and its OK button leads to
                // the payment screen. Every other status shows a plain message box.
                if (status == -5) {
                    final MsgBox alert = new MsgBox(this.activity, text, MsgBoxType.mbOkCancel);
                    alert.getOkButton().setOnClickListener(new PurchaseConfirmListener(this, alert));
                    alert.showCentered();
                } else {
                    MsgBox.show(this.activity, text, false);
                }
                break;
            // Both PropAddTask and PropListTask post this message when building or sending their
            // request throws.
            case 4:
                if (this.activity.loadingDialog != null) {
                    this.activity.loadingDialog.dismiss();
                }
                MsgBox.show(this.activity, "网络连接失败，请检查网络设置！", false);
                break;
            // A generic purchase failure that carries no status code.
            case 5:
                if (this.activity.loadingDialog != null) {
                    this.activity.loadingDialog.dismiss();
                }
                MsgBox.show(this.activity, "购买失败", false);
                break;
        }
    }

}
