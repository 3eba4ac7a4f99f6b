/*
 * Runs the 60-second countdown on a page's send-code button. startCountdown can store the
 * wall-clock send time under the current code type, and setCodeType reads it back so a page
 * reopened within 60 seconds resumes the countdown. The running countdown is measured with
 * elapsedRealtime, so wall-clock changes do not move it, and it ticks once a second on the base
 * class handler, which onDestroy clears.
 */
package com.syvotia.ui.base;

import android.os.SystemClock;
import android.widget.Button;

import com.syvotia.store.database.Store;

/**
 * 带短信验证码的页面：发送按钮的 60 秒倒计时
 *
 * <p>倒计时按验证码类型（setCodeType）记录发送时间，重新进入页面时继续倒计时。
 */
public class VerifyCodeActivity extends BaseActivity {

    private static final long COUNTDOWN_MILLIS = 60 * 1000L;

    /**
     * Empty until setCodeType is called, so startCountdown(true) before that records under the
     * empty type.
     */
    private String codeType = "";

    /** 倒计时结束的时间（SystemClock.elapsedRealtime） */
    private long countdownEnd = 0;

    private final Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            updateCountdown();
        }
    };

    /**
     * 发送验证码的按钮，由页面提供
     */
    protected Button getSendCodeButton() {
        return null;
    }

    /**
     * 验证码类型，例如 "22" + 手机号；这个类型的倒计时还没结束时继续倒计时
     */
    protected void setCodeType(String codeType) {
        this.codeType = codeType;
        long sentAt = Store.getVerifyTime(this, codeType, 0L);
        long left = sentAt + COUNTDOWN_MILLIS - System.currentTimeMillis();
        // left above 60 seconds means the stored time lies in the future, for example after the
        // clock moved back, and is ignored; a code sent 45 seconds ago gives left 15000 ms and a
        // 15-second countdown.
        if (sentAt > 0 && left > 0 && left <= COUNTDOWN_MILLIS) {
            runCountdown(left);
        }
    }

    /**
     * 是否可以发送验证码（不在倒计时中）
     */
    protected boolean canSendCode() {
        return SystemClock.elapsedRealtime() >= countdownEnd;
    }

    /**
     * 验证码已发送：开始 60 秒倒计时
     *
     * @param record 是否按验证码类型记录发送时间
     */
    protected void startCountdown(boolean record) {
        if (record) {
            Store.putVerifyTime(this, codeType, System.currentTimeMillis());
        }
        runCountdown(COUNTDOWN_MILLIS);
    }

    private void runCountdown(long millis) {
        countdownEnd = SystemClock.elapsedRealtime() + millis;
        // Removing the pending tick first keeps a restart from running two tick chains at once.
        handler.removeCallbacks(countdownTask);
        updateVerifyDesc();
        updateCountdown();
    }

    private void updateCountdown() {
        Button button = getSendCodeButton();
        long left = countdownEnd - SystemClock.elapsedRealtime();
        if (left > 0) {
            if (button != null) {
                button.setSelected(true);
                // Rounds up, so 59001 ms shows 60 and 1 ms shows 1, never 0.
                button.setText((left + 999) / 1000 + "秒后重新获取");
            }
            // The next tick is posted only while time is left; without a button it still keeps
            // ticking until then.
            handler.postDelayed(countdownTask, 1000);
        } else if (button != null) {
            button.setSelected(false);
            button.setText("重新获取");
        }
    }

    /**
     * 验证码已发送时调用，页面在这里显示发送到的手机号
     */
    protected void updateVerifyDesc() {
    }
}
