/*
 * Turns logging calls into android.os.Message objects and hands them to one LogEngine, which the
 * constructor creates and starts, so callers never touch the engine directly. Each method picks a
 * code for what (1 add log, 2 report mode, 6 trigger upload, 11 event) and packs its arguments
 * into arg1, arg2, obj or the data bundle. flush is the only call that skips messages and goes
 * straight to the engine. One process-wide instance is built lazily with double-checked locking,
 * and it also carries an IDfpSupplier set from outside.
 */
package com.kuaishou.android.security.base.logsender;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.kuaishou.android.security.base.logsender.engine.LogEngine;
import com.kuaishou.android.security.base.logsender.info.LogInfo;
import com.middleware.security.wrapper.IDfpSupplier;

public class LogSender {

    public static final int MODE_ON = 1;
    public static final int MODE_OFF = 0;
    public static final int FLAG_ON = 1;
    public static final int FLAG_OFF = 0;

    private IDfpSupplier mDfpSupplier;
    private LogEngine mEngine;

    /**
     * volatile lets the unsynchronized first null check in getInstance see a fully built instance.
     */
    private volatile static LogSender mInstance = null;

    private LogSender(Context context) {
        mEngine = new LogEngine(context);
        mEngine.start();
    }
    /**
     * The context is used only by the call that creates the instance; later calls return the
     * existing sender and ignore their argument.
     */
    public static LogSender getInstance(Context context) {
        if (mInstance == null) {
            synchronized (LogSender.class) {
                if (mInstance == null) {
                    mInstance = new LogSender(context);
                }
            }
        }
        return mInstance;
    }

    public IDfpSupplier getDfpSupplier() {
        return mDfpSupplier;
    }

    public void sendReportMode(int reportMode) {
        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = reportMode;

        mEngine.sendMessage(msg);
    }

    // 添加日志
    public void addLog(LogInfo logInfo) {
        Message msg = new Message();
        msg.what = 1;
        msg.obj = logInfo;

        mEngine.sendMessage(msg);
    }

    public void setDfpSupplier(IDfpSupplier dfpSupplier) {
        mDfpSupplier = dfpSupplier;
    }

    /**
     * 发送事件
     * @param eventName    事件名
     * @param reportHit    上报开关
     * @param persistHit   入库开关
     * @param logBundle    bundle
     */
    public void sendEvent(String eventName, boolean reportHit, boolean persistHit, Bundle logBundle) {
        Message msg = new Message();
        msg.what = 11;
        msg.obj = eventName;
        // A null or empty bundle is left off the message.
        if (logBundle != null && !logBundle.isEmpty()) {
            msg.setData(logBundle);
        }
        // reportHit wins: it gives arg1 FLAG_ON and arg2 MODE_OFF whatever persistHit is.
        // Otherwise arg2 is MODE_ON only when neither flag is set, so (false, false) gives arg1 0
        // and arg2 1, and (false, true) gives 0 and 0.
        if (reportHit) {
            msg.arg1 = FLAG_ON;
            msg.arg2 = MODE_OFF;
        } else {
            msg.arg1 = FLAG_OFF;
            if (persistHit) {
                msg.arg2 = MODE_OFF;
            } else {
                msg.arg2 = MODE_ON;
            }
        }

        mEngine.sendMessage(msg);
    }

    public void flush() {
        mEngine.flush();
    }

    /**
     * 触发立即上报
     */
    public void triggerUpload() {
        Message msg = new Message();
        msg.what = 6;

        mEngine.sendMessage(msg);
    }

}
