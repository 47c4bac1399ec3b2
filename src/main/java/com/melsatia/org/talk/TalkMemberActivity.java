/*
 * Shows the members of one talk grouped by role. It first reads the TalkInfo passed under the
 * intent key "info". Each member is then inflated into the container for its position code. The
 * counts of N and S members decide which of four section rows stay visible. onCreate must run
 * initBundle before initView, because initView walks info.user_list, and initView before
 * initListener, because the back button is looked up at the end of initView. The back button
 * closes the screen.
 */
package com.melsatia.org.talk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melsatia.org.app.BaseActivity;
import com.melsatia.org.dh.R;
import com.melsatia.org.util.GlideOptions;
import com.melsatia.org.util.model.TalkInfo;
import com.melsatia.org.util.model.UserInfo;

/**
 * 会议成员列表
 */

public class TalkMemberActivity extends BaseActivity implements View.OnClickListener{


    /**
     * The first four containers receive member items by role. lin_1 to lin_4 are section rows
     * whose visibility depends on which roles are present.
     */
    private LinearLayout ll_compere,ll_recorder,ll_person,ll_ender,ll_1,ll_2,ll_3,ll_4;
    private ImageView iv_back;

    private TalkInfo info;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talk_member);

        initBundle();
        initView();
        initListener();
    }

    private void initBundle() {
        // Gives null when the intent carries no extra under "info".
        info = (TalkInfo)getIntent().getSerializableExtra("info");
    }

    private void initView() {
        ll_compere = (LinearLayout) findViewById(R.id.ll_compere);
        ll_recorder = (LinearLayout)findViewById(R.id.ll_recorder);
        ll_person = (LinearLayout)findViewById(R.id.ll_person);
        ll_ender = (LinearLayout)findViewById(R.id.ll_ender);
        ll_1 = (LinearLayout)findViewById(R.id.lin_1);
        ll_2 = (LinearLayout)findViewById(R.id.lin_2);
        ll_3 = (LinearLayout)findViewById(R.id.lin_3);
        ll_4 = (LinearLayout)findViewById(R.id.lin_4);


        // num1 counts N members and num2 counts S members; only these two totals drive the
        // visibility choice after the loop.
        int num1 = 0, num2 = 0;
        for(int i = 0; i < info.user_list.size(); i++){
            UserInfo userInfo = info.user_list.get(i);

            // A position code outside H, N, R and S adds no view and counts toward neither total.
            if(userInfo.position.equals("H")){//主持人
                // Inflating with attachToRoot false takes layout params from the container without
                // adding the view; addView further down attaches it.
                View view = LayoutInflater.from(this).inflate(R.layout.item_talk_member,
                        ll_compere,false);

                ImageView imageView = (ImageView)view.findViewById(R.id.iv_head);
                Glide.with(this).load(userInfo.pic_url).apply(GlideOptions._options).into(imageView);

                TextView textView = (TextView)view.findViewById(R.id.tv_name);
                textView.setText(userInfo.name);

                ll_compere.addView(view);
            }else if(userInfo.position.equals("N")){//记录人
                View view = LayoutInflater.from(this).inflate(R.layout.item_talk_member,
                        ll_recorder,false);

                ImageView imageView = (ImageView)view.findViewById(R.id.iv_head);
                Glide.with(this).load(userInfo.pic_url).apply(GlideOptions._options).into(imageView);

                TextView textView = (TextView)view.findViewById(R.id.tv_name);
                textView.setText(userInfo.name);

                ll_recorder.addView(view);
                num1++;
            }else if(userInfo.position.equals("R")){//与会人员
                View view = LayoutInflater.from(this).inflate(R.layout.item_talk_member,
                        ll_person,false);
                ImageView imageView = (ImageView)view.findViewById(R.id.iv_head);
                Glide.with(this).load(userInfo.pic_url).apply(GlideOptions._options).into(imageView);

                TextView textView = (TextView)view.findViewById(R.id.tv_name);
                textView.setText(userInfo.name);

                ll_person.addView(view);
            }else if(userInfo.position.equals("S")){//总结人
                View view = LayoutInflater.from(this).inflate(R.layout.item_talk_member,
                        ll_ender,false);
                ImageView imageView = (ImageView)view.findViewById(R.id.iv_head);
                Glide.with(this).load(userInfo.pic_url).apply(GlideOptions._options).into(imageView);

                TextView textView = (TextView)view.findViewById(R.id.tv_name);
                textView.setText(userInfo.name);

                ll_ender.addView(view);
                num2++;
            }

        }

        // S members take priority. With any S member, lin_2 is hidden and lin_4 is shown, even if
        // N members exist too. For example, one H, two R and one N give num1 = 1 and num2 = 0, so
        // lin_1 to lin_3 show and lin_4 is hidden. With neither role present, only lin_1 and lin_3
        // show.
        if(num2 > 0){
            ll_1.setVisibility(View.VISIBLE);
            ll_2.setVisibility(View.GONE);
            ll_3.setVisibility(View.VISIBLE);
            ll_4.setVisibility(View.VISIBLE);
        }else if(num1 > 0){
            ll_1.setVisibility(View.VISIBLE);
            ll_2.setVisibility(View.VISIBLE);
            ll_3.setVisibility(View.VISIBLE);
            ll_4.setVisibility(View.GONE);
        }else{
            ll_1.setVisibility(View.VISIBLE);
            ll_2.setVisibility(View.GONE);
            ll_3.setVisibility(View.VISIBLE);
            ll_4.setVisibility(View.GONE);
        }


        // Assigned here so that initListener, which runs next, finds it already set.
        iv_back = (ImageView)findViewById(R.id.iv_back);
    }

    private void initListener() {
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Compared by reference, so only a click on the back button view finishes the activity.
        if(view == iv_back){
            this.finish();
        }
    }
}
