/*
 * Shows each chosen person's name in a list row; tapping a row drops that person from the
 * adapter's data, refreshes the list and sends a "checkData" broadcast.
 */
package com.melsatia.org.article.chooseuser;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.melsatia.org.article.model.PersonModel;
import com.melsatia.org.dh.R;
import com.melsatia.org.util.refresh.SuperAdapter;
import com.melsatia.org.util.refresh.SuperViewHolder;

import java.util.List;

public class ChooseUserShowAdpter2 extends SuperAdapter<PersonModel>{


    public ChooseUserShowAdpter2(Context context, List<PersonModel> objects) {
        super(context, objects, R.layout.item_choose_user_show2);
    }


    @Override
    public void onBind(SuperViewHolder helper, int viewType, int layoutPosition, final PersonModel objBean) {
        helper.setText(R.id.tv_name,objBean.name);
        helper.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // List.remove(Object) removes the first element equal to the bound model, so the
                // row is found by equals rather than by a position that may have shifted after
                // earlier removals.
                mData.remove(objBean);
                //移除后刷新当前所有数据
                notifyDataSetChanged();
                notifyDataSetHasChanged();
                // The intent carries only the action "checkData" and no extras.
                getContext().sendBroadcast(new Intent("checkData"));
            }
        });
    }
}
