/*
 * Shows a full-screen notice whose title is built from the app name and whose body is an HTML
 * string rendered into a TextView. onCreate registers the activity on the singleton EventBus for
 * AGE_TIP_CLOSE, and onDestroy removes it so the bus holds no reference after the activity ends.
 * Either a tap on the close image or that event calls finish().
 */
package com.ixtenix.gingersbirthday.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtenix.gingersbirthday.Constants;
import com.ixtenix.gingersbirthdayfree.R;
import com.ixtenix.talkingfriends.event.EventBus;
import com.ixtenix.talkingfriends.event.EventListener;

/**
 * Full-screen notice shown over the game. It closes on the close button or when event AGE_TIP_CLOSE is
 * posted on the EventBus.
 */
public class ChinaAgeRemindActivity extends Activity implements View.OnClickListener, EventListener {

    private static final String TEXT = "<p style=\"text-align: left;\"><br />1.本游戏是一款玩法简单的休闲养成类游戏，更适用于年满8周岁及以上的用户，建议未成年人在家长监护下使用游戏产品，并鼓励家长根据未成年人的实际情况管理其游戏行为。\n<br />2.本游戏已根据国家有关规定接入用户实名认证系统和未成年人防沉迷系统，所有用户必须使用真实有效身份信息进行认证，其中认证为未成年人的用户将按照以下方式管理：未成年人仅在周五、周六、周日和法定节假日每日的20时至21时被允许登陆，其他时间一律不被允许登陆。游戏中部分道具需要付费：未满8周岁的用户无法使用付费功能；8周岁以上未满16周岁的未成年人用户，单次充值金额不得超过50元人民币，每月充值金额累计不得超过200元人民币；16周岁以上的未成年人用户，单次充值金额不得超过100元人民币，每月充值金额累计不得超过400元人民币。\n<br />3.金杰猫将会在屏幕对面等待着你，各种互动将给你带来意想不到的乐趣。\n<br />4.在游戏中，玩家与金杰猫互动会让他做出有趣的反应，带给玩家愉悦的体验。</p>";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_sreen_age_remind);
        // -1 is MATCH_PARENT for both width and height, so the window fills the screen whatever
        // size the layout or theme would give it.
        getWindow().setLayout(-1, -1);


        TextView textView = findViewById(R.id.agetext);
        TextView textViewTitle = findViewById(R.id.title_text);
        textViewTitle.setText("《"+getResources().getString(R.string.app_name)+"》适龄提示");
        // Html.fromHtml turns the tags into styled text, so the line breaks come from the br tags
        // rather than the newline characters.
        textView.setText(Html.fromHtml(TEXT));

        ImageView imageView = findViewById(R.id.close_btn);
        imageView.setOnClickListener(this);

        // AGE_TIP_CLOSE closes this screen
        EventBus.getInstance().addListener(Constants.AGE_TIP_CLOSE, this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        EventBus.getInstance().removeListener(Constants.AGE_TIP_CLOSE, this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void onEvent(int eventType, Object obj) {
        // Other event types are ignored.
        if(eventType==Constants.AGE_TIP_CLOSE){
            finish();
        }
    }


}
