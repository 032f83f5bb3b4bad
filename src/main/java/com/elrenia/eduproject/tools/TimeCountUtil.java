/*
 * Countdown that drives a "resend code" button. Each tick shows the whole seconds left, with the
 * first two characters in white on the top colour. When the countdown finishes, the button shows
 * the re-request text again and becomes clickable on a grey background. The caller must call
 * start() inherited from CountDownTimer.
 */
package com.elrenia.eduproject.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;

import com.elrenia.eduproject.R;

public class TimeCountUtil extends CountDownTimer {
    private Button button;
    private Context context;

    public TimeCountUtil(Context context,long millisInFuture, long countDownInterval, Button button) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        this.context = context;
    }

    @SuppressLint("NewApi")
    @Override
    public void onTick(long millisUntilFinished) {
        button.setFocusable(false);
        // Integer division truncates, so 59,400 ms left shows 59.
        button.setText(millisUntilFinished / 1000 + "秒后重新发送");
        button.setBackgroundColor(context.getResources().getColor(R.color.top_color));


        Spannable span = new SpannableString(button.getText().toString());  //获取TextView中的文字
        // Only characters 0 and 1 are coloured, for example "59" in "59秒后重新发送".
        span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.white)), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);    //设置指定位置文字的颜色
        button.setText(span);


    }

    @SuppressLint("NewApi")
    @Override
    public void onFinish() {
        button.setText("重新获取验证码");
        // The button is made clickable again when the countdown finishes.
        button.setClickable(true);
        button.setBackgroundColor(context.getResources().getColor(R.color.bg_gray));
    }
}
