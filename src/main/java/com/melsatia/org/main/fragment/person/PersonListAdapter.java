/*
 * Binds PersonInfo rows into one layout through BaseRecyclerAdapter, which receives the list and
 * layout id and hands each row's model to onBindViewHolder. Each row shows the person's name,
 * phone and avatar, a dial button and a row click that opens PersonInfoActivity. Both actions
 * compare the row's id with the user_id given to the constructor and show a toast instead when
 * they match.
 */
package com.melsatia.org.main.fragment.person;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.melsatia.org.dh.R;
import com.melsatia.org.main.model.PersonInfo;
import com.melsatia.org.util.GlideOptions;
import com.melsatia.org.util.adapter.BaseRecyclerAdapter;
import com.melsatia.org.util.adapter.SmartViewHolder;
import com.melsatia.org.util.image.CcCircleImageView;

import java.util.ArrayList;
import java.util.List;

public class PersonListAdapter extends BaseRecyclerAdapter {
    private Context context;
    private String user_id;
    private Intent intent;
    private List<PersonInfo> list = new ArrayList<>();

    public PersonListAdapter(Context context, String user_id, List<PersonInfo> list, int layoutId) {
        // The base class gets the list and layout id for inflating and counting rows, and this
        // class keeps its own reference to the same list.
        super(list, layoutId);
        this.context = context;
        this.list = list;
        this.user_id = user_id;
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, Object model, int position) {
        // Every model in the list must be a PersonInfo, or this cast throws.
        final PersonInfo info = (PersonInfo) model;

        holder.text(R.id.person_item_name, info.name);
        holder.text(R.id.person_item_phone, info.cell_phone);

        // The layout given as layoutId must contain a CcCircleImageView with id person_item_head
        // and a view with id person_item_call, or these casts fail.
        CcCircleImageView imageView = (CcCircleImageView) holder.findViewById(R.id.person_item_head);
        ImageView callImageView = (ImageView) holder.findViewById(R.id.person_item_call);

        // Only URLs containing "http" are loaded; otherwise the default image is set, so a
        // recycled row always gets a fresh picture.
        if (info.pic_url != null && info.pic_url.contains("http")) {
            Glide.with(context).load(info.pic_url).apply(GlideOptions._options).into(imageView);
        } else {
            Glide.with(context).load("http://res.example/app/image/default.jpg").apply(GlideOptions._options).into(imageView);
        }

        callImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // user_id from the constructor must be non-null, since equals is called on it.
                if (!user_id.equals(info.id)) {
                    // Only a null phone number is rejected; any other value goes to the dialer.
                    if (info.cell_phone == null) {
                        Toast.makeText(context, "联系人暂无手机号", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    //对应uri为"tel:" + number
                    intent.setData(Uri.parse("tel:" + info.cell_phone));
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "抱歉,您不能与自己进行通话...", Toast.LENGTH_SHORT).show();
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!user_id.equals(info.id)) {
                    Intent intent = new Intent(context, PersonInfoActivity.class);
                    intent.putExtra("person_info", info);
                    // Unlike the dial intent above, this one gets no NEW_TASK flag, so the context
                    // passed in must be an activity for startActivity to work.
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "抱歉,您不能与自己进行聊天...", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
