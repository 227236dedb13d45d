/*
 * Sets a fixed status message on a TextView: mode 0 shows the connecting-to-server text and any
 * other mode the fetching-server-domain text; because it changes a view, it must run on the UI
 * thread.
 */
package app.browser.actions;

import android.widget.TextView;

/**
 * 设置状态提示文本
 */
public final class StatusTextUpdater implements Runnable {
    /** 0 = 连接服务器提示, 其他 = 获取服务器域名提示 */
    public final int mode;
    public final TextView statusView;

    public StatusTextUpdater(TextView statusView, int mode) {
        this.mode = mode;
        this.statusView = statusView;
    }

    @Override
    public void run() {
        if (this.mode == 0) {
            this.statusView.setText("正在链接服务器...");
            return;
        }

        this.statusView.setText("正在获取服务器域名...");
    }
}
